/*
 * Carries one quote as ten String fields, each with a plain getter and setter that store and
 * return the value unchanged. Nothing is validated or converted, and every field is null until
 * set. Being Serializable, a whole instance can go through Java serialization.
 */
package com.jalveren.paiapp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class BaoJiaPoJo implements Serializable{
    String id;
    String baoJiaId;
    String companyName;
    String userId;
    /**
     * The price is held as text, so a caller must parse it before doing arithmetic or comparing
     * amounts.
     */
    String jiaGe;
    String youHui;
    String beiZhu;
    String baoJia;
    String touXiangImage;
    String baoJiaStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 报价ID
     */
    public String getBaoJiaId() {
        return baoJiaId;
    }

    public void setBaoJiaId(String baoJiaId) {
        this.baoJiaId = baoJiaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJiaGe() {
        return jiaGe;
    }

    public void setJiaGe(String jiaGe) {
        this.jiaGe = jiaGe;
    }

    public String getYouHui() {
        return youHui;
    }

    public void setYouHui(String youHui) {
        this.youHui = youHui;
    }

    public String getBeiZhu() {
        return beiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public String getBaoJia() {
        return baoJia;
    }

    public void setBaoJia(String baoJia) {
        this.baoJia = baoJia;
    }

    public String getTouXiangImage() {
        return touXiangImage;
    }

    public void setTouXiangImage(String touXiangImage) {
        this.touXiangImage = touXiangImage;
    }

    public String getBaoJiaStatus() {
        return baoJiaStatus;
    }

    public void setBaoJiaStatus(String baoJiaStatus) {
        this.baoJiaStatus = baoJiaStatus;
    }
}
