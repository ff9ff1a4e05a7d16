package N;

import com.fentera.paleotype.R;

import androidx.fragment.app.Fragment;

public class PageOneFragment extends Fragment {

    public PageOneFragment() {
        super(R.layout.page_one);
    }
}
