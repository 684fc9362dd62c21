/*
 * Broadcast receiver that hands each received intent to the single listener set through
 * setBroadReceiver. Intents that arrive while no listener is set are dropped.
 */
package com.calvomex.gps.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcast extends BroadcastReceiver {
	private OnBroadReceiver broadReceiver;
	public void onReceive(Context context, Intent intent) {
		if (broadReceiver != null) {  
			broadReceiver.onReceiver(context, intent);  
		}  

	}  

	public void setBroadReceiver(OnBroadReceiver broadReceiver) {  
		this.broadReceiver = broadReceiver;  
	}  
	public interface OnBroadReceiver {  
		public void onReceiver(Context mcontext, Intent intent);  
	}

}
