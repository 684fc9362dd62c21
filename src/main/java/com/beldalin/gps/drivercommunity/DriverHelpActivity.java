/*
 * Shows a community feed of driver posts in a pull-to-refresh list, with a grid of activity tags
 * in the list header and an operate bar that slides away while the list scrolls. onCreate binds
 * the views and then calls initViews and initData: these show the cached first page, start a
 * server refresh, and register a broadcast receiver through which other screens patch reply
 * counts, likes and replies in themeList. themeList is the one list shared by CommunityAdapter,
 * the network callbacks and the receiver, while page and totalPages decide when
 * onScrollStateChanged loads another page. Replies go through a dialog with an emoticon panel, and
 * likes and shares start from each row. A head-photo flow runs camera or album, then crop, upload
 * and save.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.active.LotteryListActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.ActiveBean;
import com.beldalin.gps.bean.ActiveShareBean;
import com.beldalin.gps.bean.DriverCommunityBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.ReplyBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.PhotoChooseDialog;
import com.beldalin.gps.dialog.PostTypeDialog;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.dictionaries.CarBrandDict;
import com.beldalin.gps.drivercommunity.active.ActiveUpdater;
import com.beldalin.gps.drivercommunity.active.DynamicActiveActivity;
import com.beldalin.gps.drivercommunity.friends.FriendsActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.praise.PraiseDialog;
import com.beldalin.gps.rank.GradeUpgradeDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.LoginGuard;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ResponseDataUtils;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.AlnoRelLauncher;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmoticonParser;
import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.MyGridView;
import com.beldalin.gps.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as the click listener for the header buttons and as the XListView listener, so the list's
 * refresh and scroll-state callbacks arrive in onRefresh and onScrollStateChanged here.
 */
public class DriverHelpActivity extends AppCompatActivity implements OnClickListener, XListView.XListViewListener {
	/** Context.RECEIVER_NOT_EXPORTED */
	private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
	private Unbinder unbinder;
	private Activity activity;
	private UserSession userSession;
	private InputMethodManager inputManager;
	private View footerView;
	private BroadcastReceiver receiver;
	/**
	 * True while the load-more footer is attached. It stops onScrollStateChanged from starting a
	 * second page request and stops setOperateVisible from animating the bar during a load.
	 */
	private boolean footerShown;
	@BindView(R.id.linear_back) LinearLayout linear_back;
	@BindView(R.id.tv_no_net) TextView tv_no_net;
	@BindView(R.id.linear_operate) LinearLayout linear_operate;
	@BindView(R.id.lv_content) XListView lv_content;
	@BindView(R.id.relative_fatie) RelativeLayout relative_fatie;
	@BindView(R.id.relative_choujiang) RelativeLayout relative_choujiang;
	@BindView(R.id.relative_more) RelativeLayout relative_more;
	@BindView(R.id.relative_shuren) RelativeLayout relative_shuren;
	@BindView(R.id.tv_dynamic) TextView tv_dynamic;
	/**
	 * The operate bar's measured height in pixels, read in initAnimations. It is only filled once
	 * the window has focus, because before layout getHeight returns 0.
	 */
	private float operateHeight;
	/**
	 * Slides the operate bar down by its own height over 100 ms and stays there. setOperateVisible
	 * plays it for any flag other than 0, which means while scrolling.
	 */
	private TranslateAnimation showAnim;
	/**
	 * Slides the bar from its offset back to its place over 200 ms. setOperateVisible plays it for
	 * flag 0, when scrolling stops or the footer goes away.
	 */
	private TranslateAnimation hideAnim;
	/**
	 * Feed filter sent as "ptp". showFilterMenu sets "0" from tv_check_all, "1" from
	 * tv_check_familiar, "2" from the view with id tv_check_mine and "3" from tv_check_jinghua.
	 * Only "0" responses are written to the cache.
	 */
	private String themeType = "0";
	private FrameLayout activeFrame;
	private MyGridView tagGrid;
	private TagAdapter tagAdapter;
	/**
	 * Limit handed to AppInfoUtil.buildSummary when a row builds its title-and-remark summary.
	 */
	private final int summaryLength = 140;
	private com.beldalin.gps.drivercommunity.DriverHelpActivity.CommunityAdapter communityAdapter;
	/**
	 * Page last requested. onRefresh resets it to 1, onScrollStateChanged raises it before calling
	 * loadPage, and loadPage lowers it again on every failure path so the same page is asked for
	 * next time.
	 */
	private int page;
	/**
	 * Read from "tPg" on each refresh. Load-more runs only while page is below this value.
	 */
	private int totalPages;
	/**
	 * Backing list of CommunityAdapter. Refresh replaces its contents, load-more appends to it,
	 * and broadcasts and callbacks edit its beans in place and then call notifyDataSetChanged.
	 */
	private List<DriverCommunityBean> themeList;
	private ImageView keyboardToggle;
	private EmoticonView emoticonView; 
	/**
	 * Set just before the code inserts or replaces emoticon text itself, so that the TextWatcher's
	 * onTextChanged skips that one change instead of converting it a second time.
	 */
	private boolean emojiInserting;
	private EditText replyEdit;
	private Button replyButton;
	private Dialog sendingDialog;
	/**
	 * Target file for the camera capture, set by openCamera and read when request code 2 returns,
	 * to start the crop.
	 */
	private String photoPath;
	/**
	 * Session built from the context alone. initData uses its getSession value to build
	 * userSession, and uploadHead reads the app type from it.
	 */
	private UserSession appInfo;
	/**
	 * Starts at -1 so the first setOperateVisible call with 0 or 1 is never taken for the current
	 * state.
	 */
	private int operateState = -1;
	private String queryUrl = AppConfig.getBaseUrl() + "/QueryDynamicListNew";
	private String operationUrl = AppConfig.getBaseUrl() + "/OperationRelated";
	private String uploadUrl = AppConfig.getBaseUrl() + "/UploadImageInfo";
	/**
	 * Base of each row's share link. Filled from the "share" object of the cached or fresh
	 * response; while it is empty, rows fall back to a fixed address.
	 */
	private String shareActionUrl = "";
	private String shareTitle = "";
	/**
	 * Cache file that holds the raw response of the last successful refresh with themeType "0",
	 * read back by loadCache.
	 */
	private String cacheFileName = "hdc_dynamic_cache.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated here before setContentView because the status-bar helper and
		// ButterKnife.bind below both need the content view in place.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_driver_help, null);
		setContentView(view);
		/*设置状态栏*/
		StatusBarUtil.StatusBarHelper.apply(this, findViewById(R.id.relative_header), true,getSupportActionBar());
		// Must come before initViews and initData, since both use the @BindView fields at once.
		unbinder = ButterKnife.bind(this);
		activity = this;
		// Pushed onto the app-wide activity stack here and removed in onDestroy.
		ActivityStack.getInstance().push(activity);
		AnalyticsAgent.onCreate(activity);
		// Registers onEventMainThread for string events on the main thread. onDestroy unregisters
		// it, so posts made after that do not reach this instance.
		EventBus.getDefault().register(this);
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		AnalyticsAgent.onPageStart("DriverHelpActivity");
		AnalyticsAgent.onResume(activity);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		AnalyticsAgent.onPageEnd("DriverHelpActivity");
		AnalyticsAgent.onPause(activity);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (unbinder != null) {
			unbinder.unbind();
		}
		EventBus.getDefault().unregister(this);
		// Removes the receiver that initData registered, so broadcasts stop calling into this
		// destroyed activity.
		unregisterReceiver(receiver);
		ActivityStack.getInstance().remove(activity);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode== 1 && resultCode == RESULT_OK){
			lv_content.startRefresh();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			ToastUtil.show("拍照成功");
			startActivityForResult(new Intent(activity, ImageCropActivity.class).putExtra("photoPath", photoPath), 3);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			if (Activity.RESULT_OK == resultCode && null != data) {
				String path = data.getStringExtra("head_path");
				if (!StringUtil.isEmpty(path)) {
					uploadHead(path);
				} else {
					ToastUtil.show("头像上传失败，请重试！");
				}
			}
		} else if (requestCode == 999 && data != null) {
			String path = data.getStringExtra("water_camera_path");
			if (!StringUtil.isEmpty(path)) {
				uploadHead(path);
			} else {
				ToastUtil.show("头像上传失败，请重试！");
			}
		}
		// Checked separately from the chain above, so these two codes always go to
		// Tencent.handleResultData with ShareUtil.shareListener, whatever the result code.
		if (requestCode == 10104 || requestCode == 10103) {
			Tencent.handleResultData(data, ShareUtil.shareListener);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The slide animations need the operate bar's real height, which exists only after layout.
		// They are rebuilt each time the window regains focus, so they follow any change in the
		// bar's height.
		if (hasFocus) {
			initAnimations();
		}
	}
	
	private void initViews() {
		// One header view holds both the activity frame and the tag grid. It is added as a
		// non-selectable header, so it shifts list positions by one but never reacts as a row.
		View headView = activity.getLayoutInflater().inflate(R.layout.dynamic_active_viewpager, null);
		activeFrame = headView.findViewById(R.id.frame_active);
		tagGrid = headView.findViewById(R.id.gv_tag);
		lv_content.addHeaderView(headView, null, false);
		// Inflated once and reused; showFooter and hideFooter add and remove this same instance.
		footerView = LayoutInflater.from(activity).inflate(R.layout.xlistview_footer, null);
		/**设置监听**/
		linear_back.setOnClickListener(this);
		// All four header buttons share onClick, which tells them apart by view id.
		relative_more.setOnClickListener(this);
		relative_choujiang.setOnClickListener(this);
		relative_fatie.setOnClickListener(this);
		relative_shuren.setOnClickListener(this);
		lv_content.setCacheKey("DriverHelpActivity");
		lv_content.setXListViewListener(this);
		
		/**屏蔽列表无网后TextView的点击事件**/
		tv_no_net.setOnTouchListener((v, event) -> consumeTouch(v, event));
		// Kept as a field so sendReply can show it and the reply callbacks can close it through
		// DialogUtil.dismiss.
		sendingDialog = DialogUtil.showProgress(activity, "发送中", true);
	}
	
	private void initAnimations() {
		operateHeight = linear_operate.getHeight();
		// Arguments are from-x, to-x, from-y, to-y. Only y moves, from 0 to the bar height, so
		// with a 120 px bar it ends 120 px lower, out of its place.
		showAnim = new TranslateAnimation(0, 0, 0, operateHeight);
		showAnim.setDuration(100);
		// fillAfter keeps the bar at the end position after the animation ends; without it the bar
		// would jump back at once.
		showAnim.setFillAfter(true);
		hideAnim = new TranslateAnimation(0, 0, operateHeight, 0);
		hideAnim.setDuration(200);
		hideAnim.setFillAfter(true);
	}
	
	private void initData() {
		// userSession, used for the logon data everywhere below, is built from the session value
		// this object holds.
		appInfo = new UserSession(activity);
		userSession = new UserSession(activity, appInfo.getSession());
		inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		themeList = new ArrayList<DriverCommunityBean>();
		// The adapter keeps a reference to themeList itself, so clear, addAll and in-place edits
		// show up after notifyDataSetChanged without building a new adapter.
		communityAdapter = new CommunityAdapter(activity, themeList);
		lv_content.setAdapter(communityAdapter);
		// Cached posts are shown first so the list has content while the refresh that startRefresh
		// begins waits for the server.
		loadCache();
		lv_content.startRefresh();
		loadActiveTags();
		// Sent once when the screen opens. The code here does not listen for it.
		sendBroadcast(new Intent("com.beldalin.gps.DRIVER_RELATED_READ"));
		/**注册一些监听**/
		receiver = new BroadcastReceiver() {
			
			// Every action in the filter below comes through here. "newrelated" is left alone on
			// purpose, and "CHANGER_HEADER" matches no branch, so it arrives and is ignored. That
			// includes the copy saveHead sends.
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.beldalin.gps.newrelated".equals(intent.getAction())) {
					// 不处理
				} else if ("com.beldalin.gps.DRIVER_SHARE_DYNAMIC".equals(intent.getAction())) {
					lv_content.startRefresh();
				} else if ("com.beldalin.gps.DYNAMIC_DETAIL_REP".equals(intent.getAction())) {
					Bundle bd = intent.getExtras();
					updateTheme(bd);
				} else if ("com.beldalin.gps.DRIVER_HELP_REFRESH".equals(intent.getAction())) {
					lv_content.startRefresh();
				} else if ("com.beldalin.gps.ACTIVE_THEME_COUNT".equals(intent.getAction())) {
					loadActiveTags();
				} else if ("com.beldalin.gps.DRIVER_HELP_NEWINTER".equals(intent.getAction())) {
					// Extras go into showDynamicTip in the order type, count, tId, tp. The "type"
					// extra therefore lands in its first parameter, which picks the message, and
					// the "tp" extra in its last one.
					String count = intent.getStringExtra("newCount");
					String type = intent.getStringExtra("type");
					String tid = intent.getStringExtra("tId");
					String tp = intent.getStringExtra("tp");
					showDynamicTip(type, count, tid, tp);
				} else if ("com.beldalin.gps.DRIVER_INTERACTION".equals(intent.getAction())) { // 清除互动消息
					tv_dynamic.setVisibility(View.GONE);
				} else if ("com.beldalin.gps.ACTION_THEME_REPLY".equals(intent.getAction())) {// 接收回复成功广播
					// Updates the first post with this tId. A reply count or reply list that is
					// missing or empty leaves the old value, and the loop stops after the first
					// match.
					String tId = intent.getStringExtra("tId");
					for (DriverCommunityBean d : themeList) {
						if (d.gettId().equals(tId)) {
							String replyCount = intent.getStringExtra("replyCount");
							if (!StringUtil.isEmpty(replyCount)) {
								d.setRpCt(replyCount);
							}
							
							String rep = intent.getStringExtra("rep");
							if (!StringUtil.isEmpty(rep)) {
								d.setRep(rep);
							}
							
							communityAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else if ("com.beldalin.gps.ACTION_THEME_PRISE".equals(intent.getAction())) {// 接收喜欢成功广播
					// Same pattern for likes: the first matching post takes the new count and
					// liked flag, but only if they are not empty.
					String tId = intent.getStringExtra("tId");
					for (DriverCommunityBean d : themeList) {
						if (d.gettId().equals(tId)) {
							String priseCount = intent.getStringExtra("priseCount");
							if (!StringUtil.isEmpty(priseCount)) {
								d.setpCt(priseCount);
							}
							String isp = intent.getStringExtra("isp");
							if (!StringUtil.isEmpty(isp)) {
								d.setIsp(isp);
							}
							communityAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else if ("SINGLE_SELECT_OK".equals(intent.getAction())) {
					/** 照片选择后进入裁剪 **/
					String flag = intent.getStringExtra("flag");
					// showPhotoChooser opens the album with the flag "DriverHelpActivity", so only
					// selections made for this screen go to crop here, as request code 3, the same
					// as a camera photo.
					if ("DriverHelpActivity".equals(flag)) {
						List<PhotoItem> alreadyExistItems = PhotoSelectManager.getInstance().getSelected();
						for (int j = 0, len = alreadyExistItems.size(); j < len; j++) {
							String photoPath = alreadyExistItems.get(j).getPath();
							startActivityForResult(new Intent(activity, ImageCropActivity.class).putExtra("photoPath", photoPath), 3);
							PhotoSelectManager.getInstance().clear();
						}
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.beldalin.gps.newrelated");
		intentFilter.addAction("com.beldalin.gps.DRIVER_SHARE_DYNAMIC");
		intentFilter.addAction("com.beldalin.gps.DYNAMIC_DETAIL_REP");
		intentFilter.addAction("com.beldalin.gps.CHANGER_HEADER");
		intentFilter.addAction("com.beldalin.gps.DRIVER_HELP_REFRESH");
		intentFilter.addAction("com.beldalin.gps.ACTIVE_THEME_COUNT");
		intentFilter.addAction("com.beldalin.gps.DRIVER_INTERACTION");
		intentFilter.addAction("com.beldalin.gps.DRIVER_HELP_NEWINTER");
		intentFilter.addAction("com.beldalin.gps.ACTION_THEME_REPLY");
		intentFilter.addAction("com.beldalin.gps.ACTION_THEME_PRISE");
		intentFilter.addAction("SINGLE_SELECT_OK");
		// From API 26 the receiver is registered with the flag held in RECEIVER_NOT_EXPORTED_FLAG;
		// older versions use the overload without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
		} else {
			registerReceiver(receiver, intentFilter);
		}
		// Starts DriverHelpService every time this screen is created.
		startService(new Intent(activity, DriverHelpService.class));
	}
	
	/**
	 * 加载缓存
	 */
	private void loadCache() {
		// The cache holds a whole raw response from refreshFromServer, so it is read the same way:
		// share title and link from "share", and posts from "da" after
		// ResponseDataUtils.decodeData.
		try {
			JSONObject obj = JSONObject.parseObject(AppInfoUtil.readCache(activity, cacheFileName));
			JSONObject share = JSONObject.parseObject(obj.getString("share"));
			shareTitle = share.getString("Title");
			shareActionUrl = share.getString("ActionUrl");
			List<DriverCommunityBean> list = JSONArray.parseArray(ResponseDataUtils.decodeData(obj.getString("da")), DriverCommunityBean.class);
			// An empty list swaps in an EmptyStateAdapter. A later successful refresh with posts
			// sets communityAdapter back.
			if (list != null && list.size() != 0) {
				themeList.clear();
				themeList.addAll(list);
				lv_content.setAdapter(communityAdapter);
			} else {
				lv_content.setAdapter(new EmptyStateAdapter(activity, "暂无数据", R.mipmap.icon_nodata, null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * EventBus calls this on the main thread for each posted string. Only "NET_STATE_CHANGED" is
	 * handled, and the network state is read again at that moment, not taken from the event.
	 */
	public void onEventMainThread(String event) {
		if ("NET_STATE_CHANGED".equals(event)) {
			if (!NetworkUtil.isNetworkAvailable()) {
				tv_no_net.setVisibility(View.VISIBLE);
				// The tip banner is hidden as INVISIBLE, not GONE, to mark it for restoring. When
				// the network returns only an INVISIBLE tip is shown again; one that was GONE
				// because there was no tip stays hidden.
				if (tv_dynamic.getVisibility() == View.VISIBLE) {
					tv_dynamic.setVisibility(View.INVISIBLE);
				}
			} else {
				tv_no_net.setVisibility(View.GONE);
				if (tv_dynamic.getVisibility() == View.INVISIBLE) {
					tv_dynamic.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 从服务器刷新
	 */
	private void refreshFromServer() {
		// When offline it posts "NET_STATE_CHANGED" so the no-network banner updates, and ends the
		// refresh animation before returning, since no callback will do it.
		if (!NetworkUtil.isNetworkAvailable()) {
			EventBus.getDefault().post("NET_STATE_CHANGED");
			ToastUtil.show(R.string.net_error);
			lv_content.finishRefresh(); 
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = CommonParams.getParams(activity);

		// The first page is always asked for with pg "1", page size "10" and spid "0". loadPage
		// uses the same fields with later values.
		params.a("drId", userSession.getLogon().getDriverID());
		params.a("tp", "0");
		params.a("prv", "");
		params.a("pg", "1");
		params.a("sz", "10");
		params.a("spid", "0");
		params.a("isios", "0");
		
		params.a("ptp", themeType);
		http.send(HttpMethod.POST, queryUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> rt) {
				try {
					JSONObject obj = JSON.parseObject(rt.result);
					// Status "s" has three handled values: "1" means data, "0" a data error toast,
					// and "2" opens the auth dialog with the "auth" text. Any other value only
					// ends the refresh.
					if ("1".equals(obj.getString("s"))) {
						String data = ResponseDataUtils.decodeData(obj.getString("da"));
						if ("0".equals(themeType)) {
							// Only the unfiltered feed is cached, so loadCache always restores the
							// "0" view, even when another filter was active last time.
							AppInfoUtil.writeCache(activity, cacheFileName, rt.result);
						}
						// A missing or non-numeric "tPg" throws here and falls into the catch
						// below, which shows data_error. The list is not updated in that case.
						totalPages = Integer.parseInt(obj.getString("tPg"));
						JSONObject share = JSONObject.parseObject(obj.getString("share"));
						shareTitle = share.getString("Title");
						shareActionUrl = share.getString("ActionUrl");
						List<DriverCommunityBean> list = JSONArray.parseArray(data, DriverCommunityBean.class);
						if (list != null && list.size() != 0) {
							themeList.clear();
							themeList.addAll(list);
							// Set again because an earlier empty result or empty cache may have
							// replaced the adapter with an EmptyStateAdapter.
							lv_content.setAdapter(communityAdapter);
						} else {
							// The empty-state message depends on the filter; a themeType outside
							// "0" to "3" gets an empty message.
							String str = "";
							if ("0".equals(themeType)) {
								str = "没获取到司机邦的内容，请刷新重试~";
							} else if ("1".equals(themeType)) {
								str = "大哥，俺知道你行走江湖多年，结交兄弟无数，进入熟人圈和兄弟们打个招呼~";
							} else if ("2".equals(themeType)) {
								str = "大哥，俺知道你行走江湖多年，一定有好多趣事，发个帖分享给大家乐乐~";
							} else if ("3".equals(themeType)) {
								str = "大哥，你还没有精华帖哦~";
							}
							lv_content.setAdapter(new EmptyStateAdapter(activity, str, R.mipmap.sijibang_nodata, null));
						}
					} else if ("0".equals(obj.getString("s"))) {
						ToastUtil.show(R.string.data_error);
					} else if ("2".equals(obj.getString("s"))) {
						AuthDialogManager.getInstance().show(activity, obj.getString("auth"));
					}
				} catch (Exception e) {
					ToastUtil.show(R.string.data_error);
				} finally {
					// Runs on every path of onSuccess, including parse errors, so the
					// pull-to-refresh animation never stays open.
					lv_content.finishRefresh(); 
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.show(R.string.server_error);
				lv_content.finishRefresh(); 
			}
		});
	}
	
	/**
	 * 加载一页
	 */
	private void loadPage(final int pageIndex) {
		// When offline, page is lowered to undo the increment made in onScrollStateChanged, and
		// the footer is removed so load-more can start again.
		if (!NetworkUtil.isNetworkAvailable()) {
			EventBus.getDefault().post("NET_STATE_CHANGED");
			ToastUtil.show(R.string.net_error);
			hideFooter();
			page--;
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = CommonParams.getParams(activity);
		params.a("drId", userSession.getLogon().getDriverID());
		params.a("tp", "0");
		params.a("prv", "");
		params.a("pg", String.valueOf(pageIndex));
		params.a("sz", "10");
		// The tId of the last loaded post is sent as the anchor, so themeList must hold at least
		// one post when this runs.
		params.a("spid", themeList.get(themeList.size() - 1).gettId());
		params.a("isios", "0");
		params.a("ptp", themeType);
		http.send(HttpMethod.POST, queryUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> rt) {
				try {
					JSONObject obj = JSON.parseObject(rt.result);
					// On success the page is appended, not swapped in. With "s" of "2" the auth
					// dialog opens and page keeps its new value.
					if ("1".equals(obj.getString("s"))) {
						List<DriverCommunityBean> list = JSONArray.parseArray(ResponseDataUtils.decodeData(obj.getString("da")), DriverCommunityBean.class);
						DriverHelpActivity.this.themeList.addAll(list);
						communityAdapter.notifyDataSetChanged();
					} else if ("0".equals(obj.getString("s"))) {
						ToastUtil.show(R.string.data_error);
						page--;
					} else if ("2".equals(obj.getString("s"))) {
						AuthDialogManager.getInstance().show(activity, obj.getString("auth"));
					}
				} catch (Exception e) {
					ToastUtil.show(R.string.data_error);
					page--;
				} finally {
					// The footer is removed on every onSuccess path; hideFooter then brings the
					// operate bar back.
					hideFooter();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String msg) {
				ToastUtil.show(R.string.server_error);
				page--;
				hideFooter();
			}
		});
	}
	
	private void showFooter() {
		// The flag makes repeated calls harmless: the footer is added once, and the operate bar is
		// hidden at once, without animation, while a page loads.
		if (footerShown == false) {
			lv_content.addFooterView(footerView);
			linear_operate.setVisibility(View.INVISIBLE);
			footerShown = true;
		}
	}
	
	private void hideFooter() {
		// footerShown is cleared before setOperateVisible(0) on purpose. setOperateVisible returns
		// early while the footer is flagged, so in the other order the bar would not come back.
		if (footerShown == true) {
			lv_content.removeFooterView(footerView);
			footerShown = false;
			setOperateVisible(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Only four view ids are handled; clicks from any other view do nothing.
		switch (v.getId()) {
			case R.id.linear_back:
				/**返回**/
				finish();
				break;
			case R.id.relative_choujiang:
				/**抽奖中心**/
				if(userSession.getLogon().getRegName().length()>0){					
					startActivity(new Intent(this, LotteryListActivity.class));
				}else{
					LoginGuard.checkLogin(activity);
				}
				break;
			case R.id.relative_fatie:
				//发帖子
				if(userSession.getLogon().getRegName().length()>0){					
					// The type dialog maps its three choices to openPublish(1), (2) and (3), and
					// each callback dismisses the dialog after starting the publish screen.
					final PostTypeDialog postTypeDialog = new PostTypeDialog(activity);
					postTypeDialog.setListener(new PostTypeDialog.PostTypeListener() {
						
						@Override
						public void onTypeTwo() {
							openPublish(2);
							postTypeDialog.dismiss();
						}
						
						@Override
						public void onTypeOne() {
							openPublish(1);
							postTypeDialog.dismiss();
						}
						
						@Override
						public void onTypeThree() {
							openPublish(3);
							postTypeDialog.dismiss();
						}
					});
					postTypeDialog.show();
				}else{
					LoginGuard.checkLogin(activity);
				}
				
				break;
			case R.id.relative_more:
				/**主题筛选**/
				showFilterMenu(v);
				break;
			case R.id.relative_shuren:
				/** 熟人圈 **/
				Intent shurenIntent = new Intent(activity, FriendsActivity.class);
				activity.startActivity(shurenIntent);
				break;
		}
	}
	
	private void showFilterMenu(View v) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(activity).inflate(R.layout.sijibang_popup_menu, null);
		// The popup fills the screen. Its root relative_pop catches taps outside the menu items
		// and closes the window.
		PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// A background drawable is set together with focusable and outside-touchable so that
		// touches outside the content and the back key dismiss the popup.
		window.setBackgroundDrawable(new ColorDrawable(0));
		RelativeLayout relative_pop = (RelativeLayout) contentView.findViewById(R.id.relative_pop);
		TextView tv_check_all = (TextView) contentView.findViewById(R.id.tv_check_all);
		TextView tv_check_familiar = (TextView) contentView.findViewById(R.id.tv_check_familiar);
		TextView tv_check_jinghua = (TextView) contentView.findViewById(R.id.tv_check_jinghua);
		TextView tv_check_master = (TextView) contentView.findViewById(R.id.tv_check_mine);
		
		// Colours the option of the current filter. tv_check_master is the view with id
		// tv_check_mine and stands for filter "2".
		if ("0".equals(themeType)) {
			tv_check_all.setTextColor(getResources().getColor(R.color.light_orange));
		} else if ("1".equals(themeType)) {
			tv_check_familiar.setTextColor(getResources().getColor(R.color.light_orange));
		} else if ("2".equals(themeType)) {
			tv_check_master.setTextColor(getResources().getColor(R.color.light_orange));
		} else if ("3".equals(themeType)) {
			tv_check_jinghua.setTextColor(getResources().getColor(R.color.light_orange));
		}
		relative_pop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (window != null) {
					if (window.isShowing()) {
						window.dismiss();
					}
				}
			}
		});
		tv_check_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each option sets themeType before startRefresh. The refresh it triggers through
				// onRefresh sends the new value as "ptp" with page 1, and then the popup closes.
				themeType = "0";
				lv_content.startRefresh();
				if (window != null) {
					if (window.isShowing()) {
						window.dismiss();
					}
				}
			}
		});
		tv_check_familiar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				themeType = "1";
				lv_content.startRefresh();
				if (window != null) {
					if (window.isShowing()) {
						window.dismiss();
					}
				}
			}
		});
		tv_check_master.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				themeType = "2";
				lv_content.startRefresh();
				if (window != null) {
					if (window.isShowing()) {
						window.dismiss();
					}
				}
			}
		});
		tv_check_jinghua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				themeType = "3";
				lv_content.startRefresh();
				if (window != null) {
					if (window.isShowing()) {
						window.dismiss();
					}
				}
			}
		});
		// showAsDropDown places the full-screen content just under the anchor view v.
		window.showAsDropDown(v);
		
	}
	
	/**
	 * 打开发表页
	 */
	private void openPublish(final int type) {
		// Passes the chosen post type and this class as "retClass", and waits on request code 1 so
		// a RESULT_OK return refreshes the list.
		Intent intent = new Intent();
		intent.setClass(activity, PublishDynamicActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("retClass", getClass());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onRefresh() {
		// Page goes back to 1 so the next load-more asks for page 2 after a refresh. ActiveUpdater
		// then updates the activity data alongside the feed.
		page = 1;
		refreshFromServer();
		ActiveUpdater.update(activity);
	}

	@Override
	public void onXlistScroll(int first, int visible, int total) {
	
	}
	
	/**
	 * 是否设置操作可见
	 */
	private void setOperateVisible(int flag) {
		// Does nothing while the requested state is already shown or while the load-more footer is
		// attached. The state is recorded before the null checks, so a call made before
		// initAnimations builds the animations is still counted as done.
		if (operateState == flag || footerShown == true) {
			return;
		}
		operateState = flag;
		if (flag == 0) { //显示
			linear_operate.clearAnimation();
			if (hideAnim != null) {
				linear_operate.startAnimation(hideAnim);
			}
		} else { //隐藏
			linear_operate.clearAnimation();
			if (showAnim != null) {
				linear_operate.startAnimation(showAnim);
			}
		}
	}

	/**
	 * Handles load-more and the operate bar together. When the list comes to rest with its last
	 * row visible and more pages remain, the footer is shown, page is raised and that page is
	 * requested. For example, with page 1 and totalPages 3, page becomes 2 and loadPage(2) runs.
	 */
	@Override
	public void onScrollStateChanged(int state) {
		//加载更多
		boolean isBottom = state == OnScrollListener.SCROLL_STATE_IDLE && page < totalPages && lv_content.getLastVisiblePosition() == lv_content.getCount() - 1;
		// footerShown stays true until the request ends, so a second idle event at the bottom
		// cannot send a duplicate request. getCount includes the header and footer rows.
		if (isBottom && communityAdapter != null && footerShown == false) {
			showFooter();
			page++;
			loadPage(page);
		}
		
		// Resting brings the bar back and rebinds the rows. Any other state slides the bar away.
		if (state == OnScrollListener.SCROLL_STATE_IDLE) {
			scrolling = false;
			setOperateVisible(0);
			communityAdapter.notifyDataSetChanged();
		} else {
			scrolling = true;
			setOperateVisible(1);
		}
	}
	
	/**
	 * 显示回复对话框
	 */
	private void showReplyDialog(final ReplyBean reply, int replyType) {
		// A logon token equal to this fixed value opens the audit dialog in place of the reply
		// box.
		if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogon().getToken())) {
			AuditDialogHelper.getInstance().show(activity, 1);
			return;
		}
		// A new dialog and view are built on each call. The fields keyboardToggle, emoticonView,
		// replyEdit and replyButton are overwritten, so they always point at the widgets of the
		// latest dialog.
		final View repView = getLayoutInflater().inflate(R.layout.driver_reply, null);
		
		final Dialog repDialog = new Dialog(this, R.style.repDialog);
		repDialog.setCanceledOnTouchOutside(true);
		repDialog.setCancelable(true);
		repDialog.setContentView(repView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// -1 for both sizes is MATCH_PARENT, so the dialog window fills the screen and the blank
		// view can catch taps.
		repDialog.getWindow().setLayout(-1, -1); 
		
		keyboardToggle = (ImageView) repView.findViewById(R.id.img_show_keyboard);
		emoticonView = (EmoticonView) repView.findViewById(R.id.ev_keyboard);
		replyEdit = (EditText) repView.findViewById(R.id.et_reply);
		replyButton = (Button) repView.findViewById(R.id.btn_reply);
		View replyView = repView.findViewById(R.id.view_reply);
		
		keyboardToggle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches between the emoticon panel and the soft keyboard. The toggle icon shows
				// the input that a tap will switch to.
				if (emoticonView.getVisibility() == View.GONE) {
					try {
						inputManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					keyboardToggle.setImageResource(R.mipmap.keyboard);
					emoticonView.setVisibility(View.VISIBLE);
				} else {
					emoticonView.setVisibility(View.GONE);
					keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
					try {
						inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		/*表情选择事件*/
		emoticonView.setOnEmoticonTapListener(new EmoticonView.EmoticonTapListener() {
			
			@Override
			public void onEmoticonSelected(String code) {
				try {
					// Set first so that the insert below, which fires onTextChanged, is skipped by
					// the watcher instead of being parsed again.
					emojiInserting = true;
					Editable editable = replyEdit.getText();
					int insertPos = replyEdit.getSelectionEnd();
					String emoticonTag = EmoticonParser.getInstance(activity).toText(code);
					SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(emoticonTag);
					int drawable = activity.getResources().getIdentifier("emoji_"+ code, "mipmap", activity.getPackageName());
					Drawable emoji = activity.getResources().getDrawable(drawable);
					emoji.setBounds(0, 0, 50, 50);
					ImageSpan span = new ImageSpan(emoji);
					spannableBuilder.setSpan(span, 0, emoticonTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (insertPos < replyEdit.length()) {
						editable.insert(insertPos, spannableBuilder);
					} else {
						editable.append(spannableBuilder);
					}
					replyEdit.setSelection(insertPos + emoticonTag.length());
				} catch (Exception e) {
				}
			}

			@Override
			public void onEmoticonDeleted() {
				// Sends a real delete key press, down then up, so the EditText removes the
				// character or span before the cursor through its own handling.
				replyEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				replyEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
		});
		
		/*对话框隐藏事件*/
		repDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the dialog in any way resets the panel to hidden and the icon to the
				// emoticon symbol, so the next dialog starts in keyboard mode.
				emoticonView.setVisibility(View.GONE);
				keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
			}
		});
		
		/*回复框点击事件*/
		replyEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the text field always leaves emoticon mode and asks for the soft
				// keyboard.
				emoticonView.setVisibility(View.GONE);
				keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
				try {
					inputManager.showSoftInput(replyEdit, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		/*回复输入监听*/
		replyEdit.addTextChangedListener(new TextWatcher() {
			
			// Looks at only the newly entered range start to start plus count. A deletion (empty
			// range) or a change flagged by emojiInserting clears the flag and stops here.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					int fromPos = start;
					int toPos = start + count;
					String tagString = s.subSequence(fromPos, toPos).toString();
					if (emojiInserting || TextUtils.isEmpty(tagString))
					{
						emojiInserting = false;
						return;
					}
					SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tagString);
					// The key is taken from between the first "]" and the last "[" of toTag's
					// result. For a hypothetical result "[t]05[/t]" that is indexes 3 to 5, giving
					// "05", which is then looked up as mipmap emoji_05.
					String tmpCode = EmoticonParser.getInstance(activity).toTag(tagString);
					int idx = tmpCode.indexOf("]");
					int idx2 = tmpCode.lastIndexOf("[");
					String emoticonKey = tmpCode.substring(idx + 1, idx2);
					int drawable = activity.getResources().getIdentifier("emoji_"+ emoticonKey, "mipmap", activity.getPackageName());
					// getIdentifier returns 0 when no such resource exists, and then the typed
					// text stays as plain text. Input without the brackets makes substring throw,
					// and the catch below leaves it as it is too.
					if (drawable != 0)
					{
						Drawable emoji = activity.getResources().getDrawable(drawable);
						emoji.setBounds(0, 0, 50, 50);
						ImageSpan span = new ImageSpan(emoji);
						spannableBuilder.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Set before replace, because replace fires onTextChanged again for the
						// same range.
						emojiInserting = true;
						replyEdit.getText().replace(fromPos, toPos, spannableBuilder);
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The send button stays enabled only while the trimmed text is not empty, so a
				// reply of only spaces cannot be sent.
				String replyString = replyEdit.getText().toString().trim();
				if ("".equals(replyString)) {
					replyButton.setEnabled(false);
				} else {
					replyButton.setEnabled(true);
				}
			}
		});
		/**回复对话框的发送按钮事件**/
		replyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is closed before sending. Its dismiss listener resets the emoticon
				// panel, and sendReply then hides the keyboard and shows the progress dialog.
				if (repDialog != null) {
					if (repDialog.isShowing()) {
						repDialog.dismiss();
					}
				}
				String replyString = replyEdit.getText().toString().trim();
				sendReply(reply, replyString, replyType);
			}
		});
		/**点击空白处**/
		replyView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The full-screen blank area around the input acts as a cancel: it hides the
				// keyboard and closes the dialog without sending.
				inputManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
				if (repDialog != null) {
					if (repDialog.isShowing()) {
						repDialog.dismiss();
					}
				}
			}
		});
		
		// The dialog opens only for a non-null reply whose target repId is not the current user.
		if (reply != null) {
			if (AppInfoUtil.isSelf(activity, reply.getRepId())) { //评论自己的不弹出
				return;
			}
			replyEdit.setHint("回复" + reply.getRepHitPerson());
			if (!repDialog.isShowing()) {
				repDialog.show();
			}
			replyEdit.requestFocus();
			// Posting defers the keyboard toggle until after the current message, when the dialog
			// just shown can take input; focus is requested again at that point.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					replyEdit.requestFocus();
				}
			});
		}
	}
	
	/**
	 * 发回复
	 */
	private void sendReply(final ReplyBean reply, String replyString, int replyType) {
		// Hides the keyboard of the reply field and shows the shared progress dialog. Both
		// callbacks below close the progress dialog.
		inputManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
		sendingDialog.show();
		ReplySender sender = new ReplySender(activity);
		sender.setSuccessListener(new ReplySender.ReplySuccessListener() {
			
			@Override
			public void onSuccess(String response) {
				DialogUtil.dismiss(sendingDialog);
				replyEdit.setText("");
				replyEdit.setHint("点击回复...");
				try {
					JSONObject obj = JSON.parseObject(response);
					// With status "1", a returned "rep" updates only the post whose tId matches,
					// setting its reply count from "rpc" and its decoded reply list. Without "rep"
					// the whole list is refreshed instead.
					if ("1".equals(obj.getString("s"))) {
						if (!StringUtil.isEmpty(obj.getString("rep"))) {
							for (DriverCommunityBean theme : themeList) {
								if (theme.gettId().equals(reply.gettId())) {
									theme.setRpCt(obj.getString("rpc"));
									
									String tmpRep = obj.getString("rep");
									tmpRep = ResponseDataUtils.decodeData(tmpRep);
									theme.setRep(tmpRep);
									communityAdapter.notifyDataSetChanged();
									break;
								}
							}
						} else {
							lv_content.startRefresh();
						}
					} else if ("2".equals(obj.getString("s"))){
						AuthDialogManager.getInstance().show(activity, obj.getString("auth"));
					} else {
						ToastUtil.show(obj.getString("m"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		sender.setFailureListener(new ReplySender.ReplyFailureListener() {
			
			@Override
			public void onFailure() {
				DialogUtil.dismiss(sendingDialog);
				ToastUtil.show(R.string.server_error);
			}
		});
		// The current location and the typed text are written onto the reply bean right before
		// sending, and send is called only when a reply bean was given.
		if (reply != null) {
			reply.setFlon(userSession.getLocation().getLon());
			reply.setFlat(userSession.getLocation().getLat());
			reply.setLoc(userSession.getLocation().getAdress());
			reply.setRk(replyString);
			sender.send(reply, replyType);
		}
	}
	
	/**
	 * 给出赞
	 */
	private void givePraise(final String tId, final View praiseView) {
		HttpUtils http = new HttpUtils();
		RequestParams params = CommonParams.getParams(activity);
		params.a("tId", tId);
		params.a("drId", userSession.getLogon().getDriverID());
		params.a("tp", "1"); // 喜欢主题为1
		// The like view is disabled while the request runs to block repeat taps. It is enabled
		// again on failure and on status "2" or "0", and stays disabled on success, where the post
		// is marked liked.
		praiseView.setEnabled(false);
		http.send(HttpMethod.POST, operationUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> rt) {
				if (activity != null) {
					try {
						JSONObject obj = JSON.parseObject(rt.result);
						if ("1".equals(obj.getString("s"))) {
							// "da" holds the server's like count. It replaces the count that the
							// row's onPraised raised by one beforehand, so the shown number ends
							// up matching the server.
							if (obj.containsKey("da")) {
								for (DriverCommunityBean theme : DriverHelpActivity.this.themeList) {
									if (tId.equals(theme.gettId())) {
										theme.setpCt(String.valueOf(obj.getIntValue("da")));
										theme.setIsp("1");
										communityAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
							// An optional "d" object carries experience and upgrade data, which
							// GradeUpgradeDialog.show receives as four strings.
							JSONObject gradeObject = obj.getJSONObject("d");
							if (gradeObject != null) {
								String expce = gradeObject.getString("expce");
								String isupgrad =gradeObject.getString("isupgrad");
								String gradid =gradeObject.getString("gradid");
								String upmsg =gradeObject.getString("upmsg");
								GradeUpgradeDialog.show(activity, expce,isupgrad,gradid,upmsg);
							}
						} else if ("2".equals(obj.getString("s"))){
							praiseView.setEnabled(true);
							AuthDialogManager.getInstance().show(activity, obj.getString("auth"));
						}else if("0".equals(obj.getString("s"))){
							praiseView.setEnabled(true);
							ToastUtil.show(obj.getString("m"));
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String msg) {
				praiseView.setEnabled(true);
			}
		});
	}
	
	/**
	 * 活动广告
	 */
	private void loadActiveTags() {
		// Builds the tag grid from a cache file only. Without a cache, or when parsing fails, the
		// list stays empty and the whole activity frame is hidden.
		List<ActiveBean> dataList = new ArrayList<ActiveBean>();
		String cache = AppInfoUtil.readCache(activity, "hdc_dynamic_active.json"); //缓存活动
		if (!StringUtil.isEmpty(cache)) {
			try {
				dataList = JSON.parseArray(cache, ActiveBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		if (dataList.size() > 0) {
			activeFrame.setVisibility(View.VISIBLE);
			// A new TagAdapter is built on each call. Its constructor appends one "更多精彩" item to
			// the list it is given, so three cached activities show as four cells.
			tagAdapter = new TagAdapter(this, dataList);
			tagGrid.setAdapter(tagAdapter);
			tagAdapter.notifyDataSetChanged();
		} else {
			activeFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新帖子的回复、点赞和阅读数
	 */
	private void updateTheme(Bundle bundle) {
		// Values come from the "DYNAMIC_DETAIL_REP" broadcast. "-1" means a count did not change;
		// the reply and like counts are only applied together, when neither of them is "-1".
		String tid = bundle.getString("tId");
		String repDesc = bundle.getString("repDesc");
		String isp = bundle.getString("isp");
		String repCount = bundle.getString("repCount");
		String prisCount = bundle.getString("prisCount");
		String readCount = bundle.getString("readCount");
		for (DriverCommunityBean theme : themeList) {
			if (theme.gettId().equals(tid)) {
				if (!"-1".equals(repCount) && !"-1".equals(prisCount)) {
					theme.setRpCt(repCount);
					theme.setpCt(prisCount);
				}
				// Only an exactly empty repDesc leaves the current replies alone.
				if (!"".equals(repDesc)) {
					theme.setRep(repDesc);
				}
				if (!StringUtil.isEmpty(isp)) {
					theme.setIsp(isp);
				}
				if (!"-1".equals(readCount)) {
					// The read count is updated on its own, so a view that only changed the read
					// count still updates the row.
					theme.setZtcnt(readCount);
				}
				communityAdapter.notifyDataSetChanged();
				break;
			}
		}
		
	}
	/**
	 * An empty or "0" count hides the banner. Otherwise the banner is shown, or set INVISIBLE
	 * while the no-network banner is visible so onEventMainThread can restore it later.
	 */
	private void showDynamicTip(final String tp, String count, final String tId, String type) {
		tv_dynamic.bringToFront();
		if (StringUtil.isEmpty(count) || "0".equals(count)) {
			tv_dynamic.setVisibility(View.GONE);
			return;
		}
		if (tv_no_net.getVisibility() == View.VISIBLE) {
			tv_dynamic.setVisibility(View.INVISIBLE);
		} else {
			tv_dynamic.setVisibility(View.VISIBLE);
		}
		// tp "1" to "4" choose the text. Any other value keeps the banner's previous text but
		// still sets a new click handler.
		if ("1".equals(tp)) {
			tv_dynamic.setText("多多把你的帖子加精了，点击查看分享给好友");
		} else if ("2".equals(tp)) {
			tv_dynamic.setText("多多把你的帖子置顶了，点击查看分享给好友");
		} else if ("3".equals(tp)) {
			tv_dynamic.setText("您有" + count + "条新互动，点击查看");
		} else if ("4".equals(tp)) {
			tv_dynamic.setText("多多MM想看您的头像，点击上传头像");
		}
		// The lambda captures this call's tp and tId, so the banner opens the target of the latest
		// tip.
		tv_dynamic.setOnClickListener((v) -> onDynamicTipClick(tp, tId, v));
	}
	
	private void onDynamicTipClick(String tp, String tId, View v) {
		// "3" opens the interactions list, "1" and "2" open the post given by tId with showType
		// set to the same tp, and "4" starts the head-photo flow.
		if ("3".equals(tp)) {
			Intent i = new Intent();
			i.setClass(activity, InterActionActivity.class);
			startActivity(i);
		} else if ("1".equals(tp) || "2".equals(tp)) {
			Intent i = new Intent();			
			i.setClass(activity, DynamicDescActivity.class); // 打开帖子详情
			i.putExtra("tId", tId);
			i.putExtra("type", "0");
			i.putExtra("showType", tp);
			startActivity(i);
		} else if ("4".equals(tp)) {
			showPhotoChooser();
		}
	}

	/**
	 * 显示图片选择
	 */
	private void showPhotoChooser() {
		// Offers three sources. Camera continues in onActivityResult with code 2, album in the
		// receiver's "SINGLE_SELECT_OK" branch, and the third option goes to
		// AlnoRelLauncher.launch. All of them end in uploadHead.
		PhotoChooseDialog photoDialog = new PhotoChooseDialog(activity);
		photoDialog.setOnPhotoCameraListener(new PhotoChooseDialog.OnPhotoCameraListener() {

			@Override
			public void onPhotoCamera() {
				openCamera();
			}
		});
		photoDialog.setOnPhotoAlbumListener(new PhotoChooseDialog.OnPhotoAlbumListener() {

			@Override
			public void onPhotoAlbum() {
				try {
					// The flag identifies this screen, and the receiver checks it before cropping
					// the selected photo.
					PhotoSingleSelectActivity.startWithFlag(activity, "DriverHelpActivity");
					activity.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
				} catch (Exception e) {
					ToastUtil.show("找不到系统相册");
				}
			}
		});
		photoDialog.setGalleryListener(new PhotoChooseDialog.GalleryListener() {
			
			@Override
			public void onWaterPhotoCamera() {
				AlnoRelLauncher.launch(activity);
			}
		});
		photoDialog.show();
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		try {
			// The current time in milliseconds in the file name gives each capture its own file
			// under the app cache directory.
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
			photoPath = CacheDirUtil.getDir(activity) + File.separator + fileName;
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The camera app gets a FileProvider content URI, together with a read grant, to write
			// the picture into photoPath.
			it.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FileProviderUtil
					.getAuthority(activity), new File(photoPath)));
			// 拍照结果在请求码2中进入裁剪
			startActivityForResult(it, 2);
		} catch (Exception e) {
			ToastUtil.show("找不到系统相机");
		}
	}


	/**
	 * 上传图片
	 */
	private void uploadHead(final String filePath) {
		// First of two steps: the file is uploaded to ApiUrls.UPLOAD_HEAD, and the raw result is
		// passed to saveHead, which records it with the app server.
		RequestParams params = new RequestParams();
		params.a("userID", "0");
		params.a("userType", "0");
		params.a("photoType", "111");
		params.a("file", new File(filePath));
		params.a("apptp", "" + appInfo.getAppType());
		HttpUtils http = new HttpUtils();
		// The network check comes after the parameters are built, so offline only a toast is shown
		// and nothing is sent.
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.show(R.string.net_error);
			return;
		}
		http.send(HttpMethod.POST, ApiUrls.UPLOAD_HEAD, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				saveHead(response.result, filePath);
			}

			@Override
			public void onFailure(HttpException arg0, String msg) {
				ToastUtil.show("上传头像失败，请重试！");
			}
		});
	}
	/**
	 * 保存头像
	 */
	private void saveHead(String result, final String headUrl) {
		// Second step of the head upload: the photo id and image URL from the first response are
		// sent to uploadUrl. A status other than "1" stops here with a toast.
		RequestParams params = CommonParams.getParams(activity);
		params.a("pTp", "111");
		params.a("sTp", "2");
		params.a("tp", "0");
		try {
			JSONObject obj = JSONObject.parseObject(result);
			params.a("pId", obj.getString("photoID")); //图片编号
			params.a("pUrl", obj.getString("imgurl"));
			if (!"1".equals(obj.getString("status"))) {
				ToastUtil.show("上传头像失败，请重试！");
				return;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			ToastUtil.show(R.string.net_error);
			return;
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, uploadUrl, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject obj = JSONObject.parseObject(result.result);
					if (!"1".equals(obj.getString("s"))) {
						ToastUtil.show("上传头像失败，请重试！");
					} else {
						// On success the head-photo tip is hidden, the "CHANGER_HEADER" broadcast
						// goes out, and the stored logon takes the local file path given as
						// headUrl as its head URL.
						tv_dynamic.setVisibility(View.GONE);
						sendBroadcast(new Intent("com.beldalin.gps.CHANGER_HEADER"));
						ToastUtil.show("上传头像成功！");
						LogonBean bean = userSession.getLogon();
						bean.setHeadUrl(headUrl); // 更新头像
						userSession.saveLogon(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.show("上传头像失败，请重试！");
			}
		});
	}
	
	/**
	 * Attached to the no-network banner in initViews. Returning true uses up every touch, so taps
	 * on the banner do not reach the list below it.
	 */
	private static boolean consumeTouch(View v, MotionEvent event) {
		return true;
	}
	
	/**
	 * Set true while the list moves and false when it rests, by onScrollStateChanged.
	 */
	private boolean scrolling = false;
	
	/**
	 * 社区适配器
	 *
	 */
	private class CommunityAdapter extends BaseAdapter {

		/**
		 * Row adapter for themeList. These two lists are reused for every row: each getView clears
		 * them and fills them again from the current post before passing them to that row's
		 * picture adapter and share bean.
		 */
		ArrayList<String> picUrlsList = new ArrayList<String>();
		ArrayList<String> thumbUrlsList = new ArrayList<String>();
		private BitmapUtils headOptions = new BitmapUtils(activity);
		private BitmapUtils picOptions;
		private List<DriverCommunityBean> items;
		
		/**
		 * The two image loaders get the same chained settings and differ only in the drawable
		 * passed: default_head for heads and sijibang_list_default for pictures. The constructor
		 * keeps the given list as is, so changes to themeList reach the adapter directly.
		 */
		public CommunityAdapter(Context context, List<DriverCommunityBean> items) {
			headOptions.c(true)
					      .b(true)
					      .b(R.mipmap.default_head)
					      .a(R.mipmap.default_head)
					      .a(true);
			picOptions = new BitmapUtils(activity);
			picOptions.c(true)
						.b(true)
						.b(R.mipmap.sijibang_list_default)
						.a(R.mipmap.sijibang_list_default)
						.a(true);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the holder pattern: views are found once per inflated row and kept in its tag.
		 * Every field is then set on each call, because a recycled row still shows the state of
		 * its previous post.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			View v = null;
			if (convertView == null) {
				holder = new ItemHolder();
				v = activity.getLayoutInflater().inflate(R.layout.helpdynamicitem, null);
				holder.headImage = (CircleImageView) v.findViewById(R.id.img_head);
				holder.authStateImage = (ImageView) v.findViewById(R.id.img_auth_state);
				holder.driverNameText = (TextView) v.findViewById(R.id.tv_drivername);
				holder.regNameText = (TextView) v.findViewById(R.id.tv_regname);
				holder.carBrandImage = (ImageView) v.findViewById(R.id.img_car_brand);
				holder.gradeImage = (ImageView) v.findViewById(R.id.img_grade);
				holder.friendText = (TextView) v.findViewById(R.id.tv_shuren);
				holder.readCountText = (TextView) v.findViewById(R.id.tv_count);
				holder.topText = (TextView) v.findViewById(R.id.tv_zhiding);
				holder.essenceText = (TextView) v.findViewById(R.id.tv_jinghua);
				holder.rewardText = (TextView) v.findViewById(R.id.tv_jiangli);
				holder.locationImage = (ImageView) v.findViewById(R.id.img_loc);
				holder.replyLine = v.findViewById(R.id.view_relply_line);
				holder.locationText = (TextView) v.findViewById(R.id.tv_locationdes);
				holder.remarkText = (TextView) v.findViewById(R.id.tv_remark);
				holder.timeText = (TextView) v.findViewById(R.id.tv_time);
				holder.praiseLayout = (FrameLayout) v.findViewById(R.id.lay_prise);
				holder.praiseText = (TextView) v.findViewById(R.id.tv_prise);
				holder.shareText = (TextView) v.findViewById(R.id.tv_share);
				holder.replyCountText = (TextView) v.findViewById(R.id.tv_reply);
				holder.addOneText = (TextView) v.findViewById(R.id.tv_addone);
				holder.replyLayout = (LinearLayout) v.findViewById(R.id.layout_reply);
				holder.picGrid = (MyGridView) v.findViewById(R.id.gv_pics);
				v.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
				v = convertView;
			}
			
			final DriverCommunityBean bean = items.get(position);
			
			// Posts with stp "2" get the fixed head from AppConfig2, a special badge and grade
			// icon, and no car brand or friend mark. All other posts use their own head, grade and
			// brand data.
			if ("2".equals(bean.getStp())) { // 多多
				headOptions.display(holder.headImage, AppConfig2.getInstance().getHeadUrl());
				holder.authStateImage.setImageResource(R.mipmap.audit_duoduo);//多多头像认证标识
				holder.driverNameText.setTextColor(getResources().getColor(R.color.red_text));
				holder.carBrandImage.setVisibility(View.GONE);//隐藏车辆品牌
				holder.friendText.setVisibility(View.GONE); // 隐藏熟人
				holder.gradeImage.setVisibility(View.VISIBLE);
				holder.gradeImage.setImageResource(R.mipmap.icon_tongshuai);
			} else {
				headOptions.display(holder.headImage, bean.getDpic());
				if (!StringUtil.isEmpty(bean.getGrdid())) {
					// getGradeIcons gives the grade icon at index 0 and the badge at index 1. A
					// null result hides the grade and clears the badge.
					int[] grades =AppInfoUtil.getGradeIcons(Integer.parseInt(bean.getGrdid()));
					if (grades != null) {
						holder.gradeImage.setImageResource(grades[0]);
						holder.authStateImage.setImageResource(grades[1]);
						holder.gradeImage.setVisibility(View.VISIBLE);
					} else {
						holder.authStateImage.setImageBitmap(null);
						holder.gradeImage.setVisibility(View.GONE);
					}
				} else {
					holder.authStateImage.setImageBitmap(null);
					holder.gradeImage.setVisibility(View.GONE);
				}
				
				holder.driverNameText.setTextColor(getResources().getColor(R.color.light_blue));
				
				if (!StringUtil.isEmpty(bean.getVbid())) {
					// A brand icon id of 0 means no icon for that brand id, and the image is
					// hidden.
					int logoRes = CarBrandDict.getBrandIcon(Integer.parseInt(bean.getVbid()));//设置车辆品牌
					if (logoRes != 0) {
						holder.carBrandImage.setImageResource(logoRes);
						holder.carBrandImage.setVisibility(View.VISIBLE);
					} else {
						holder.carBrandImage.setVisibility(View.GONE);
					}
				} else {
					holder.carBrandImage.setVisibility(View.GONE);
				}
				
				if (!StringUtil.isEmpty(bean.getIsfr()) && "1".equals(bean.getIsfr())) {
					holder.friendText.setVisibility(View.VISIBLE); // 熟人
				} else {
					holder.friendText.setVisibility(View.GONE);
				}
			}
			
			holder.replyLine.setVisibility(View.GONE); // 分割线
			holder.driverNameText.setText(bean.getDrNm());
			// This replaces the name colour set in either branch above: isvip "1" gives
			// light_blue, and any other value gives vip_text_color.
			int vipColor = bean.getIsvip().equals("1") ? getResources().getColor(R.color.light_blue) : getResources().getColor(R.color.vip_text_color);
			holder.driverNameText.setTextColor(vipColor);
			String regName = bean.getRegN();
			holder.regNameText.setText(regName);
					
			
			if ("1".equals(bean.getIstop())) {
				holder.topText.setVisibility(View.VISIBLE); // 设置置顶
			}else{
				holder.topText.setVisibility(View.GONE);
			}
			
			if ("1".equals(bean.getIsess())) {
				holder.essenceText.setVisibility(View.VISIBLE); // 设置精华
			}else{
				holder.essenceText.setVisibility(View.GONE);
			}
			
			if ("1".equals(bean.getIsprz())) {
				holder.rewardText.setVisibility(View.VISIBLE); // 设置奖励
			}else{
				holder.rewardText.setVisibility(View.GONE);
			}
			/** 设置标题摘要 **/
			if (!StringUtil.isEmpty(bean.getRk())) {
				// The summary is built from title and remark, limited by summaryLength. A post
				// with no remark hides the summary even if it has a title.
				holder.remarkText.setText(AppInfoUtil.buildSummary(activity, bean.getTit(), bean.getRk(), summaryLength));
			    holder.remarkText.setVisibility(View.VISIBLE);
			}else{
				holder.remarkText.setVisibility(View.GONE);
			}
			holder.replyCountText.setText("回复  " + bean.getRpCt());
			
			/**判断点赞是否可点**/
			if ("1".equals(bean.getIsp()) && !"XXXXXXXXXXXXXXXX".equals(userSession.getLogon().getToken())) {
				// A post is shown as liked and its like view disabled only when isp is "1" and the
				// token is not the audit value. Otherwise the like view stays tappable.
				holder.praiseText.setText("已赞" + bean.getpCt());
				holder.praiseLayout.setEnabled(false);
			} else {
				holder.praiseText.setText("赞" + bean.getpCt());
				holder.praiseLayout.setEnabled(true);
			}			
			/** 发布位置  **/
			if ("1".equals(bean.getIsl())) {
				// isl "1" allows a location. The pin icon shows only when the location text is not
				// empty, and with isl not "1" the whole location line is hidden.
				holder.locationText.setVisibility(View.VISIBLE); // 发布位置可显示
				if (!StringUtil.isEmpty(bean.getLoc())) {
					holder.locationImage.setVisibility(View.VISIBLE);
					holder.locationText.setText(bean.getLoc());
				} else {
					holder.locationImage.setVisibility(View.GONE);
					holder.locationText.setText("");
				}
			} else {
				holder.locationImage.setVisibility(View.GONE);
				holder.locationText.setText(activity.getResources().getString(R.string.str_hideloc));
				holder.locationText.setVisibility(View.GONE); // 不显示位置
			}
			
			String ztcount = bean.getZtcnt();
			// The read count is hidden when missing or "0"; otherwise it reads like "12人已阅".
			if (!StringUtil.isEmpty(ztcount) && !"0".equals(ztcount)) {
				holder.readCountText.setText(ztcount + "人已阅");
				holder.readCountText.setVisibility(View.VISIBLE);
			} else {
				holder.readCountText.setVisibility(View.GONE);
			}
			holder.timeText.setText(bean.getTmnew());
			
			/**分享**/
			ShareBean shareBean = new ShareBean();
			// Each post gets its own share link, with tId and the viewer's driver id as query
			// values, unless no share link is known yet.
			String shareUrl = StringUtil.isEmpty(shareActionUrl) ? "https://m.community.example/" : shareActionUrl + "?tId=" + bean.gettId() + "&drId=" + userSession.getLogon().getDriverID();
			picUrlsList.clear();
			thumbUrlsList.clear();
			// "url" and "urls" are comma lists of full pictures and thumbnails. The first full
			// picture also becomes the share image; for "a.jpg,b.jpg" that is a.jpg.
			if (!StringUtil.isEmpty(bean.getUrl())) {
				String[] strs = bean.getUrl().split(",");
				
				for (int i = 0; i < strs.length; i++) {
					if (i == 0) {
						shareBean.setImgUrl(strs[i]);
					}
					picUrlsList.add(strs[i]);
				}
				
				String[] strs2 =bean.getUrls().split(",");
				for (String s:strs2) {
					thumbUrlsList.add(s);
				}
			}
			
			// The picture adapter is kept in the grid's tag, so a recycled row reuses it and only
			// gets new lists. A tap on a picture is passed on as a click on the row, which opens
			// the post.
			PicGridAdapter picAdapter = (PicGridAdapter) holder.picGrid.getTag(); 
			if (null == picAdapter) { 
				picAdapter = new PicGridAdapter(activity, picUrlsList, thumbUrlsList);
				final View itemView = v;
				picAdapter.setOnPicClickListener(new PicGridAdapter.OnPicClickListener() {

					@Override
					public void onClick() {
						itemView.performClick();
					}
				});
				holder.picGrid.setTag(picAdapter);
			}
			holder.picGrid.setAdapter(picAdapter);
			picAdapter.setUrls(picUrlsList);
			picAdapter.setThumbs(thumbUrlsList);
			picAdapter.notifyDataSetChanged();
			// The share content is taken from the summary text just set on the row, so the share
			// text matches the visible summary.
			shareBean.setTitle(shareTitle);
			shareBean.setContent(holder.remarkText.getText().toString());
			shareBean.setWebUrl(shareUrl);
			shareBean.setUrlList(picUrlsList);
			
			// "rep" is a JSON array of replies, of which the row shows at most the first two; a
			// post with five replies shows two lines. Old reply views are removed first because
			// the row may be recycled.
			if (!StringUtil.isEmpty(bean.getRep())) {
				holder.replyLayout.setVisibility(View.VISIBLE); // 设置回复显示
				holder.replyLine.setVisibility(View.VISIBLE); // 显示虚线
				holder.replyLayout.removeAllViews();
				try {

					org.json.JSONArray arr = new org.json.JSONArray(bean.getRep());
					int count = arr.length();
					if (count == 0) {
						holder.replyLayout.setVisibility(View.GONE);
					} else {
						holder.replyLayout.setVisibility(View.VISIBLE);
					}
					if (count > 2) {
						count = 2;
					}

					for (int i = 0; i < count; i++) {
						org.json.JSONObject tmpObj = arr.getJSONObject(i);
						final String stp = AppInfoUtil.getString(tmpObj, "stp"); // 发表人司机类型
						final String rkId = AppInfoUtil.getString(tmpObj, "rkId");
						final String fId = AppInfoUtil.getString(tmpObj, "fId"); //发表人编号
						final String fNm = AppInfoUtil.getString(tmpObj, "fNm"); //发表人名称
						final String fReg = AppInfoUtil.getString(tmpObj, "fReg"); //发表人注册名
						final String fk = AppInfoUtil.getString(tmpObj, "fk").trim();
						final String tstp = AppInfoUtil.getString(tmpObj, "tstp"); //被回复人司机类型
						final String ttId = AppInfoUtil.getString(tmpObj, "ttId"); //被回复人编号
						final String tNm =AppInfoUtil.getString(tmpObj, "tNm");
						final String tReg = AppInfoUtil.getString(tmpObj, "tReg");
						TextView replyText = new TextView(activity);
						replyText.setTextSize(13);
						//设置回复文本的内边距
						replyText.setPadding(10,3,10,3);
						//设置回复帖子的字体颜色
						replyText.setTextColor(activity.getResources().getColor(R.color.person_dsc_tv));
						// The viewer's own replies are disabled with a white background, so they
						// cannot be answered from the list.
						if (AppInfoUtil.isSelf(activity, fId)) {
							replyText.setEnabled(false); // 自己的回复不可回复
							replyText.setBackgroundColor(activity.getResources().getColor(R.color.white));
						} else {
							replyText.setEnabled(true);
							//设置文本的背景色
							replyText.setBackgroundResource(R.drawable.btn_dialog_color);
						}
						// With a target name the line reads "A回复B：", otherwise "A：". Replies from
						// stp "2" are coloured red_text and others light_blue.
						if (!StringUtil.isEmpty(tNm)) { // 回复楼主回复
							String tempA = fNm+" "+fReg;
							if (AppInfoUtil.isSelf(activity, fId)) {
								tempA = "我";
							}
							String tempB = tNm + " " + tReg;
							if (AppInfoUtil.isSelf(activity, ttId)) {
								tempB = "我";
							}
							String tempStr = tempA + "回复" + tempB + "：";
							SpannableStringBuilder sp = new SpannableStringBuilder(tempStr);
							if ("2".equals(stp)) { // 多多回复为红色
								sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), 0, tempA.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.light_blue)), 0, tempA.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							if ("2".equals(tstp)) { // 被回复人司机类型
								// B's colour starts at tempA's length plus 2, skipping the two
								// characters of "回复". With tempA "我" (length 1) and tempB of
								// length 5, the span covers indexes 3 to 8.
								sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), tempA.length() + 2,
											tempA.length() + 2 + tempB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.light_blue)), tempA.length() + 2,
											tempA.length() + 2 + tempB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							try {
								// The reply text is converted to emoticon images by
								// EmoticonParser. If that fails, the line keeps only the coloured
								// names.
								CharSequence spc = EmoticonParser.getInstance(activity).toSpannable(fk);
								sp.append(spc);
							} catch (Exception e) {
							}
							replyText.setText(sp);
							replyText.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// 被回复人发表或回复
									ReplyBean reply = new ReplyBean();
									// Tapping a reply line answers its author: rTp "2", id set to
									// the reply's rkId, and the author as both target person and
									// driver id.
									reply.settId(bean.gettId());
									reply.setDytp(bean.getTp());
									reply.setId(rkId);
									reply.setrTp("2");
									reply.setfId(userSession.getLogon().getDriverID());
									reply.setfNm(userSession.getLogon().getDriverName());
									reply.setfReg(userSession.getLogon().getRegName());
									reply.setRepHitPerson(fNm); // 回复给 被回复人
									reply.setRepId(fId);
									reply.setDrId(fId);
									showReplyDialog(reply, 1);
								}
							});
						} else { // 直接回复楼主
							String tempA = fNm+" "+fReg;
							if (AppInfoUtil.isSelf(activity, fId)) {
								tempA = "我";
							}
							String tempStr = tempA + "：";
							SpannableStringBuilder sp = new SpannableStringBuilder(tempStr);
							if ("2".equals(stp)) { // 多多回复
								sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), 0,
										tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.light_blue)), 0,
										tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							try {
								CharSequence spc = EmoticonParser.getInstance(activity).toSpannable(fk);
								sp.append(spc);
							} catch (Exception e) {
							}
							replyText.setText(sp);
							replyText.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Same reply bean as in the branch above, built for a reply
									// made straight to the post.
									ReplyBean reply = new ReplyBean();
									reply.settId(bean.gettId());
									reply.setDytp(bean.getTp());
									reply.setId(rkId);
									reply.setrTp("2");
									reply.setfId(userSession.getLogon().getDriverID());
									reply.setfNm(userSession.getLogon().getDriverName());
									reply.setfReg(userSession.getLogon().getRegName());
									reply.setRepHitPerson(fNm); // 回复给 被回复人
									reply.setRepId(fId);
									reply.setDrId(fId);
									showReplyDialog(reply, 1);
								}
							});
						}
						holder.replyLayout.addView(replyText);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				holder.replyLine.setVisibility(View.GONE);
				holder.replyLayout.setVisibility(View.GONE); // 没有回复直接隐藏
			}
			/**点击等级图标跳转等级界面**/
			holder.gradeImage.setOnClickListener(new OnClickListener() {
				
				// Tapping the grade icon opens the grade screen with argument 2 for any row, even
				// when the icon is hidden.
				@Override
				public void onClick(View v) {
					GradeActivity.start(activity, 2);
				}
			});
			/***点赞 + 1 效果 **/
			final FrameLayout praiseView = holder.praiseLayout;
			// Held as final locals so the click handlers below act on this row's views and not on
			// a later post's.
			final TextView addOneView = holder.addOneText;
			holder.praiseLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks run in order: login, audit token, network, and not the viewer's own
					// post. Only then is the like view disabled and the praise dialog shown, with
					// the +1 view given to it for its effect.
					if (userSession.getLogon().getRegName().length()>0) {						
						if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogon().getToken())) {
							AuditDialogHelper.getInstance().show(activity, 1);
							return;
						}
						if (!NetworkUtil.isNetworkAvailable()) {
							ToastUtil.show(R.string.net_error);
							return;
						}
						if(AppInfoUtil.isSelf(activity,bean.getDrId())){
							ToastUtil.show(activity.getResources().getString(R.string.str_priseSelf));//不能给自己点赞
						}else{
							praiseView.setEnabled(false);
							PraiseDialog dialog=new PraiseDialog(activity);
							/**把 +1 图标交给对话框控制**/
							dialog.setAddOneView(addOneView);
							// Optimistic update: with pCt "7" the row shows 8 and liked before the
							// request returns. givePraise then replaces the count with the
							// server's value.
							dialog.setListener(new PraiseDialog.PraiseListener() {
								@Override
								public void onPraised() {
									if (!StringUtil.isEmpty(bean.getpCt())) {
										int pCount = Integer.valueOf(bean.getpCt());
										
										pCount++;
										bean.setpCt(String.valueOf(pCount));
										bean.setIsp("1"); // 设置已赞
										communityAdapter.notifyDataSetChanged(); // 刷新列表
									}
									givePraise(bean.gettId(), praiseView);
								}
							});
							dialog.show();
						}
					}else{
						LoginGuard.checkLogin(activity);
					}
				}
			});
			
			/**弹出分享**/
			holder.shareText.setOnClickListener(new OnClickListener() {
				
				// Posts with a themeid other than -1 share from an activity template: title and
				// content have "$drivername" replaced by the poster's name, and the link, title,
				// text and image of this row's share bean are replaced before the dialog opens.
				@Override
				public void onClick(View v) {
					if (userSession.getLogon().getRegName().length()>0) {						
						if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogon().getToken())) {
							AuditDialogHelper.getInstance().show(activity, 1);
							return;
						}
						if (bean.getThemeid() != -1) { // 分享活动帖子
							ActiveShareBean active = AppInfoUtil.getActiveShare(bean.getThemeid());
							if (active != null) {
								String shareUrl = AppConfig.getShareHost() + "/Share/ShareTheme?tempid=" + active.getId() + "&themid=" + bean.gettId();
								shareBean.setWebUrl(shareUrl);
								String title = active.getTit().replace("$drivername", bean.getDrNm());
								String content = active.getCt().replace("$drivername", bean.getDrNm());
								shareBean.setTitle(title);
								shareBean.setContent(content);
								shareBean.setImgUrl(active.getSlogo());
							}
						}
						
						ShareDialog2.show(activity, shareBean);
					}else{
						LoginGuard.checkLogin(activity);
					}
				}
			});
			
			// A reply made from here targets the post itself: rTp "1", id set to the post's tId,
			// and the poster as the named target.
			final TextView replyView = holder.replyCountText;
			/**回复主题**/
	        holder.replyCountText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (userSession.getLogon().getRegName().length()>0) {
						AppInfoUtil.performClick(replyView);
						ReplyBean reply = new ReplyBean();
						reply.settId(bean.gettId());
						reply.setDytp(bean.getTp());
						reply.setId(bean.gettId());
						reply.setrTp("1");
						reply.setfId(userSession.getLogon().getDriverID());
						reply.setfNm(userSession.getLogon().getDriverName());
						reply.setfReg(userSession.getLogon().getRegName());
						reply.setRepHitPerson(bean.getDrNm());
						reply.setDrId(bean.getDrId()); // 主题发表人编号
						showReplyDialog(reply, 1);
					}else{
						LoginGuard.checkLogin(activity);
					}
				}
			});
			
			/*点击进入详情*/
			v.setOnClickListener(new OnClickListener() {
				
				// A tap on the row opens the post detail with the post's own type and showType
				// "0".
				@Override
				public void onClick(View v) {
					if (activity != null) {
						Intent i = new Intent();
						i.setClass(activity, DynamicDescActivity.class);
						i.putExtra("tId", bean.gettId());
						i.putExtra("type", bean.getTp());
						i.putExtra("showType", "0");
						activity.startActivity(i);
					}
				}
			});
			return v;
		}
	}
	
	/**
	 * Holds the found views of one row layout, stored in the row's tag so getView skips
	 * findViewById on recycled rows.
	 */
	class ItemHolder {

		ImageView authStateImage;//认证标识
		ImageView carBrandImage;//车辆品牌
		ImageView gradeImage;//等级
		ImageView locationImage;//发布位置图标
		CircleImageView headImage; //头像
		TextView friendText; //熟人
		TextView addOneText; // 点赞+1
		TextView topText; // 置顶
		TextView essenceText; // 精华
		TextView rewardText; // 奖励
		TextView driverNameText;//司机名
		TextView regNameText; //注册名
		TextView readCountText; //浏览量
		View replyLine;      // 点赞回复之间的虚线
		TextView locationText; //发布位置
		TextView remarkText; //帖子标题
		TextView timeText; //发布时间
		FrameLayout praiseLayout; //点赞图标
		TextView praiseText; //点赞的数量（显示"赞" 或 “已赞”）
		TextView shareText; //分享图标 
		TextView replyCountText; //回复图标
		LinearLayout replyLayout; //回复列表布局
		MyGridView picGrid; //主题的图片
	}

	/**
	 * 上方活动标签适配
	 * 
	 */
	class TagAdapter extends BaseAdapter {

		/**
		 * Adapter for the header tag grid. Its list comes from loadActiveTags and is shared, not
		 * copied, which is why the extra "more" item added by the constructor shows as the last
		 * cell.
		 */
		private Activity activity;
		private List<ActiveBean> tags;

		/**
		 * Appends the "更多精彩" item with mid -1 to the caller's list. loadActiveTags builds a fresh
		 * list before each new adapter, so the item is added once per adapter.
		 */
		public TagAdapter(Activity context, List<ActiveBean> tags) {
			this.activity = context;
			this.tags = tags;
			ActiveBean b = new ActiveBean();
			b.setTl("更多精彩");
			b.setMid(-1);
			tags.add(b);
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.driver_help_tag_item, null);
			}
			final ActiveBean active = tags.get(position);
			TextView tvTitle = convertView.findViewById(R.id.tv_title);
			TextView tvTag = convertView.findViewById(R.id.tv_tag);
			convertView.findViewById(R.id.line_right);
			View dividerBottom = convertView.findViewById(R.id.line_bottom);
			// Both branches set the same title; mid -1 only changes the click target below.
			if (active.getMid() == -1) {
				tvTitle.setText(active.getTl());
			} else {
				tvTitle.setText(active.getTl());
			}
			// The small tag label shows only when the activity has a non-blank mark.
			if (StringUtil.isBlank(active.getMark())) {
				tvTag.setVisibility(View.GONE);
			} else {
				tvTag.setVisibility(View.VISIBLE);
				tvTag.setText(active.getMark());
			}
			// Treats the grid as rows of two and hides the bottom divider on the last row. With 4
			// items, positions 0 and 1 show it and 2 and 3 do not; with 5 items, positions 0 to 3
			// show it and only 4 hides it.
			if ((tags.size() % 2 == 0 && position < tags.size() - 2) || (tags.size() % 2 != 0 && position < tags.size() - 1)) {
				dividerBottom.setVisibility(View.VISIBLE);
			} else {
				dividerBottom.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The "more" cell (mid -1) opens the past themes list, and any other cell
					// opens that activity by its mid.
					if (active.getMid() == -1) {
						startActivity(new Intent(activity, PassedThemeListActivity.class));
					} else {
						Intent i = new Intent(activity, DynamicActiveActivity.class);
						i.putExtra("mid", active.getMid());
						startActivity(i);
					}
				}
			});
			return convertView;
		}
		
	}
	
}
