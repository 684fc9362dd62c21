package com.calvomex.gps.guide;

import java.io.Serializable;

/**
 * 一条新手指南：标题和是否已读（按列表中的位置对应 LookGuideActivity 的 index）
 */
public class NoviceGuideModel implements Serializable {
    private String title;
    private boolean isread;

    public NoviceGuideModel(String title, boolean isread) {
        this.title = title;
        this.isread = isread;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
