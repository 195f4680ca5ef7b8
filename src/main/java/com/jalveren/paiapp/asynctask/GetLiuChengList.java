/*
 * Fetches the process steps of one publish record and broadcasts them for the stage that asked for
 * them. doInBackground posts userId, status and fabuid. onPostExecute parses "resultlist" into
 * LiuChengPoJo objects and sends them under the "liuchenglist" extra, with action "liuchenglist"
 * plus the status. An empty reply or any exception sends nothing.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jalveren.paiapp.entity.LiuChengPoJo;
import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//获取流程列表信息
public class GetLiuChengList extends AsyncTask<String, String, String> {
    String userId;
    String fabuid;
    String status;
    Context context;

    /**
     * The argument order is fabuid then userId, unlike GetBaoJiaList, which takes userId first.
     * GetFabuList passes them in this order.
     */
    public GetLiuChengList(Context context, String fabuid, String userId, String status) {

        this.context = context;
        this.fabuid = fabuid;
        this.userId = userId;
        this.status = status;
    }

    @Override
    protected String doInBackground(String... strings) {
        // A failed post leaves res as "", which onPostExecute treats as no data.
        String res = "";
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("userId", userId);
        parm.put("status", status);
        parm.put("fabuid", fabuid);
        try {
            res = HttpUtil.httpPost(Whole.BaseUrl + Whole.liuChengList, parm);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        List<LiuChengPoJo> list = new ArrayList<LiuChengPoJo>();
        int length = s.length();
        try {
            if (length > 0) {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(k);
                    Gson gson = new Gson();
                    LiuChengPoJo liuChengPoJo = gson.fromJson(jsonObjectSon.toString(), LiuChengPoJo.class);
                    list.add(liuChengPoJo);
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // An empty result list is sent as a null extra rather than an empty list, so
                // receivers get null under "liuchenglist".
                if (list.size() > 0) {
                    bundle.putSerializable("liuchenglist", (ArrayList<LiuChengPoJo>) list);
                }else {
                    bundle.putSerializable("liuchenglist",null);
                }
                intent.putExtras(bundle);
                // Only statuses "2" to "6" set an action. For any other status the broadcast is
                // still sent, with no action.
                if (status.equals("2")) {
                    intent.setAction("liuchenglist2");
                } else if (status.equals("3")) {
                    intent.setAction("liuchenglist3");
                } else if (status.equals("4")) {
                    intent.setAction("liuchenglist4");
                } else if (status.equals("5")) {
                    intent.setAction("liuchenglist5");
                } else if (status.equals("6")) {
                    intent.setAction("liuchenglist6");
                }
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }
}
