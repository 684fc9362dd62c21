/*
 * Posts a grab confirmation for the requirement whose id arrives in the goodid extra, and lets the
 * user choose who carries it. onCreate fills the plate, driver name and phone fields from intent
 * extras, then reads the stored dtp value and checks the matching radio button, whose listener
 * sets dtp and shows or hides the carrier fields. The plate prefix is picked through two chained
 * SelectProvinceActivity launches handled in onActivityResult. sureClick validates the fields only
 * when dtp is 2, posts them, and on success either opens CurrentBillActivity, closing this screen
 * when that returns, or shows the server message.
 */
package com.calvomex.gps.graborder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.SelectProvinceActivity;
import com.calvomex.gps.person.pay.CurrentBillActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单确认页面
 */
public class GrabSureActivity extends AppCompatActivity {


	/**
	 * The plate is split across three views: btnReg holds the first character, btnWord the second,
	 * and this field the rest; sureClick joins them in that order.
	 */
	@BindView(R.id.tv_activity_user_profile_plate_number)
	EditText etPlateNumber;
	@BindView(R.id.btn_activity_user_reg)
	Button btnReg;
	@BindView(R.id.btn_activity_user_word)
	Button btnWord;
	@BindView(R.id.btn_cancle)
	Button btn_cancle;
	@BindView(R.id.btn_submit)
	Button btn_submit;
	@BindView(R.id.et_driver_name)
	EditText et_driver_name;
	@BindView(R.id.et_driver_number)
	EditText et_driver_number;
	@BindView(R.id.linear_car_brand)
	LinearLayout linear_car_brand;
	@BindView(R.id.content_lay)
	LinearLayout content_lay;
	@BindView(R.id.radio_group)
	RadioGroup radio_group;
	@BindView(R.id.tv_divider)
	TextView tvDivider;

	/**
	 * Set in onCreate and released in onDestroy, so the bound fields are cleared along with the
	 * activity.
	 */
	private Unbinder unbinder;

	private String confirmUrl = AppUrl.getBaseUrl() + "/AppV48/ConfirmGrabRequirement";
	private UserSharedPreferences userInfo;
	private UserSharedPreferences regInfo;
	private String goodId, regName, driverName, driverPhone;
	/**
	 * Value sent as dtp: 1 while radiome is checked, 2 while radioother is; only 2 makes sureClick
	 * validate the carrier fields.
	 */
	private int dtp = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbind throws if called twice, and unbinder stays null only if bind never ran.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since Android requires window features to be set before
		// content is added.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grabsure);
		// The layout must be set before binding, and from here on every @BindView field is usable;
		// this call also attaches the @OnClick handler below.
		unbinder = ButterKnife.bind(this);
		ActivityManager.getScreenManager().pushActivity(this);
		goodId = this.getIntent().getStringExtra("goodid");
		// Example: regname "ABC1234" puts A on btnReg, B on btnWord and C1234 in the plate field.
		if (getIntent().hasExtra("regname")) {
			regName = this.getIntent().getStringExtra("regname");
			btnReg .setText(regName.substring(0, 1));
			btnWord .setText(regName.substring(1, 2));
			etPlateNumber .setText(regName.substring(2,regName.length()));
		}
		if(getIntent().hasExtra("drivername")){
			driverName = this.getIntent().getStringExtra("drivername");
			et_driver_name.setText(driverName);
		}
		if(getIntent().hasExtra("phonenum")){
			driverPhone = this.getIntent().getStringExtra("phonenum");
			et_driver_number.setText(driverPhone);
		}
		//获取个人信息
		userInfo = new UserSharedPreferences(this);
		// A second preferences store keyed by the user's phone number; the dtp default below comes
		// from the logon data saved there.
		regInfo = new UserSharedPreferences(this, userInfo.getPhoneNum());

		btn_cancle.setText("取消");
		btn_submit.setText("确认抢单");
//简便方法实现onCheckChanged事件
		radio_group.setOnCheckedChangeListener((group, checkedId) -> updateCarLayout(group,checkedId));
		// dtp is read once here; later radio changes set it with the layout.
		dtp = regInfo.getLogonBean().getDtp();
		// The listener is registered just above, so a selection change made by check() goes
		// through updateCarLayout, which sets both dtp and the content_lay visibility.
		if (dtp == 2){
			radio_group.check(R.id.radioother);
		}else{
			radio_group.check(R.id.radiome);
		}
	}

	/**
	 * 改变车辆单选布局
	 */
	private void updateCarLayout(RadioGroup group, int checkedId) {
		// radiome hides the extra carrier fields (dtp 1); radioother shows them (dtp 2). Any other id
		// leaves the visibility and dtp as they are.
		if (checkedId == R.id.radiome) {
			dtp = 1;
			content_lay.setVisibility(View.GONE);
		} else if (checkedId == R.id.radioother) {
			dtp = 2;
			content_lay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts the two-step prefix picker: request 0 with type 0, whose result onActivityResult
	 * turns into request 1 with type 1.
	 */
	public void choosereg(View v) {

		Intent intent = new Intent(GrabSureActivity.this, SelectProvinceActivity.class)
				.putExtra("type", 0);
		startActivityForResult(intent, 0);
	}

	public void cancleClick(View v) {
		onBackPressed();
	}

	public void sureClick(View v) {
		// Example: btnReg "A", btnWord "B" and plate "12345" give "AB12345", seven characters,
		// which passes the length check below; plate "1234" gives six characters and is rejected
		// when dtp is 2.
		String regNum = btnReg.getText().toString() + btnWord.getText().toString() + etPlateNumber.getText().toString();
		// Every check here is skipped when dtp is 1, so that choice submits whatever the hidden
		// fields hold.
		if(StringUtils.isNull(regNum) && dtp == 2){
			ToastUtils.show("承运车牌未填写！");
			return ;
		}
		if(regNum.length()<7 && dtp == 2){
			ToastUtils.show("承运车牌输入有误！");
			return;
		}
		if(StringUtils.isNull(et_driver_name.getText().toString()) && dtp == 2){
			ToastUtils.show("司机姓名未填写！");
			return;
		}
		String phone = et_driver_number.getText().toString();
		if(StringUtils.isNull(phone) && dtp == 2){
			ToastUtils.show("手机号码未填写！");
			return;
		}
		if(!StringUtils.isMobileNO(phone) && dtp == 2){
			ToastUtils.show("手机号格式不正确！");
			return;
		}
		// ReqParams supplies the base parameters, and the five below are added to them, each as a
		// string.
		AjaxParams params = ReqParams.getParams();
		params.put("id", ""+goodId);
		params.put("dtp", ""+dtp);
		params.put("vno",regNum);
		params.put("fdnm",et_driver_name.getText().toString());
		params.put("fdp",et_driver_number.getText().toString());

		// The post is asynchronous: the callbacks below run after sureClick has returned, possibly
		// after the user has left the screen.
		FinalHttp fh = new FinalHttp();
		fh.post(confirmUrl,params,new AjaxCallBack() {
			@Override
			public void onSuccess(Object o) {
				handleResponse((String) o);
			}

			public void handleResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// An s of 1 means accepted; any other value only shows the server's m message
					// and leaves the screen open.
					if (json.getInt("s")==1){
						//抢单成功后，开启生成订单界面
						String oid = json.getString("oid");
						String paystu = json.getString("paystu");
						// oid "0" is checked first, so an accepted response without an order shows
						// m whatever paystu says.
						if ("0".equals(oid)){
							ToastUtils.show(json.getString("m"));
						}else if ("1".equals(paystu)){
							// The refresh broadcast goes out before the bill screen opens, for any
							// receiver registered for this action.
							sendBroadcast(new Intent("CURRENT_BILL_MSG_REFRESH"));
							Intent intent = new Intent(GrabSureActivity.this, CurrentBillActivity.class);
							intent.putExtra("billNo", oid);
							// Request code 4 makes onActivityResult finish this screen when the
							// bill screen returns, whatever its result code.
							startActivityForResult(intent,4);
						}else {
							// Accepted with an order but paystu other than "1": shows m and closes
							// this screen.
							ToastUtils.show(json.getString("m"));
							finish();
						}

					}else{
						ToastUtils.show(json.getString("m"));
					}

				} catch (JSONException e) {
					// A malformed body or a missing key ends here with a stack trace and no
					// message to the user.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On a network or HTTP failure only a long toast is shown; the form keeps its
				// input.
				Toast.makeText(GrabSureActivity.this, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG).show();
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No return follows, so the resultCode check below still runs, but request 4 matches no
		// case in the switch.
		if(requestCode == 4){
			//从账单页面返回后，finish掉抢单页面
			this.finish();
		}
		// A cancelled picker leaves the plate buttons unchanged.
		if (resultCode == RESULT_OK) {
			String regTag;
			switch (requestCode) {
				case 0:
					regTag = data.getStringExtra("RegTag");
					btnReg.setText(regTag);
					// The second character is set to a space until the second picker answers, and
					// that space still counts toward the seven-character length in sureClick.
					btnWord.setText(" ");
					// Chains straight into the second picker with type 1 and request code 1.
					Intent intent = new Intent(GrabSureActivity.this, SelectProvinceActivity.class)
							.putExtra("type", 1);
					startActivityForResult(intent, 1);
					break;
				case 1:
					regTag = data.getStringExtra("RegTag");
					btnWord.setText(regTag);
					break;
				default:
					break;
			}
		}
	}

	public void back(View v){
		onBackPressed();
	}

	/**
	 * Butter Knife routes the three clickable ids here, and linear_car_brand starts the prefix
	 * picker.
	 */
	@OnClick({R.id.btn_cancle, R.id.btn_submit, R.id.linear_car_brand})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_cancle:
				cancleClick(view);
				break;
			case R.id.btn_submit:
				sureClick(view);
				break;
			case R.id.linear_car_brand:
				choosereg(view);
				break;
		}
	}
}
