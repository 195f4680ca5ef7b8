/*
 * Posts login form fields, parses the JSON reply into a UserInfo and caches the profile in shared
 * preferences for other screens. Profile fields go to the "userinfo" store. A label chosen from
 * the result code goes to the "first" store. The NoticeInterface callback fires only after both
 * stores are written and only when the reply's code is "0". The "type" key written here is what
 * MainListAsynctask reads to decide what its collect and quote buttons do.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalveren.paiapp.entity.UserInfo;
import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.myinterface.NoticeInterface;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAsyncTask extends AsyncTask<String, String, String> {

    String url;
    Context context;
    Map<String, String> map;
    String res;
    NoticeInterface noticeInterface;

    public LoginAsyncTask(String url, Context context, Map<String, String> map, NoticeInterface noticeInterface) {
        this.map = map;
        this.url = url;
        this.context = context;
        this.noticeInterface = noticeInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            result = HttpUtil.httpPost(url, map);
        } catch (IOException e) {
            Log.e("调用接口失败", e.getMessage() + "::");
            // Returning null makes onPostExecute do nothing: no preferences change and no
            // callback.
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Gson gson = new Gson();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A reply that is not JSON ends here, like a failed post: nothing stored, no callback.
            if (jsonObject == null) {
                return;
            }
            // Gson maps the reply's top-level fields onto UserInfo by name. The JSONObject step
            // above only serves to reject text that is not JSON.
            UserInfo userInfo = gson.fromJson(jsonObject.toString(), UserInfo.class);
            SharedPreferences userInfoPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userInfoPreferences.edit();         //讲获取到的数据放入到系统缓存中
            SharedPreferences firstPreferences = context.getSharedPreferences("first", Context.MODE_PRIVATE);
            SharedPreferences.Editor firstEditor = firstPreferences.edit();
            // The "" prefix turns a null field into the text "null" instead of failing.
            editor.putString("userId", "" + userInfo.getId());
            editor.putString("userName", "" + userInfo.getUserName());
            editor.putString("nickname", "" + userInfo.getNickname());
            editor.putString("touxiang", "" + userInfo.getPicture());
            editor.putString("sex", "" + userInfo.getSex());
            editor.putString("address", "" + userInfo.getAddress());
            Log.e("获取到的用户类型",""+userInfo.getResult());
            editor.putString("type", "" + userInfo.getResult());
            // Codes "0", "-1", "1", "2" and "3" each pick one label. Any other code leaves
            // userCard as it was stored before.
            if (userInfo.getResult().equals("0"))
                firstEditor.putString("userCard", "未认证");
            else if (userInfo.getResult().equals("-1"))
                firstEditor.putString("userCard", "认证审核中");
            else if (userInfo.getResult().equals("1"))
                firstEditor.putString("userCard", "保险公司认证");
            else if (userInfo.getResult().equals("2"))
                firstEditor.putString("userCard", "保险代理认证");
            else if (userInfo.getResult().equals("3"))
                firstEditor.putString("userCard", "投保个人认证");
            // commit writes synchronously, so both stores are on disk before the callback below
            // runs.
            firstEditor.commit();
            editor.putString("phoneNumber", "" + userInfo.getMobile());
            editor.putString("city", "" + userInfo.getCity());
            editor.commit();
            Log.e("解析数据",":3333:"+userInfo.getResult());
            // A reply whose code is not "0" still updates the cached profile, but the caller is
            // not notified.
            if(noticeInterface!=null&&userInfo.getCode().equals("0"))
            {
                noticeInterface.httpReback("回调");
            }
        }
    }
}
