/*
 * Posts a reply built from a ReplyBean and reports the outcome through two callbacks the caller
 * registers. reply copies the bean's fields into request parameters and posts them to one of two
 * endpoints chosen by type. A response with status "1" also shows the IntegralAddedToast before
 * the raw response is passed on. setRepSuccess and setRepFail need to be called before reply, as
 * the request callback invokes both without checking them.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ReplyBean;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.ToastUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ReplyDynamic {
    private Activity activity;
    private ReplySuccess repSuccess;
    private ReplyFail repFail;
    public ReplyDynamic(Activity activity){
        this.activity = activity;
    }
    public interface ReplySuccess{
        void onRepSuccess(String response);
    }
    public interface ReplyFail{
        void onFail();
    }
    /**
     * type 1 posts to addRelatedReply and type 2 to addRelatedReplyNew.
     */
    public void reply(ReplyBean replyBean,int type){
        UserSharedPreferences uspf = new UserSharedPreferences(activity);
        new UserSharedPreferences(activity, uspf.getPhoneNum());
        String url = "";
        if(type==1){
            url = FinalHttpUtil.addRelatedReply;
        }else if(type==2){
            url = FinalHttpUtil.addRelatedReplyNew;
        }
        AjaxParams params = ReqParams.getParams();
        // Server names differ from the bean's: cId takes tId and cTp takes dytp.
        params.put("cId", replyBean.gettId());
        params.put("cTp", replyBean.getDytp());
        params.put("rTp", replyBean.getrTp());
        params.put("Id", replyBean.getId());
        params.put("fId", replyBean.getfId());
        params.put("fNm", replyBean.getfNm());
        params.put("fReg", replyBean.getfReg());
        params.put("flon", replyBean.getFlon());
        params.put("flat", replyBean.getFlat());
        params.put("loc", replyBean.getLoc());
        // The reply text goes through HdcUtil.repalceBlank before sending.
        params.put("rk", HdcUtil.repalceBlank(replyBean.getRk()));
        params.put("drId", replyBean.getDrId());
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JsonObject da = GsonUtil.parseJsonWithClass(t,JsonObject.class);
                // Only status "1" reads the four reward fields expce, isupgrad, gradid and upmsg;
                // repSuccess then receives the raw response whatever the status.
                if(da!=null&&"1".equals(da.get("s").getAsString())){
                    String expce = da.get("expce").getAsString();
                    String isupgrad = da.get("isupgrad").getAsString();
                    String gradid = da.get("gradid").getAsString();
                    String upmsg = da.get("upmsg").getAsString();
                    IntegralAddedToast.show(activity,expce,isupgrad,gradid,upmsg);
                }
                repSuccess.onRepSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // repFail runs before the server-error toast.
                repFail.onFail();
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    public void setRepSuccess(ReplySuccess repSuccess) {
        this.repSuccess = repSuccess;
    }

    public void setRepFail(ReplyFail repFail) {
        this.repFail = repFail;
    }

}
