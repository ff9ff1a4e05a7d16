package N;

import com.fentera.paleotype.R;

import androidx.fragment.app.Fragment;

public class PageSevenFragment extends Fragment {

    public PageSevenFragment() {
        super(R.layout.page_seven);
    }
}
