/*
 * Uploads a profile picture as a multipart POST to Whole.BaseUrl plus Whole.touxiangImageUpLoad.
 * The form fields are uuid, userId and name, and imageUrl is passed along with them. The server's
 * reply is returned from doInBackground but never used.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 上传头像的异步任务类
 */

public class TouXiangUploadAsyncTask extends AsyncTask<String,String,String> {

    Context context;
    String imageUrl;
    String url;
    String uuid;
    String name;
    String userId;
    /**
     * Filled in doInBackground, so each task instance builds its own form fields.
     */
    Map<String,String> map=new HashMap<String,String>();

    public TouXiangUploadAsyncTask(Context context,String imageUrl,String uuid,String name,String userId) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.uuid=uuid;
        this.name=name;
        this.userId=userId;
        this.url=url;
    }



    @Override
    protected String doInBackground(String... strings) {

        String reback="";
        map.put("uuid",uuid);
        map.put("userId",userId);
        map.put("name",name);


        try {
            // A failed upload only prints the stack trace and returns "".
            reback= HttpUtil.mulHttpPost(Whole.BaseUrl+Whole.touxiangImageUpLoad,map,imageUrl);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return reback;
    }

    /**
     * Left empty, so the caller gets no sign of whether the upload succeeded.
     */
    @Override
    protected void onPostExecute(String s) {

    }
}
