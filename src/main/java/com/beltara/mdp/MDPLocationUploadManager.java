package com.beltara.mdp;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.beltara.mdp.Interface.IUpdateConfigInterface;
import com.beltara.mdp.config.LocationCollectionConfig;
import com.beltara.mdp.config.LocationCollectionServerConfig;
import com.beltara.mdp.dao.LocationDBModelDao;
import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.handler.BaseAsyncHttpResponseHandler;
import com.beltara.mdp.proxy.LocationServiceProxy;
import com.beltara.mdp.request.MDPUploadLocationRequest;
import com.beltara.mdp.util.BroadcastUtil;
import com.beltara.mdp.util.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 位置上传：locations are kept in the library's database and sent to its server in one batch at the
 * upload interval the server's configuration gives; a batch the server took is deleted.
 */
public class MDPLocationUploadManager implements IUpdateConfigInterface {
    public static final String ACTION_UPLOAD_FAILED = "com.beltara.mdp.UPLOAD_FAILED";

    private static MDPLocationUploadManager instance;
    private final Context mContext;
    private LocationCollectionServerConfig serverConfig;
    private Timer uploadTimer;

    private MDPLocationUploadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** loads the server's configuration (a synchronous request, so on its own thread) and starts uploading */
    public static synchronized void start(Context context) {
        if (instance != null) {
            return;
        }
        instance = new MDPLocationUploadManager(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                instance.serverConfig = new LocationCollectionServerConfig(instance.mContext);
                instance.serverConfig.setUpdateConfigInterface(instance);
                instance.ConfigurationUpdated();
            }
        }).start();
    }

    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        if (instance.uploadTimer != null) {
            instance.uploadTimer.cancel();
        }
        if (instance.serverConfig != null) {
            instance.serverConfig.clearUpdateConfigTimer();
        }
        instance = null;
    }

    public static void cacheToDB(Context context, Location location) {
        try {
            new LocationDBModelDao(context).insert(location);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /** sends the cached locations (the request is synchronous: call it off the main thread) */
    public static void uploadLocations(final Context context) {
        final LocationDBModelDao dao = new LocationDBModelDao(context);
        try {
            final List<LocationDBModel> locations = dao.query();
            if (locations.isEmpty()) {
                return;
            }
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String accessToken = LocationCollectionConfig.getInstance(context).getAccessToken();
            MDPUploadLocationRequest request = new MDPUploadLocationRequest(deviceId, accessToken, locations);
            new LocationServiceProxy().uploadingLocations(context, request, new BaseAsyncHttpResponseHandler(context) {
                @Override
                public void onSuccess(String response) {
                    try {
                        dao.delete(locations);
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                }

                @Override
                public void onFailure(int exceptionCode, String exceptionMessage) {
                    BroadcastUtil.sendErrorBroadcast(mContext, ACTION_UPLOAD_FAILED, exceptionCode, exceptionMessage);
                }
            });
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /** (re)starts the upload timer at the configured interval */
    @Override
    public synchronized void ConfigurationUpdated() {
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }
        if (serverConfig.getUploadLocationsInterval() <= 0) {
            // no configuration answer yet: the configuration's own fallback interval
            serverConfig.setUploadLocationsInterval(0);
        }
        int interval = serverConfig.getUploadLocationsInterval();
        uploadTimer = new Timer();
        uploadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadLocations(mContext);
            }
        }, interval, interval);
    }
}
