package com.calvomex.gps.etms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.ServicesSession;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.etms.chooseimageview.AlbumHelper;
import com.calvomex.gps.etms.chooseimageview.Bimp;
import com.calvomex.gps.etms.chooseimageview.ImageBucket;
import com.calvomex.gps.etms.chooseimageview.ImageGridActivity;
import com.calvomex.gps.etms.chooseimageview.ImageItem;
import com.calvomex.gps.etms.service.UploadImageService;
import com.calvomex.gps.location.BDLocByOneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.ServicesRoutes;

/** Pictures picked from the phone's albums, and a receipt's pictures uploaded in the background. */
@RunWith(AppTestRunner.class)
public class ReceiptPicturesTest {

    /** The phone's media store: pictures in two albums. */
    public static class Pictures extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServicesSession.signIn();
        Bimp.drr.clear();
        ServicesRoutes.events.clear();
        ServicesRoutes.eventPictures.clear();
        Pictures.rows.clear();
        String[] names = {"a", "b", "c", "d", "e", "f"};
        for (int i = 0; i < names.length; i++) {
            Pictures.rows.add(new Object[]{i + 1, i < 4 ? "10" : "20", picture(names[i]), i < 4 ? "Camera" : "Screenshots"});
        }
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    @After
    public void tearDown() {
        AMapLocationClient.setDeviceLocation(null);
        Bimp.drr.clear();
    }

    private String picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * name.charAt(0) % 255, 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** As the check-in screens do before opening the picker: every album's pictures. */
    private void loadAlbums() {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(app);
        List<ImageItem> items = new ArrayList<>();
        for (ImageBucket bucket : helper.getImagesBucketList(true)) {
            items.addAll(bucket.imageList);
        }
        PubParamsApplication.imageList = items;
    }

    private Activity openPicker(Intent intent) throws Exception {
        Activity screen = Screens.open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the screen's submit button; the main looper runs on, as after a real tap. */
    private void submit(Activity screen) {
        Screens.tap(screen.findViewById(R.id.tv_operate_2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Activity screen, int... cells) {
        GridView grid = screen.findViewById(R.id.gridview);
        for (int cell : cells) {
            Screens.tap(grid.getChildAt(cell));
        }
    }

    @Test
    public void picksPicturesFromTheAlbums() throws Exception {
        loadAlbums();
        Activity screen = openPicker(new Intent(app, ImageGridActivity.class).putExtra("theType", 1));
        tap(screen, 0, 2);
        assertEquals("提交2/5", ((TextView) screen.findViewById(R.id.tv_operate_2)).getText().toString());
        submit(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("image_type", 0));
        assertEquals(Arrays.asList(PubParamsApplication.imageList.get(0).imagePath, PubParamsApplication.imageList.get(2).imagePath),
                new ArrayList<>(Bimp.drr));
    }

    @Test
    public void albumsGroupThePhonesPictures() {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(app);
        List<ImageBucket> buckets = helper.getImagesBucketList(true);
        assertEquals(2, buckets.size());
        assertEquals("Camera", buckets.get(0).bucketName);
        assertEquals(4, buckets.get(0).count);
        assertEquals(2, buckets.get(1).imageList.size());
    }

    @Test
    public void pickerHoldsAtMostFivePicturesOrOneWhenAskedForOne() throws Exception {
        loadAlbums();
        Activity screen = openPicker(new Intent(app, ImageGridActivity.class).putExtra("theType", 1));
        tap(screen, 0, 1, 2, 3, 4, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("提交5/5", ((TextView) screen.findViewById(R.id.tv_operate_2)).getText().toString());

        Activity single = openPicker(new Intent(app, ImageGridActivity.class).putExtra("theType", 1).putExtra("only", 1));
        tap(single, 0, 1);
        assertEquals("只能选择一张照片1", ShadowToast.getTextOfLatestToast());
        submit(single);
        assertEquals(1, Bimp.drr.size());
    }

    @Test
    public void receiptPicturesAreReportedAndUploadedInTheBackground() throws Exception {
        AMapLocationClient.setDeviceLocation(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        loadAlbums();
        // the system binds the upload service when the screen asks for it
        UploadImageService uploader = Robolectric.buildService(UploadImageService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadImageService.class), uploader.onBind(null));
        Activity screen = openPicker(new Intent(app, ImageGridActivity.class).putExtra("theType", 2)
                .putExtra("waybillno", "W300").putExtra("planNo", "P300").putExtra("sequenceNO", 3));
        tap(screen, 1, 4);
        submit(screen);
        ServicesSession.runStartedService(BDLocByOneService.class);
        assertTrue(Screens.idleUntil(() -> !ServicesRoutes.eventPictures.isEmpty(), 15000));

        Map<String, String> event = ServicesRoutes.events.get(ServicesRoutes.events.size() - 1);
        assertEquals("W300", event.get("waybillno"));
        assertEquals("P300", event.get("planno"));
        assertEquals("回单上传", event.get("firsttype"));
        assertEquals("3", event.get("sn"));
        assertEquals("上海市黄浦区人民大道200号", event.get("address"));
        assertEquals(Arrays.asList("imgstream", "imgstream2"), ServicesRoutes.eventPictures.get(event.get("eventID")));
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("closs", 0));
        assertTrue(Bimp.drr.isEmpty());
    }
}
