/*
 * For each broadcast it receives, refreshes NetworkUtil's network state, then posts the string
 * "NET_STATE_CHANGED" on the default EventBus.
 */
package com.calvomex.gps.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvomex.gps.util.NetworkUtil;

import de.greenrobot.event.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtil.notifyNetStateChanged();
        EventBus.getDefault().post("NET_STATE_CHANGED");
    }
}
