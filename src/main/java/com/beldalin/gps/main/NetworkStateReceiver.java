/*
 * On every broadcast it receives, calls NetworkUtil.refreshNetworkState() and then posts the
 * string "NET_STATE_CHANGED" on the default EventBus for subscribers.
 */
package com.beldalin.gps.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldalin.gps.util.NetworkUtil;

import de.greenrobot.event.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtil.refreshNetworkState();
        EventBus.getDefault().post("NET_STATE_CHANGED");
    }
}
