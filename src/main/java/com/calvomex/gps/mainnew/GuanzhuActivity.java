/*
 * Shows a page with a header label and an intro text with one coloured character range, and lets
 * the user save the content area as a JPEG in the camera folder and the media gallery. onCreate
 * binds the views through ButterKnife before initTexts touches them. Clicks come back through
 * onClick, which sends the save button to captureContent and the back area to onBackPressed.
 * Saving happens in two steps on the shared handler: the drawing cache is built now and read 100
 * ms later, with the save button hidden in between.
 */
package com.calvomex.gps.mainnew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关注公众号
 */
public class GuanzhuActivity extends AppCompatActivity {

    /**
     * Set in onCreate; onDestroy uses it to clear the bound fields, and the null check covers a
     * destroy that comes before binding.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.lay_content)
    LinearLayout lay_content;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    /**
     * Created with the activity on the main thread, so delayed captures also run on the main
     * thread, where the views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加布局
        View view = LayoutInflater.from(this).inflate(R.layout.activity_guanzhu, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        //绑定ButterKnife
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        initTexts();
    }

    private void initTexts() {
        tv_tag.setText("关注公众号");
        SpannableString spannableString = new SpannableString(getString(R.string.str_guanzhu1));
        // Colours the characters at indexes 3 through 7, since the end index 8 is exclusive. The
        // string resource must be at least 8 characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.excute_blue)), 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_1.setText(spannableString);
    }

    public void btnsave(View v) {
        captureContent();
    }

    private void captureContent() {
        if (btn_save.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between hiding and restoring it.
            btn_save.setVisibility(View.INVISIBLE);
        }
        //得到绘图缓存
        lay_content.setDrawingCacheEnabled(true);
        lay_content.buildDrawingCache();
        // The cache is read 100 ms later on the main handler, leaving time for the hidden state to
        // be drawn. Afterwards the cache is destroyed and the button is shown again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getDrawingCache can return null, for example when the view has no size. In that
                // case compress in saveBitmap throws, the catch there returns, and nothing is
                // saved.
                Bitmap bitmap = lay_content.getDrawingCache();
                saveBitmap(bitmap, "guanzhu");
                lay_content.destroyDrawingCache();
                if (btn_save.getVisibility() == View.INVISIBLE) {
                    btn_save.setVisibility(View.VISIBLE);
                }
            }
        }, 100);

    }

    public void saveBitmap(Bitmap bitmap, String filename) {
        File file = null;
        String absolutePath = null;
        // Writes to DCIM/Camera on external storage, made if missing; the fixed name overwrites
        // the previous capture on every save.
        String BASE_PATH_OF_IMAGE_CACHE = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        FileOutputStream outputStream = null;
        try {
            // With filename "guanzhu" the target is <external storage>/DCIM/Camera/guanzhu.jpg.
            file = new File(BASE_PATH_OF_IMAGE_CACHE, filename + ".jpg");
            file.getParentFile().mkdirs();
            absolutePath = file.toString();
            outputStream = new FileOutputStream(absolutePath);
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (Exception e) {
            // A failed write is caught here and the method returns, so the gallery insert and the
            // success toast are skipped.
            e.printStackTrace();
            return;
        } finally {
            // Runs on both paths, so the stream is closed even after the early return.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Besides the file written above, this inserts the bitmap into the media store as a
        // separate image titled with the file path, then asks the media scanner to index the
        // written file.
        MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, absolutePath, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
    }

    public void back(View view) {
        onBackPressed();
    }

    @OnClick({R.id.btn_save, R.id.lay_back})
    public void onClick(View view) {
        // Both ids arrive here from the binding's listeners; any other id falls through the switch
        // with no effect.
        switch (view.getId()) {
            case R.id.btn_save:
                btnsave(view);
                break;
            case R.id.lay_back:
                back(view);
                break;
        }
    }
}
