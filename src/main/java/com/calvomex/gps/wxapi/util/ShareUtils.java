package com.calvomex.gps.wxapi.util;

import com.calvomex.gps.dialog.NewQShareDialog;

/**
 * Reports a finished share (NewQShareDialog.shareUrl and shareTp) to the server.
 */
public class ShareUtils {

    public static void uploadShareRqsult() {
        NewQShareDialog.shareHistory(NewQShareDialog.mActivity);
    }

    /** result 1: the share was sent */
    public static void uploadShareRqsult(int result) {
        if (result == 1) {
            uploadShareRqsult();
        }
    }
}
