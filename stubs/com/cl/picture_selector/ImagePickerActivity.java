package com.cl.picture_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the picture selector's screen: a grid of the device's pictures (and videos when
 * asked), a camera cell first when asked; taps choose up to the maximum count, and 确定 returns the
 * chosen paths as the "selectItems" extra. A camera shot is saved as a JPEG in the cache folder.
 */
public class ImagePickerActivity extends Activity {
    private static final int TAKE_PHOTO = 1;

    private final List<String> paths = new ArrayList<>();
    private final List<Boolean> videos = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private ImagePicker picker;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        if (picker.showImage) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        }
        if (picker.showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        TextView title = new TextView(this);
        title.setText(picker.title);
        ok = new Button(this);
        ok.setOnClickListener(v -> finishWith(chosen));
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new Cells());
        grid.setOnItemClickListener((parent, view, position, id) -> onCell(position, (BaseAdapter) parent.getAdapter()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
        showCount();
    }

    private void query(Uri uri, boolean video) {
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) {
                    paths.add(c.getString(0));
                    videos.add(video);
                }
            }
        } catch (SecurityException e) {
            // without the storage permission there is nothing to list
        }
    }

    private void onCell(int position, BaseAdapter adapter) {
        int i = position - (picker.showCamera ? 1 : 0);
        if (i < 0) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
            return;
        }
        String path = paths.get(i);
        if (chosen.remove(path)) {
            adapter.notifyDataSetChanged();
        } else if (chosen.size() < picker.maxCount
                && (!picker.singleType || chosen.isEmpty() || videos.get(paths.indexOf(chosen.get(0))) == videos.get(i))) {
            chosen.add(path);
            adapter.notifyDataSetChanged();
        }
        showCount();
    }

    private void showCount() {
        ok.setText("确定 (" + chosen.size() + "/" + picker.maxCount + ")");
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", result));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap shot = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && shot != null) {
            File file = new File(getCacheDir(), "picker_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            ArrayList<String> result = new ArrayList<>();
            result.add(file.getAbsolutePath());
            finishWith(result);
        }
    }

    private final class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (picker.showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImagePickerActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int i = position - (picker.showCamera ? 1 : 0);
            if (i < 0) {
                cell.setImageResource(android.R.drawable.ic_menu_camera);
                cell.setAlpha(1f);
            } else {
                if (picker.imageLoader != null) {
                    picker.imageLoader.loadImage(cell, paths.get(i));
                }
                cell.setAlpha(chosen.contains(paths.get(i)) ? 0.5f : 1f);
            }
            return cell;
        }
    }
}
