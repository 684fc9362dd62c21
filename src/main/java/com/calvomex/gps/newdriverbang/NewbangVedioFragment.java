/*
 * Returns content code 3 from initContent; everything else comes from BaseFragment.
 */
package com.calvomex.gps.newdriverbang;

public class NewbangVedioFragment extends BaseFragment {
    @Override
    public int initContent() {
        return 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
