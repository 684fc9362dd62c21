package com.calvomex.gps.drivercommunity.photomultiselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.util.List;

/**
 * The album list the photo pickers drop down from their title: a tap makes that album the current one and tells
 * the picker by a "change_album" broadcast.
 */
public class AlbumPopupWindow {
	private final Activity activity;
	private final PopupWindow popupWindow;
	private final List<AlbumBean> albums;

	public AlbumPopupWindow(Activity activity) {
		this.activity = activity;
		albums = AlbumData.getAlbumData().getAlbumList(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.album_popup, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_album);
		listView.setAdapter(new AlbumAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				AlbumData.getAlbumData().setCurrentSelectedAlbum(albums.get(position));
				AlbumPopupWindow.this.activity.sendBroadcast(new Intent("change_album"));
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.album_popup_item, parent, false);
			}
			AlbumBean album = albums.get(position);
			ImageView cover = (ImageView) convertView.findViewById(R.id.img_album_cover);
			cover.setTag(album.getPhotoPath());
			Bitmap bitmap = MemoryCache.getInstance().get(album.getPhotoPath());
			if (bitmap != null) {
				cover.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().load(cover, album.getPhotoPath(), false);
			}
			((TextView) convertView.findViewById(R.id.tv_album_name)).setText(album.getName());
			((TextView) convertView.findViewById(R.id.tv_album_count)).setText(album.getCount() + "张");
			return convertView;
		}
	}
}
