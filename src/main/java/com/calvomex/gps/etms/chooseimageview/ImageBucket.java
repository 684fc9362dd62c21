/*
 * Plain album holder: name, image count starting at zero, and items.
 */
package com.calvomex.gps.etms.chooseimageview;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
