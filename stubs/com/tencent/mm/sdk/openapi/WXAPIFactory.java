package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the old WeChat SDK's factory. WeChat counts as installed only when the package manager
 * knows com.tencent.mm (never here, unless a test installs it): without it registerApp/sendReq answer
 * false and the supported API level is 0; with it a request is handed to that package (a sign-in's
 * state with it, which WeChat's answer carries back). handleIntent reads
 * a response written by BaseResp.toBundle into the intent's extras.
 */
public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final int TIMELINE_SUPPORTED_API = 0x22000001;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean registerApp(String id) {
                return wechat() != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = wechat();
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return getWXAppSupportAPI() >= TIMELINE_SUPPORTED_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (wechat() == null) {
                    Log.d("WXAPI", "WeChat is not installed; request type " + req.getType() + " not sent");
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                intent.putExtra("wx_app_id", appId);
                intent.putExtra("wx_req_type", req.getType());
                intent.putExtra("wx_req_transaction", req.transaction);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra("wx_req_state", ((SendAuth.Req) req).state);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("wx_resp_type")) {
                    return false;
                }
                final int type = extras.getInt("wx_resp_type");
                BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp() : new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
