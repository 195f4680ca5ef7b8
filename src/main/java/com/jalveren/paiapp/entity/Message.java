/*
 * Declares two private String fields, status and messages, and no methods.
 */
package com.jalveren.paiapp.entity;

public class Message {
    private String status;
    private String messages;
}
