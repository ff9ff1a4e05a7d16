package N;

import com.fentera.paleotype.R;

import androidx.fragment.app.Fragment;

public class PageFourFragment extends Fragment {

    public PageFourFragment() {
        super(R.layout.page_four);
    }
}
