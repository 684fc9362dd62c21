/*
 * A password-change screen in which the user types the current and the new password; the confirm
 * button is enabled only while the typed current password matches the one held in
 * UserSharedPreferences and the new one is non-empty. Pressing confirm checks the new password's
 * length and posts both passwords, each passed through MD5Util.str2MD5, to updatePwdUrl, then acts
 * on the JSON status field "s". Views are bound by ButterKnife in onCreate and unbound in
 * onDestroy, and the activity is pushed onto and popped from ActivityManager in the same pair of
 * callbacks. Analytics page start and end are reported in onResume and onPause.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Registers itself as the focus listener only for et_oldpwd, so onFocusChange ignores every other
 * view id.
 */
public class ModifyPwdActivty extends AppCompatActivity implements View.OnFocusChangeListener{

	private Activity activity;
	@BindView(R.id.et_oldpwd)
	EditText et_oldpwd;
	@BindView(R.id.tv_oldpwd)
	TextView tv_oldpwd;
	@BindView(R.id.img_visible1)
	ImageView img_visible1;
	@BindView(R.id.tv_pwd_error)
	TextView tv_pwd_error;
	@BindView(R.id.lay_pwd_error)
	LinearLayout lay_pwd_error;
	@BindView(R.id.et_newpwd)
	EditText et_newpwd;
	@BindView(R.id.tv_newpwd)
	TextView tv_newpwd;
	@BindView(R.id.img_visible2)
	ImageView img_visible2;

	private UserSharedPreferences userSession;

	private Dialog loadingDialog;

	@BindView(R.id.btn_left)
	Button btn_left;
	@BindView(R.id.btn_center)
	Button btn_center;
	@BindView(R.id.btn_right)
	Button btn_right;
	private TextView titleView;
	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.modifypwd, null);
		setContentView(contentView);
		HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		// Binding must follow setContentView so the views exist, and must precede the btn_* calls
		// below, which would otherwise hit null fields.
		unbinder = ButterKnife.bind(this);
		ActivityManager.getScreenManager().pushActivity(ModifyPwdActivty.this);
		activity = ModifyPwdActivty.this;
		btn_left.setVisibility(View.GONE);
		btn_center.setBackgroundResource(R.drawable.btn_exit_red);
		btn_center.setText(getString(R.string.str_btn_cancle));
		// Confirm starts disabled and is turned on only by PasswordTextWatcher once both fields
		// pass its check.
		btn_right.setEnabled(false);
		btn_right.setText(getString(R.string.str_btn_confirm));
		findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tv_center);
		titleView.setText("修改密码");
		// Created once here; submitNewPassword shows it, and both HTTP callbacks close it.
		loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, "正在修改,请稍候", true);
		setupViews();
	}

	private void setupViews(){
		// userSession must exist before the focus listener and the text watchers run, because both
		// read the stored password from it.
		userSession = new UserSharedPreferences(activity);
		et_oldpwd.setOnFocusChangeListener(this);
		HdcUtil.loadViewWidth(tv_newpwd, et_newpwd);
		// Widths are 0 until the first layout pass, so the padding waits for it; the listener
		// removes itself so the padding is applied only once. The left padding equals the label's
		// width, which makes the typed text and the error line start after the label.
		tv_oldpwd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tv_oldpwd.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				et_oldpwd.setPadding(tv_oldpwd.getWidth(), 0, 0, 0);
				tv_pwd_error.setPadding(tv_oldpwd.getWidth(), 5, 0, 5);
			}
		});
		et_oldpwd.addTextChangedListener(new PasswordTextWatcher());
		et_newpwd.addTextChangedListener(new PasswordTextWatcher());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_oldpwd) {
			if (hasFocus) {
				HdcUtil.setEdiTextSection(et_oldpwd);
			} else {
				String pwd = et_oldpwd.getText().toString();
				// An empty field hides the error rather than showing it, so leaving the field
				// blank never shows a mismatch.
				if (!StringUtils.isNull(pwd) && !userSession.getPassword().equals(pwd)) {
					tv_pwd_error.setVisibility(View.VISIBLE);
				} else {
					tv_pwd_error.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 提交修改密码
	 */
	private void submitNewPassword(){
		String opassword = et_oldpwd.getText().toString().trim();
		String npassword = et_newpwd.getText().toString().trim();
		// The length is counted after trimming: "  abc12 " becomes "abc12", which has 5
		// characters, so the user gets a toast and no request is sent.
		if (npassword.length() < 6 || npassword.length() > 16) {
			ToastUtils.show("请输入6~16位新密码");
			return;
		}
		AjaxParams params = ReqParams.getParams();
		// The common parameters from ReqParams are extended with opwd and npwd, each the output of
		// MD5Util.str2MD5 applied to the trimmed text.
		params.put("opwd", MD5Util.str2MD5(opassword));
		params.put("npwd", MD5Util.str2MD5(npassword));
		loadingDialog.show();
		FinalHttp fh = new FinalHttp();
		fh.post(updatePwdUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The result is handled before the dialog is closed; handleUpdateResult may
				// already have called finish by then.
				handleUpdateResult(t);
				LoadingDialogUtil.close(loadingDialog);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				LoadingDialogUtil.close(loadingDialog);
				ToastUtils.show(R.string.server_error);
			}
		});
	}

	/**
	 * Read when the instance is constructed from FinalHttpUtil.updatePwd, and used only by
	 * submitNewPassword.
	 */
	private String updatePwdUrl = FinalHttpUtil.updatePwd;

	/**
	 * The listeners behind this method are attached by ModifyPwdActivty_ViewBinding, which
	 * forwards all four views here.
	 */
	@OnClick({R.id.img_visible1, R.id.img_visible2, R.id.btn_right, R.id.btn_center})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.img_visible1:
		case R.id.img_visible2:
			toggleVisibility(view);
			break;
		case R.id.btn_right:
			submitNewPassword();
			break;
		case R.id.btn_center:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换密码明文显示
	 */
	private void toggleVisibility(View view){
		if (view.getId() == R.id.img_visible1) {
			// An identity comparison works because getInstance returns a shared instance. Any
			// other state, including the layout's initial one, falls to the else branch, so the
			// first tap reveals the text.
			if (et_oldpwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
				img_visible1.setImageResource(R.mipmap.pwd_hide);
				et_oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				img_visible1.setImageResource(R.mipmap.pwd_show);
				et_oldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			HdcUtil.setEdiTextSection(et_oldpwd);
		}
		if (view.getId() == R.id.img_visible2) {
			if (et_newpwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
				img_visible2.setImageResource(R.mipmap.pwd_hide);
				et_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				img_visible2.setImageResource(R.mipmap.pwd_show);
				et_newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			HdcUtil.setEdiTextSection(et_newpwd);
		}
	}

	private void handleUpdateResult(String result){
		JSONObject resultObj = null;
		try {
			resultObj = JSON.parseObject(result);
			if("1".equals(resultObj.getString("s"))) {//1.成功
				// The stored password becomes the new trimmed text, so later checks in the watcher
				// and on focus loss compare against it.
				userSession.setPassword(et_newpwd.getText().toString().trim());
				ToastUtils.show(resultObj.getString("m"));
				finish();
			} else if("2".equals(resultObj.getString("s"))){//2.授权
				InvaliDailog.getInvaliDailog().show(activity, resultObj.getString("auth"));
			} else {//失败
				ToastUtils.show(resultObj.getString("m"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name matches the one passed to onPageStart in onResume, so each visible period
		// is reported as one page session.
		MobclickAgent.onPageEnd("ModifyPwdDialog");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifyPwdDialog");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// Balances the pushActivity call in onCreate.
		ActivityManager.getScreenManager().popActivity(ModifyPwdActivty.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity finishes, and super.onKeyDown still runs and supplies the return value.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	class PasswordTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields share this check, so an edit in either one re-evaluates the button. For
			// example, with a stored password of "abc123", an old field of "abc123" and an empty
			// new field, the button stays disabled.
			String oldpwd = et_oldpwd.getText().toString().trim();
			String newpwd = et_newpwd.getText().toString().trim();
			//原密码校验正确且新密码不为空时可提交，新密码与旧密码一致也允许
			if(userSession.getPassword().equals(oldpwd)&&!"".equals(newpwd)){
				btn_right.setEnabled(true);
			}else {
				btn_right.setEnabled(false);
			}

		}
	}
	
}
