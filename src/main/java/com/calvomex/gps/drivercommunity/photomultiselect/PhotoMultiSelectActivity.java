/*
 * Shows the photos of one device album in a three-column grid and lets the user tick up to nine,
 * counting photos already picked before this screen opened. loadAlbum() reads the launch extras,
 * fills photos from the first album and gives the grid a PhotoAdapter. Each cell's click listener
 * updates selectedPhotos, selectedCount and the confirm label together. Choosing another album in
 * AlbumPopupWindow arrives as a change_album broadcast, which resets the selection and swaps in
 * that album's photos. Confirming sends MULTI_SELECT_OK carrying the caller's flag and closes the
 * screen. onDestroy unregisters the receiver and clears the selected flags.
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

public class PhotoMultiSelectActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;

    private GridView gridView;
    private ImageView backImage;
    private TextView titleText;
    private TextView okText;
    private View bgView;

    /**
     * Starts at the selectedNum extra and moves by one for each tick or untick, so it counts
     * earlier picks plus this screen's picks. For example, selectedNum 2 followed by three ticks
     * gives 5.
     */
    private int selectedCount;
    private String flag;

    /**
     * True while the grid is moving. getView passes it to ImageLoader.load, and the scroll
     * listener sets it back to false when scrolling goes idle.
     */
    private boolean scrolling;

    private List<PhotoBean> photos;
    /**
     * List taken from AlbumData and emptied on load. It holds the PhotoBean objects ticked on this
     * screen, in the order they were ticked.
     */
    private List<PhotoBean> selectedPhotos;
    private AlbumBean album;
    private PhotoMultiSelectActivity.PhotoAdapter adapter;

    private BroadcastReceiver receiver;

    /**
     * selectedNum is the count already picked before this screen opens, and flag is sent back
     * unchanged in the MULTI_SELECT_OK broadcast.
     */
    public static void start(Context context, int selectedNum, String flag) {
        Intent intent = new Intent(context, PhotoMultiSelectActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("selectedNum", selectedNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_photo_multi_select, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        activity = this;
        // Pushed onto the app's activity stack here and popped in onDestroy, so the two calls stay
        // paired.
        ActivityManager.getScreenManager().pushActivity(activity);
        gridView = (GridView) findViewById(R.id.gv_photo);
        backImage = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        okText = (TextView) findViewById(R.id.tv_ok);
        bgView = findViewById(R.id.view_bg);
        backImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        okText.setOnClickListener(this);
        loadAlbum();

        // Another album was picked in the popup: reset the selection and show its photos
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("change_album".equals(intent.getAction())) {
                    // Flags are cleared before the list is emptied; otherwise those PhotoBean
                    // objects would still report themselves as selected when shown again.
                    for (PhotoBean photo : selectedPhotos) {
                        photo.setSelected(false);
                    }
                    okText.setText("确定");
                    selectedPhotos.clear();
                    // The count goes back to the launch value, not to zero, because picks made
                    // before this screen opened still count toward the limit of nine.
                    selectedCount = getIntent().getIntExtra("selectedNum", 0);
                    album = AlbumData.getAlbumData().getCurrentSelectedAlbum();
                    titleText.setText(album.getName());
                    photos.clear();
                    photos.addAll(album.getPhotoList());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_album");
        // Registered from onCreate until onDestroy, not tied to onResume/onPause, so it keeps
        // listening while the activity is paused.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page and session calls here are paired with the matching calls in onPause.
        MobclickAgent.onPageStart("PhotoMultiSelectActivity");
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhotoMultiSelectActivity");
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
        // selectedPhotos is still null when loadAlbum returned early because there were no albums
        // or the first album was empty.
        if (selectedPhotos != null) {
            for (PhotoBean photo : selectedPhotos) {
                photo.setSelected(false);
            }
        }
        ActivityManager.getScreenManager().popActivity(activity);
        super.onDestroy();
    }

    /**
     * Photo type read from the launching intent and stamped onto each PhotoBean when it is ticked.
     * It is null when the extra is absent, and start() does not set it.
     */
    private String ptp = "";
    private void loadAlbum() {
        flag = getIntent().getStringExtra("flag");
        selectedCount = getIntent().getIntExtra("selectedNum", 0);
        ptp = getIntent().getStringExtra("ptp");
        List<AlbumBean> albums = AlbumData.getAlbumData().getAlbumList(activity);
        // With no albums the method returns before photos, selectedPhotos and adapter are created,
        // so all three stay null.
        if(albums == null || albums.size() == 0) {
            ToastUtils.show("您的相册是空的，去拍照上传吧~");
            return;
        }
        album = albums.get(0);
        // getCount() returns a string, and parseInt throws NumberFormatException if it is not a
        // whole number. A count of 0 skips setting up the grid.
        if (album != null && Integer.parseInt(album.getCount()) > 0) {
            titleText.setText(album.getName());
            photos = new ArrayList<PhotoBean>();
            photos.addAll(album.getPhotoList());
            selectedPhotos = AlbumData.getAlbumData().getCurrentSelectedPhotos();
            // Emptied so that selections from an earlier visit do not carry over. Their selected
            // flags were already reset in that visit's onDestroy.
            selectedPhotos.clear();
            adapter = new PhotoAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Updated on every scroll callback so the idle handler knows how many cells are on
                // screen. For example, 12 visible cells leads to beginShow(12).
                private int visibleCount;
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Images are only loaded once scrolling has stopped
                    if (scrollState == SCROLL_STATE_IDLE) {
                        scrolling = false;
                        ImageLoader.getInstance().beginShow(visibleCount);
                    } else {
                        scrolling = true;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    visibleCount = visibleItemCount;
                }
            });
        } else {
            ToastUtils.show("您的相册是空的，去拍照上传吧~");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
                break;
            case R.id.tv_title:
                // Same emptiness test as loadAlbum, so the album popup opens only when a grid was
                // built.
                if (album == null || Integer.parseInt(album.getCount()) <= 0) {
                    ToastUtils.show("您的相册是空的，去拍照上传吧~");
                    return;
                }
                AlbumPopupWindow window = new AlbumPopupWindow(activity);
                window.show(titleText);
                // bgView dims the screen while the popup is open and is hidden again by the
                // dismiss listener.
                bgView.setVisibility(View.VISIBLE);
                window.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgView.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tv_ok:
                // This tests the running total, which starts at selectedNum, not the number of
                // photos ticked on this screen.
                if (selectedCount > 0) {
                    // Only the flag goes into the broadcast; the picked photos stay in
                    // selectedPhotos.
                    sendBroadcast(new Intent("MULTI_SELECT_OK").putExtra("flag", flag));
                    finish();
                    overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
                } else {
                    ToastUtils.show("您还没有选择图片呢！");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out transition as the back image and confirm paths.
        overridePendingTransition(R.anim.empty_anim, R.anim.pop_window_out);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // photos is non-null only after a successful loadAlbum, which is also the only place
            // the adapter is created.
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so items have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            PhotoMultiSelectActivity.PhotoAdapter.ViewHolder holder;
            // Cells are inflated and sized once, then reused through the ViewHolder stored in the
            // view's tag.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.album_photo_item, viewGroup, false);
                holder = new PhotoMultiSelectActivity.PhotoAdapter.ViewHolder();
                holder.photoView = (ImageView) view.findViewById(R.id.img_photo);
                holder.maskView = view.findViewById(R.id.view_bg);
                holder.statusView = (ImageView) view.findViewById(R.id.img_status);
                // Three square cells per row
                int size = (getScreenWidth() - dipToPx(activity, 12)) / 3;
                // On a screen 1080 pixels wide with density 3, 12 dp is 36 px, giving (1080 - 36)
                // / 3 = 348 px per side. The mask gets the same size so that it covers the photo
                // exactly.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                holder.photoView.setLayoutParams(params);
                holder.maskView.setLayoutParams(params);
                view.setTag(holder);
            } else {
                holder = (PhotoMultiSelectActivity.PhotoAdapter.ViewHolder) view.getTag();
            }

            final PhotoBean item = photos.get(position);
            holder.photoView.setTag(item.getPath());
            // A reused cell's old bitmap is cleared first so it does not show a stale photo while
            // loading. A cached bitmap is shown at once; otherwise loading goes to ImageLoader
            // along with the current scroll state.
            holder.photoView.setImageBitmap(null);
            Bitmap bitmap = MemoryCache.getInstance().get(item.getPath());
            if (bitmap != null) {
                holder.photoView.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().load(holder.photoView, item.getPath(), scrolling);
            }

            final View maskView = holder.maskView;
            final ImageView statusView = holder.statusView;
            final boolean selected = item.isSelected();
            if (selected) {
                statusView.setImageResource(R.mipmap.select);
                maskView.setVisibility(View.VISIBLE);
            } else {
                statusView.setImageResource(R.mipmap.unselect);
                maskView.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so its isSelected copy starts from the
            // item's state at that moment.
            view.setOnClickListener(new View.OnClickListener() {
                private boolean isSelected = selected;

                @Override
                public void onClick(View view) {
                    if (isSelected) {
                        maskView.setVisibility(View.GONE);
                        statusView.setImageResource(R.mipmap.unselect);
                        selectedPhotos.remove(item);
                        selectedCount--;
                    } else {
                        // The limit counts earlier picks too. With selectedNum 2, only seven more
                        // ticks are accepted before this toast appears.
                        if (selectedCount >= 9) {
                            ToastUtils.show("最多可以选取9张图片~");
                            return;
                        }
                        maskView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.mipmap.select);
                        item.setPhotoType(ptp);
                        selectedPhotos.add(item);
                        selectedCount++;
                    }
                    isSelected = !isSelected;
                    // Writing the flag back to the PhotoBean lets a rebound cell show the right
                    // state after scrolling.
                    item.setSelected(isSelected);
                    // The button shows only the photos picked on this screen
                    if (selectedCount == 0) {
                        okText.setText("确定");
                    } else {
                        // Shows only this screen's picks. With selectedNum 2 and selectedCount 5,
                        // the label ends in (3).
                        okText.setText("确定(" + (selectedCount - getIntent().getIntExtra("selectedNum", 0)) + ")");
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            ImageView photoView;
            View maskView;
            ImageView statusView;
        }
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Full display width in pixels, used by the cell sizing in getView.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 12 dp at density 1.5 gives 18 + 0.5, truncated
        // to 18; at density 2.75 it gives 33 + 0.5, truncated to 33.
        return (int)(dip * density + 0.5f);
    }
}
