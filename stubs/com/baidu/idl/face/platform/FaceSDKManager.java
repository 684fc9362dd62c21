package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face SDK's manager (no face engine here: nothing to free). */
public class FaceSDKManager {

    private static FaceSDKManager instance;

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public void release() {
    }
}
