package com.jalveren.paiapp.entity;

/** A saved delivery address. */
public class RecvAddress {
    String userName;
    String phoneNumber;
    String street;

    public String getUserName() {
        return userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStreet() {
        return street;
    }
}
