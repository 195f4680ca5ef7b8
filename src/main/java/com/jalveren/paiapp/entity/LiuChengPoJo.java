/*
 * Carries one process step as eleven String fields with getters and setters that only store and
 * return values. It implements Serializable, so a whole step can go through Java serialization. A
 * step holds two text bodies, a name, a time, a status and three image slots, plus id, userId and
 * fabuid.
 */
package com.jalveren.paiapp.entity;

import java.io.Serializable;

public class LiuChengPoJo implements Serializable{
    /**
     * liuChengContent2 is a field apart from liuChengContent; setting one leaves the other
     * untouched.
     */
    String liuChengContent2;
    String liuChengImage2;
    String id;
    String fabuid;
    String userId;
    /**
     * The time is stored as text and never parsed here.
     */
    String liuChengTime;
    String liuChengName;
    String liuChengContent;
    /**
     * Images use three fixed slots instead of a list, so there is no room for a fourth, and an
     * unused slot stays null.
     */
    String liuChengImage1;
    String liuChengImage3;
    String liuChengStatus;

    public String getLiuChengContent2() {
        return liuChengContent2;
    }

    public void setLiuChengContent2(String liuChengContent2) {
        this.liuChengContent2 = liuChengContent2;
    }

    public String getLiuChengTime() {
        return liuChengTime;
    }

    public void setLiuChengTime(String liuChengTime) {
        this.liuChengTime = liuChengTime;
    }

    public String getLiuChengName() {
        return liuChengName;
    }

    public void setLiuChengName(String liuChengName) {
        this.liuChengName = liuChengName;
    }

    public String getLiuChengContent() {
        return liuChengContent;
    }

    public void setLiuChengContent(String liuChengContent) {
        this.liuChengContent = liuChengContent;
    }

    public String getLiuChengImage1() {
        return liuChengImage1;
    }

    public void setLiuChengImage1(String liuChengImage1) {
        this.liuChengImage1 = liuChengImage1;
    }

    public String getLiuChengImage2() {
        return liuChengImage2;
    }

    public void setLiuChengImage2(String liuChengImage2) {
        this.liuChengImage2 = liuChengImage2;
    }

    public String getLiuChengImage3() {
        return liuChengImage3;
    }

    public void setLiuChengImage3(String liuChengImage3) {
        this.liuChengImage3 = liuChengImage3;
    }


    public String getLiuChengStatus() {
        return liuChengStatus;
    }

    public void setLiuChengStatus(String liuChengStatus) {
        this.liuChengStatus = liuChengStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFabuid() {
        return fabuid;
    }

    public void setFabuid(String fabuid) {
        this.fabuid = fabuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
