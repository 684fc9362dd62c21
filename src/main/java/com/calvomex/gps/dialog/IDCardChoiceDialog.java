/*
 * Offers a choice between taking a photo and picking one from the gallery, for a document type
 * chosen with setType. The class extends Dialog, but create() builds and configures its own inner
 * Dialog, and show() displays only that one. The overridden cancel setters and setType only store
 * values, and create() reads them. They must therefore be called before create(), and show() does
 * nothing until create() has run. The camera and gallery rows cancel the dialog first, then check
 * permissions, and then either call IDCardChoiceOnLick or show a toast.
 */
package com.calvomex.gps.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.util.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class IDCardChoiceDialog extends Dialog {
    private Activity activity;
    private Dialog mDialog;
    private TextView tv_paizhao;
    private TextView tv_xiangce;
    private TextView tv_cancel;
    private TextView tv_choose_type;
    private ImageView iv_tittle_pic;
    private IDCardChoiceOnLick idCardChoiceOnLick;
    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;
    /**
     * -1 by default, which matches no branch in create(), so the layout's own image and label
     * stay.
     */
    private int cardType = -1;

    public IDCardChoiceDialog(Activity mActivity) {
        super(mActivity);
        this.activity = mActivity;
    }

    /**
     * Only checks with EasyPermissions.hasPermissions against the application context and never
     * prompts; it returns true only when every listed permission is already granted.
     */
    private boolean requestPermissions(String[] modeList) {
        if (EasyPermissions.hasPermissions(PubParamsApplication.getContext(), modeList)) { //已授予权限
            return true;
        } else { //未授予相应权限
            return false;
        }
    }

    public void create() {
        if (activity == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_take_picture, null);
        mDialog = createDialogByView(activity, view);
        tv_paizhao = view.findViewById(R.id.tv_camera);
        tv_xiangce = view.findViewById(R.id.tv_photo);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        iv_tittle_pic = view.findViewById(R.id.iv_tittle_pic);
        tv_choose_type = view.findViewById(R.id.tv_choose_type);


        // --- set width
        if (mDialog.getWindow() != null) {
            // Places the inner dialog at the bottom with the bottom_menu_animation style and sets
            // lp.width to the display width in pixels.
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            mDialog.getWindow().setGravity(Gravity.BOTTOM);

            mDialog.getWindow().setWindowAnimations(R.style.bottom_menu_animation);
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        }

        // Both flags are false unless the overridden setters were called before create().
        mDialog.setCancelable(Cancelable);
        mDialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);

        //拍照
        tv_paizhao.setOnClickListener(v -> {
            if (mDialog != null) {
                // The dialog is cancelled before the permission check, so it closes whether or not
                // the callback runs.
                mDialog.cancel();
            }

            // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE; the gallery path needs
            // only READ_EXTERNAL_STORAGE.
            if (requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                if (idCardChoiceOnLick != null) {
                    idCardChoiceOnLick.onIDCardChoiceCamera();
                }

            } else {
                ToastUtils.show("请先同意开启相机权限！");
            }
        });

        //相册
        tv_xiangce.setOnClickListener(v -> {
            if (mDialog != null) {
                mDialog.cancel();
            }

            if (requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                if (idCardChoiceOnLick != null) {
                    idCardChoiceOnLick.onIDCardChoicePhoto();
                }
            } else {
                ToastUtils.show("请先同意开启相关权限！");
            }

        });
        //取消
        tv_cancel.setOnClickListener(v -> mDialog.cancel());

        // cardType chooses the header image and label. Values 4 and 7 load the same image with
        // different text, and any value outside 0 to 9 changes nothing.
        if (cardType == 0) {//身份证前面

            Glide.with(activity).load(R.mipmap.iv_idenyify).into(iv_tittle_pic);
            tv_choose_type.setText("上传身份证正面照片");
        } else if (cardType == 1) {//驾驶证

            Glide.with(activity).load(R.mipmap.iv_driver).into(iv_tittle_pic);
            tv_choose_type.setText("上传驾驶证");
        } else if (cardType == 2) {//从业资格证

            Glide.with(activity).load(R.mipmap.congyezigezheng).into(iv_tittle_pic);
            tv_choose_type.setText("上传从业资格证");
        } else if (cardType == 3) {//行驶证

            Glide.with(activity).load(R.mipmap.iv_vehiele_lisences).into(iv_tittle_pic);
            tv_choose_type.setText("上传行驶证");
        } else if (cardType == 4) {//运输许可证

            Glide.with(activity).load(R.mipmap.iv_transport_lisences).into(iv_tittle_pic);
            tv_choose_type.setText("上传运输许可证");
        } else if (cardType == 5) {//车辆照片

            Glide.with(activity).load(R.mipmap.iv_car).into(iv_tittle_pic);
            tv_choose_type.setText("上传车辆照片");
        }else if(cardType == 6){//营业执照

            Glide.with(activity).load(R.mipmap.yyzz).into(iv_tittle_pic);
            tv_choose_type.setText("上传营业执照");
        } else if (cardType == 7) {//道路运输许可证

            Glide.with(activity).load(R.mipmap.iv_transport_lisences).into(iv_tittle_pic);
            tv_choose_type.setText("上传道路运输许可证");
        } else if (cardType == 8) {//强制险执照

            Glide.with(activity).load(R.mipmap.iv_qzx_licences).into(iv_tittle_pic);
            tv_choose_type.setText("上传车辆强制险照片");
        } else if (cardType == 9) {//身份证背面

            Glide.with(activity).load(R.mipmap.sfzbm).into(iv_tittle_pic);
            tv_choose_type.setText("上传身份证背面照片");
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Does not call the superclass; it only records the value for the inner dialog built by
        // create().
        Cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        CanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Does nothing until create() has built mDialog, and nothing if it is already showing.
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Read only inside create(), so changing it later does not update a dialog that is already
     * built.
     */
    public void setType(int type) {
        cardType = type;
    }

    /**
     * Unlike the other dialogs, this one sets no cancel flag here; create() sets both flags right
     * after.
     */
    private Dialog createDialogByView(Context context, View view) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    public void setChoicePlaceOnClick(IDCardChoiceOnLick idCardChoiceOnLick) {
        this.idCardChoiceOnLick = idCardChoiceOnLick;
    }

    /**
     * The camera callback runs only after both permissions are granted, and the photo callback
     * only after storage read is granted.
     */
    public interface IDCardChoiceOnLick {
        void onIDCardChoiceCamera();

        void onIDCardChoicePhoto();
    }

}
