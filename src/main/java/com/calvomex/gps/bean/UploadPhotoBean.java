/*
 * Carries the state of one photo and implements Parcelable so it can be written into and rebuilt
 * from an android.os.Parcel. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order: photoType, photoPath, auditResult, isModify, isUpload, url. The id, remark,
 * index, isMust and tittleName fields are not parcelled, so an instance rebuilt through CREATOR
 * has them at their defaults (null or 0).
 */
package com.calvomex.gps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPhotoBean implements Parcelable {

    public int photoType;                 //当前照片类型
    public String photoPath;                //当前照片路径
    public String auditResult;             //审核结果
    public boolean isModify = false;        // 当前照片是否处于重拍状态
    public boolean isUpload = false;        //是否已上传
    public String url;                     //上传后返回的url
    public String id;
    private String remark;
    private int index;
    private int isMust;
    private String tittleName;

    public UploadPhotoBean() {
    }

    /**
     * Sets only the type and path. The flags stay false and all other fields stay null or 0.
     */
    public UploadPhotoBean(int photoType, String photoPath) {
        this.photoType = photoType;
        this.photoPath = photoPath;
    }

    public UploadPhotoBean(int photoType, String photoPath, String auditResult) {
        this.photoType = photoType;
        this.photoPath = photoPath;
        this.auditResult = auditResult;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping any two reads, or adding a write
     * without a matching read, shifts every later field. Each boolean comes back from one byte,
     * and any nonzero byte counts as true.
     */
    protected UploadPhotoBean(Parcel in) {
        photoType = in.readInt();
        photoPath = in.readString();
        auditResult = in.readString();
        isModify = in.readByte() != 0;
        isUpload = in.readByte() != 0;
        url = in.readString();
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public String getTittleName() {
        return tittleName;
    }

    public void setTittleName(String tittleName) {
        this.tittleName = tittleName;
    }

    @Override
    public String toString() {
        return "UploadPhotoBean{" +
                "photoType=" + photoType +
                ", photoPath='" + photoPath + '\'' +
                ", auditResult='" + auditResult + '\'' +
                ", isModify=" + isModify +
                ", isUpload=" + isUpload +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", remark='" + remark + '\'' +
                ", index=" + index +
                ", isMust=" + isMust +
                ", tittleName='" + tittleName + '\'' +
                '}';
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<UploadPhotoBean> CREATOR = new Creator<UploadPhotoBean>() {
        @Override
        public UploadPhotoBean createFromParcel(Parcel source) {
            return new UploadPhotoBean(source);
        }

        @Override
        public UploadPhotoBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for code that unparcels
            // typed arrays.
            return new UploadPhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares no special contents, such as file descriptors, in the parcelled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoType);
        dest.writeString(photoPath);
        dest.writeString(auditResult);
        // Each boolean is written as one byte, 1 for true and 0 for false, matching the readByte
        // checks in the Parcel constructor.
        dest.writeByte(isModify ? (byte) 1 : (byte) 0);
        dest.writeByte(isUpload ? (byte) 1 : (byte) 0);
        dest.writeString(url);
    }
}
