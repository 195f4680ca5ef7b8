package com.jalveren.paiapp.entity;

/** The server's reply to a POST: code "0" done, "1" refused, and its result. */
public class ResponseMsg {
    String code;
    String result;

    public String getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
