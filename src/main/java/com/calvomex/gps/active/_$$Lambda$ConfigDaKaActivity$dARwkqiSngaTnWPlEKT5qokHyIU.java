package com.calvomex.gps.active;

import android.view.View;
import android.widget.EditText;

/**
 * A click listener that keeps a ConfigDaKaActivity, an EditText, two Strings and two ints fixed at
 * construction. On each click it passes those six values, in constructor order and followed by the
 * clicked view, to that activity's _lambda$initData$1$ConfigDaKaActivity method.
 */
public final class _$$Lambda$ConfigDaKaActivity$dARwkqiSngaTnWPlEKT5qokHyIU implements View.OnClickListener {
    private final ConfigDaKaActivity f$0;
    private final EditText f$1;
    private final String f$2;
    private final int f$3;
    private final String f$4;
    private final int f$5;

    public _$$Lambda$ConfigDaKaActivity$dARwkqiSngaTnWPlEKT5qokHyIU(ConfigDaKaActivity configDaKaActivity, EditText editText, String str, int i, String str2, int i2) {
        this.f$0 = configDaKaActivity;
        this.f$1 = editText;
        this.f$2 = str;
        this.f$3 = i;
        this.f$4 = str2;
        this.f$5 = i2;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$initData$1$ConfigDaKaActivity(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
