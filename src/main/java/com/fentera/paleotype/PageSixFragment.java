/*
 * One tutorial page; Fragment's layout-id constructor makes page_six its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageSixFragment extends Fragment {

    public PageSixFragment() {
        super(R.layout.page_six);
    }
}
