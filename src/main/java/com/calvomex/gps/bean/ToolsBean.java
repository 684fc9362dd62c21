package com.calvomex.gps.bean;
/**
 * A tool of the tools page: name, icon and link.
 */
public class ToolsBean {
    private String toolna;
    private String iconurl;
    private String url;

    public String getToolna() {
        return toolna;
    }

    public void setToolna(String toolna) {
        this.toolna = toolna;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
