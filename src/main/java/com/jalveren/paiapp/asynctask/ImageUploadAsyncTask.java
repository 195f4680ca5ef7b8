/*
 * Uploads one image file, with its uuid and name, as a multipart post to the fixed image-upload
 * endpoint on a background thread. The constructor stores the values, and doInBackground puts them
 * into the form map and sends them with the file path.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageUploadAsyncTask extends AsyncTask<String, String, String> {


    Context context;
    String imageUrl;
    String uuid;
    String name;
    Map<String,String> map = new HashMap<>();


    public ImageUploadAsyncTask(Context context,String imageUrl,String uuid,String name)
    {
        this.context = context;
        this.imageUrl=imageUrl;
        this.uuid=uuid;
        this.name=name;
    }

    @Override
    protected String doInBackground(String... params) {
        map.put("uuid",uuid);
        map.put("name",name);
        // An IOException leaves this empty string as the result instead of null.
        String result="";
        try {
            result = HttpUtil.mulHttpPost(Whole.BaseUrl+Whole.faBuImageUpLoad,map,imageUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
    }

}
