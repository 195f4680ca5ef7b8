/*
 * Default NoticeInterface whose httpReback does nothing; subclasses override it to react.
 */
package com.jalveren.paiapp;

import com.jalveren.paiapp.myinterface.NoticeInterface;

public class BaseNotice implements NoticeInterface {
    @Override
    public void httpReback(String result) {

    }
}
