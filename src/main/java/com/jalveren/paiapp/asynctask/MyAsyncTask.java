/*
 * Sends one user-info change to the server and, if it is accepted, stores it locally and tells the
 * personal center. doInBackground posts map to url. onPostExecute parses the reply as a
 * ResponseMsg. Only when its code is "0" does it save pValue under the key pName in the "userinfo"
 * preferences, send a "personalChange" broadcast, and then call noticeInterface.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * 更新用户中心成员信息接口
 */

public class MyAsyncTask extends AsyncTask<String,String,String> {

    /**
     * Used both as the request body and as the source of the pName and pValue entries saved after
     * a successful reply.
     */
    Map<String,String> map;
    String url;
    /**
     * Set by doInBackground and read by onPostExecute in place of its parameter; both hold the
     * same reply.
     */
    String res;
    Context context;
    BaseNotice noticeInterface;

    public MyAsyncTask(String url,Context context,Map<String,String> map,BaseNotice noticeInterface) {

        this.map = map;
        this.url=url;
        this.context=context;
        this.noticeInterface=noticeInterface;
    }

    @Override
    protected String doInBackground(String... strings) {

        try {
            // If this throws, res stays null and onPostExecute does nothing at all.
            res= HttpUtil.httpPost(url,map);

        } catch (IOException e) {
            Log.e("调用接口失败",e.getMessage()+"::");
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        //请求完毕回调的方法 s为post的返回值
        if (res!=null){

            Gson gson=new Gson();
            JSONObject jsonObject=null;

            try {
                jsonObject=new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A reply that is not JSON ends here with nothing saved, broadcast or reported.
            if (jsonObject==null){
                return;
            }

            ResponseMsg responseMsg= gson.fromJson(jsonObject.toString(),ResponseMsg.class);
            Intent intent=new Intent();
            intent.putExtra("reback",responseMsg.getResult().toString());

            Log.e("解析数据",":3333:"+responseMsg.getResult());
            // A rejected request (code other than "0") is neither saved, broadcast nor reported.
            if (!"0".equals(responseMsg.getCode())){
                return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Saves pValue under the pName key from the request; a missing pValue is saved as the
            // text "null".
            editor.putString(map.get("pName"),""+map.get("pValue"));
            Log.e("####",map.get("pName")+"::"+map.get("pValue"));
            // commit writes synchronously, so the value is stored before the broadcast below goes
            // out.
            editor.commit();
            //本地数据更新完成后，再发通知给个人中心
            Intent broadcastIntent=new Intent();

            broadcastIntent.setAction("personalChange");
            // Receivers of "personalChange" can read the new value from "userinfo" straight away,
            // because the commit above has already finished.
            context.sendBroadcast(broadcastIntent);


            // The callback is optional; the code has already been checked as "0" at this point, so
            // the inner test always passes.
            if (noticeInterface!=null){
                if (responseMsg.getCode().equals("0")){
                    noticeInterface.httpReback("回调");
                }
            }

        }

    }
}
