/*
 * Bottom-anchored picker that builds and shows a separate inner Dialog, mDialog, from
 * car_info_record_dialog instead of showing itself. Callers set the card type, the outside-touch
 * flag and the item listener, call create() to build and fill mDialog, and then call show(); the
 * overridden show(), dismiss() and cancel setters act on the inner dialog or on stored fields
 * rather than on the superclass. Depending on cardType, create() either fills a RecyclerView from
 * a string array, passing the tapped entry back with the type, or shows only an illustration image
 * with a close icon.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.CarInfoAdapter;
import com.calvomex.gps.application.PubParamsApplication;

import java.util.ArrayList;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class CarInfoChoiceDialog extends Dialog {
    private Activity activity;
    private Dialog mDialog;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<String> carClassList;
    private CarInfoAdapter carInfoAdapter;
    private String[] carClassLists;
    private TextView tv_choose_type;
    private TextView tv_cancel;
    private ImageView iv_tittle_pic, iv_tittle_pic_1, iv_close_dialog;
    private LinearLayout ll_popup;
    private boolean Cancelable;
    private boolean CanceledOnTouchOutside;
    /**
     * Stays -1 until setType is called; that value matches no branch in create(), which leaves an
     * empty list and no image loaded.
     */
    private int cardType = -1;
    private CarInfoChoiceOnLick carInfoChoiceOnLick;


    public CarInfoChoiceDialog(Activity mActivity) {
        super(mActivity);
        this.activity = mActivity;
    }

    /**
     * Only checks: EasyPermissions.hasPermissions returns true when every listed permission is
     * already granted, and nothing is requested.
     */
    private boolean requestPermissions(String[] permission) {//检查是否已获得系统权限
        return EasyPermissions.hasPermissions(PubParamsApplication.getContext(), permission);
    }

    @Override
    public void create() {
        // Reads cardType and CanceledOnTouchOutside at this point, so setType and
        // setCanceledOnTouchOutside must come first; with a null activity nothing is built and
        // show() stays a no-op.
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.car_info_record_dialog, null);
            mDialog = createDialogByView(activity, view);
            // Makes the window background transparent so only the inflated layout is drawn;
            // requireNonNull throws a NullPointerException if the new dialog has no window.
            Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            iv_tittle_pic = (ImageView) view.findViewById(R.id.iv_tittle_pic);
            iv_tittle_pic_1 = (ImageView) view.findViewById(R.id.iv_tittle_pic_1);
            iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            tv_choose_type = (TextView) view.findViewById(R.id.tv_choose_type);
            ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            carClassList = new ArrayList<>();

            linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            carInfoAdapter = new CarInfoAdapter(R.layout.car_info_item_layout, carClassList);
            recyclerView.setAdapter(carInfoAdapter);
            carInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // carInfoChoiceOnLick is read on each tap and must be set by then, or the call
                    // throws; e.g. a tap at position 0 with type 6 passes the first
                    // license_plate_color entry and 6.
                    carInfoChoiceOnLick.onInfoItemClick(carClassList.get(position), cardType);
                }
            });

            if (mDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                mDialog.getWindow().setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
                mDialog.getWindow().setWindowAnimations(R.style.bottom_menu_animation);  //添加动画
                lp.width = activity.getResources().getDisplayMetrics().widthPixels; //宽度
            }
            // Back-key cancelling is off; the outside-touch flag comes from
            // CanceledOnTouchOutside, false by default, so unless it was set to true the dialog
            // closes only through tv_cancel, iv_close_dialog or dismiss().
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });

            // Baseline visibility before the type branches: the list area and first image are
            // shown, the second image and close icon are hidden, and each branch below overrides
            // only what differs.
            iv_tittle_pic_1.setVisibility(View.GONE);
            ll_popup.setVisibility(View.VISIBLE);
            iv_tittle_pic.setVisibility(View.VISIBLE);
            iv_close_dialog.setVisibility(View.GONE);
            // Types 0, 1, 5 and 6 fill the list from a string array (car class, battery, emission
            // standard, plate colour) under a title text; types 2, 3 and 4 hide the list and show
            // a close icon with an image, type 4 using the second image view.
            if (cardType == 0) {
                Glide.with(activity).load(R.mipmap.car_class).into(iv_tittle_pic);
                tv_choose_type.setText(activity.getResources().getString(R.string.car_class));
                carClassLists = activity.getResources().getStringArray(R.array.car_class_list);
                for (String s : carClassLists) {
                    carClassList.add(s);
                }
                carInfoAdapter.setNewData(carClassList);
            } else if (cardType == 1) {
                iv_tittle_pic.setVisibility(View.GONE);
                iv_close_dialog.setVisibility(View.GONE);
                tv_choose_type.setText(activity.getResources().getString(R.string.battery_class));
                carClassLists = activity.getResources().getStringArray(R.array.battery_list);
                for (String s : carClassLists) {
                    carClassList.add(s);
                }
                carInfoAdapter.setNewData(carClassList);
            } else if (cardType == 2) {
                ll_popup.setVisibility(View.GONE);
                iv_close_dialog.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.mipmap.total_weight).into(iv_tittle_pic);
            } else if (cardType == 3) {
                ll_popup.setVisibility(View.GONE);
                iv_close_dialog.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.mipmap.approved_weight).into(iv_tittle_pic);
            } else if (cardType == 4) {
                ll_popup.setVisibility(View.GONE);
                iv_close_dialog.setVisibility(View.VISIBLE);
                iv_tittle_pic_1.setVisibility(View.VISIBLE);
                iv_tittle_pic.setVisibility(View.GONE);
                Glide.with(activity).load(R.mipmap.axle_number).into(iv_tittle_pic_1);
            } else if (cardType == 5) {
                iv_close_dialog.setVisibility(View.GONE);
                iv_tittle_pic.setVisibility(View.GONE);
                tv_choose_type.setText(activity.getResources().getString(R.string.emission_standard));
                carClassLists = activity.getResources().getStringArray(R.array.emission_standard);
                for (String s : carClassLists) {
                    carClassList.add(s);
                }
                carInfoAdapter.setNewData(carClassList);
            } else if (cardType == 6) {
                ll_popup.setVisibility(View.VISIBLE);
                iv_close_dialog.setVisibility(View.GONE);
                iv_tittle_pic.setVisibility(View.GONE);
                tv_choose_type.setText(activity.getResources().getString(R.string.license_plate_color));
                carClassLists = activity.getResources().getStringArray(R.array.license_plate_color);
                for (String s : carClassLists) {
                    carClassList.add(s);
                }
                carInfoAdapter.setNewData(carClassList);
            }
        }
    }


    /**
     * Only records the flag; the superclass method is not called, since show() here displays
     * mDialog and not this dialog.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.Cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.CanceledOnTouchOutside = canceledOnTouchOutside;
    }


    @Override
    public void show() {
        // Does nothing before create() has built mDialog, and skips showing it again while it is
        // already on screen.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    public interface CarInfoChoiceOnLick {
        void onInfoItemClick(String name, int type);
    }

    @Override
    public void dismiss() {
        // Cancels the inner dialog rather than dismissing this one; before create() it does
        // nothing.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * Must be called before create(), the only place cardType selects the content; changing it
     * afterwards only alters the type passed to item taps.
     */
    public void setType(int type) {
        this.cardType = type;
    }

    /**
     * Makes a Dialog in the dialog style whose content view fills the window in both directions.
     */
    private Dialog createDialogByView(Context context, View v) {

        Dialog loadingDialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;

    }

    /**
     * The listener is read at tap time, so it can be set before or after create().
     */
    public void setChoicePlaceOnClick(CarInfoChoiceOnLick choiceOnLick) {
        this.carInfoChoiceOnLick = choiceOnLick;
    }

}
