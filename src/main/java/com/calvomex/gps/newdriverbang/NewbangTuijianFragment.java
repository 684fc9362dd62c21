/*
 * Returns content code 0 from initContent; everything else comes from BaseFragment.
 */
package com.calvomex.gps.newdriverbang;

public class NewbangTuijianFragment extends BaseFragment {

    @Override
    public int initContent() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
