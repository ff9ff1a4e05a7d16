/*
 * One tutorial page; Fragment's layout-id constructor makes page_two its whole view.
 */
package com.fentera.paleotype;

import androidx.fragment.app.Fragment;

public class PageTwoFragment extends Fragment {

    public PageTwoFragment() {
        super(R.layout.page_two);
    }
}
