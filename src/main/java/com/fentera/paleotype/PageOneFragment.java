/*
 * One tutorial page; Fragment's layout-id constructor makes page_one its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageOneFragment extends Fragment {

    public PageOneFragment() {
        super(R.layout.page_one);
    }
}
