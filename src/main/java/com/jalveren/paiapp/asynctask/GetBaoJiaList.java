/*
 * Fetches the quote list for one publish record and broadcasts it to whichever screen listens for
 * that stage. doInBackground posts userId, fabuid and status. onPostExecute parses "resultlist"
 * into BaoJiaPoJo objects and sends them in a broadcast whose action is "baojialist" followed by
 * the status. A null or empty reply, or any exception while parsing, sends nothing.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//获取报价列表
public class GetBaoJiaList extends AsyncTask<String, String, String> {
    String userId;
    String status;
    String fabuid;
    Context context;
    public GetBaoJiaList(Context context,String userId, String fabuid, String status) {
        this.context=context;
        this.userId = userId;
        this.status = status;
        this.fabuid = fabuid;
    }

    @Override
    protected String doInBackground(String... strings) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("userId", userId);
        parm.put("fabuid", fabuid);
        parm.put("status", status);
        // res starts as null, so a failed post reaches onPostExecute as null, and the length check
        // there treats that as empty.
        String res = null;
        try {
            res = HttpUtil.httpPost(Whole.BaseUrl + Whole.baoJiaList, parm);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("报价列表数据jiexi","   *****  "+s);
        List<BaoJiaPoJo> list=new ArrayList<BaoJiaPoJo>();
        int length = s == null ? 0 : s.length();
        try {
            if (length>0){
                JSONObject jsonObject=new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(k);
                    Gson gson = new Gson();
                    BaoJiaPoJo baoJiaPoJo = gson.fromJson(jsonObjectSon.toString(), BaoJiaPoJo.class);
                    list.add(baoJiaPoJo);
                   }

                // The list goes out as a Serializable extra under "baojialist", even when it is
                // empty.
                Bundle bundle=new Bundle();
                Intent intent=new Intent();
                bundle.putSerializable("baojialist",(ArrayList<BaoJiaPoJo>)list);
                intent.putExtras(bundle);
                //通过发布状态的id判断属于哪个阶段的报价列表
                if (status.equals("1")){
                    intent.setAction( "baojialist1");
                }else if (status.equals("2")){
                    intent.setAction( "baojialist2");
                }else if (status.equals("3")){
                    intent.setAction( "baojialist3");
                }else if (status.equals("4")){
                    intent.setAction( "baojialist4");
                }else if(status.equals("5")){
                    intent.setAction( "baojialist5");
                }
                // "6" is tested in its own if rather than in the else chain. The chain above only
                // matches "1" to "5", so the outcome is the same.
                if (status.equals("6")) {
                    intent.setAction( "baojialist6");
                }
                Log.e("报价列表数据返回", "baojialist"+status);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }
}
