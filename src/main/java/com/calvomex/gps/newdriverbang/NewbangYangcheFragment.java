/*
 * Returns content code 2 from initContent; everything else comes from BaseFragment.
 */
package com.calvomex.gps.newdriverbang;

public class NewbangYangcheFragment extends BaseFragment {
    @Override
    public int initContent() {
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
