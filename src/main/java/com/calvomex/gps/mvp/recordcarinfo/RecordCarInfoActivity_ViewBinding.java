/*
 * Finds each widget of the car information entry screen by resource id and stores it in the
 * matching field of RecordCarInfoActivity, then sets those fields back to null on unbind. The
 * one-argument constructor searches the window's decor view and passes it to the two-argument
 * constructor, which does all the lookups at once, so the activity's layout must already be set
 * when a binding is created. The target field is the shared state: it is non-null while bound and
 * null once unbind has run.
 */
package com.calvomex.gps.mvp.recordcarinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class RecordCarInfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity's fields; a null value marks the bindings as
   * cleared.
   */
  private RecordCarInfoActivity target;

  public RecordCarInfoActivity_ViewBinding(RecordCarInfoActivity target) {
    // The decor view is the root of the whole window, so it contains whatever layout the activity
    // set as its content view.
    this(target, target.getWindow().getDecorView());
  }

  public RecordCarInfoActivity_ViewBinding(RecordCarInfoActivity target, View source) {
    // Stored before any lookup so unbind has the target. The lookups below assign the activity's
    // own fields directly from this class, which is why those fields cannot be private.
    this.target = target;

    // Each lookup searches below source for the id and casts the view to the given class. The
    // quoted text names the field in the exception raised when the id is missing, so a layout
    // lacking any of these views fails here, at construction.
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
    target.lay_back = Utils.findRequiredViewAsType(source, R.id.lay_back, "field 'lay_back'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.et_car_number = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'et_car_number'", EditText.class);
    // From here the screen follows one pattern: a label TextView, then the EditText for that
    // value, with a demo Button after three of the pairs.
    target.tv_car_class = Utils.findRequiredViewAsType(source, R.id.tv_car_class, "field 'tv_car_class'", TextView.class);
    target.et_car_class = Utils.findRequiredViewAsType(source, R.id.et_car_class, "field 'et_car_class'", EditText.class);
    target.tv_battery_class = Utils.findRequiredViewAsType(source, R.id.tv_battery_class, "field 'tv_battery_class'", TextView.class);
    target.et_battery_class = Utils.findRequiredViewAsType(source, R.id.et_battery_class, "field 'et_battery_class'", EditText.class);
    target.tv_total_weight = Utils.findRequiredViewAsType(source, R.id.tv_total_weight, "field 'tv_total_weight'", TextView.class);
    target.et_total_weight = Utils.findRequiredViewAsType(source, R.id.et_total_weight, "field 'et_total_weight'", EditText.class);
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
    // The only button not tied to a label and field pair; its id keeps the spelling btn_comfirm,
    // which must match the layout.
    target.btn_comfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'btn_comfirm'", Button.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    RecordCarInfoActivity target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null drops the activity's references to its views; the list must
    // cover every field the constructor set, or that view stays referenced.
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
