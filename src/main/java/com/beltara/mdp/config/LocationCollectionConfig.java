/*
 * Reads an access token once from a properties file bundled in the app's assets and hands it out
 * through a lazily created single instance. The asset is read only on the first getInstance call,
 * so later calls with other contexts get that first value.
 */
package com.beltara.mdp.config;

import android.content.Context;

import com.beltara.mdp.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocationCollectionConfig {
    private static LocationCollectionConfig instance;

    private final String PUSH_CONFIG_FILE = "locationCollectionConfig.properties";
    private final String ACCESS_TOKEN = "ACCESS_TOKEN";

    private Context mContext;
    private String accessToken;

    private LocationCollectionConfig(Context context) {
        mContext = context;
        try {
            Properties props = new Properties();
            InputStream inputStream = context.getAssets().open(PUSH_CONFIG_FILE);
            //load properties file
            props.load(inputStream);
            accessToken = props.getProperty(ACCESS_TOKEN);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, which leaves the token null.
            LogUtil.e(e.getMessage());
        }
    }

    public static LocationCollectionConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCollectionConfig(context);
        }
        return instance;
    }

    public String getAccessToken(){
        return accessToken;
    }
}
