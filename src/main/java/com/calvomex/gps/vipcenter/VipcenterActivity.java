/*
 * Hosts one VipFragment in the vip_containier view and sends the fragment's back action to this
 * activity's onBackPressed.
 */
package com.calvomex.gps.vipcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.calvomex.gps.main.VipFragment;
import com.calvomex.gps.R;

public class VipcenterActivity extends AppCompatActivity {
    private FragmentTransaction fragmentTransaction;
    private VipFragment vipFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_vip_center_container);
        fragmentManager = getSupportFragmentManager();
        // instanceof is false both when the container is empty and when it holds some other
        // fragment, so either case creates a new VipFragment.
        boolean restored = fragmentManager.findFragmentById(R.id.vip_containier) instanceof VipFragment;
        vipFragment = restored ? (VipFragment) fragmentManager.findFragmentById(R.id.vip_containier) : new VipFragment();
        // Set on every create, so a restored fragment calls back into the current activity
        // instance rather than the destroyed one.
        vipFragment.setIsBack(true, this::onBackPressed);
        // A new fragment is added only when none was restored, so a recreated activity reuses the
        // existing VipFragment.
        if (!restored) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.vip_containier,vipFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows super so the activity closes even if super only popped a fragment
        // back-stack entry.
        finish();
    }
}
