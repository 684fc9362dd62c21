package com.calvomex.gps.bean;
/**
 * Reply of a photo upload: status 1 when stored, the picture's url and id.
 */
public class UploadPicBean {
    private int status;
    private String imgurl;
    private String photoID;

    public int getStatus() {
        return status;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPhotoID() {
        return photoID;
    }
}
