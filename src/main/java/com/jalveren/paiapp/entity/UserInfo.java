package com.jalveren.paiapp.entity;

/** The login reply: result is the account type, the other fields the user's profile. */
public class UserInfo {
    String code;
    String result;
    String id;
    String userName;
    String nickname;
    String picture;
    String sex;
    String address;
    String mobile;
    String city;

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }
}
