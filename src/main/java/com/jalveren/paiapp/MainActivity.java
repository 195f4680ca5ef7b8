/*
 * Launch screen that resets two preference values on each start and records the screen size in
 * Whole. After a one-second pause on a background thread, it opens either Login or FirstLoad and
 * closes itself. The "first" preference file decides the route: the firstInstall key is written
 * the first time FirstLoad is chosen, so every later launch goes to Login.
 */
package com.jalveren.paiapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.jalveren.paiapp.activity.FirstLoad;
import com.jalveren.paiapp.activity.Login;
import com.jalveren.paiapp.whole.Whole;

public class MainActivity extends Activity {

    SharedPreferences sharedPreferences;
    SharedPreferences userInfoPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences("first", Context.MODE_PRIVATE);
       userInfoPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // Both values are overwritten on every launch, so any earlier userCard or type is reset
        // here.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userCard", "未认证");
        editor.commit();

        SharedPreferences.Editor userInfoEditor = userInfoPreferences.edit();
        userInfoEditor.putString("type", "0");
        userInfoEditor.commit();

        WindowManager wm = this.getWindowManager();
        // Kept in static fields of Whole so that ImageDialog can size its window from them.
        Whole.width = wm.getDefaultDisplay().getWidth();
        Whole.height = wm.getDefaultDisplay().getHeight();

       new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the main thread, so the launch layout stays on screen for
                    // about one second before the next screen opens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
              if (sharedPreferences.contains("firstInstall")) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MainActivity.this, Login.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MainActivity.this, FirstLoad.class);
                    startActivity(mIntent);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                    editor.putString("firstInstall", "install");
                    editor.commit();//提交修改
                    finish();
                }
            }
        }).start();
    }
}
