package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.photomultiselect.PhoneAlbums;
import com.calvomex.gps.rank.RewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.CommunityRoutes;
import backend.ServicesRoutes;

/** A post with text, an emoticon and a photo under a theme (a second picked and unmarked again), then a reply to it. */
@RunWith(AppTestRunner.class)
public class PublishPostTest {

    @Test
    public void publishThenReply() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneAlbums.install();
        for (int id = 1; id <= 2; id++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "truck" + id + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PhoneAlbums.add(id, photo.getAbsolutePath(), "10", "Camera");
        }

        Activity bang = CommunitySession.communityPage();
        Activity publish = CommunitySession.publishScreen(bang, "晒晒爱车", "新车到了[微笑]");

        GridView pics = publish.findViewById(R.id.gd_dynamicpic);
        Screens.tap(pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.modle_Frame));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.photoAlbum));
        PhoneAlbums.pick(publish, Screens.next(1000), 1, 2); // the photos after the camera's cell
        // the first shown, unmarked in the picture viewer it opens, leaves the post when the viewer closes
        assertTrue(Screens.idleUntil(() -> pics.getChildCount() == 3, 2000));
        Screens.tap(pics.getChildAt(0).findViewById(R.id.imgview));
        ActivityController<ViewPagerActivity> viewer = Robolectric.buildActivity(ViewPagerActivity.class, Screens.next(1000)).setup();
        Screens.tap(viewer.get().findViewById(R.id.img_select));
        viewer.pause().stop().destroy(); // closed as the back key does
        Screens.tap(publish.findViewById(R.id.tv_operate_2));
        assertTrue(Screens.idleUntil(publish::isFinishing, 10000));

        assertEquals(1, CommunityRoutes.posts.size());
        CommunityRoutes.Post post = CommunityRoutes.posts.get(0);
        assertEquals(7, post.mid);
        assertTrue(post.rk.startsWith("新车到了"));
        assertEquals(1, post.pics.size());
        // the photo uploaded last (earlier tests upload theirs to the same stand-in)
        String uploaded = new ArrayList<>(ServicesRoutes.photos.keySet()).get(ServicesRoutes.photos.size() - 1);
        assertTrue(post.pics.get(0)[0].endsWith(uploaded + ".jpg?t=1"));

        // the reward screen the post earns opens (RewardsTest); back on the community page the post is listed
        assertEquals(RewardActivity.class.getName(), Screens.next(2000).getComponent().getClassName());
        shadowOf(bang).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        ViewGroup list = bang.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "新车到了") != null, 10000));
        Screens.tap(CommunitySession.row(list, "新车到了"));
        Intent opened = Screens.next(2000);
        assertEquals(String.valueOf(post.tId), opened.getStringExtra("tId"));
        Activity detail = Screens.open(opened);
        assertTrue(Screens.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_remark)).getText().length() > 0, 10000));
        ((EditText) detail.findViewById(R.id.et_reply)).setText("恭喜");
        Screens.tap(detail.findViewById(R.id.btn_reply));
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(detail.findViewById(R.id.layout_reply), "恭喜") != null, 10000));
        assertEquals("恭喜", post.replies.get(0).get("fk"));
        assertEquals("回复1", ((TextView) detail.findViewById(R.id.tv_reply)).getText().toString());
    }
}
