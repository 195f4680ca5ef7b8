package com.jalveren.paiapp.myinterface;

/** Called back by the tasks when the server's reply has been handled. */
public interface NoticeInterface {
    void httpReback(String result);
}
