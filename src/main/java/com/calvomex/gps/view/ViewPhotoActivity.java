/*
 * Shows the photo just taken with the address, content, date and time drawn over it, and lets the
 * user keep or discard it. Keeping it renders the whole overlay layout into a bitmap, saves that
 * over the original file, and returns the path to the camera screen; cancelling simply closes.
 */
package com.calvomex.gps.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.R;

import java.io.File;

public class ViewPhotoActivity extends AppCompatActivity{
    private ImageView photoView;
    private TextView cancelText,okText;
    private RelativeLayout layout;
    private TextView contentText,addressText,timeText,timeTopText,timeBottomText;
    private String path = "";
    private String curDate = "";
    private String curTime = "";
    private String address = "";
    private String content = "";
    private long millis;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.viewphoto_layout,null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, view.findViewById(R.id.imgv_photo), false, getSupportActionBar());
        a();
        b();
        c();
    }

    private void a() {
        photoView = (ImageView)findViewById(R.id.imgv_photo);
        cancelText = (TextView)findViewById(R.id.tv_cancel);
        okText = (TextView)findViewById(R.id.tv_ok);
        layout = (RelativeLayout)findViewById(R.id.rl_layout);
        contentText = (TextView)findViewById(R.id.tv_content);
        addressText = (TextView)findViewById(R.id.tv_address);
        timeText = (TextView)findViewById(R.id.tv_thetime);
        timeTopText = (TextView)findViewById(R.id.tv_time_top);
        timeBottomText = (TextView)findViewById(R.id.tv_time_bottom);
    }

    private void b() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        float density = dm.density;
        Intent intent = getIntent();
        if(intent!=null){
            // The path and timestamp come from the camera screen; the address and content are the
            // extras it passed on from its own caller.
            path = intent.getStringExtra("water_camera_path");
            curDate = intent.getStringExtra("water_camera_curdate");
            curTime = intent.getStringExtra("water_camera_curtime");
            content = intent.getStringExtra("water_camera_content");
            address = intent.getStringExtra("water_camera_curaddress");
            // Falls back to the current time when the extra is missing.
            millis = intent.getLongExtra("water_camera_curmillis",System.currentTimeMillis());

            contentText.setText(content);
            addressText.setText(address);
            timeText.setText(curDate+" "+curTime);
            timeTopText.setText(curDate);
            timeBottomText.setText(curTime);
            // The camera screen saved the photo at the path it passes.
            photoView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)));
        }else{
            ToastUtils.show("intent equals null,please try again!");
        }
    }

    private void c() {
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole layout, the photo background with its text overlays, is rendered into
                // one bitmap and written over the captured file at the same path.
                Bitmap bitmap = getLayoutBitmap(layout);

                File file = new File(InfoHelper.getCamerPath()+"photoforhdc");
                if(!file.exists()){
                    // Creates the photo folder if it no longer exists, before writing to it.
                    file.mkdirs();
                }

                BitmapUtil.saveBitmap(bitmap, path);

                //将图片路径返回
                Intent data = new Intent();
                data.putExtra("water_camera_path", path);
                // Marks the photo as kept; the camera screen forwards this data as its own result.
                data.putExtra("water_camera_savepick", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing without a result returns RESULT_CANCELED, so the camera screen stays
                // open for another shot.
                finish();
            }
        });
    }

    /**
     * 将布局转化为bitmap
     */
    public Bitmap getLayoutBitmap(RelativeLayout view) {
        // The old cache is dropped first so the capture shows the layout as it is now, not an
        // earlier drawing.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
