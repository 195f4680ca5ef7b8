/*
 * Application subclass whose onCreate only defers to the superclass.
 */
package com.jalveren.paiapp.application;

import android.app.Application;

public class MyAppication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
