/*
 * One tutorial page; Fragment's layout-id constructor makes page_five its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageFiveFragment extends Fragment {

    public PageFiveFragment() {
        super(R.layout.page_five);
    }
}
