package com.jalveren.paiapp.entity;

/** One open order in the main list: its id, its owner, and whether it is collected or quoted. */
public class MainListPoJo {
    String id;
    String userId;
    String saveStatus;
    String baojia;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getSaveStatus() {
        return saveStatus;
    }

    public String getBaojia() {
        return baojia;
    }
}
