/*
 * One tutorial page; Fragment's layout-id constructor makes page_four its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageFourFragment extends Fragment {

    public PageFourFragment() {
        super(R.layout.page_four);
    }
}
