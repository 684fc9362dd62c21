package com.calvomex.gps.drivercommunity.photomultiselect;

/**
 * One picture of the phone's albums: its media id and file path, whether the picker has it ticked, and the
 * photo type the caller asked the picture for.
 */
public class PhotoBean {
	private int id;
	private String path;
	private boolean selected;
	private String photoType;

	public PhotoBean(int id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPhotoType() {
		return photoType;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
}
