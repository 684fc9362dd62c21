/*
 * One image's paths, id and selection flag, Serializable as a plain field holder.
 */
package com.calvomex.gps.etms.chooseimageview;

import java.io.Serializable;

public class ImageItem implements Serializable {
	// 图片的本地路径
    public String imagePath;
    // 图片缩略图的本地路径
    public String thumbnailPath;
    // 图片被选中的状态
    public boolean isSelected = false;
    public String imageId;
}
