package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The account part of DataSource.
 */
public class User implements Serializable {
    private int UserId;
    private String UserName;
    private String Pkname;
    private String Token;
    private String PassWord;
    private String VerifyCode;
    private String IdCard;
    private String IdCardETime;
    private String Phone;
    private List<Image> Image;

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPkname(String Pkname) {
        this.Pkname = Pkname;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setPassWord(String PassWord) {
        this.PassWord = PassWord;
    }

    public void setVerifyCode(String VerifyCode) {
        this.VerifyCode = VerifyCode;
    }

    public void setIdCard(String IdCard) {
        this.IdCard = IdCard;
    }

    public void setIdCardETime(String IdCardETime) {
        this.IdCardETime = IdCardETime;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setImage(List<Image> Image) {
        this.Image = Image;
    }
}
