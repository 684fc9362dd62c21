/*
 * Screen for composing and publishing a community post made of text with inline emoji images, up
 * to nine photos, an optional location and a required theme. onCreate inflates the layout, binds
 * the views, loads the theme list from the server and registers a receiver for location,
 * album-selection and photo-deletion broadcasts. Every path that adds or removes photos goes
 * through the shared list of DyPhBean entries that GridAdapter draws. On submit, a background
 * thread starts one upload per photo, and the replies are posted back to a main-thread Handler.
 * Once the count of uploaded paths reaches mSelectPhotoNum, photoCallBack sends the post with the
 * collected photo ids. The counter mSelectPhotoNum, the list and the trailing add-button entry
 * have to be kept in step.
 */
package com.calvomex.gps.drivercommunity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.util.TimeBean;
import com.cl.picture_selector.ImagePicker;
import com.google.gson.JsonObject;
import com.calvomex.gps.R;
import com.calvomex.gps.active.LotteryDetailsActivty;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.DyPhBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.location.BDLocByOneService;
import com.calvomex.gps.newdriverbang.NewDriverBangAcitivity;
import com.calvomex.gps.newdriverbang.NewbangFrendsFragment;
import com.calvomex.gps.person.wallet.RedEvnActivity;
import com.calvomex.gps.rank.RewardActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WaterUtils;
import com.calvomex.gps.view.EmojiParser;
import com.calvomex.gps.view.EmoticonView;
import com.calvomex.gps.view.MyGridView;
import com.calvomex.gps.view.PubDynamicScrollView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布帖子的页面
 */
public class PublishDynamicActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.lay_back)
    LinearLayout lay_back;//返回按钮

    @BindView(R.id.tv_operate_2)
    TextView tv_publish;//发布按钮

    @BindView(R.id.img_loc)
    ImageView img_loc;// 显示定位图标

    @BindView(R.id.tv_publocaiton)
    TextView tv_publocaiton;// 显示定位的文字描述

    @BindView(R.id.et_pubContent)
    EditText et_pubContent;//说说内容--写内容的Edittext

    @BindView(R.id.gd_dynamicpic)
    MyGridView gridView;// 相册

    @BindView(R.id.tv_hideloc)
    TextView tv_hideloc;//显示/隐藏位置

    @BindView(R.id.img_show_keyboard)
    ImageView img_show_keyboard;//添加表情

    @BindView(R.id.ev_keyboard)
    EmoticonView ev_keyboard;//表情包

    @BindView(R.id.linear_ime_indicator)
    LinearLayout linear_ime_indicator;

    private InputMethodManager imm;

    @BindView(R.id.tv_tag)
    TextView tv_title;

    @BindView(R.id.loc_progressBar)
    ProgressBar loc_progressBar;

    @BindView(R.id.type_grid)
    GridView type_grid;

    @BindView(R.id.sc_outer)
    PubDynamicScrollView sc_outer;

    private UserSharedPreferences uspf,uspf_telphone;
    private Dialog dialog;
    private Activity activity;
    private String lon = "0",lat = "0",address = "",photoPath = "";//路径

    /**
     * Request code handed to ImagePicker; onActivityResult matches it to read the selectItems path
     * list.
     */
    private int GET_MULTIPLE_GRID_PHOTO = 1006;

    /**
     * Sent as the isl request parameter; toggled by the hide/show link that dealReceiver installs
     * once a location arrives.
     */
    private int isShow = 1;//是否隐藏位置 0隐藏 1显示
    private Unbinder unbinder;//绑定butterknife
    /**
     * Accumulates one "photoId,url;" entry per successful upload; photoCallBack trims the final
     * semicolon before sending it as pic.
     */
    private StringBuffer buffer = new StringBuffer();
    private PhotoDialogBuilder photoDialogBuilder;
    /**
     * Local paths already uploaded on this screen; used to skip them when submit is pressed again
     * and to tell when every selected photo is done.
     */
    private List<String> photoUpList = new ArrayList<>();
    /**
     * Grid model: photo entries sit at the front, newest first, and while fewer than nine photos
     * are chosen one ret -2 add-button entry sits at the end.
     */
    private List<DyPhBean> list = new ArrayList<>();//包含图片的路径
    /**
     * Set just before this class changes the text itself, so the next onTextChanged call skips
     * emoji parsing for that change and clears the flag.
     */
    protected boolean flag;
    private String preStr = "";

    /**
     * Number of photo entries in list, kept between 0 and 9; showPhoto raises it and the
     * delete_pic broadcast lowers it.
     */
    private int mSelectPhotoNum = 0;

    private MyBroadcast receiver;//广播

    /**
     * Class of the calling screen, read from the retClass extra; it picks post mode or theme mode,
     * the hint and any prefilled text, and is set on the result intent after a successful post.
     */
    private Class retClass;

    //--------------------------主题列表-------------------------------------
    private int mId;
    private TypeGridAdapter typeGridAdapter;
    /**
     * Theme id the user tapped in type_grid; "-1" means none yet, which blocks submitting.
     */
    private String selectId = "-1";
    /**
     * Themes from the server as maps with keys id and content, filled by initData.
     */
    private ArrayList<Map<String,String>> typeGridList = new ArrayList<>();
    /**
     * Built on the first permanent camera denial and reused afterwards.
     */
    private CommonAlertDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.publishdynamic,null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);

        unbinder = ButterKnife.bind(this);
        activity = this;
        ActivityManager.getScreenManager().pushActivity(activity);
        imm =(InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // Loading dialog shared by the theme request, the delayed camera read and the submit flow;
        // each of them closes it through LoadingDialogUtil.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在加载数据，请稍后...", true);
        init();

        //广播
        IntentFilter filter = new IntentFilter();
        // The receiver stays registered until onDestroy; dealReceiver handles all three actions.
        filter.addAction("com.calvomex.gps.LOC_ONCE_OK");
        filter.addAction("MULTI_SELECT_OK");
        filter.addAction("delete_pic");
        receiver = new MyBroadcast();
        receiver.setBroadReceiver(new MyBroadcast.OnBroadReceiver() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                dealReceiver(intent);
            }
        });
        registerReceiver(receiver,filter);


        // Restores what onSaveInstanceState stored: index 0 is the text and the rest are photo
        // paths in grid order. Walking from the end back to index 1 and inserting each photo at
        // the front rebuilds the same order; e.g. saved [text, B, A] adds A, then B, giving B, A,
        // add button.
        if (savedInstanceState != null){
            ArrayList<String> dataList = savedInstanceState.getStringArrayList("savedData");
            String contentDataStr = dataList.get(0);

            et_pubContent.setText(contentDataStr);
            for (int i = dataList.size() - 1; i > 0; i--){
                String bitmapPathStr = dataList.get(i);
                Bitmap bitmap = BitmapUtil.getBitmap(bitmapPathStr, 200, 200);
                showPhoto(bitmap,bitmapPathStr);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The back key first closes an open emoji panel; leaving takes a second press.
        if (ev_keyboard.getVisibility() == View.VISIBLE){
            ev_keyboard.setVisibility(View.GONE);
            img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
        }else {
            // Leaves at once only when the text is blank and the grid holds at most the add-button
            // entry; otherwise a confirm dialog guards the unsent draft.
            if (StringUtils.isNull(et_pubContent.getText().toString().trim()) && adapter.getCount() <= 1){
                super.onBackPressed();
            }else {
                final AlertDialogBuilder builder = new AlertDialogBuilder(PublishDynamicActivity.this, "提示","信息还未发布，你确定要离开吗？");
                builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        finish();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(et_pubContent.getText().toString().trim());

        // The first mSelectPhotoNum entries are exactly the photos, because showPhoto inserts at
        // index 0 and the add button stays last.
        for (int i = 0; i < mSelectPhotoNum; i++){
            dataList.add(list.get(i).getPhotoPath());
        }

        outState.putStringArrayList("savedData", dataList);

    }


    private GridAdapter adapter;
    private void init(){
        uspf = new UserSharedPreferences(activity);
        uspf_telphone = new UserSharedPreferences(activity,uspf.getPhoneNum());
        photoDialogBuilder = new PhotoDialogBuilder(activity);

        //初始化主题的数据
        initData();

        // Seeds the grid with the add-button entry (ret -2, empty path); photo entries are later
        // inserted in front of it.
        DyPhBean bean1 = new DyPhBean();
        bean1.setRet(-2);
        bean1.setPhotoPath("");


        list.add(bean1);

        adapter = new GridAdapter(activity, list);
        gridView.setAdapter(adapter);


        // getExtras() must be non-null and hold retClass; the class then decides between post mode
        // and theme mode below.
        retClass = (Class) getIntent().getExtras().get("retClass");
        String title = "";

        // Callers in this group open post mode and may pass an img path that is preloaded as the
        // first photo.
        if (DriverHelpActivity.class.equals(retClass) || LotteryDetailsActivty.class.equals(retClass) || RedEvnActivity.class.equals(retClass) || NewDriverBangAcitivity.class.equals(retClass) || NewbangFrendsFragment.class.equals(retClass)) {
            //说说
            title = getResources().getString(R.string.str_fatie);
            et_pubContent.setHint("随时随地，分享新鲜事...");

            String img = getIntent().getStringExtra("img");
            if (!TextUtils.isEmpty(img)){
                Bitmap bitmap = ImageUtil.getPathBitMap(img, HdcUtil.initPhotoWidth(activity), HdcUtil.initPhotoHeight(activity));
                if (bitmap == null){
                    return;
                }
                showPhoto(bitmap,img);
            }
        }else{
            //动态
            mId = getIntent().getIntExtra("mId", 0);
            title = getIntent().getStringExtra("title");

            et_pubContent.setHint("来吧，分享您的生活");
        }

        // A gesture on the outer scroll view hides both the soft keyboard and the emoji panel and
        // resets the emoji button icon.
        sc_outer.setGestureOperateListener(() -> {
            imm.hideSoftInputFromWindow(et_pubContent.getWindowToken(), 0);
            ev_keyboard.setVisibility(View.GONE);
            img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
        });
        tv_title.setText(title);
        lay_back.setOnClickListener(v -> {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(et_pubContent.getWindowToken(), 0);
            }
            // Same leave rule as onBackPressed: blank text and no photos leave at once, anything
            // else asks first.
            if (StringUtils.isNull(et_pubContent.getText().toString().trim()) && adapter.getCount() <= 1){
                finish();
            }else {
                final AlertDialogBuilder builder = new AlertDialogBuilder(PublishDynamicActivity.this, "提示","信息还未发布，你确定要离开吗？");
                builder.setOnSubmitClickListener(this::finish);
                builder.show();
            }

        });
        tv_publish.setVisibility(View.VISIBLE);
        tv_publish.setOnClickListener(v -> {
            onClickSubmit();//发布

        });
        // Location starts as pending; dealReceiver replaces the spinner and text when the
        // LOC_ONCE_OK broadcast arrives.
        loc_progressBar.setVisibility(View.VISIBLE);

        tv_publocaiton.setText("正在获取位置");
        activity.startService(new Intent(activity, BDLocByOneService.class));

        img_show_keyboard.setOnClickListener(v -> {
            //像qq一样，按表情键盘时，把真正的键盘藏起来
            if (ev_keyboard.getVisibility() == View.GONE) {
                try {
                    imm.hideSoftInputFromWindow(et_pubContent.getWindowToken(),0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img_show_keyboard.setImageResource(R.mipmap.keyboard);
                ev_keyboard.setVisibility(View.VISIBLE);

            } else {
                // Closing the emoji panel toggles the soft keyboard back so typing can go on.
                ev_keyboard.setVisibility(View.GONE);
                img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                try {
                    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
            @Override
            public void onEmoticonTap(final String drawableId) {
                // Inserts the emoji as its unicode text covered by a 50 by 50 ImageSpan of the
                // emoji_<id> mipmap, at the cursor or appended at the end, then moves the cursor
                // past it. flag is set first so onTextChanged skips this insertion. An exception
                // before the insert leaves the text unchanged.
                try {

                    flag = true;
                    Editable editable = et_pubContent.getText();
                    int start = et_pubContent.getSelectionEnd();
                    String str = EmojiParser.getInstance(activity).convertToUnicode(drawableId);// 转码 调用
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    int num = activity.getResources().getIdentifier("emoji_" + drawableId, "mipmap", activity.getPackageName());
                    Drawable drawable = activity.getResources().getDrawable(num);
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);

                    builder.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(start < et_pubContent.length()){
                        editable.insert(start, builder);
                    } else {
                        editable.append(builder);
                    }
                    et_pubContent.setSelection(str.length() + start);
                } catch (Exception e) {
                }
            }

            @Override
            public void onEmoticonDel() {
                // Deleting sends a DEL key press and release, so the EditText removes the
                // character or span before the cursor as a keyboard would.
                et_pubContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                et_pubContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });

        et_pubContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text swaps the emoji panel for the soft keyboard.
                ev_keyboard.setVisibility(View.GONE);
                img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);

                try {
                    imm.showSoftInput(et_pubContent,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // 对输入框内容进行监控
        et_pubContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the newly inserted range start..start+count is examined; a pure deletion
                // gives an empty string and returns early.
                int end = start + count;
                try {
                    String str = s.subSequence(start, end).toString();
                    if (flag || TextUtils.isEmpty(str)) {
                        flag = false;
                        return;
                    }

                    SpannableStringBuilder builder;
                    builder = new SpannableStringBuilder(str);
                    // The text between the parsed string's first ']' and last '[' is taken as the
                    // emoji resource name. When neither bracket is present, substring(0, -1)
                    // throws and the catch leaves the text as typed.
                    String string = EmojiParser.getInstance(activity).parseEmoji(str);
                    String substring = string.substring(string.indexOf("]") + 1, string.lastIndexOf("["));
                    int num = activity.getResources().getIdentifier("emoji_" + substring, "mipmap", activity.getPackageName());
                    if (num != 0) {
                        Drawable drawable = activity.getResources().getDrawable(num);
                        drawable.setBounds(0, 0, 50, 50);
                        ImageSpan span = new ImageSpan(drawable);
                        builder.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // flag is set before replace because replace fires this listener again for
                        // the same range, which must not be parsed twice.
                        flag = true;
                        et_pubContent.getText().replace(start, (start + count),builder);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Publish is enabled whenever the text is non-blank or the grid holds more than
                // the single add-button entry.
                if ("".equals(et_pubContent.getText().toString().trim()) && (list.size() == 1)){
                    tv_publish.setEnabled(false);
                    tv_publish.setTextColor(getResources().getColor(R.color.black_three));
                    tv_publish.setBackgroundResource(R.drawable.bg_circle_white_fill_light_black_stroke);
                }else{
                    tv_publish.setEnabled(true);
                    tv_publish.setTextColor(getResources().getColor(R.color.white));
                    tv_publish.setBackgroundResource(R.drawable.bg_circle_light_blue_fill_no_stroke);
                }
            }
        });


        // Prefilled text for LotteryDetailsActivty and RedEvnActivity callers: one phrase is
        // picked at random. The index (int)(Math.random() * length) is always 0 to length - 1,
        // e.g. 0.97 with 20 phrases gives 19.
        if (retClass == LotteryDetailsActivty.class){
            String[] words = new String[] {"哈哈，我中奖了，真开心","中奖这种事，我只想说坚持就能中奖","听说分享越多，中奖概率就越大哦~", "手气就是这么好","长的帅长的帅长的帅，中奖了中奖了中奖了。重要的事情都要说三遍！","据说脸好，运气就好，既然我中大奖了，那我的脸。。。","抽奖的姿势很中奖，据说要用脚趾头","人长得帅，中奖也是轻轻松松的事","听说中奖多了，多多就会嫁给他","我帅，我中奖，听说中奖多了，会得到多多私房照一张","上" + activity.getResources().getString(R.string.use_name) + "中更多奖","为伊消得人憔悴，" + activity.getResources().getString(R.string.use_name) + "来给安慰","世界那么大 我想去看看，这不路费有了", "来一个说中就中的大奖","我单方面宣布 我中了一个亿", "明明能靠长相吃饭,却偏偏要靠中奖", "屏幕戳穿终不悔，中奖就是爽歪歪", "不要羡慕哥，哥就是个传说", "我打算把我的奖上交给国家，国家需要我", "感谢" + activity.getResources().getString(R.string.use_name) + "，感谢多多"};
            int i = (int) (Math.random() * ((words.length)));
            et_pubContent.setText(words[i]);
        }else if (retClass == RedEvnActivity.class){
            String[] words = new String[] {"让你们看看我的成果", "提现了，等着收钱~", "别羡慕我，多去参加司机邦活动就会有收获", "哈哈，又赚了好几天的早餐钱", "众里寻她千百度，蓦然回首，那人却在红包提现","有钱了，能否花钱(前)约(月)下", "多多，嫁给我，我把我账户里的钱全给你", "妈妈再也不用担心我没钱加油了", "再提点钱就可以买房了", "以前只觉得自己高和帅，现在变高富帅了", "好纠结，提现的钱要不要上交给老婆大人", "我提的不是寂寞，就是钱～　", "他们说我像土豪，其实我是贵族！"};
            int i = (int) (Math.random() * ((words.length)));
            et_pubContent.setText(words[i]);
        }


        // Gaining focus shows the input indicator bar and forces the soft keyboard; losing it
        // hides the bar.
        et_pubContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (et_pubContent.hasFocus()) {
                    linear_ime_indicator.setVisibility(View.VISIBLE);
                    imm.showSoftInput(et_pubContent, InputMethodManager.SHOW_FORCED);
                } else {
                    linear_ime_indicator.setVisibility(View.GONE);
                }
            }
        });


        //-----------------------------------添加拍照和相册-------------------------------
        //相册
        photoDialogBuilder.setOnPhotoAlbum(new PhotoDialogBuilder.OnPhotoAlbumClickListner() {
            @Override
            public void onPhotoAlbum() {
                // Opens the picker for up to nine images with a camera button and no videos; the
                // chosen paths come back in onActivityResult under GET_MULTIPLE_GRID_PHOTO. The
                // picker's limit does not count photos already in the grid, and showPhoto ignores
                // any beyond a total of nine.
                try {
                    ImagePicker.getInstance()
                            .setTitle("图片选择")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(9)//设置最大的图片数
                            .setSingleType(true)  //设置图片视频不能同时选择
                            .setImageLoader(new GlideImageLoader())//设置自定义图片加载器
                            .start(PublishDynamicActivity.this, GET_MULTIPLE_GRID_PHOTO);
                    overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
                } catch (Exception e) {
                    ToastUtils.show("找不到系统相册");
                }
            }
        });

        //拍照
        photoDialogBuilder.setOnPhotoCamera(new PhotoDialogBuilder.OnPhotoCameraClickListner() {
            @Override
            public void onPhotoCamera() {
                // photo() launches the system camera with request code 8.
                photo();
            }
        });


        //自定义拍照(带水印的拍照)
        photoDialogBuilder.setOnWaterPhotoCamera(new PhotoDialogBuilder.OnWaterPhotoCameraClickListner() {
            @Override
            public void onWaterPhotoCamera() {
                WaterUtils.showWaterPhoto(PublishDynamicActivity.this);
            }
        });

        //取消
        photoDialogBuilder.setOnBtncancle(new PhotoDialogBuilder.OnBtnCancleClickListner() {
            @Override
            public void onBtnCancle() {
                photoDialogBuilder.hidden();
            }
        });
    }


    /**
     * Loads the theme list while the loading dialog is shown. Only a reply with s equal to "1" and
     * a non-empty da array fills typeGridList, one map per element with mid as id and tl as
     * content, and only then is the adapter created and attached. Any other reply leaves type_grid
     * empty, so no theme can be chosen and submit stays blocked.
     */
    private void initData() {
        try {
            AjaxParams params = ReqParams.getParams();
            //请求地址
            dialog.show();
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.post(FinalHttpUtil.activityThemeList, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    LoadingDialogUtil.close(dialog);
                    LogUtil.printd("PuvlishDynamicActivity", t);

                    try {
                        JSONObject jsonObj = new JSONObject(t);
                        // 解析回来的json数据：
                        if (jsonObj.has("s")) {
                            String status = jsonObj.getString("s");
                            if ("1".equals(status)) {
                                if (jsonObj.has("da")) {
                                    JSONArray objArr = jsonObj.getJSONArray("da");
                                    if (objArr != null && objArr.length() > 0) {
                                        JSONObject o = null;
                                        for (int i = 0;i < objArr.length();i++){
                                            o = objArr.getJSONObject(i);

                                            Map<String,String> map = new HashMap<>();
                                            map.put("id",o.get("mid").toString());
                                            map.put("content",o.get("tl").toString());
                                            typeGridList.add(map);
                                        }
                                        typeGridAdapter = new TypeGridAdapter(PublishDynamicActivity.this,typeGridList);

                                        type_grid.setAdapter(typeGridAdapter);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // A network failure only closes the dialog and shows a toast; the theme
                    // request is not repeated.
                    LoadingDialogUtil.close(dialog);

                    Toast.makeText(PublishDynamicActivity.this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Adds one photo entry with ret -1, meaning not uploaded yet, at the front of the grid. Null
     * bitmaps and anything past nine photos are ignored. On the ninth photo the last entry, the
     * add button, is removed: with 8 photos the list is 8 photos plus the button, and after the
     * call it is 9 photos only. Every accepted photo enables publish.
     */
    private void showPhoto(Bitmap bitmap,String img){
        if (bitmap != null && mSelectPhotoNum < 9){
            DyPhBean bean2 = new DyPhBean();
            bean2.setRet(-1);
            bean2.setPhotoPath(img);
            bean2.setBitmap(bitmap);

            list.add(0,bean2);
            mSelectPhotoNum++;

            // 满9张时去掉末尾的添加按钮
            if (mSelectPhotoNum == 9) {
                list.remove(list.size() - 1);
            }

            adapter.notifyDataSetChanged();

            tv_publish.setEnabled(true);
            tv_publish.setTextColor(getResources().getColor(R.color.white));
            tv_publish.setBackgroundResource(R.drawable.bg_circle_light_blue_fill_no_stroke);
        }
    }


    //清空bitmap
    private void clearBitmap(Bitmap bmp){
        // Only recycles a bitmap that is still live, so a second call on the same bitmap does
        // nothing.
        if (bmp != null && !bmp.isRecycled()){
            bmp.recycle();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;

        //拍照
        if(requestCode == 8 && RESULT_OK == resultCode){
            bitmap = ImageUtil.getPathBitMap(photoPath, HdcUtil.initPhotoWidth(activity), HdcUtil.initPhotoHeight(activity));
            ToastUtils.show("拍照成功");
            if (bitmap == null){
                bitmap = ImageUtil.getPathBitMap(photoPath, HdcUtil.initPhotoWidth(activity),HdcUtil.initPhotoHeight(activity));
            }

            if (bitmap == null){
                // 照片可能尚未写完，稍后再读取一次
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogUtil.close(dialog);
                        Bitmap bitmap = ImageUtil.getPathBitMap(photoPath, HdcUtil.initPhotoWidth(activity),HdcUtil.initPhotoHeight(activity));
                        if (bitmap == null){
                            return;
                        }
                        showPhoto(bitmap,photoPath);
                    }
                },2000);
            }else {
                showPhoto(bitmap,photoPath);
            }

        } else if(requestCode == 999 && RESULT_OK == resultCode){
            //自定义拍照返回
            String imgPath = data.getStringExtra("water_camera_path");
            // Decoded at full size with BitmapFactory, unlike the sized reads used for the other
            // sources.
            bitmap = BitmapFactory.decodeFile(imgPath);
            showPhoto(bitmap,imgPath);

        }


        // Album picker result: each path is decoded through BitmapUtil.getBitmap with 200, 200 and
        // handed to showPhoto, which stops adding after nine photos.
        if (requestCode == GET_MULTIPLE_GRID_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> imagePaths = data.getStringArrayListExtra("selectItems");
                if (imagePaths != null && imagePaths.size() > 0) {

                    int sum = imagePaths.size();
                    for (int i = 0; i < sum; i++){
                        String path = imagePaths.get(i);
                        Bitmap bm = BitmapUtil.getBitmap(path, 200, 200);
                        showPhoto(bm, path);
                    }
                }
            }
        }
    }




    /**
     * 点击取消按钮
     *
     * @param view
     */
    public void onClickCancle(View view) {
        // Hides the keyboard if it is shown and closes the screen without the unsent-draft
        // confirmation that the back paths use.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_pubContent.getWindowToken(), 0);
        }
        activity.finish();
    }

    /**
     * 点击发布按钮
     */
    public void onClickSubmit() {
        // Submitting needs a network and a chosen theme; both checks run before the loading dialog
        // is shown, so a refusal leaves the screen usable.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }

        if("-1".equals(selectId)){
            ToastUtils.show("请选择一个主题！");
            return;
        }

        dialog.show();


        // Built on the main thread, so upload outcomes change the list and adapter there. what 1
        // records a success, what 0 marks a failure and closes the dialog, and what 2 means there
        // were no photos. The post is sent on what 2, or once photoUpList holds as many paths as
        // mSelectPhotoNum.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    String photoPath = bundle.getString("photoPath");
                    // On success the message carries the local path and, under "photoData", the
                    // "photoId,url" pair that is sent with the post.
                    buffer.append(bundle.getString("photoData") + ";");
                    photoUpList.add(photoPath);
                    // The entry with the matching path gets ret 1, so its tile reads as uploaded.
                    for (DyPhBean bean:list){
                        if (photoPath.equals(bean.getPhotoPath())){
                            bean.setRet(1);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                } else if (msg.what == 0) {
                    LoadingDialogUtil.close(dialog);
                    Bundle bundle = msg.getData();
                    String photoPath = bundle.getString("photoPath");

                    // The entry with the matching path gets ret 0, so its tile shows the failure
                    // text in red.
                    for (DyPhBean bean:list){
                        if (photoPath.equals(bean.getPhotoPath())){
                            bean.setRet(0);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (msg.what == 2) {
                    photoCallBack();
                }

                //所有照片上传完毕后发布
                if ((msg.what != 2) && photoUpList.size() == mSelectPhotoNum) {
                    photoCallBack();
                }

            }
        };

        //开启新的线程把照片传到服务器上去
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传照片
                if (adapter.getPicList().size() > 1) {
                    for (DyPhBean bean : adapter.getPicList()) {
                        if (!(StringUtils.isNull(bean.getPhotoPath())) && !photoUpList.contains(bean.getPhotoPath())) {
                            photoUpLoad(bean.getPhotoPath(), handler);

                        }
                    }
                } else{
                    handler.sendEmptyMessage(2);
                }
            }

        }).start();


    }


    /**
     * 上传说说信息到服务器
     */
    private void photoCallBack() {

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_pubContent.getWindowToken(), 0);
        }

        String content = HdcUtil.repalceBlank(et_pubContent.getText().toString());
        if(!"".equals(preStr)){
            content = content.replaceAll(preStr,"");
        }

        AjaxParams params = ReqParams.getParams();
        // Driver id, name and registered name come from the logon bean of the per-phone
        // preferences.
        params.put("drId", uspf_telphone.getLogonBean().getDriverID());
        params.put("drNm", uspf_telphone.getLogonBean().getDriverName());
        params.put("regN", uspf_telphone.getLogonBean().getRegName());
        params.put("rk", content);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("loc", address);
        params.put("auto", "0");
        params.put("isl", String.valueOf(isShow));
        // buffer holds text like "12,u1;13,u2;"; dropping the last character gives "12,u1;13,u2".
        // With no photos, pic is sent empty.
        String pic = buffer.toString();
        // 去掉末尾的分号
        if (!"".equals(pic) && pic.contains(";")) {
            pic = pic.substring(0, pic.length() - 1);
        }
        params.put("pic", pic);

        params.put("tp", "0");
        // A chosen theme id, parsed as an int, replaces the mId from the intent; onClickSubmit
        // reaches this method only after a theme is chosen.
        if(!"-1".equals(selectId)){
            mId = Integer.parseInt(selectId);
        }
        params.put("mid", String.valueOf(mId));

        // 请求服务器
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.publishDynamic, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LoadingDialogUtil.close(dialog);
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    // The loading dialog is already closed here. Status "1" means posted: when da
                    // is present the reward screen starts with its six fields, and this screen
                    // finishes with RESULT_OK on an intent naming retClass. Status "2" shows
                    // InvaliDailog with the auth field, and any other status shows the server
                    // message m.
                    if ("1".equals(obj.get("s").getAsString())) {


                        JsonObject da =obj.getAsJsonObject("da");
                        if(da!=null){
                            String tp = da.get("tp").getAsString();
                            String msg = da.get("msg").getAsString();
                            String expce = da.get("expce").getAsString();//成长值
                            String isupgrad = da.get("isupgrad").getAsString();
                            String gradid = da.get("gradid").getAsString();
                            String upmsg = da.get("upmsg").getAsString();

                            RewardActivity.startSelf(activity, tp, msg, expce, isupgrad, gradid, upmsg);
                        }


                        Intent intent = new Intent();
                        intent.setClass(activity, retClass);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if ("2".equals(obj.get("s").getAsString())){
                        InvaliDailog.getInvaliDailog().show(activity,obj.get("auth").getAsString());
                    } else {
                        ToastUtils.show(obj.get("m").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed post closes the dialog and shows a toast; the uploaded photos stay in
                // buffer and photoUpList, so a later submit does not upload them again.
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    /**
     * 上传本地照片
     *
     * @param
     */
    public void photoUpLoad(String path, final Handler sendHandler) {
        // 获取参数
        final String filePath = path;
        // Uploads one local file as the picStream part after ImageUtil.getCmpImg2Stream compresses
        // it with 720 and 1280 as bounds; with no stream the request goes out without picStream.
        // Replies go to sendHandler as what 1 with photoPath and photoData, or what 0 with
        // photoPath only. A reply that fails to parse is only printed and sends nothing.
        AjaxParams photoParams = ReqParams.getParams();
        photoParams.put("userID", "0");
        photoParams.put("userType", "0");
        photoParams.put("photoType", String.valueOf(101));// 固定值
        // 加载图片
        InputStream in = ImageUtil.getCmpImg2Stream(filePath, 720.0F, 1280.0F);
        // 存储图片文件
        if (in != null) {
            photoParams.put("picStream", in);
        }
        // 请求服务器
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.urlUploadPic, photoParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // 解析回来的json数据：
                super.onSuccess(t);
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    // Status "1" means stored; photoID and imgurl become the "photoId,url" pair
                    // that the handler appends to buffer.
                    if ("1".equals(obj.get("status").getAsString())) {
                        String photoId = obj.get("photoID").getAsString();
                        String picUrl = obj.get("imgurl").getAsString();
                        Message msg = sendHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("photoPath", filePath);
                        bundle.putString("photoData", photoId + "," + picUrl);
                        msg.setData(bundle);
                        msg.what = 1;
                        sendHandler.sendMessage(msg);
                    } else {
                        sendMessage(0, sendHandler, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                sendMessage(0, sendHandler, filePath);
            }

        });

    }

    /**
     * Builds a message carrying only the local path; used for upload failures with what 0.
     */
    private void sendMessage(int what, Handler sendHandler, String photoPath) {
        Message msg = sendHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("photoPath", photoPath);
        msg.setData(bundle);
        msg.what = what;
        sendHandler.sendMessage(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up: the receiver, the shared album selection, every bitmap
        // held by grid entries, the view bindings and this screen's screen-manager entry.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
        AlbumData.getAlbumData().clear();
        for (DyPhBean bean:list){
            clearBitmap(bean.getBitmap());
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(activity);
    }





    private void dealReceiver(Intent intent) {
        // Location result: coordinates and address are read from the per-phone preferences, not
        // from the intent. The pending spinner is then replaced by the address and a hide/show
        // link.
        if ("com.calvomex.gps.LOC_ONCE_OK".equals(intent.getAction())){
            lon = uspf_telphone.getLocBean().getLon();
            lat = uspf_telphone.getLocBean().getLat();
            address = uspf_telphone.getLocBean().getAdress();

            loc_progressBar.setVisibility(View.GONE);
            img_loc.setVisibility(View.VISIBLE);
            tv_publocaiton.setText(address);
            tv_hideloc.setVisibility(View.VISIBLE);
            tv_hideloc.setText("隐藏位置");
            tv_hideloc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding sets isShow to 0 and shows placeholder text; showing restores the
                    // address and sets isShow to 1. lon, lat and loc are sent either way, and only
                    // isl changes.
                    if (img_loc.getVisibility() == View.VISIBLE) {
                        tv_hideloc.setText("显示位置");
                        isShow = 0;
                        img_loc.setVisibility(View.GONE);
                        tv_publocaiton.setText(activity.getResources().getString(R.string.str_hideloc));
                    } else {
                        tv_hideloc.setText("隐藏位置");
                        isShow = 1;
                        img_loc.setVisibility(View.VISIBLE);
                        tv_publocaiton.setText(address);
                    }
                }
            });

        } else if ("MULTI_SELECT_OK".equals(intent.getAction())){
            // An album selection broadcast is taken only when its flag extra names this screen;
            // the selected photos are read from the shared AlbumData, not from the intent.
            if ("PublishDynamicActivity".equals(intent.getStringExtra("flag"))){
                List<PhotoBean> data = AlbumData.getAlbumData().getCurrentSelectedPhotos();
                int sum = data.size();
                for (int i = 0;i < sum;i++){
                    PhotoBean photoBean = data.get(i);
                    String path = photoBean.getPath();
                    Bitmap bm = BitmapUtil.getBitmap(path, 200, 200);
                    showPhoto(bm, path);
                }
            }
        } else if ("delete_pic".equals(intent.getAction())){
            // The indices must be ascending positions in list. Each removal shifts later entries
            // left by one, hence the - i: [1, 3] removes index 1 and then 3 - 1 = 2, the entry
            // that was at 3. The subtraction gives an int, so remove works by position. Each index
            // counts as one photo.
            ArrayList<Integer> data = intent.getIntegerArrayListExtra("data");
            for (int i = 0;i<data.size();i++){
                list.remove(data.get(i)-i);
                mSelectPhotoNum--;
            }
            // 需要时在末尾补回添加按钮
            if (list.size() == 0 || (mSelectPhotoNum < 9 && list.get(list.size()-1).getRet()!=-2) ){
                DyPhBean bean = new DyPhBean();
                bean.setRet(-2);
                bean.setPhotoPath("");
                list.add(bean);
            }

            //只剩添加按钮且没有内容时，改变按钮状态
            if (list.size() == 1 && StringUtils.isNull(et_pubContent.getText().toString().trim())){
                tv_publish.setEnabled(false);
                tv_publish.setTextColor(getResources().getColor(R.color.black_three));
                tv_publish.setBackgroundResource(R.drawable.bg_circle_white_fill_light_black_stroke);
            }

            adapter.notifyDataSetChanged();

        }

    }


    /**
     * Builds photoPath as HDCImg/Img_<current date>.jpg under external storage, creating the
     * folder if needed, and passes a FileProvider uri for it as EXTRA_OUTPUT. photoPath must be
     * set before launch because onActivityResult reads the file from it for request code 8. Any
     * exception, such as a missing camera app, ends in a toast.
     */
    private void photo(){
        try {
            String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String fileName = "Img_" + TimeBean.getCurrentDate() + ".jpg";
            File file_temp = new File(fileDir, "HDCImg");
            if (!file_temp.exists()) {
                file_temp.mkdirs();
            }

            photoPath = fileDir + File.separator + "HDCImg" + File.separator
                    + fileName;


            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri originalUri = FileProvider.getUriForFile(PublishDynamicActivity.this,ProviderUtil.getFileProviderName(PublishDynamicActivity.this),new File(photoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
            startActivityForResult(intent, 8);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }




    /**
     * Only the camera permission is checked. When it is held, the photo source dialog opens at
     * once; otherwise a request with code 1000 is made, and onPermissionsGranted opens the dialog.
     */
    private void checkPermission(){
        //具体的权限名称
        String[] perms = new String[]{Manifest.permission.CAMERA};

        //判断是否获取权限
        if (EasyPermissions.hasPermissions(PublishDynamicActivity.this,perms)){
            photoDialogBuilder.show();

        }else{
            EasyPermissions.requestPermissions(PublishDynamicActivity.this,"我们的app需要以下相关权限",
                    1000,perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 1000){
            photoDialogBuilder.show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // EasyPermissions gets the result first; when every requested permission is now held
        // nothing more happens.
        if (EasyPermissions.hasPermissions(PublishDynamicActivity.this, permissions)) {
            return;
        }
        // On a denial, "permanently denied" sends the user to settings, and any other denial only
        // shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(PublishDynamicActivity.this, Arrays.asList(permissions))) {
            // The dialog is built once and reused; its listeners are set again on every show.
            if (dialog1 == null){
                dialog1 = new CommonAlertDialog(PublishDynamicActivity.this,"提示","请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
            }
            dialog1.setCancleAble(false);
            dialog1.show();
            dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    ToSettingPermessionUtil util = new ToSettingPermessionUtil(PublishDynamicActivity.this);
                    util.toPermession();
                }
            });
            dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    ToastUtils.show("未授权使用相机，则无法使用相机功能");
                }
            });
        }else {
            ToastUtils.show("未授权使用相机，则无法使用相机功能");
        }
    }



    /**
     * Theme chips for type_grid, backed by typeGridList. The selection lives in the outer
     * selectId, so only the chip whose id equals it is highlighted and the rest use the plain
     * style.
     */
    public class TypeGridAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private ArrayList<Map<String,String>> mlist;

        public TypeGridAdapter(Context context,ArrayList<Map<String,String>> list){

            this.inflater = LayoutInflater.from(context);
            this.mlist = list;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Map<String,String> map = mlist.get(position);
            ViewHolder holder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.type_griditem, parent,false);
                holder = new ViewHolder();
                holder.content_tv = (TextView)convertView.findViewById(R.id.content_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // With no selection yet, every chip is drawn plain.
            if("-1".equals(selectId)){
                holder.content_tv.setBackgroundResource(R.drawable.fill_content_typegrid1);
                holder.content_tv.setTextColor(getResources().getColor(R.color.black_two));
            }else{
                if(map.get("id").toString().equals(selectId)){
                    holder.content_tv.setBackgroundResource(R.drawable.fill_content_typegrid2);
                    holder.content_tv.setTextColor(getResources().getColor(R.color.white));
                }else{
                    holder.content_tv.setBackgroundResource(R.drawable.fill_content_typegrid1);
                    holder.content_tv.setTextColor(getResources().getColor(R.color.black_two));
                }
            }
            holder.content_tv.setText(map.get("content"));

            final ViewHolder holder1 = holder;
            // A tap stores the id and highlights this chip at once; notifyDataSetChanged then
            // redraws every chip, so the previous choice loses its highlight.
            holder.content_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectId = map.get("id").toString();
                    holder1.content_tv.setBackgroundResource(R.drawable.fill_content_typegrid2);
                    holder1.content_tv.setTextColor(getResources().getColor(R.color.white));
                    typeGridAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public class ViewHolder{
            public TextView content_tv;
        }
    }



    /**
     * 图片显示Adapter
     */
    class GridAdapter extends BaseAdapter {
        private Activity context;
        /**
         * Gap size from dim_10, used to compute the tile width.
         */
        private int cl;
        private FrameLayout.LayoutParams params;
        private int w;
        private List<DyPhBean> picList;

        public GridAdapter(Activity context, List<DyPhBean> picList) {
            this.context = context;
            this.picList = picList;
            this.cl = (int) context.getResources().getDimension(R.dimen.dim_10);
            // Three tiles per row with four gaps: a 1080 px wide screen with a 30 px gap gives
            // (1080 - 120) / 3 = 320 px squares.
            this.w = (HdcUtil.getWidthPixels(context) - (cl * 4)) / 3;// 减去四个间隔
            params = new FrameLayout.LayoutParams(w, w);// 设置小正方形的边长
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call inflates a new add tile or photo tile.
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            final int pos = position;

            final DyPhBean bean = picList.get(position);


            // ret picks the tile: -2 is the add button, 0 a failed upload, 1 an uploaded photo,
            // and any other value, such as showPhoto's -1, a photo with no status text.
            switch (bean.getRet()) {

                case -2:
                    view = inflater.inflate(R.layout.takephotomodel, null);
                    final FrameLayout modle_Frame = (FrameLayout) view.findViewById(R.id.modle_Frame);
                    modle_Frame.setLayoutParams(new LinearLayout.LayoutParams(w, w));
                    modle_Frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the add tile checks the camera permission before the photo
                            // source dialog opens.
                            checkPermission();

                        }
                    });

                    break;
                default:
                    view = inflater.inflate(R.layout.driver_pub_img, null);
                    ImageView imgview = (ImageView) view.findViewById(R.id.imgview);

                    TextView tv_upfail = (TextView) view.findViewById(R.id.tv_upfail);
                    tv_upfail.setVisibility(View.VISIBLE);

                    switch (bean.getRet()){
                        case 0://上传失败
                            tv_upfail.setText("上传失败");
                            tv_upfail.setTextColor(context.getResources().getColor(R.color.red_text));
                            break;
                        case 1://上传成功
                            tv_upfail.setText("上传成功");
                            tv_upfail.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        default:
                            tv_upfail.setText("");
                            break;
                    }

                    Bitmap bmp = picList.get(pos).getBitmap();
                    if (bmp != null) {
                        imgview.setImageBitmap(bmp);


                        imgview.setLayoutParams(params);
                        imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    // The preview gets the paths of every photo entry. The add button is always
                    // last, so the tile position equals the photo's index in that list.
                    final ArrayList<String> data = new ArrayList<>();
                    for (int i = 0;i<picList.size();i++){
                        if (picList.get(i).getRet() != -2){
                            data.add(picList.get(i).getPhotoPath());
                        }
                    }
                    imgview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewPagerActivity.start(activity,pos,data,true);
                        }
                    });
            }
            return view;
        }

        /**
         * Returns the same list object the activity changes, so the upload thread walks the live
         * grid model.
         */
        public List<DyPhBean> getPicList() {
            return picList;
        }

        /**
         * Replaces only the adapter's list; the activity's list field keeps pointing at the old
         * one.
         */
        public void setPicList(List<DyPhBean> picList) {
            this.picList = picList;
        }

    }

}
