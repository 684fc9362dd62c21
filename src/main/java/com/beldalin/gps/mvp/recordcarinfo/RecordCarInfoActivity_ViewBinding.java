/*
 * Binds each widget of the vehicle-information form to its field on RecordCarInfoActivity, and
 * later releases those references. Both constructors end in the same lookup sequence. Each id is
 * resolved with Butter Knife's findRequiredViewAsType, which throws if the view is absent or of
 * the wrong class, so a layout change breaks construction immediately rather than at first use.
 * unbind is the counterpart. It must run at most once per binding, and afterwards every bound
 * field on the activity is null.
 */
package com.beldalin.gps.mvp.recordcarinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

/**
 * Holds the activity only between construction and unbind.
 */
public class RecordCarInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null exactly while bindings are live; unbind clears it and uses a null value to detect a
     * repeated call.
     */
    private RecordCarInfoActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set when this runs or every lookup fails.
     */
    @UiThread
    public RecordCarInfoActivity_ViewBinding(RecordCarInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Searches for every id under source, which may be any view containing the whole form.
     */
    @UiThread
    public RecordCarInfoActivity_ViewBinding(RecordCarInfoActivity target, View source) {
        // Stored first so that unbind can later clear the same activity's fields.
        this.target = target;

        // The quoted text only labels the field in the exception thrown when this id is missing or
        // mistyped.
        target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
        target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.et_car_number = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'et_car_number'", EditText.class);
        target.tv_car_class = Utils.findRequiredViewAsType(source, R.id.tv_car_class, "field 'tv_car_class'", TextView.class);
        target.et_car_class = Utils.findRequiredViewAsType(source, R.id.et_car_class, "field 'et_car_class'", EditText.class);
        target.tv_battery_class = Utils.findRequiredViewAsType(source, R.id.tv_battery_class, "field 'tv_battery_class'", TextView.class);
        target.et_battery_class = Utils.findRequiredViewAsType(source, R.id.et_battery_class, "field 'et_battery_class'", EditText.class);
        target.tv_total_weight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tv_total_weight'", TextView.class);
        target.et_total_weight = Utils.findRequiredViewAsType(source, R.id.et_total_weight, "field 'et_total_weight'", EditText.class);
        // The demo buttons share the generic Button type; any click handling for them lies outside
        // this binding.
        target.btn_total_weight_demo = Utils.findRequiredViewAsType(source, R.id.btn_total_weight_demo, "field 'btn_total_weight_demo'", Button.class);
        target.tv_approved_weight = Utils.findRequiredViewAsType(source, R.id.tv_approved_weight, "field 'tv_approved_weight'", TextView.class);
        target.et_approved_weight = Utils.findRequiredViewAsType(source, R.id.et_approved_weight, "field 'et_approved_weight'", EditText.class);
        target.btn_approved_weight_demo = Utils.findRequiredViewAsType(source, R.id.btn_approved_weight_demo, "field 'btn_approved_weight_demo'", Button.class);
        target.tv_car_length = Utils.findRequiredViewAsType(source, R.id.tv_car_length, "field 'tv_car_length'", TextView.class);
        target.et_car_length = Utils.findRequiredViewAsType(source, R.id.et_car_length, "field 'et_car_length'", EditText.class);
        target.tv_car_width = Utils.findRequiredViewAsType(source, R.id.tv_car_width, "field 'tv_car_width'", TextView.class);
        target.et_car_width = Utils.findRequiredViewAsType(source, R.id.et_car_width, "field 'et_car_width'", EditText.class);
        target.tv_car_height = Utils.findRequiredViewAsType(source, R.id.tv_car_height, "field 'tv_car_height'", TextView.class);
        target.et_car_height = Utils.findRequiredViewAsType(source, R.id.et_car_height, "field 'et_car_height'", EditText.class);
        target.tv_axle_number = Utils.findRequiredViewAsType(source, R.id.tv_axle_number, "field 'tv_axle_number'", TextView.class);
        target.et_axle_number = Utils.findRequiredViewAsType(source, R.id.et_axle_number, "field 'et_axle_number'", EditText.class);
        target.btn_axle_number_demo = Utils.findRequiredViewAsType(source, R.id.btn_axle_number_demo, "field 'btn_axle_number_demo'", Button.class);
        target.tv_emission_standard = Utils.findRequiredViewAsType(source, R.id.tv_emission_standard, "field 'tv_emission_standard'", TextView.class);
        target.et_emission_standard = Utils.findRequiredViewAsType(source, R.id.et_emission_standard, "field 'et_emission_standard'", EditText.class);
        target.tv_oil_consumption = Utils.findRequiredViewAsType(source, R.id.tv_oil_consumption, "field 'tv_oil_consumption'", TextView.class);
        target.et_oil_consumption = Utils.findRequiredViewAsType(source, R.id.et_oil_consumption, "field 'et_oil_consumption'", EditText.class);
        target.tv_license_plate_color = Utils.findRequiredViewAsType(source, R.id.tv_license_plate_color, "field 'tv_license_plate_color'", TextView.class);
        target.et_license_plate_color = Utils.findRequiredViewAsType(source, R.id.et_license_plate_color, "field 'et_license_plate_color'", EditText.class);
        // The id and field name btn_comfirm must match the layout and the activity exactly as
        // spelled.
        target.btn_comfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the activity's views are released.
        RecordCarInfoActivity target = this.target;
        // A second unbind, or one after a failed release, lands here because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view lets the activity drop its view tree without this binding keeping
        // references alive.
        target.tv_car_number = null;
        target.lay_back = null;
        target.tv_tag = null;
        target.et_car_number = null;
        target.tv_car_class = null;
        target.et_car_class = null;
        target.tv_battery_class = null;
        target.et_battery_class = null;
        target.tv_total_weight = null;
        target.et_total_weight = null;
        target.btn_total_weight_demo = null;
        target.tv_approved_weight = null;
        target.et_approved_weight = null;
        target.btn_approved_weight_demo = null;
        target.tv_car_length = null;
        target.et_car_length = null;
        target.tv_car_width = null;
        target.et_car_width = null;
        target.tv_car_height = null;
        target.et_car_height = null;
        target.tv_axle_number = null;
        target.et_axle_number = null;
        target.btn_axle_number_demo = null;
        target.tv_emission_standard = null;
        target.et_emission_standard = null;
        target.tv_oil_consumption = null;
        target.et_oil_consumption = null;
        target.tv_license_plate_color = null;
        target.et_license_plate_color = null;
        target.btn_comfirm = null;
    }
}
