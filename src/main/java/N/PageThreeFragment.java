package N;

import com.fentera.paleotype.R;

import androidx.fragment.app.Fragment;

public class PageThreeFragment extends Fragment {

    public PageThreeFragment() {
        super(R.layout.page_three);
    }
}
