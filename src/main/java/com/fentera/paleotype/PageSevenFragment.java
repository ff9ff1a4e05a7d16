/*
 * One tutorial page; Fragment's layout-id constructor makes page_seven its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageSevenFragment extends Fragment {

    public PageSevenFragment() {
        super(R.layout.page_seven);
    }
}
