/*
 * Holds the location collection and upload intervals fetched from a server configuration request,
 * and keeps them refreshed. The constructor asks ConfigurationProxy for a load with a
 * ConfigurationHandler, then starts a timer that repeats the same load every ten minutes. Each
 * successful response turns both intervals from seconds into milliseconds and substitutes ten
 * seconds for non-positive values. It then notifies the registered IUpdateConfigInterface
 * listener. The timer and its task are static, so clearUpdateConfigTimer stops whichever timer the
 * most recently constructed instance started.
 */
package com.beltara.mdp.config;

import android.content.Context;
import android.util.Log;

import com.beltara.mdp.Interface.IUpdateConfigInterface;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.proxy.ConfigurationProxy;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * stores the key value from MDP server
 */
public class LocationCollectionServerConfig {
    //key of time interval for getting locations
    private static final String COLLECT_LOCATION_INTERVAL = "sdkCollectLocationPeriod";
    //key of time interval for uploading to server
    private static final String UPLOAD_LOCAlTION_INTERVAL = "sdkUploadInterval";

    //min getting cycle
    private static final int minCollectLocationInterval = 10 * 1000;
    //min upload cycle
    private static final int minUploadLocationsInterval = 10 * 1000;

    /**
     * These are static, so every instance shares them and each constructor call overwrites them.
     */
    private static Timer mUpdateConfigTimer;
    private static TimerTask mUpdateConfigTimerTask;

    private IUpdateConfigInterface mUpdateConfigInterface;

    /**
     * Both are in milliseconds and stay 0 until a setter runs or a successful response arrives.
     */
    private int uploadLocationsInterval;
    private int collectLocationInterval;
    private Context mContext;

    public LocationCollectionServerConfig(Context context) {
        mContext = context;

        ConfigurationProxy configurationProxy = new ConfigurationProxy();
        configurationProxy.loadConfigurationSync(context, new ConfigurationHandler(context));

        startUpdateConfigTimer();
    }

    public int getUploadLocationsInterval() {
        return uploadLocationsInterval;
    }

    /**
     * Example: sdkUploadInterval 30 arrives here as 30000 and is kept, while a missing key gives
     * optInt 0 and stores 10000.
     */
    public void setUploadLocationsInterval(int interval) {
        // falls back to 10s when not positive
        uploadLocationsInterval = (interval > 0) ? interval : minUploadLocationsInterval;
    }

    public int getCollectLocationInterval() {
        return collectLocationInterval;
    }

    public void setCollectLocationInterval(int interval) {
        // falls back to 10s when not positive
        interval = (interval > 0) ? interval : minCollectLocationInterval;
        Log.d("Quentin", "collectLocationInterval :" + interval);

        collectLocationInterval = interval;
    }

    public void setUpdateConfigInterface(IUpdateConfigInterface intf) {
        mUpdateConfigInterface = intf;
    }

    private void startUpdateConfigTimer() {
        mUpdateConfigTimer = new Timer();
        mUpdateConfigTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("Quentin", "startUpdateConfigTimer:");
                ConfigurationProxy configurationProxy = new ConfigurationProxy();
                configurationProxy.loadConfigurationSync(mContext, new ConfigurationHandler(mContext));
            }
        };
        // The first load runs after ten minutes (600000 ms) and then every ten minutes, on the
        // Timer's own thread rather than the caller's.
        mUpdateConfigTimer.schedule(mUpdateConfigTimerTask, 10 * 60 * 1000, 10 * 60 * 1000);
    }

    /**
     * The task is cancelled before the timer. The null checks let repeated calls pass without
     * effect.
     */
    public void clearUpdateConfigTimer() {
        if (mUpdateConfigTimerTask != null) {
            mUpdateConfigTimerTask.cancel();
            mUpdateConfigTimerTask = null;
        }

        if (mUpdateConfigTimer != null) {
            mUpdateConfigTimer.cancel();
            mUpdateConfigTimer.purge();
            mUpdateConfigTimer = null;
        }
    }

    private class ConfigurationHandler extends BaseAsyncHttpResponseHandler {
        public ConfigurationHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String content) {
            try {
                // optInt gives 0 for a missing or non-numeric key, and the setters turn that into
                // the ten-second value. Only malformed JSON reaches the catch, which also skips
                // the listener call.
                JSONObject jsonObject = new JSONObject(content);
                setCollectLocationInterval(jsonObject.optInt(COLLECT_LOCATION_INTERVAL) * 1000);
                setUploadLocationsInterval(jsonObject.optInt(UPLOAD_LOCAlTION_INTERVAL) * 1000);
                if (mUpdateConfigInterface != null) {
                    mUpdateConfigInterface.ConfigurationUpdated();
                }
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, String content) {
            // A failed request leaves the previous intervals in place.
            super.onFailure(statusCode, content);
        }
    }
}
