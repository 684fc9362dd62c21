/*
 * Returns content code 1 from initContent; everything else comes from BaseFragment.
 */
package com.calvomex.gps.newdriverbang;

public class NewbangNewsFragment extends BaseFragment {
    @Override
    public int initContent() {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
