package com.calvomex.gps.bdface;

import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度人脸识别：starts the face SDK, sets the liveness actions (blink, open mouth, in random
 * order) and frees it.
 */
public class BDFaceUtil {
    public static final String LICENSE_ID = "calvomex-face-android";
    public static final String LICENSE_FILE_NAME = "idl-license.face-android";

    public static void initFaceSDK(Context context) {
        FaceSDKManager.getInstance().initialize(context, LICENSE_ID, LICENSE_FILE_NAME);
    }

    public static void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    public static void releaseFaceManager() {
        FaceSDKManager.getInstance().release();
    }
}
