/*
 * Single-photo picker that first shows the first album from AlbumData in a three-column grid.
 * Tapping a photo tags it with the ptp type, adds it to AlbumData's selected list, broadcasts
 * SINGLE_SELECT_OK with the caller's flag and finishes. Tapping the title opens AlbumPopupWindow,
 * and the change_album broadcast then swaps the grid to AlbumData's current album. The scroll
 * listener keeps a scrolling flag that getView passes to ImageLoader, and reports the visible item
 * count when scrolling stops. The activity is pushed onto ActivityManager's stack in onCreate and
 * popped in onDestroy.
 */
package com.calvomex.gps.drivercommunity.photomultiselect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择界面
 */
public class PhotoSingleSelectActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;        //标题
    private ImageView backButton;       //后退键
    private GridView photoGrid;

    private PhotoGridAdapter adapter;
    /**
     * True while the grid is moving; passed to ImageLoader.load for each cell.
     */
    private boolean scrolling;

    private Activity activity;
    private List<PhotoBean> photos;
    /**
     * The list returned by AlbumData.getCurrentSelectedPhotos; it is cleared both on load and on
     * album change.
     */
    private List<PhotoBean> selectedPhotos;
    private AlbumBean currentAlbum;

    private View maskView;
    private BroadcastReceiver albumReceiver;
    /**
     * Read from the extras in loadAlbum and sent back unchanged in the SINGLE_SELECT_OK broadcast.
     */
    private String flag;
    private String ptpValue="";//类型

    /**
     * Starts the picker without a ptp extra, so ptpValue is null and null is set as the tapped
     * photo's type.
     */
    public static void startWithFlag(Context activity,String flag){
        Intent intent = new Intent(activity,PhotoSingleSelectActivity.class);
        intent.putExtra("flag",flag);//标记
        activity.startActivity(intent);
    }

    /**
     * Same as startWithFlag, but also passes the type that is set on the tapped photo.
     */
    public static void startWithFlagAndPtp(Context activity,String flag,String ptp){
        Intent intent = new Intent(activity,PhotoSingleSelectActivity.class);
        intent.putExtra("flag",flag);//标记
        intent.putExtra("ptp",ptp);//类型
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_photo_single_select, null));
        // 初始化沉浸状态栏
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());

        activity = this;
        ActivityManager.getScreenManager().pushActivity(activity);

        photoGrid = (GridView) findViewById(R.id.gv_photo);
        backButton = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        maskView = findViewById(R.id.view_bg);

        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        photoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Kept from the latest onScroll so the count is known when the state changes to idle.
            private int visibleItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On idle, scrolling is cleared and ImageLoader is given the visible count; any
                // other state marks the grid as scrolling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    ImageLoader.getInstance().beginShow(visibleItemCount);
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
            }
        });

        loadAlbum();

        //接收相册切换广播
        albumReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("change_album".equals(intent.getAction())) {
                    selectedPhotos.clear();
                    currentAlbum = AlbumData.getAlbumData().getCurrentSelectedAlbum();
                    titleView.setText(currentAlbum.getName());
                    photos.clear();
                    photos.addAll(currentAlbum.getPhotoList());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_album");
        registerReceiver(albumReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhotoSingleSelectActivity");
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhotoSingleSelectActivity");
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first. Every photo in selectedPhotos then gets
        // setSelected(false), and the activity is popped from ActivityManager before
        // super.onDestroy.
        if(albumReceiver!=null){
            unregisterReceiver(albumReceiver);
        }
        // selectedPhotos stays null when loadAlbum found no photos, hence the check.
        if (selectedPhotos != null) {
            for (PhotoBean photoItem : selectedPhotos) {
                photoItem.setSelected(false);
            }
        }
        ActivityManager.getScreenManager().popActivity(activity);
        super.onDestroy();
    }

    /**
     * Only the first album is shown at start, and its count is a string parsed as an int. An empty
     * list or a zero count only shows the empty-album toast, leaving photos and adapter unset.
     */
    private void loadAlbum() {

        flag = getIntent().getStringExtra("flag");
        ptpValue = getIntent().getStringExtra("ptp");
        List<AlbumBean> data = AlbumData.getAlbumData().getAlbumList(activity);
        if (data != null && data.size() != 0) {
            currentAlbum = data.get(0);
            if (currentAlbum != null && Integer.parseInt(currentAlbum.getCount()) > 0) {
                titleView.setText(currentAlbum.getName());
                photos = new ArrayList<PhotoBean>();
                photos.addAll(currentAlbum.getPhotoList());
                // Cleared so selections made by an earlier picker do not carry over.
                selectedPhotos = AlbumData.getAlbumData().getCurrentSelectedPhotos();
                selectedPhotos.clear();

                adapter = new PhotoGridAdapter();
                photoGrid.setAdapter(adapter);

            } else {
                ToastUtils.show("您的相册是空的，去拍照上传吧~");
            }
        } else {
            ToastUtils.show("您的相册是空的，去拍照上传吧~");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // Called after finish so this exit animation replaces the default one.
                overridePendingTransition(R.anim.empty_anim,R.anim.pop_window_out);
                break;
            case R.id.tv_title:
                // The popup opens only for a non-empty current album; maskView is shown while it
                // is open and hidden again on dismiss.
                if (currentAlbum != null && Integer.parseInt(currentAlbum.getCount()) > 0) {
                    AlbumPopupWindow popupWindow = new AlbumPopupWindow(activity);
                    popupWindow.show(titleView);
                    maskView.setVisibility(View.VISIBLE);
                    popupWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            maskView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ToastUtils.show("您的相册是空的，去拍照上传吧~");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.empty_anim,R.anim.pop_window_out);
    }
    /**
     * Width of the default display in pixels, used for the grid cell size.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 12 dp at density 2.625 is 31.5,
     * which gives 32 px.
     */
    private int dpToPx(Context context,int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PhotoGridAdapter extends BaseAdapter {

        /**
         * Holds a cell's views so recycled cells skip the findViewById calls.
         */
        class ViewHolder {
            ImageView imageView;
            View bgView;
            ImageView statusView;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.album_photo_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_photo);
                holder.bgView = convertView.findViewById(R.id.view_bg);
                holder.statusView = (ImageView) convertView.findViewById(R.id.img_status);
                // The overlay and status icon stay hidden in this grid because a tap selects
                // immediately.
                holder.bgView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);

                // Cells are square, with a side of a third of the screen width minus 12 dp: on a
                // 1080 px screen at density 3 that is (1080 - 36) / 3 = 348 px.
                int size = (getScreenWidth() - dpToPx(activity,12))/3;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size,size);
                holder.imageView.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PhotoBean photo = photos.get(position);
            // The tag records the path this recycled view now shows, and the placeholder is set
            // first so an image from the view's previous position is not left visible.
            holder.imageView.setTag(photo.getPath());
            holder.imageView.setImageResource(R.mipmap.photo_select_default);
            // A cached bitmap is shown at once; otherwise ImageLoader loads it and is told whether
            // the grid is scrolling.
            final Bitmap bitmap = MemoryCache.getInstance().get(photo.getPath());
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().load(holder.imageView, photo.getPath(), scrolling);
            }

            // A tap selects exactly this photo and closes the picker: it sets the type, adds the
            // photo to selectedPhotos, broadcasts SINGLE_SELECT_OK carrying flag, and finishes
            // with the exit animation.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photo.setPhotoType(ptpValue);//设置类型
                    selectedPhotos.add(photo);
                    sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag",flag));
                    finish();
                    overridePendingTransition(R.anim.empty_anim,R.anim.pop_window_out);
                }
            });
            return convertView;
        }
    }
}
