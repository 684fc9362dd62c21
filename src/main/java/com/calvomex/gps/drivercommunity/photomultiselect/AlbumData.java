/*
 * Collects the device's external images into albums for a photo picker, and keeps that list plus
 * the currently picked album and photos in one shared instance. getAlbumList groups query rows by
 * bucket id into AlbumBean entries. Each entry gets a count, a cover taken from its first row and
 * a photo list, and every row also feeds a combined entry stored under key "all". The result is
 * then ordered: camera-named buckets first, screenshot-named ones after them, the rest appended in
 * map order, and the combined entry at index 0. For example, rows in buckets X, Y, X give X a
 * count of "2", Y "1" and the combined entry "3".
 */
package com.calvomex.gps.drivercommunity.photomultiselect;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calvomex.gps.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumData {

	/**
	 * Single shared instance, so the cached album list and selection outlive any one screen until
	 * clear is called.
	 */
	private static AlbumData albumData;

	/**
	 * getAlbumList reads these columns by position: index 1 is the file path, 3 the image id, 4
	 * the bucket id and 5 the bucket name, so reordering this array changes what those reads
	 * return.
	 */
	private static final String[] STORE_IMAGES = {
			  MediaStore.Images.Media.DISPLAY_NAME, 
			  MediaStore.Images.Media.DATA,
			  MediaStore.Images.Media.DATE_ADDED,
			  MediaStore.Images.Media._ID,
			  MediaStore.Images.Media.BUCKET_ID,
			  MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
	
	public static AlbumData getAlbumData(){
		if(albumData == null){
			synchronized (AlbumData.class) {
				if(albumData == null){
					albumData = new AlbumData();
				}
			}
		}
		return albumData;
	}
	
	private AlbumBean currentSelectedAlbum;
	public AlbumBean getCurrentSelectedAlbum() {
		// Lazily creates an empty album so callers never get null, even right after clear.
		if(currentSelectedAlbum == null){
			currentSelectedAlbum = new AlbumBean();
		}
		return currentSelectedAlbum;
	}

	public void setCurrentSelectedAlbum(AlbumBean currentSelectedAlbum) {
		this.currentSelectedAlbum = currentSelectedAlbum;
	}

	private List<AlbumBean> albumList;
	public List<AlbumBean> getAlbumList(Context context) {
		// Only a non-empty list is reused; an empty result, including one left by a failed query,
		// is rebuilt on every call.
		if(albumList != null && albumList.size() > 0)  return albumList;
		albumList = new ArrayList<>();
        try {
        	// Rows come newest first, so the first row seen for a bucket, and the first row
        	// overall, supply the cover id and path.
        	Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					STORE_IMAGES, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
        	
        	
        	Map<String, AlbumBean> map = new HashMap<String, AlbumBean>();
        	AlbumBean baseAlbum = new AlbumBean();
        	baseAlbum.setName("全部照片");
        	baseAlbum.setCount("0");
        	map.put("all", baseAlbum);
        	
        	while (cursor.moveToNext()) {
                String path     = cursor.getString(1); //文件路径
                String id       = cursor.getString(3); //图片id
                String dir_id   = cursor.getString(4); //文件夹id
                String dir      = cursor.getString(5); //文件夹名
                
                AlbumBean albumBean = null;
                
                if(map.containsKey(dir_id)){
                	albumBean = map.get(dir_id);
                	// Counts are kept as strings and parsed on each increment, so a bucket at "2"
                	// becomes "3" on its next image.
                	albumBean.setCount((Integer.parseInt(albumBean.getCount()) + 1) + "");
                	albumBean.getPhotoList().add(new PhotoBean(Integer.parseInt(id), path));
                }else{
                	albumBean = new AlbumBean();
                	albumBean.setName(StringUtils.isNull(dir) ? "" : dir);
                	albumBean.setPhotoId(Integer.parseInt(id));
                	albumBean.setPhotoPath(path);
                	albumBean.setCount("1");
                	albumBean.getPhotoList().add(new PhotoBean(Integer.parseInt(id), path));
                	map.put(dir_id, albumBean);
                }
                
                albumBean = map.get("all");
                int count = Integer.parseInt(albumBean.getCount());
                // A count of zero marks the very first row, whose photo becomes the combined
                // album's cover.
                if(count == 0){
                	albumBean.setPhotoId(Integer.parseInt(id));
                	albumBean.setPhotoPath(path);
                }
                albumBean.setCount((count+1) + "");
                albumBean.getPhotoList().add(new PhotoBean(Integer.parseInt(id), path));
            }
        	cursor.close();
        	
        	int sdcardIndex = 0;
        	Iterator<String> it = map.keySet().iterator();
        	while(it.hasNext()) {
        		String key = it.next();
        		AlbumBean albumBean = map.get(key);
        		String name = albumBean.getName();
        		
        		if(key.toLowerCase().contains("all")){
        			// The combined entry is not placed here; it is prepended after the loop, and
        			// dropped when no image was read.
        			baseAlbum = Integer.parseInt(albumBean.getCount())  > 0 ? albumBean : null;
        			continue;
        		}
        		
        		if(name.toLowerCase().contains("camera")){
        			albumBean.setName("相册");
        			// Camera-named buckets go to the front and raise sdcardIndex, so
        			// screenshot-named buckets inserted at that index land just after all camera
        			// entries.
        			albumList.add(0, albumBean);
        			sdcardIndex++;
        			continue;
        		}
        		
        		if(name.toLowerCase().contains("screenshots")){
        			albumBean.setName("截图");
        			albumList.add(sdcardIndex, albumBean);
        			continue;
        		}
        		
        		if(name.toLowerCase().contains("sdcard")){
        			albumBean.setName("存储卡根目录");
        			albumList.add(albumBean);
        			continue;
        		}
        		
        		albumList.add(albumBean);
        	}
        	if(baseAlbum != null){
        		albumList.add(0, baseAlbum);
        	}
		} catch (Exception e) {
			// Any failure, such as a non-numeric id, leaves an empty list that the next call will
			// rebuild.
			albumList.clear();
		}
		return albumList;
	}
	
	private List<PhotoBean> currentSelectedPhotos;
	public List<PhotoBean> getCurrentSelectedPhotos() {
		if(currentSelectedPhotos == null){
			currentSelectedPhotos = new ArrayList<PhotoBean>();
		}
		return currentSelectedPhotos;
	}

	public void clear(){
		ImageLoader.cancelAll();
		MemoryCache.destroyInstance();
		if(currentSelectedPhotos != null){
			currentSelectedPhotos.clear();
			currentSelectedPhotos = null;
		}
		if(currentSelectedAlbum != null){
			currentSelectedAlbum= null;
		}
		if(albumList != null){
			albumList.clear();
			albumList = null;
		}
	}
	
}
