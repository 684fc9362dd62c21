package com.calvomex.gps.drivercommunity.photomultiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The phone's albums as the photo pickers list them, and the pickers' rules for what may be picked. */
@RunWith(AppTestRunner.class)
public class AlbumRulesTest {

    @Before
    public void phone() {
        AlbumData.getAlbumData().clear();
        PhoneAlbums.install();
        PhoneAlbums.add(1, "/sdcard/DCIM/Camera/a.jpg", "10", "Camera");
        PhoneAlbums.add(2, "/sdcard/Pictures/Screenshots/b.png", "20", "Screenshots");
        PhoneAlbums.add(3, "/sdcard/Download/c.jpg", "30", "Download");
        PhoneAlbums.add(4, "/sdcard/DCIM/Camera/d.jpg", "10", "Camera");
    }

    @Test
    public void allPhotosFirstThenCameraThenScreenshots() {
        List<AlbumBean> albums = AlbumData.getAlbumData().getAlbumList(RuntimeEnvironment.getApplication());
        assertEquals(4, albums.size());
        assertEquals("全部照片", albums.get(0).getName());
        assertEquals("4", albums.get(0).getCount());
        assertEquals("/sdcard/DCIM/Camera/d.jpg", albums.get(0).getPhotoPath());
        assertEquals("相册", albums.get(1).getName());
        assertEquals("2", albums.get(1).getCount());
        assertEquals("/sdcard/DCIM/Camera/d.jpg", albums.get(1).getPhotoList().get(0).getPath());
        assertEquals("截图", albums.get(2).getName());
        assertEquals("Download", albums.get(3).getName());
    }

    @Test
    public void noPicturesNoAlbums() {
        PhoneAlbums.install();
        assertTrue(AlbumData.getAlbumData().getAlbumList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void atMostNinePhotosCountingTheCallersOwn() throws Exception {
        List<Intent> heard = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("MULTI_SELECT_OK"));
        PhotoMultiSelectActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 7, "PublishDynamicActivity");
        Activity screen = Screens.open(Screens.next(1000).putExtra("ptp", "101"));
        GridView grid = screen.findViewById(R.id.gv_photo);
        Screens.idleUntil(() -> grid.getChildCount() == 4, 3000);
        Screens.tap(grid.getChildAt(0));
        Screens.tap(grid.getChildAt(1));
        assertEquals("确定(2)", ((TextView) screen.findViewById(R.id.tv_ok)).getText().toString());
        Screens.tap(grid.getChildAt(2));
        assertEquals("最多可以选取9张图片~", ShadowToast.getTextOfLatestToast());
        Screens.tap(screen.findViewById(R.id.tv_ok));
        Screens.idleUntil(() -> !heard.isEmpty(), 2000);
        assertEquals("PublishDynamicActivity", heard.get(0).getStringExtra("flag"));
        List<PhotoBean> picked = AlbumData.getAlbumData().getCurrentSelectedPhotos();
        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/Camera/d.jpg", picked.get(0).getPath());
        assertEquals("101", picked.get(0).getPhotoType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingPickedNothingConfirmed() throws Exception {
        PhotoMultiSelectActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 0, "PublishDynamicActivity");
        Activity screen = Screens.open(Screens.next(1000));
        Screens.tap(screen.findViewById(R.id.tv_ok));
        assertEquals("您还没有选择图片呢！", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
