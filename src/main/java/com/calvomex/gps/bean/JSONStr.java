/*
 * Serializable holder for five strings and a list of Image objects, with getters, setters and a
 * toString that prints five of the six values.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class JSONStr implements Serializable {

    private String pkname;

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }

    public String getEntityTypeFullName() {
        return EntityTypeFullName;
    }

    public void setEntityTypeFullName(String entityTypeFullName) {
        EntityTypeFullName = entityTypeFullName;
    }

    /**
     * These capitalised fields have normal bean accessors, so introspection reports
     * entityTypeFullName, dataSource and idCardList while field-based access sees the capitalised
     * names.
     */
    private String EntityTypeFullName;
    private String DataSource;
    private String tk;
    private String vc;
    /**
     * Serializing a JSONStr with a non-null list needs the list and each Image in it to be
     * Serializable, or writeObject throws NotSerializableException.
     */
    private List<Image> IdCardList;


    public JSONStr() {
    }


    public String getDataSource() {
        return DataSource;
    }

    public void setDataSource(String dataSource) {
        DataSource = dataSource;
    }

    public List<Image> getIdCardList() {
        return IdCardList;
    }

    public void setIdCardList(List<Image> idCardList) {
        IdCardList = idCardList;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    /**
     * pkname is left out, so it does not appear in this output.
     */
    @Override
    public String toString() {
        return "JSONStr{" +
                "EntityTypeFullName='" + EntityTypeFullName + '\'' +
                ", DataSource='" + DataSource + '\'' +
                ", IdCardList=" + IdCardList +
                ", tk='" + tk + '\'' +
                ", vc='" + vc + '\'' +
                '}';
    }

}
