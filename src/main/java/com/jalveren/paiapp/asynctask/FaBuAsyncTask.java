/*
 * Posts the publish form to the server and then, once the reply parses as JSON, starts two
 * ImageUploadAsyncTask runs that attach image1 and image2 to the record the server names in its
 * result field. The uploads start whatever the reply code is. noticeInterface is called back only
 * when the code is "0". Nothing further happens if the post throws or the reply is not JSON.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.entity.ResponseMsg;
import com.jalveren.paiapp.httputil.HttpUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//发布信息，解析信息，上传照片
public class FaBuAsyncTask extends AsyncTask<String, String, String> {
    String url;
    Context context;
    Map<String, String> map;
    String res;

    String image2;
    String image1;
    BaseNotice noticeInterface;

    public FaBuAsyncTask(String url, Context context, Map<String, String> map, BaseNotice noticeInterface,String image1,String image2) {
        this.map = map;
        this.url = url;
        this.context = context;
        this.noticeInterface = noticeInterface;
        this.image1=image1;
        this.image2=image2;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            res =HttpUtil.httpPost(url, map);
        } catch (IOException e) {
            Log.e("调用接口失败", e.getMessage()+"::");
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        //以下解析返回信息
        if (res !=null){
            Gson gson=new Gson();
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            ResponseMsg responseMsg = gson.fromJson(jsonObject.toString(), ResponseMsg.class);
            Log.e("解析数据", ":3333:" +responseMsg.getResult());
            //调用照片上传接口
            new ImageUploadAsyncTask(context, image1, responseMsg.getResult(),"xingshi").execute("");
            new ImageUploadAsyncTask(context, image2, responseMsg.getResult(),"shenfen").execute("");
            // A null noticeInterface only skips the callback, and the uploads above have already
            // been started.
            if (noticeInterface !=null &&responseMsg.getCode().equals("0")) {
                noticeInterface.httpReback("回调");
            }
        }
    }
}
