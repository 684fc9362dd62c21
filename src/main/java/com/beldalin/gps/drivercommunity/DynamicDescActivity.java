/*
 * Shows one post in detail with its author, text, pictures, badges, like count and threaded
 * replies, and lets the user like, reply, share or report it. initData picks a loader from the
 * showType extra. Both loaders pass the server JSON to renderDetail, which fills the views and
 * builds mainReply, shareBean and the reply list through renderReplies. Taps on the post, a reply
 * or a sub-reply set replyTarget, which submitReply sends. The counts and like state kept in
 * fields are broadcast when the screen closes. Network callbacks check the destroyed flag first,
 * because the views are unbound once onDestroy has run.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.praise.PraiseDialog;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ShareDialog;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.rank.GradeUpgradeDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmoticonParser;
import com.beldalin.gps.view.EmoticonView;
import com.google.gson.Gson;
import com.calvomex.gps.R;

import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DynamicDescActivity extends android.support.v7.app.AppCompatActivity {
	@BindView(R.id.lay_top)
	LinearLayout lay_top;
	@BindView(R.id.tv_share)
	TextView tv_share;
	@BindView(R.id.tv_prise)
	TextView tv_prise;
	@BindView(R.id.tv_addone)
	TextView tv_addone;
	@BindView(R.id.layout_main_card)
	View layout_main_card;
	@BindView(R.id.img_head)
	CircleImageView img_head;
	@BindView(R.id.img_auth_state)
	ImageView img_auth_state;
	@BindView(R.id.tv_drivername)
	TextView tv_drivername;
	@BindView(R.id.img_car_brand)
	ImageView img_car_brand;
	@BindView(R.id.img_grade)
	ImageView img_grade;
	@BindView(R.id.tv_regname)
	TextView tv_regname;
	@BindView(R.id.img_isvip)
	ImageView img_isvip;
	@BindView(R.id.btn_top)
	Button btn_top;
	@BindView(R.id.layout_dynamicpic)
	com.beldalin.gps.view.MyGridView grid_pic;
	@BindView(R.id.tv_remark)
	TextView tv_remark;
	@BindView(R.id.ev_keyboard)
	EmoticonView ev_keyboard;
	@BindView(R.id.et_reply)
	EditText et_reply;
	@BindView(R.id.btn_reply)
	Button btn_reply;
	@BindView(R.id.layout_reply)
	LinearLayout layout_reply;
	@BindView(R.id.tv_reply)
	TextView tv_reply;
	@BindView(R.id.tv_shuren)
	TextView tv_shuren;
	@BindView(R.id.tv_zhiding)
	TextView tv_zhiding;
	@BindView(R.id.tv_jinghua)
	TextView tv_jinghua;
	@BindView(R.id.tv_jiangli)
	TextView tv_jiangli;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.lay_back)
	LinearLayout lay_back;
	@BindView(R.id.ll_dynamicdesc)
	LinearLayout ll_dynamicdesc;
	@BindView(R.id.linear_loading_failed)
	LinearLayout linear_loading_failed;
	@BindView(R.id.tv_loading_failed_refresh)
	TextView tv_loading_failed_refresh;
	@BindView(R.id.tv_locationdes)
	TextView tv_locationdes;
	@BindView(R.id.img_loc)
	ImageView img_loc;
	@BindView(R.id.img_show_keyboard)
	ImageView img_show_keyboard;
	/**
	 * Set by ButterKnife.bind and released in onDestroy.
	 */
	private Unbinder unbinder;
	/**
	 * Replaced by the intent's tId extra in initData and then by the tId the server returns in
	 * renderDetail; it is sent with every complaint, like and reply and in the closing broadcast.
	 */
	private String topicId = "0";
	private String dynamicType = "1";
	private String replyDesc = "";
	/**
	 * The counts start at "-1" and stay there until renderDetail succeeds, so a screen closed
	 * before loading broadcasts -1 for replies, likes and reads.
	 */
	private String replyCount = "-1";
	private String priseCount = "-1";
	private String driverId = "";
	/**
	 * "1" once the post is liked, either from the server's isp field or from a local like;
	 * onFailure in submitPrise sets it back to "0".
	 */
	private String isPrised = "";
	private String readCount = "-1";
	/**
	 * The server URLs are built once, when the activity object is created, from
	 * AppConfig.getServerUrl().
	 */
	private String detailUrl = com.beldalin.gps.application.AppConfig.getServerUrl() + "/MyRelatedDetailNew";
	private String operateUrl = com.beldalin.gps.application.AppConfig.getServerUrl() + "/OperationRelated";
	private InputMethodManager inputMethodManager;
	/**
	 * A one-shot flag for the TextWatcher: set just before this code edits et_reply itself, and
	 * cleared by the next onTextChanged, which then returns without parsing.
	 */
	private boolean skipTextWatcher;
	private com.beldalin.gps.application.UserSession sessionManager;
	/**
	 * Built from the session data of sessionManager; it supplies the driver id, name, region name,
	 * token and location used in the requests.
	 */
	private com.beldalin.gps.application.UserSession driverSession;
	/**
	 * The reply target for the post itself, with rTp "1"; replyTarget falls back to it after every
	 * send.
	 */
	private com.beldalin.gps.bean.ReplyBean mainReply;
	/**
	 * The themeid of the post, read in renderDetail; applyThemeShare acts only when it is not -1.
	 */
	private int themeId;
	private Activity activity;
	private ShareBean shareBean;
	private Dialog loadingDialog;
	private com.beldalin.gps.praise.PraiseDialog praiseAnimator;
	/**
	 * Set true in onDestroy; each network callback returns early when it is set, so no view is
	 * touched after unbind.
	 */
	private boolean destroyed;

	/**
	 * The layout must be set before ButterKnife.bind so the bound ids resolve. The loading dialog
	 * and inputMethodManager are created before initData, because the loaders it starts show that
	 * dialog at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mLayout = LayoutInflater.from(this).inflate(R.layout.dynamicdesc, null);
		setContentView(mLayout);
		StatusBarUtil.INSTANCE.setStatusBar(this, findViewById(R.id.lay_top), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		activity = this;
		// The location icon stays hidden until renderDetail decides from the isl field whether to
		// show it.
		img_loc.setVisibility(View.INVISIBLE);
		inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		ActivityStack.getInstance().addActivity(activity);
		com.h.a.b_2.c(activity);
		praiseAnimator = new com.beldalin.gps.praise.PraiseDialog(activity);
		loadingDialog = com.beldalin.gps.util.DialogUtil.createLoadingDialog(activity, getString(R.string.str_loading), true);
		initData();
	}

	/**
	 * Hides the soft keyboard, then broadcasts the current counts so they are sent before the
	 * activity finishes.
	 */
	public void onClickBack(View v) {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
		}
		broadcastReplyState();
		finish();
	}

	/**
	 * The complaint endpoint, built from the server URL like the other URL fields.
	 */
	private String complainUrl = com.beldalin.gps.application.AppConfig.getServerUrl() + "/DriverPostsComplain";
	/**
	 * A two-step report: a dropdown under btn_top offers one option, and tapping it closes the
	 * dropdown and opens a centered dialog with four reasons and a close button.
	 */
	public void onClickComplaint(View v) {
		final View mComplain = getLayoutInflater()
				.inflate(R.layout.popupwindow_complain, null);
		// The popup is focusable, and the BitmapDrawable background is set before showing.
		final PopupWindow p = new PopupWindow(mComplain, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		p.setBackgroundDrawable(new BitmapDrawable());
		p.showAsDropDown(btn_top);
		TextView complain = (TextView) mComplain.findViewById(R.id.tv_complain);
		complain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the first dropdown before the reasons dialog opens, so the two are never
				// shown together.
				if (p != null && p.isShowing()) {
					p.dismiss();
				}
				final View mComplain = getLayoutInflater().inflate(R.layout.popupwindow_complain_details, null);
				final PopupWindow p = new PopupWindow(mComplain, AppInfoUtil.getScreenWidth(activity) * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT, true);
				p.setBackgroundDrawable(new BitmapDrawable());
				p.setAnimationStyle(R.style.PopupAnimation);
				p.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				p.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				p.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams params = getWindow().getAttributes();
						params.alpha = 1.0f;
						getWindow().setAttributes(params);
					}
				});
				// The reasons dialog is centered and three quarters of the screen wide; on a
				// 1080-pixel-wide screen, 1080 * 3 / 4 = 810 pixels.
				final Dialog dialog = new Dialog(activity, R.style.dialog);
				dialog.setContentView(mComplain, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				dialog.setCancelable(true);
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.gravity = Gravity.CENTER;
				params.width = AppInfoUtil.getScreenWidth(activity) * 3 / 4;
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
				dialog.getWindow().setAttributes(params);
				final TextView complain1 = (TextView) mComplain.findViewById(R.id.tv_complain1);
				final TextView complain2 = (TextView) mComplain.findViewById(R.id.tv_complain2);
				final TextView complain3 = (TextView) mComplain.findViewById(R.id.tv_complain3);
				final TextView complain4 = (TextView) mComplain.findViewById(R.id.tv_complain4);
				final TextView close = (TextView) mComplain.findViewById(R.id.tv_close);
				// One listener serves all four reasons. The reason sent is the tag of the tapped
				// view, so each of the four views in the layout needs a tag, or
				// v.getTag().toString() throws.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Dismisses the dialog before the request, so one tap sends one report.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The post id, the current driver's id and the reason text are sent on top
						// of the common parameters from CommonParams.create.
						AjaxParams params = com.beldalin.gps.application.CommonParams.create();
						params.put("sourceid", topicId);
						params.put("did", driverSession.getUserInfo().getDriverID());
						params.put("content", v.getTag().toString());
						new net.tsz.afinal.FinalHttp().post(complainUrl, params, new AjaxCallBack() {
							@Override
							public void onSuccess(Object t) {
								handleComplaintResponse((String) t);
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								ToastUtil.show(R.string.server_error);
							}

							// Reads the numeric field s: 1 shows a success toast, any other value
							// a failure toast; text that is not JSON ends in the data-error toast.
							public void handleComplaintResponse(String t) {
								try {
									com.alibaba.fastjson.JSONObject dataEntry = com.alibaba.fastjson.JSON.parseObject(t);
								  String m = dataEntry.getString("m");
								  int s = dataEntry.getIntValue("s");
								  if (s == 1) {
								  	ToastUtil.show("投诉成功");
								  } else {
								  	ToastUtil.show("投诉失败");
								  }
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtil.show(R.string.data_error);
								}
							}
						});
					}
				};
				complain1.setOnClickListener(onClickListener);
				complain2.setOnClickListener(onClickListener);
				complain3.setOnClickListener(onClickListener);
				complain4.setOnClickListener(onClickListener);
				// The close view only dismisses the dialog and sends nothing.
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
				// Guards against showing the same dialog twice.
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	/**
	 * Sends the post id, the last reply text, the like flag and the three counts as string extras
	 * under the action DYNAMIC_DETAIL_REP. It runs on the back button and on the back key.
	 */
	private void broadcastReplyState() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("tId", topicId);
		bundle.putString("repDesc", replyDesc);
		bundle.putString("isp", isPrised);
		bundle.putString("repCount", replyCount);
		bundle.putString("prisCount", priseCount);
		bundle.putString("readCount", readCount);
		intent.putExtras(bundle);
		intent.setAction("com.beldalin.gps.DYNAMIC_DETAIL_REP");
		sendBroadcast(intent);
	}

	/**
	 * Reads the intent extras, starts the loader that matches showType, and wires the emoticon
	 * panel, the reply text watcher and the grade icon.
	 */
	private void initData() {
		sessionManager = new com.beldalin.gps.application.UserSession(activity);
		driverSession = new com.beldalin.gps.application.UserSession(activity, sessionManager.getSessionData());
		// topicId and dynamicType come from the intent's tId and type extras; when an extra is
		// absent, getStringExtra leaves the field null.
		topicId = activity.getIntent().getStringExtra("tId");
		dynamicType = activity.getIntent().getStringExtra("type");
		showType = getIntent().getStringExtra("showType");
		// Only the showType values "0", "1" and "2" start a load; any other value, null included,
		// leaves the detail views as inflated.
		if ("0".equals(showType)) {
			loadDetailFromServer();
		} else if ("1".equals(showType) || "2".equals(showType)) {
			loadRelatedDetail();
		}
		// The emoticon panel inserts or deletes emoticons in et_reply as if the user had typed
		// them.
		ev_keyboard.setOnEmoticonTapListener(new EmoticonView.EmoticonTapListener() {
			@Override
			public void onEmoticonSelected(final String text) {
				// Builds the emoticon code from EmoticonParser, covers it with a 50x50-pixel image
				// span of the mipmap emoji_<text>, and inserts it at the cursor, or appends it
				// when the cursor is at the end. skipTextWatcher is set first, so the watcher does
				// not parse this insertion again. The cursor then moves past the code; with index
				// 4 and a 3-character code it lands at 7. Any failure, such as a missing drawable,
				// is swallowed and the text stays unchanged.
				try {
					skipTextWatcher = true;
					Editable editable = et_reply.getText();
					int index = et_reply.getSelectionEnd();
					String parsedEmoticon = EmoticonParser.getInstance(activity).getEmoticonCode(text);
					SpannableStringBuilder spannableString = new SpannableStringBuilder(parsedEmoticon);
					int emojiId = activity.getResources().getIdentifier("emoji_" + text, "mipmap", activity.getPackageName());
					Drawable drawable = activity.getResources().getDrawable(emojiId);
					drawable.setBounds(0, 0, 50, 50);
					ImageSpan imageSpan = new ImageSpan(drawable);
					spannableString.setSpan(imageSpan, 0, parsedEmoticon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (index < et_reply.length()) {
						editable.insert(index, spannableString);
					} else {
						editable.append(spannableString);
					}
					et_reply.setSelection(index+parsedEmoticon.length());
				} catch (Exception e) {
				}
			}

			// Sends a DEL key down and up, so the EditText deletes one step back exactly as the
			// backspace key does, image spans included.
			@Override
			public void onEmoticonDeleted() {
				et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
		});
		et_reply.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Replaces a typed emoticon code with its image; the flag skips the change made here
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The inserted range is start to start + count; a pure deletion has count 0 and an
				// empty source, so it only clears the flag.
				int end = start + count;
				try {
					String source = s.subSequence(start, end).toString();
					if (skipTextWatcher || TextUtils.isEmpty(source)) {
						skipTextWatcher = false;
						return;
					}
					SpannableStringBuilder spannableString = new SpannableStringBuilder(source);
					// The image name is taken from the parsed text between its first "]" and its
					// last "["; when no such resource exists getIdentifier returns 0 and the text
					// stays plain. Parse or substring errors are swallowed by the catch.
					String parsedEmoticon = EmoticonParser.getInstance(activity).parseEmoticon(source);
					int emotionLeftPosition = parsedEmoticon.indexOf("]");
					int emotionRightPosition = parsedEmoticon.lastIndexOf("[");
					String imgName = "emoji_" + parsedEmoticon.substring(emotionLeftPosition + 1, emotionRightPosition);
					int emojiId = activity.getResources().getIdentifier(imgName, "mipmap", activity.getPackageName());
					if (emojiId != 0) {
						Drawable drawable = activity.getResources().getDrawable(emojiId);
						drawable.setBounds(0, 0, 50, 50);
						ImageSpan imageSpan = new ImageSpan(drawable);
						spannableString.setSpan(imageSpan, 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Set just before replace, because replace calls onTextChanged again; that
						// nested call sees the flag, clears it and returns.
						skipTextWatcher = true;
						et_reply.getText().replace(start, end, spannableString);
					}
				} catch (Exception e) {
				}
			}

			// The reply button is enabled only while the trimmed text is non-empty, so a reply of
			// blanks cannot be sent.
			@Override
			public void afterTextChanged(Editable s) {
				String temp = et_reply.getText().toString().trim();
				if ("".equals(temp)) {
					btn_reply.setEnabled(false);
				} else {
					btn_reply.setEnabled(true);
				}
			}
		});
		// Tapping the author's grade icon opens GradeActivity with the argument 2; each reply row
		// wires the same action.
		img_grade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GradeActivity.start(activity, 2);
			}
		});
	}

	/**
	 * Loads the post by topicId and the current driver's id from the detail endpoint. On success
	 * it renders the post and closes the loading dialog; on failure it hides the content and shows
	 * the retry view.
	 */
	private void loadDetailFromServer() {
		AjaxParams params = com.beldalin.gps.application.CommonParams.create();
		params.put("drId", driverSession.getUserInfo().getDriverID());
		params.put("tId", topicId);
		// The loading dialog is shown before the request; the callbacks close it only when the
		// activity is still alive.
		loadingDialog.show();
		net.tsz.afinal.FinalHttp httpUtil = new net.tsz.afinal.FinalHttp();
		httpUtil.post(detailUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				if (destroyed) {
					return;
				}
				handleSuccess((String) t);
			}

			// super.onSuccess runs before rendering; renderDetail handles every response state,
			// including the failure view.
			public void handleSuccess(String t) {
				super.onSuccess(t);
				renderDetail(t);
				com.beldalin.gps.util.DialogUtil.dismissDialog(loadingDialog);
			}

			// After a network failure only the retry view stays visible; its refresh view calls
			// onRefresh, which repeats the same loader.
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (destroyed) {
					return;
				}
				com.beldalin.gps.util.DialogUtil.dismissDialog(loadingDialog);
				ll_dynamicdesc.setVisibility(View.GONE);
				linear_loading_failed.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * showType is set by initData from the intent and chooses between loadDetailFromServer and
	 * this method.
	 */
	private String operatedPostsUrl = com.beldalin.gps.application.AppConfig.getServerUrl() + "/GetOperatedPost";
	private String showType = "0";
	/**
	 * Loads the post from the endpoint for operated posts, without a topic id; showType "1" sends
	 * tp "6" and "2" sends tp "5".
	 */
	private void loadRelatedDetail() {
		AjaxParams params = com.beldalin.gps.application.CommonParams.create();
		if ("1".equals(showType)) {
			params.put("tp", "6");
		} else if ("2".equals(showType)) {
			params.put("tp", "5");
		}
		loadingDialog.show();
		net.tsz.afinal.FinalHttp httpUtil = new net.tsz.afinal.FinalHttp();
		httpUtil.post(operatedPostsUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				if (destroyed) {
					return;
				}
				handleSuccess((String) t);
			}

			// On success it broadcasts DRIVER_INTERACTION, renders the post and closes the loading
			// dialog. It then opens the share dialog at once, but only if a shareBean exists from
			// this or an earlier successful render.
			public void handleSuccess(String t) {
				super.onSuccess(t);
				sendBroadcast(new Intent("com.beldalin.gps.DRIVER_INTERACTION"));
				renderDetail(t);
				com.beldalin.gps.util.DialogUtil.dismissDialog(loadingDialog);
				if (shareBean != null) {
					ShareDialog.show(activity, shareBean, 1, false);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (destroyed) {
					return;
				}
				com.beldalin.gps.util.DialogUtil.dismissDialog(loadingDialog);
				ll_dynamicdesc.setVisibility(View.GONE);
				linear_loading_failed.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Bound to the retry view; it reruns the loader for the current showType, and again does
	 * nothing for other values.
	 */
	public void onRefresh(View v) {
		if ("0".equals(showType)) {
			loadDetailFromServer();
		} else if ("1".equals(showType) || "2".equals(showType)) {
			loadRelatedDetail();
		}
	}

	/**
	 * Fills the screen from a response whose field s decides the case: "1" renders the post under
	 * da, "2" shows the auth dialog with the auth field, and anything else, or text that is not
	 * JSON, shows the retry view. The "1" path also updates the count fields, mainReply,
	 * replyTarget, shareBean and the reply list.
	 */
	private void renderDetail(String t) {
		try {
			com.alibaba.fastjson.JSONObject rootEntry = com.alibaba.fastjson.JSON.parseObject(t);
			String rState = rootEntry.getString("s");
			if ("1".equals(rState)) {
				com.alibaba.fastjson.JSONObject detailEntry = rootEntry.getJSONObject("da");
				final com.lidroid.xutils.BitmapUtils headImgUtil = new com.lidroid.xutils.BitmapUtils(activity);
				headImgUtil.c(true).b(true).b(R.mipmap.default_head);
				String isVip = detailEntry.getString("isVip");
				if ("1".equals(isVip)) {
					img_isvip.setVisibility(View.VISIBLE);
					img_isvip.setImageResource(R.mipmap.icon_sijibang_vip);
				} else {
					img_isvip.setVisibility(View.GONE);
				}
				// An stp of "2" gives the official look: the configured official avatar, a fixed
				// badge, red name and grade icon, and no car brand or acquaintance tag. Other
				// posts use the author's own picture and details.
				if ("2".equals(detailEntry.getString("stp"))) {
					headImgUtil.display(img_head, com.beldalin.gps.application.AppConfig2.getInstance().getOfficialHeadUrl());
					img_auth_state.setImageResource(R.mipmap.audit_duoduo);
					tv_drivername.setTextColor(getResources().getColor(R.color.red_text));
					img_car_brand.setVisibility(View.GONE);
					tv_shuren.setVisibility(View.GONE);
					img_grade.setVisibility(View.VISIBLE);
					img_grade.setImageResource(R.mipmap.icon_tongshuai);
				} else {
					headImgUtil.display(img_head, detailEntry.getString("dpic"));
					// The grdid is parsed as an int and mapped to a pair of icons, index 0 for the
					// grade view and index 1 for the auth view; a null pair or an empty grdid
					// clears both.
					if (!com.beldalin.gps.util.StringUtil.isEmpty(detailEntry.getString("grdid"))) {
						final int[] gradeBadge = com.beldalin.gps.util.AppInfoUtil.getGradeIcons(Integer.parseInt(detailEntry.getString("grdid")));
						if (gradeBadge != null) {
							img_grade.setImageResource(gradeBadge[0]);
							img_auth_state.setImageResource(gradeBadge[1]);
							img_grade.setVisibility(View.VISIBLE);
						} else {
							img_auth_state.setImageBitmap(null);
							img_grade.setVisibility(View.GONE);
						}
					} else {
						img_auth_state.setImageBitmap(null);
						img_grade.setVisibility(View.GONE);
					}
					// The name is drawn in the VIP color when isVip is "1", otherwise in light
					// blue.
					final int nameColor = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
					tv_drivername.setTextColor(getResources().getColor(nameColor));
					if (!com.beldalin.gps.util.StringUtil.isEmpty(detailEntry.getString("vbid"))) {
						final int brandRes = com.beldalin.gps.dictionaries.CarBrandDict.getBrandIcon(Integer.parseInt(detailEntry.getString("vbid")));
						if (brandRes != 0) {
							img_car_brand.setImageResource(brandRes);
							img_car_brand.setVisibility(View.VISIBLE);
						} else {
							img_car_brand.setVisibility(View.GONE);
						}
					} else {
						img_car_brand.setVisibility(View.GONE);
					}
					// The acquaintance tag shows only when isfr is exactly "1".
					if (!com.beldalin.gps.util.StringUtil.isEmpty(detailEntry.getString("isfr")) && "1".equals(detailEntry.getString("isfr"))) {
						tv_shuren.setVisibility(View.VISIBLE);
					} else {
						tv_shuren.setVisibility(View.GONE);
					}
				}
				// topicId is overwritten with the server's tId; on the showType "1" and "2" paths
				// this is the only source of the id used by later likes, replies and shares.
				topicId = detailEntry.getString("tId");
				tv_regname.setVisibility(View.VISIBLE);
				driverId = detailEntry.getString("drId");
				tv_drivername.setText(detailEntry.getString("drNm"));
				tv_regname.setText(detailEntry.getString("regN"));
				readCount = detailEntry.getString("ztcnt");
				isPrised = detailEntry.getString("isp");
				priseCount = detailEntry.getString("pCt");
				// The text is built by buildContentSpan from the title tit and the remark rk; an
				// empty remark hides the view, and the share content later copies whatever the
				// view shows.
				if (!com.beldalin.gps.util.StringUtil.isEmpty(detailEntry.getString("rk"))) {
					tv_remark.setText(com.beldalin.gps.util.AppInfoUtil.buildContentSpan(activity, detailEntry.getString("tit"), detailEntry.getString("rk"), -1));
					tv_remark.setVisibility(View.VISIBLE);
				} else {
					tv_remark.setVisibility(View.GONE);
				}
				tv_time.setText(detailEntry.getString("tmnew"));
				tv_prise.setText("赞" + priseCount);
				tv_reply.setText("回复" + detailEntry.getString("rpCt"));
				replyCount = detailEntry.getString("rpCt");
				// The flags istop, isess and isprz each show their tag only when exactly "1".
				if ("1".equals(detailEntry.getString("istop"))) {
					tv_zhiding.setVisibility(View.VISIBLE);
				} else {
					tv_zhiding.setVisibility(View.GONE);
				}
				if ("1".equals(detailEntry.getString("isess"))) {
					tv_jinghua.setVisibility(View.VISIBLE);
				} else {
					tv_jinghua.setVisibility(View.GONE);
				}
				if ("1".equals(detailEntry.getString("isprz"))) {
					tv_jiangli.setVisibility(View.VISIBLE);
				} else {
					tv_jiangli.setVisibility(View.GONE);
				}
				// The post shows as already liked, with no icon and the button disabled, only when
				// isp is "1" and the session token is not the fixed sentinel string this class
				// compares against. Otherwise the like icon is shown and the button enabled.
				if ("1".equals(detailEntry.getString("isp")) && !"XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
					tv_prise.setCompoundDrawablePadding(0);
					tv_prise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					tv_prise.setText("已赞" + detailEntry.getString("pCt"));
					tv_prise.setEnabled(false);
				} else {
					tv_prise.setCompoundDrawablePadding(5);
					tv_prise.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.driver_prise),
							null, null, null);
					tv_prise.setText("赞" + detailEntry.getString("pCt"));
					tv_prise.setEnabled(true);
				}
				// With isl "1", a non-empty loc shows the pin and the place name, and an empty one
				// shows neither. Any other isl value hides the location line.
				if ("1".equals(detailEntry.getString("isl"))) {
					if (!com.beldalin.gps.util.StringUtil.isEmpty(detailEntry.getString("loc"))) {
						img_loc.setVisibility(View.VISIBLE);
						tv_locationdes.setText(detailEntry.getString("loc"));
					} else {
						img_loc.setVisibility(View.GONE);
						tv_locationdes.setText("");
					}
				} else {
					img_loc.setVisibility(View.GONE);
					tv_locationdes.setText(activity.getResources().getString(R.string.str_hideloc));
					tv_locationdes.setVisibility(View.GONE);
				}
				// The post-level target has id and tId equal to the post id and rTp "1", sender
				// fields from the current driver, and the author as DrId.
				mainReply = new com.beldalin.gps.bean.ReplyBean();
				mainReply.settId(detailEntry.getString("tId"));
				mainReply.setId(detailEntry.getString("tId"));
				mainReply.setDytp(dynamicType);
				mainReply.setrTp("1");
				mainReply.setfId(driverSession.getUserInfo().getDriverID());
				mainReply.setfNm(driverSession.getUserInfo().getDriverName());
				mainReply.setfReg(driverSession.getUserInfo().getRegName());
				mainReply.setDrId(driverId);
				// Each successful render makes the post itself the default reply target, so
				// sending without tapping anything replies to the post.
				replyTarget = mainReply;
				// Tapping the card starts a reply to the post: the field gets focus, a hint naming
				// the author and a forced keyboard. When the token is the sentinel string, the
				// audit dialog opens instead.
				layout_main_card.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
							AuditDialogHelper.getInstance().show(activity, 0);
						} else {
							replyTarget = mainReply;
							et_reply.setFocusable(true);
							et_reply.setFocusableInTouchMode(true);
							et_reply.requestFocus();
							et_reply.setHint("回复" + detailEntry.getString("drNm"));
							inputMethodManager.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);
						}
					}
				});
				// The share object is rebuilt on each render from the share block of the root
				// object, not from da.
				shareBean = new com.beldalin.gps.bean.ShareBean();
				final com.alibaba.fastjson.JSONObject shareEntry = rootEntry.getJSONObject("share");
				shareBean.setTitle(shareEntry.getString("Title"));
				shareBean.setContent(tv_remark.getText().toString());
				String actionUrl = shareEntry.getString("ActionUrl");
				// With an empty ActionUrl the link is a fixed site address with no query.
				// Otherwise it is ActionUrl plus "?tId=" with the post id and "&drId=" with the
				// current driver's id, for example ActionUrl?tId=15&drId=8.
				final String shareUrl = com.beldalin.gps.util.StringUtil.isEmpty(actionUrl) ? "https://m.freight.example/" : actionUrl
						+ "?tId=" + topicId + "&drId=" + driverSession.getUserInfo().getDriverID();
				shareBean.setWebUrl(shareUrl);
				// Picture entries carry a thumbnail surl and a full url; the two lists keep the
				// same order, so index i in both refers to the same picture.
				if (!com.beldalin.gps.util.StringUtil.isEmpty(detailEntry.getString("pic"))) {
					final com.alibaba.fastjson.JSONArray picArr = detailEntry.getJSONArray("pic");
					android.util.Log.d("=====picArr====", new Gson().toJson(picArr));
					ArrayList<String> thumbnailList = new ArrayList<String>();
					ArrayList<String> imageList = new ArrayList<String>();
					for (int picIdx = 0; picIdx < picArr.size(); picIdx++) {
						final com.alibaba.fastjson.JSONObject picEntry = picArr.getJSONObject(picIdx);
						String thumbnailUrl = picEntry.getString("surl");
						String imageUrl = picEntry.getString("url");
						thumbnailList.add(thumbnailUrl);
						imageList.add(imageUrl);
					}
					// A picture tap is routed to the card's click, so it starts a reply to the
					// post just as a tap on the card does.
					PicGridAdapter picAdapter = new PicGridAdapter(activity, thumbnailList, imageList);
					picAdapter.setOnPicClickListener(new PicGridAdapter.OnPicClickListener() {
						@Override
						public void onClick() {
							layout_main_card.performClick();
						}
					});
					grid_pic.setAdapter(picAdapter);
					shareBean.setUrlList(thumbnailList);
				}
				// The theme share, if any, overrides the link, title, content and image just set.
				themeId = detailEntry.getIntValue("themeid");
				applyThemeShare();
				renderReplies(detailEntry.getString("rep"));
				ll_dynamicdesc.setVisibility(View.VISIBLE);
				linear_loading_failed.setVisibility(View.GONE);
			} else if ("2".equals(rState)) {
				AuthDialogManager.getInstance().show(activity, rootEntry.getString("auth"));
			} else {
				ll_dynamicdesc.setVisibility(View.GONE);
				linear_loading_failed.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			ll_dynamicdesc.setVisibility(View.GONE);
			linear_loading_failed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When an active share exists for themeId, the link points to the theme share page with its id
	 * and the post id. The title and content take the template text with "$drivername" replaced by
	 * the displayed author name. onClickShare calls it again before each share.
	 */
	private void applyThemeShare() {
		if (themeId != -1) {
			final com.beldalin.gps.bean.ActiveShareBean activeShare = com.beldalin.gps.util.AppInfoUtil.getActiveShare(themeId);
			if (activeShare != null) {
				String activeShareUrl = com.beldalin.gps.application.AppConfig.getShareServerUrl() + "/Share/ShareTheme?tempid=" + activeShare.getId() + "&themid=" + topicId;
				shareBean.setWebUrl(activeShareUrl);
				String shareTitle = activeShare.getTit().replace("$drivername", tv_drivername.getText());
				String shareContent = activeShare.getCt().replace("$drivername", tv_drivername.getText());
				shareBean.setTitle(shareTitle);
				shareBean.setContent(shareContent);
				shareBean.setImgUrl(activeShare.getSlogo());
			}
		}
	}

	/**
	 * Rebuilds the reply list from a JSON array: each reply becomes an underline plus a row with
	 * author details, text and its nested sub-replies. An empty string leaves the current list
	 * untouched. An exception stops the loop, so rows added before it stay on screen.
	 */
	private void renderReplies(String rep) {
		if (!com.beldalin.gps.util.StringUtil.isEmpty(rep)) {
			// Clearing first keeps a re-render after sending a reply from duplicating rows.
			layout_reply.removeAllViews();
			try {
				JSONArray replies = JSON.parseArray(rep);
				int size = replies.size();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObject = replies.getJSONObject(i);
					final View replyList = activity.getLayoutInflater().inflate(R.layout.reply_list_item, null);
					CircleImageView img_head = (CircleImageView) replyList.findViewById(R.id.reply_img_head);
					ImageView img_auth_state = (ImageView) replyList.findViewById(R.id.reply_img_auth_state);
					ImageView img_grade = (ImageView) replyList.findViewById(R.id.reply_img_grade);
					ImageView img_isvip = (ImageView) replyList.findViewById(R.id.reply_img_isvip);
					TextView tv_drivername = (TextView) replyList.findViewById(R.id.reply_tv_driver_name);
					TextView tv_regname = (TextView) replyList.findViewById(R.id.reply_tv_reg_name);
					ImageView img_car_brand = (ImageView) replyList.findViewById(R.id.reply_img_car_brand);
					TextView tv_time = (TextView) replyList.findViewById(R.id.reply_tv_time);
					TextView tv_content = (TextView) replyList.findViewById(R.id.reply_tv_content);
					com.lidroid.xutils.BitmapUtils headImgUtil = new com.lidroid.xutils.BitmapUtils(activity);
					headImgUtil.c(true).b(true).b(R.mipmap.default_head);
					String isVip = jsonObject.getString("isVip");
					if ("1".equals(isVip)) {
						img_isvip.setVisibility(View.VISIBLE);
						img_isvip.setImageResource(R.mipmap.icon_sijibang_vip);
					} else {
						img_isvip.setVisibility(View.GONE);
					}
					// Rows use the same author rules as renderDetail: stp "2" gives the official
					// look, and other replies use grade icons, VIP color and car brand.
					if ("2".equals(jsonObject.getString("stp"))) {
						headImgUtil.display(img_head, com.beldalin.gps.application.AppConfig2.getInstance().getOfficialHeadUrl());
						img_auth_state.setImageResource(R.mipmap.audit_duoduo);
						tv_drivername.setTextColor(getResources().getColor(R.color.red_text));
						img_car_brand.setVisibility(View.GONE);
						img_grade.setVisibility(View.VISIBLE);
						img_grade.setImageResource(R.mipmap.icon_tongshuai);
					} else {
						headImgUtil.display(img_head, jsonObject.getString("dpic"));
						if (!com.beldalin.gps.util.StringUtil.isEmpty(jsonObject.getString("grdid"))) {
							final int[] gradeBadge = com.beldalin.gps.util.AppInfoUtil.getGradeIcons(Integer.parseInt(jsonObject.getString("grdid")));
							if (gradeBadge != null) {
								img_grade.setImageResource(gradeBadge[0]);
								img_auth_state.setImageResource(gradeBadge[1]);
								img_grade.setVisibility(View.VISIBLE);
							} else {
								img_auth_state.setImageBitmap(null);
								img_grade.setVisibility(View.GONE);
							}
						} else {
							img_auth_state.setImageBitmap(null);
							img_grade.setVisibility(View.GONE);
						}
						final int nameColor = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
						tv_drivername.setTextColor(getResources().getColor(nameColor));
						if (!com.beldalin.gps.util.StringUtil.isEmpty(jsonObject.getString("vbid"))) {
							final int brandRes = com.beldalin.gps.dictionaries.CarBrandDict.getBrandIcon(Integer.parseInt(jsonObject.getString("vbid")));
							if (brandRes != 0) {
								img_car_brand.setImageResource(brandRes);
								img_car_brand.setVisibility(View.VISIBLE);
							} else {
								img_car_brand.setVisibility(View.GONE);
							}
						} else {
							img_car_brand.setVisibility(View.GONE);
						}
					}
					img_grade.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GradeActivity.start(activity, 2);
						}
					});
					// The current driver's own rows show "我" (me) as the name and no region.
					if (com.beldalin.gps.util.AppInfoUtil.isSelf(activity, jsonObject.getString("fId"))) {
						tv_drivername.setText("我");
						tv_regname.setText("");
					} else {
						tv_drivername.setText(jsonObject.getString("fNm"));
						tv_regname.setText(jsonObject.getString("fReg"));
					}
					tv_time.setText(jsonObject.getString("tmnew"));
					tv_content.setText(com.beldalin.gps.util.AppInfoUtil.buildContentSpan(activity, jsonObject.getString("tit"), jsonObject.getString("fk"), -1));
					// Each reply must carry a replay array, even an empty one; a missing array
					// throws and ends the rendering at this row.
					JSONArray subReplies = jsonObject.getJSONArray("replay");
					LinearLayout listContainer = (LinearLayout) replyList.findViewById(R.id.reply_linear_container);
					listContainer.removeAllViews();
					int subSize = subReplies.size();
					for (int j = 0; j < subSize; j++) {
						final JSONObject subReply = subReplies.getJSONObject(j);
						TextView textView = new TextView(activity);
						textView.setTextSize(16f);
						final String stp = subReply.getString("stp");
						final String tstp = subReply.getString("tstp");
						// Names are either "我" or the name and region joined by a space and
						// trimmed, so an empty region leaves no trailing space.
						final String fName = com.beldalin.gps.util.AppInfoUtil.isSelf(activity, subReply.getString("fId")) ? "我" : (subReply.getString("fNm")
								+ " " + subReply.getString("fReg")).trim();
						final String tName = com.beldalin.gps.util.AppInfoUtil.isSelf(activity, subReply.getString("ttId")) ? "我" : (subReply.getString("tNm")
								+ " " + subReply.getString("tReg")).trim();
						// The text is "sender 回复 target：" followed by the reply text. Because 回复
						// has two characters, the target name starts at fName.length() + 2; for a
						// 3-character sender the sender is colored over [0,3) and the target from
						// 5 to 5 + tName.length().
						final String content = fName + "回复" + tName + "：";
						final String fkString = subReply.getString("fk");
						SpannableStringBuilder spanString = new SpannableStringBuilder(content + fkString);
						// A side with stp or tstp "2" is drawn red; otherwise the color follows
						// the parent reply's isVip, not the sub-reply's.
						if ("2".equals(stp)) {
							spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 0, fName.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							final int textColor = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
							spanString.setSpan(new ForegroundColorSpan(getResources().getColor(textColor)), 0, fName.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						if ("2".equals(tstp)) {
							spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), fName.length() + 2, fName.length()
									+ 2 + tName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							final int textColor = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
							spanString.setSpan(new ForegroundColorSpan(getResources().getColor(textColor)), fName.length() + 2, fName.length() + 2
									+ tName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// Only the reply text after the prefix is swapped for the
						// emoticon-rendered text; if that fails, the plain text stays.
						try {
						CharSequence replaced = com.beldalin.gps.view.EmoticonParser.getInstance(activity).replaceEmoticons(fkString);
						spanString.replace(content.length(), fkString.length()+content.length(), replaced);
						} catch (Exception ignored) {
						}
						textView.setText(spanString);
						textView.setPadding(10, 5, 10, 5);
						listContainer.addView(textView);
						// Replying to a sub-reply targets its own rkId with rTp "2" and its sender
						// as DrId.
						final com.beldalin.gps.bean.ReplyBean replyBean = new com.beldalin.gps.bean.ReplyBean();
						replyBean.settId(topicId);
						replyBean.setDytp(dynamicType);
						replyBean.setId(subReply.getString("rkId"));
						replyBean.setrTp("2");
						replyBean.setfId(driverSession.getUserInfo().getDriverID());
						replyBean.setfNm(driverSession.getUserInfo().getDriverName());
						replyBean.setfReg(driverSession.getUserInfo().getRegName());
						replyBean.setDrId(subReply.getString("fId"));
						// A tap on a sub-reply runs the same checks as a tap on a reply row: the
						// sentinel token opens the audit dialog, and one's own line only shows a
						// toast.
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
									AuditDialogHelper.getInstance().show(activity, 0);
								} else if (com.beldalin.gps.util.AppInfoUtil.isSelf(activity, subReply.getString("fId"))) {
									ToastUtil.show("不要给自己回复啦~");
								} else {
									replyTarget = replyBean;
									et_reply.setFocusable(true);
									et_reply.setFocusableInTouchMode(true);
									et_reply.requestFocus();
									et_reply.setHint("回复" + subReply.getString("fNm"));
									inputMethodManager.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);
								}
							}
						});
					}
					// The underline is added before each row, so the first row is also preceded by
					// a line.
					View underline = activity.getLayoutInflater().inflate(R.layout.under_line, null);
					layout_reply.addView(underline);
					layout_reply.addView(replyList);
					// Replying to a top-level reply uses its rkId with rTp "2" and its author as
					// DrId.
					final com.beldalin.gps.bean.ReplyBean replyBean = new com.beldalin.gps.bean.ReplyBean();
					replyBean.settId(topicId);
					replyBean.setDytp(dynamicType);
					replyBean.setId(jsonObject.getString("rkId"));
					replyBean.setrTp("2");
					replyBean.setfId(driverSession.getUserInfo().getDriverID());
					replyBean.setfNm(driverSession.getUserInfo().getDriverName());
					replyBean.setfReg(driverSession.getUserInfo().getRegName());
					replyBean.setDrId(jsonObject.getString("fId"));
					// The row click sets replyTarget and opens the keyboard; the sentinel token
					// opens the audit dialog, and one's own reply only shows a toast.
					replyList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
								AuditDialogHelper.getInstance().show(activity, 0);
							} else if (com.beldalin.gps.util.AppInfoUtil.isSelf(activity, jsonObject.getString("fId"))) {
								ToastUtil.show("不要给自己回复啦~");
							} else {
								replyTarget = replyBean;
								et_reply.setFocusable(true);
								et_reply.setFocusableInTouchMode(true);
								et_reply.requestFocus();
								et_reply.setHint("回复" + jsonObject.getString("fNm"));
								inputMethodManager.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A tap on the top bar only hides the soft keyboard.
	 */
	public void onClickTop(View v) {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
		}
	}

	/**
	 * Returns at once until renderDetail has set driverId. Liking is refused for the sentinel
	 * token, for one's own post and when offline.
	 */
	public void onClickPrise(View v) {
		if (com.beldalin.gps.util.StringUtil.isEmpty(driverId)) {
			return;
		}
		if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
			AuditDialogHelper.getInstance().show(activity, 0);
		} else if (com.beldalin.gps.util.AppInfoUtil.isSelf(activity, driverId)) {
			ToastUtil.show(activity.getResources().getString(R.string.str_priseSelf));
		} else if (!com.beldalin.gps.util.NetworkUtil.isConnected()) {
			ToastUtil.show(R.string.net_error);
		} else {
			// Disabled before the animation so repeated taps cannot send a second praise. Only a
			// failed request or an s other than 1 in the response turns it back on.
			tv_prise.setEnabled(false);
			praiseAnimator.playAnimation(tv_addone);
			// The count changes only after the animation reports onPraised, and only when
			// priseCount is non-empty; "7" becomes "8" and shows "已赞8" before the request is sent.
			praiseAnimator.setPraiseListener(new PraiseDialog.PraiseListener() {
				@Override
				public void onPraised() {
					if (!com.beldalin.gps.util.StringUtil.isEmpty(priseCount)) {
						isPrised = "1";
						// Integer.valueOf throws on a count that is not a number.
						int count = Integer.valueOf(priseCount) + 1;
						priseCount = String.valueOf(count);
						tv_prise.setText("已赞" + priseCount);
						submitPrise();
					}
				}
			});
			praiseAnimator.submit();
		}
	}

	/**
	 * Sends the like with tp "1", the post id and the driver's id to the operation endpoint. The
	 * button stays disabled unless the response fails or reports a state other than "1".
	 */
	private void submitPrise() {
		tv_prise.setEnabled(false);
		AjaxParams params = com.beldalin.gps.application.CommonParams.create();
		params.put("tId", topicId);
		params.put("drId", driverSession.getUserInfo().getDriverID());
		params.put("tp", "1");
		net.tsz.afinal.FinalHttp httpUtil = new net.tsz.afinal.FinalHttp();
		httpUtil.post(operateUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				if (destroyed) {
					return;
				}
				handleSuccess((String) t);
			}

			public void handleSuccess(String t) {
				super.onSuccess(t);
				// On s "1", a da value replaces the local count with the server's number, and a d
				// object opens the grade upgrade dialog with its experience, upgrade flag, grade
				// id and message fields. On s "2" the auth dialog opens, and any other value shows
				// the m message; both re-enable the button.
				if (activity != null) {
					try {
						com.alibaba.fastjson.JSONObject rootEntry = com.alibaba.fastjson.JSON.parseObject(t);
						String rState = rootEntry.getString("s");
						if ("1".equals(rState)) {
							if (rootEntry.containsKey("da")) {
								tv_prise.setCompoundDrawablePadding(0);
								tv_prise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
								tv_prise.setText("已赞" + rootEntry.getIntValue("da"));
								tv_prise.setEnabled(false);
								priseCount = rootEntry.getString("da");
								isPrised = "1";
							}
							final com.alibaba.fastjson.JSONObject rootBody = rootEntry.getJSONObject("d");
							if (rootBody != null) {
								final String expce = rootBody.getString("expce");
								final String isupgrad = rootBody.getString("isupgrad");
								final String gradId = rootBody.getString("gradid");
								final String upmsg = rootBody.getString("upmsg");
								GradeUpgradeDialog.show(activity, expce, isupgrad, gradId, upmsg);
							}
						} else if ("2".equals(rState)) {
							tv_prise.setEnabled(true);
							AuthDialogManager.getInstance().show(activity, rootEntry.getString("auth"));
						} else {
							tv_prise.setEnabled(true);
							ToastUtil.show(rootEntry.getString("m"));
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A network failure undoes the local +1 and turns the button back on.
				super.onFailure(t, strMsg);
				if (destroyed) {
					return;
				}
				// Undoes the local +1 of onPraised: a count of "8" goes back to "7".
				priseCount = String.valueOf(Integer.valueOf(priseCount) - 1);
				isPrised = "0";
				tv_prise.setText("赞" + priseCount);
				tv_prise.setEnabled(true);
				ToastUtil.show(R.string.server_error);
			}
		});
	}

	/**
	 * The sentinel token opens the audit dialog. Sharing waits until a render has built shareBean,
	 * and the theme share is reapplied before the dialog opens.
	 */
	public void onClickShare(View v) {
		if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
			AuditDialogHelper.getInstance().show(activity, 0);	
		} else {
			if (shareBean == null) {
				return;
			}
			applyThemeShare();
			ShareDialog.show(activity, shareBean, 1, false);
		}
	}

	/**
	 * Switches between the emoticon panel and the soft keyboard: from hidden, the keyboard is
	 * hidden and the panel shown; from shown, the panel is hidden and the keyboard toggled. The
	 * button icon always shows the other mode.
	 */
	public void onClickOpenKeyboard(View v) {
		if (ev_keyboard.getVisibility() == View.GONE) {
			try {
				inputMethodManager.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			img_show_keyboard.setImageResource(R.mipmap.keyboard);
			ev_keyboard.setVisibility(View.VISIBLE);
		} else {
			ev_keyboard.setVisibility(View.GONE);
			img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
			try {
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A tap in the text field closes the emoticon panel and brings up the soft keyboard.
	 */
	public void onClickReplyContent(View v) {
		ev_keyboard.setVisibility(View.GONE);
		img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
		try {
			inputMethodManager.showSoftInput(et_reply, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bean the next send goes to: mainReply after a render, a reply or sub-reply after a tap,
	 * and mainReply again after each send.
	 */
	private com.beldalin.gps.bean.ReplyBean replyTarget;

	/**
	 * Nothing is sent before a render has set a target.
	 */
	public void onClickReply(View v) {
		if (replyTarget != null) {
			submitReply(replyTarget);
		}
	}

	/**
	 * Shows the loading dialog and hides both the keyboard and the emoticon panel, fills the bean
	 * with the driver's location and the field text, and sends it with ReplySender using the
	 * argument 2.
	 */
	private void submitReply(com.beldalin.gps.bean.ReplyBean replyBean) {
		loadingDialog.show();
		inputMethodManager.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
		ev_keyboard.setVisibility(View.GONE);
		img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
		ReplySender replySender = new ReplySender(activity);
		replySender.setSuccessListener(new ReplySender.ReplySuccessListener() {
			@Override
			public void onSuccess(String t) {
				if (destroyed) {
					return;
				}
				com.beldalin.gps.util.DialogUtil.dismissDialog(loadingDialog);
				// The target returns to the post whatever the status, so the next send goes to the
				// post unless another row is tapped.
				replyTarget = mainReply;
				et_reply.setHint("点击回复...");
				try {
					com.alibaba.fastjson.JSONObject resultEntry = com.alibaba.fastjson.JSON.parseObject(t);
					String status = resultEntry.getString("s");
					// On s "1", the field is cleared, the count is updated from rpc, and the
					// decoded rep list is rendered. A preview of at most two entries is broadcast
					// with ACTION_THEME_REPLY when it is not empty.
					if ("1".equals(status)) {
						et_reply.setText("");
						replyCount = resultEntry.getString("rpc");
						tv_reply.setText("回复" + resultEntry.getString("rpc"));
						String rep = com.beldalin.gps.util.ResponseDataUtils.decode(resultEntry.getString("rep"));
						renderReplies(rep);
						String replyPreviewData = buildReplyPreview(rep);
						if (!com.beldalin.gps.util.StringUtil.isEmpty(replyPreviewData)) {
							sendBroadcast(new Intent("com.beldalin.gps.ACTION_THEME_REPLY").putExtra("tId", topicId).putExtra("replyCount", "" + replyCount).putExtra("rep", replyPreviewData));
						}
					} else if ("2".equals(status)) {
						AuthDialogManager.getInstance().show(activity, resultEntry.getString("auth"));
					} else {
						ToastUtil.show(resultEntry.getString("m"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// On failure the typed text stays in the field, and only the target is reset to the post.
		replySender.setFailureListener(new ReplySender.ReplyFailureListener() {
			@Override
			public void onFailure() {
				if (destroyed) {
					return;
				}
				com.beldalin.gps.util.DialogUtil.dismissDialog(loadingDialog);
				replyTarget = mainReply;
				ToastUtil.show(R.string.server_error);
			}
		});
		// The location comes from driverSession at the time of sending, not from the post.
		replyBean.setFlon(driverSession.getLocation().getLon());
		replyBean.setFlat(driverSession.getLocation().getLat());
		replyBean.setLoc(driverSession.getLocation().getAdress());
		replyBean.setRk(et_reply.getText().toString());
		replySender.send(replyBean, 2);
	}

	/**
	 * Builds a preview of at most two entries for the broadcast: a main reply reduced to its id
	 * and name fields, followed by the last sub-replies. For a first reply with 5 sub-replies, j
	 * runs from 3, so the preview holds that reply and sub-reply 3; the cap then stops the loop.
	 * Any failure returns "".
	 */
	private String buildReplyPreview(String t) {
		try {
			com.alibaba.fastjson.JSONArray previewReplies = new com.alibaba.fastjson.JSONArray();
			com.alibaba.fastjson.JSONArray replies = com.alibaba.fastjson.JSONArray.parseArray(t);
			// Only the first two main replies are looked at, and with the cap of two the second
			// one is reached only when the first has no sub-replies.
			int size = replies.size() > 2 ? 2 : replies.size();
			for (int i = 0; i < size; i++) {
				com.alibaba.fastjson.JSONObject jsonObject = replies.getJSONObject(i);
				if (previewReplies.size() >= 2) {
					break;
				}
				com.alibaba.fastjson.JSONObject mainReplyObject = new com.alibaba.fastjson.JSONObject();
				mainReplyObject.put("rkId", jsonObject.getString("rkId"));
				mainReplyObject.put("fId", jsonObject.getString("fId"));
				mainReplyObject.put("fNm", jsonObject.getString("fNm"));
				mainReplyObject.put("fReg", jsonObject.getString("fReg"));
				mainReplyObject.put("fk", jsonObject.getString("fk"));
				mainReplyObject.put("ttId", jsonObject.getString("ttId"));
				mainReplyObject.put("tNm", jsonObject.getString("tNm"));
				mainReplyObject.put("tReg", jsonObject.getString("tReg"));
				previewReplies.add(mainReplyObject);
				com.alibaba.fastjson.JSONArray subReplies = jsonObject.getJSONArray("replay");
				int subSize = subReplies.size();
				// j starts two before the end, so only the last two sub-replies are taken; j >= 0
				// skips the negative indexes when there are fewer than two.
				for (int j = subSize - 2; j < subSize; j++) {
					if (j >= 0) {
						com.alibaba.fastjson.JSONObject subReplyObject = subReplies.getJSONObject(j);
						if (previewReplies.size() >= 2) {
							break;
						}
						previewReplies.add(subReplyObject);
					}
				}
			}
			return previewReplies.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.h.a.b_2.a("DynamicDescActivity");
		com.h.a.b_2.b(activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.h.a.b_2.b("DynamicDescActivity");
		com.h.a.b_2.a(activity);
	}

	/**
	 * The flag is set before unbinding, so callbacks that arrive later return before touching the
	 * released views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().removeActivity(activity);
	}

	/**
	 * The back key broadcasts the counts and finishes, then still passes the event to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			broadcastReplyState();
			activity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For the two request codes checked, the result goes to Tencent.handleResultData with the QQ
	 * listener from ShareUtil.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10104 || requestCode == 10103) {
			com.tencent.tauth.Tencent.handleResultData(data, ShareUtil.qqListener);
		}
	}

	/**
	 * ButterKnife routes the listed views here, and the switch passes each one to its handler; ids
	 * not listed in a case are ignored.
	 */
	@OnClick({R.id.img_show_keyboard, R.id.tv_share, R.id.btn_top, R.id.et_reply, R.id.btn_reply, R.id.tv_loading_failed_refresh, R.id.lay_back,
			R.id.tv_prise, R.id.lay_top})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reply:
			this.onClickReply(v);
			break;
		case R.id.btn_top:
			this.onClickComplaint(v);
			break;
		case R.id.et_reply:
			this.onClickReplyContent(v);
			break;
		case R.id.img_show_keyboard:
			this.onClickOpenKeyboard(v);
			break;
		case R.id.lay_back:
			this.onClickBack(v);
			break;
		case R.id.lay_top:
			this.onClickTop(v);
			break;
		case R.id.tv_loading_failed_refresh:
			this.onRefresh(v);
			break;
		case R.id.tv_prise:
			this.onClickPrise(v);
			break;
		case R.id.tv_share:
			this.onClickShare(v);
			break;
		default:
			break;
		}
	}
}
