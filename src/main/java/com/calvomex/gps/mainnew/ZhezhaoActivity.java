/*
 * Full-screen overlay that shows a guide image chosen by the type string in the launch intent, and
 * records per phone number which types have been shown. onCreate sets up the window, reads the
 * type and calls initView. initView sets the image and saves the type to Hawk storage. Taps go to
 * closeActivity, which either moves to a follow-up type and reruns initView or finishes.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遮罩页面
 */

public class ZhezhaoActivity extends Activity {

    private ImageView img_zhezhao;

    /**
     * Read from the launch extra "type", so it is null when the intent has no such extra;
     * closeActivity rewrites it to step through paired screens.
     */
    private String theType = "";

    /**
     * The type string picks both the guide image and the entry saved to storage.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ZhezhaoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap held as the view's image drawable, skipping one already recycled,
        // then clears the image so the view no longer refers to it.
        if(img_zhezhao != null) {
            Drawable d = img_zhezhao.getDrawable();
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                Bitmap b = bd.getBitmap();
                if (b != null && !b.isRecycled())
                    b.recycle();
            }
            img_zhezhao.setImageBitmap(null);
        }
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_zhezhao, null);
        setContentView(view);
        img_zhezhao = (ImageView) findViewById(R.id.img_zhezhao);
        ActivityManager.getScreenManager().pushActivity(this);
        theType = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        // Each known type picks one background image, and types 3 and 5 share the same image. A
        // type with no branch, such as 7, keeps the layout's background but is still recorded
        // below.
        if("1".equals(theType)) {
            img_zhezhao.setBackgroundResource(R.mipmap.qiangdan_zhezhao_bg_new);
        } else if("2".equals(theType)) {
            img_zhezhao.setBackgroundResource(R.mipmap.baojia_zhezhao_bg_new);
        } else if("3".equals(theType)) {
            img_zhezhao.setBackgroundResource(R.mipmap.hongbao_zhezhao_bg_new1);
        } else if("4".equals(theType)) {
            img_zhezhao.setBackgroundResource(R.mipmap.jiedan_zhezhao_bg_new1);
        } else if("5".equals(theType)) {
            img_zhezhao.setBackgroundResource(R.mipmap.hongbao_zhezhao_bg_new1);
        } else if("6".equals(theType)) {
            img_zhezhao.setBackgroundResource(R.mipmap.yunshuzhong_zhezhao_bg_new1);
        }
        else if("8".equals(theType))
        {
            img_zhezhao.setBackgroundResource(R.mipmap.weijiekuan_zhezhao_bg_new);
        }
        else if("9".equals(theType))
        {
            img_zhezhao.setBackgroundResource(R.mipmap.bg_guide_jiedan);
        }

        // Records the type as seen for the current phone: the stored map goes from phone to a list
        // of types, so a list holding 1 becomes 1 and 2 after type 2 is shown. A type already in
        // the list is not added twice, and the whole map is written back on each call.
        Map<String, List<String>> mapMaps = Hawk.get("GuideMapKey", new HashMap<String, List<String>>());
        // With no stored phone, a fixed default string is used as the map key.
        String phone = Hawk.get("phone_key", "00000000000");
        List<String> mapList = mapMaps.get(phone);
        if(mapList == null){
            mapList = new ArrayList<>();
        }
        if(!mapList.contains(theType)){
            mapList.add(theType);
        }
        mapMaps.put(phone, mapList);
        Hawk.put("GuideMapKey", mapMaps);
    }

    /**
     * Click handler: types 1, 4 and 6 lead to second screens 2, 3 and 5, which are shown and
     * recorded by rerunning initView. Any other type finishes, so type 1 shows screen 2 on the
     * first tap and closes on the second.
     */
    public void closeActivity(View v){
        if("1".equals(theType)) {
            theType = "2";
            initView();
        } else if("4".equals(theType)) {
            theType = "3";
            initView();
        } else if("6".equals(theType)) {
            theType = "5";
            initView();
        } else {
            finish();
        }
    }
}
