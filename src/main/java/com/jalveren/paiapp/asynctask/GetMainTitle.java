/*
 * Fetches a user's display data on a background thread and puts it into a name label and an avatar
 * view. doInBackground posts the given parameter map to the given URL. onPostExecute reads the
 * "resultlist" array from the reply, writes each entry's nickname into the label, and starts a
 * ShowImage task to load that entry's picture into the image view.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveren.paiapp.httputil.HttpUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMainTitle extends AsyncTask<String, String, String> {
    TextView nickname;
    ImageView touxiang;
    Context context;
    String url;
    Map<String, String> map;

    public GetMainTitle(Context context, String url, Map<String, String> map, TextView nickname, ImageView touxiang) {
        this.map = map;
        this.url = url;
        this.context = context;
        this.nickname = nickname;
        this.touxiang = touxiang;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            result = HttpUtil.httpPost(url, map);
        } catch (IOException e) {
            Log.e("调用接口失败", e.getMessage() + "::");
            // A failed post returns null, which onPostExecute skips, so both views keep what they
            // had.
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("首页获取头像等数据", "" + result);
        if (result != null && result.length() > 0) {
            try {
                // Bad JSON or a missing key throws into the empty catch below, so an entry without
                // "picture" can leave the label set but no image requested.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                // Every entry writes to the same two views, so with several entries the last
                // nickname stays shown and several image loads target one view.
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(k);
                    nickname.setText(jsonObjectSon.get("nickname").toString());
                    new ShowImage(context, touxiang, jsonObjectSon.get("picture").toString()).execute("");
                }

            } catch (Exception e) {
            }
        }
    }
}
