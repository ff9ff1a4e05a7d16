/*
 * One tutorial page; Fragment's layout-id constructor makes page_three its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageThreeFragment extends Fragment {

    public PageThreeFragment() {
        super(R.layout.page_three);
    }
}
