/*
 * Loads a user's publish records for one status, shows their insurance choices in an expandable
 * list, and starts the follow-up requests for the first record. doInBackground posts userId and
 * status to the own-order endpoint, and a failed post becomes an empty string. onPostExecute
 * parses "resultlist" into FaBuPoJo objects. The first record's id goes into the shared static
 * Whole.fabuid and starts GetBaoJiaList and, for statuses other than "1", GetLiuChengList; those
 * tasks deliver their results by broadcast. Each record's fields are split into three child lists
 * plus a label-to-value map and handed to MyExpandableAdapter.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.jalveren.paiapp.adapter.MyExpandableAdapter;
import com.jalveren.paiapp.entity.FaBuPoJo;
import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.until.Utility;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取发布列表的信息
public class GetFabuList extends AsyncTask<String, String, String> {
    String userId;
    String status;
    Context context;
    /**
     * The caller owns this view. onPostExecute replaces its adapter and expands its groups on the
     * main thread.
     */
    MyExpandListView myExpandListView;
    MyExpandableAdapter myExpandableAdapter;
    List<List<String>> child = new ArrayList<List<String>>();
    /**
     * mapShort is a field and is not rebuilt for each record. Entries from earlier records stay
     * unless a later record overwrites the same key, and every adapter built in the loop receives
     * this same map.
     */
    Map<String, String> mapShort = new HashMap<String, String>();
    String[] itemName2 = {"车辆损失险", "第三者责任险", "不计免陪特约险"};//非必选险种
    String[] itemName1 = {"交强险＋税"};//必选险种
    String[] itemName3 = {
            "玻璃单独破碎险", "车身划痕损失险", "驾驶人座位险", "乘客座位险", "乘客座位险数量", "全车盗抢险", "自燃损失险", "涉水行驶损失险", "车辆停驶损失险", "发动机特别损失险",
            "车载货物损失险", "新增加设备损失险",};//附加险种

    public GetFabuList(Context context, MyExpandListView myExpandListView, String userId, String status) {
        this.context = context;
        this.myExpandListView = myExpandListView;
        this.userId = userId;
        this.status = status;
    }

    @Override
    protected String doInBackground(String... strings) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("userId", userId);
        parm.put("status", status);
        // Starting from "" and resetting to "" on IOException lets onPostExecute test s.length()
        // directly for the failed-post case.
        String res = "";
        try {
            res = HttpUtil.httpPost(Whole.BaseUrl + Whole.getOwnOrder, parm);
        } catch (IOException e) {
            e.printStackTrace();
            res = "";
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        // An empty reply skips everything. A reply without a "resultlist" array throws
        // JSONException, which is only logged, and the list view is left as it was.
        if (s.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                // flag makes the first record in server order the one whose id becomes Whole.fabuid
                // and drives the follow-up requests. Later records don't change it.
                int flag = 0;
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(k);
                    Gson gson = new Gson();
                    FaBuPoJo faBuPoJo = gson.fromJson(jsonObjectSon.toString(), FaBuPoJo.class);
                    if (flag == 0) {
                        //将发布id保存起来，以便以后刷新
                        Whole.fabuid = faBuPoJo.getId();
                        Log.e(userId+"获取报价列表的发布id和状态",  Whole.fabuid+"::"+status);
                        //调用获取报价列表的接口
                        new GetBaoJiaList(context, userId, Whole.fabuid, status).execute();
                        //调用获取流程的接口
                        if (!status.equals("1")) {
                            Log.e("获取流程",status + "+" + Whole.fabuid+":::;"+userId);
                            new GetLiuChengList(context, Whole.fabuid, userId, status).execute();
                        }
                        flag = 1;
                    }
                    //通过返回的信息解析保险数据并显示在列表里面
                    Log.e("发布中的保单获取到的保单id", faBuPoJo.getId()+"+"+faBuPoJo.getJqx());
                    // For each record, childitem3 takes the jqx value, childitem2 the clssx,
                    // dszzrx and bjmptyx values, and childitem the remaining add-on coverages. A
                    // null or empty field is skipped, so the list sizes vary. For example, a
                    // record with only jqx and dszzrx set gives sizes 1, 1 and 0.
                    List<String> childitem = new ArrayList<String>();
                    List<String> childitem2 = new ArrayList<String>();
                    List<String> childitem3 = new ArrayList<String>();
                    if (faBuPoJo.getJqx() != null && faBuPoJo.getJqx().length() > 0) {
                        childitem3.add(faBuPoJo.getJqx());
                    }
                    if (faBuPoJo.getClssx() != null && faBuPoJo.getClssx().length() > 0) {
                        childitem2.add(faBuPoJo.getClssx());
                    }
                    if (faBuPoJo.getDszzrx() != null && faBuPoJo.getDszzrx().length() > 0) {
                        childitem2.add(faBuPoJo.getDszzrx());
                    }
                    if (faBuPoJo.getBjmptyx() != null && faBuPoJo.getBjmptyx().length() > 0) {
                        childitem2.add(faBuPoJo.getBjmptyx());
                    }
                    if (faBuPoJo.getBlddpsx() != null && faBuPoJo.getBlddpsx().length() > 0) {
                        childitem.add(faBuPoJo.getBlddpsx());
                    }
                    if (faBuPoJo.getCshhssx() != null && faBuPoJo.getCshhssx().length() > 0) {
                        childitem.add(faBuPoJo.getCshhssx());
                    }
                    if (faBuPoJo.getJsrzwx() != null && faBuPoJo.getJsrzwx().length() > 0) {
                        childitem.add(faBuPoJo.getJsrzwx());
                    }
                    if (faBuPoJo.getCkzwx() != null && faBuPoJo.getCkzwx().length() > 0) {
                        childitem.add(faBuPoJo.getCkzwx());
                    }
                    if (faBuPoJo.getCkzwxsl() != null && faBuPoJo.getCkzwxsl().length() > 0) {
                        childitem.add(faBuPoJo.getCkzwxsl());
                    }

                    if (faBuPoJo.getQcdqx() != null && faBuPoJo.getQcdqx().length() > 0) {
                        childitem.add(faBuPoJo.getQcdqx());
                    }
                    if (faBuPoJo.getZrssx() != null && faBuPoJo.getZrssx().length() > 0) {
                        childitem.add(faBuPoJo.getZrssx());
                    }
                    if (faBuPoJo.getSsxsssx() != null && faBuPoJo.getSsxsssx().length() > 0) {
                        childitem.add(faBuPoJo.getSsxsssx());
                    }
                    if (faBuPoJo.getCltsssx() != null && faBuPoJo.getCltsssx().length() > 0) {
                        childitem.add(faBuPoJo.getCltsssx());
                    }
                    if (faBuPoJo.getFdjtbssx() != null && faBuPoJo.getFdjtbssx().length() > 0) {
                        childitem.add(faBuPoJo.getFdjtbssx());
                    }
                    if (faBuPoJo.getCzhwssx() != null && faBuPoJo.getCzhwssx().length() > 0) {
                        childitem.add(faBuPoJo.getCzhwssx());
                    }
                    if (faBuPoJo.getXzjsbssx() != null && faBuPoJo.getXzjsbssx().length() > 0) {
                        childitem.add(faBuPoJo.getXzjsbssx());
                    }

                    // Only six of the "V" fields go into mapShort, keyed by the same labels that
                    // appear in itemName2 and itemName3.
                    if (faBuPoJo.getDszzrxV() != null && faBuPoJo.getDszzrxV().length() > 0) {
                        mapShort.put("第三者责任险", faBuPoJo.getDszzrxV());
                    }
                    if (faBuPoJo.getBlddpsxV() != null && faBuPoJo.getBlddpsxV().length() > 0) {
                        mapShort.put("玻璃单独破碎险", faBuPoJo.getBlddpsxV());
                    }
                    if (faBuPoJo.getCshhssxV() != null && faBuPoJo.getCshhssxV().length() > 0) {
                        mapShort.put("车身划痕损失险", faBuPoJo.getCshhssxV());
                    }
                    if (faBuPoJo.getJsrzwxV() != null && faBuPoJo.getJsrzwxV().length() > 0) {
                        mapShort.put("驾驶人座位险", faBuPoJo.getJsrzwxV());
                    }
                    if (faBuPoJo.getCkzwxV() != null && faBuPoJo.getCkzwxV().length() > 0) {
                        mapShort.put("乘客座位险", faBuPoJo.getCkzwxV());
                    }
                    if (faBuPoJo.getCkzwxslV() != null && faBuPoJo.getCkzwxslV().length() > 0) {
                        mapShort.put("乘客座位险数量", faBuPoJo.getCkzwxslV());
                    }
                    if (faBuPoJo.getFabuTime() != null && faBuPoJo.getFabuTime().length() > 0) {
                    }
                    Log.e("******", childitem3.size() + "::" + childitem2.size());
                    // The adapter is rebuilt and set for every record, so after the loop the view
                    // shows the last record in the array. An empty array leaves the view
                    // untouched.
                    myExpandableAdapter = new MyExpandableAdapter(context, childitem3, childitem2, childitem, mapShort);   //保险数据显示列表
                    myExpandListView.setAdapter(myExpandableAdapter);

                   // Groups 0 to 2 are expanded before the height helper runs, and the helper is
                   // given 30 as its second argument.
                   myExpandListView.expandGroup(0);
                    myExpandListView.expandGroup(1);
                    myExpandListView.expandGroup(2);
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 30);

                }
            } catch (JSONException e) {
                Log.e("coomitt", e.getMessage()+"");
            }

        }
    }



}
