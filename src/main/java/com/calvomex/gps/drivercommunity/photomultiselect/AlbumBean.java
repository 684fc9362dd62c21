package com.calvomex.gps.drivercommunity.photomultiselect;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (a media folder): its name, its photo count as text, its cover picture and its photos, newest first.
 */
public class AlbumBean {
	private String name;
	private String count;
	private int photoId;
	private String photoPath;
	private List<PhotoBean> photoList = new ArrayList<PhotoBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public List<PhotoBean> getPhotoList() {
		return photoList;
	}
}
