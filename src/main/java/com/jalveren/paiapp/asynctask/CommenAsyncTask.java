/*
 * Posts a parameter map to a given URL off the main thread and, when a JSON reply comes back,
 * parses it into a ResponseMsg and sends a broadcast whose action is the one passed in. Receivers
 * learn only that the call finished, because the broadcast carries no extras. No broadcast goes
 * out when the post throws or the reply is not valid JSON.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.content.Intent;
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

//api调用
public class CommenAsyncTask extends AsyncTask<String, String, String> {
    String url;
    Context context;
    Map<String, String> map;
    String res;
    BaseNotice noticeInterface;
    String action;

    public CommenAsyncTask(String url, Context context, Map<String, String> map, String action) {
        this.map = map;
        this.url = url;
        this.context = context;
        this.action = action;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // res stays null if HttpUtil.httpPost throws, and onPostExecute reads that as no
            // reply.
            res = HttpUtil.httpPost(url, map);
        } catch (IOException e) {
            Log.e("调用接口失败", e.getMessage() + "::");
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        //以下解析返回信息
        if (res != null) {
            Gson gson = new Gson();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            // responseMsg is only logged, so its result does not decide whether the broadcast
            // below is sent.
            ResponseMsg responseMsg = gson.fromJson(jsonObject.toString(), ResponseMsg.class);
            Log.e("解析数据", ":3333:" + responseMsg.getResult());
            Intent intent=new Intent();
            intent.setAction(action);
            context.sendBroadcast(intent);
        }
    }
}
