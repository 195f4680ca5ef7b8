/*
 * Fetches the user's own orders for one status and shows them in an expandable list inside a
 * collapsible panel. doInBackground posts userId and status to the own-order endpoint.
 * onPostExecute then reads "resultlist" on the UI thread, converting each entry to a FaBuPoJo with
 * Gson. Each order's non-empty cover fields are sorted into three child lists, and its value
 * fields go into a map keyed by display label; these feed a new MyExpandableAdapter. The panel
 * starts hidden, and closelist toggles it, keeping the current state in its tag.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.json.JSONObject;

/**
 *
 * 用于填充个人中心poiup展开的listview的异步任务类
 */

public class MainListExpandAsyncTask extends AsyncTask<String,String,String>{


    Context context;
    String userId;
    String status;
    LinearLayout father;//展开listview的父VIEW
    ImageView closelist;//折叠展开listview的按钮
    MyExpandListView myExpandListView;
    MyExpandableAdapter myExpandableAdapter;
    TextView fabutime;//订单发布时间
    ImageView cardImage1;//行驶证图片
    ImageView cardImage2;//身份证图片
    //data

    List<List<String>> child=new ArrayList<List<String>>();
    /**
     * The cover values by display label; renewed for each order, so an order shows only its own.
     */
    Map<String,String> mapShort=new HashMap<String,String>();
    String[] itemName2={"车辆损失险","第三者责任险","不计免赔特约险"};
    String[] itemName1={"交强险＋税"};
    String[] itemName3={"玻璃单独破碎险","车身划痕损失险","驾驶人座位险","乘客座位险",
            "乘客座位险数量","全车盗抢险","自燃损失险","涉水行驶损失险","车辆停驶损失险",
            "发动机特别损失险","车载货物损失险","新增加设备损失险"};

    /**
     * Only stores the views and request values; nothing runs until execute. The list view, father
     * and closelist are used for every order, while fabutime and the two image views are used only
     * when the order has the matching field.
     */
    public MainListExpandAsyncTask(Context context,MyExpandListView myExpandListView,
                                   String userId,String status,ImageView closelist,LinearLayout father,TextView fabutime,
                                   ImageView cardImage1,ImageView cardImage2) {
        this.context = context;
        this.myExpandListView=myExpandListView;
        this.userId=userId;
        this.status=status;
        this.closelist=closelist;
        this.father=father;
        this.fabutime=fabutime;
        this.cardImage1=cardImage1;
        this.cardImage2=cardImage2;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Starts empty so a failed request returns "", which onPostExecute skips without touching
        // any view.
        String reback="";
        Map<String,String> parm=new HashMap<String, String>();
        parm.put("userId",userId);
        parm.put("status",status);
        try {
        // The endpoint is Whole.BaseUrl joined with Whole.getOwnOrder; userId and status are the
        // only posted fields.
        reback= HttpUtil.httpPost(Whole.BaseUrl+Whole.getOwnOrder,parm);
        } catch (IOException e) {
        }
        return reback;
    }

    @Override
    protected void onPostExecute(String s) {
        // An empty response, including the one left by an IOException, leaves the views unchanged.
        if (s.length()>0){
            // Any error (bad JSON, a missing "resultlist", a Gson failure) is caught below and
            // ends the loop, so views keep what earlier orders set.
            try{
                JSONObject jsonObject=new JSONObject(s);
                //订单单个model列表
                JSONArray jsonArray=jsonObject.getJSONArray("resultlist");
                // Every order rebuilds the adapter, time and click listener on the same views, so
                // the last order in "resultlist" is what stays on screen.
                for (int k=0;k<jsonArray.length();k++){

                    // An entry that is not a JSON object fails this cast, which ends the loop
                    // through the catch.
                    JSONObject jsonObjectSon=(JSONObject)jsonArray.opt(k);
                    Gson gson=new Gson();
                    // The order object goes back to text so Gson can map it onto FaBuPoJo.
                    FaBuPoJo faBuPoJo=gson.fromJson(jsonObjectSon.toString(),FaBuPoJo.class);
                    List<String> childitem;
                    List<String> childitem2;
                    List<String> childitem3;

                    childitem=new ArrayList<String>();
                    childitem2=new ArrayList<String>();
                    childitem3=new ArrayList<String>();
                    // New lists and a new map for each order keep one order's covers out of the
                    // next adapter.
                    mapShort=new HashMap<String,String>();

                    //把那三个项目的名字按条件添加到他们各自的列表当中
                    if (faBuPoJo.getJqx()!=null&&faBuPoJo.getJqx().length()>0){
                        // childitem3 carries only the compulsory cover and becomes the first
                        // group, because the adapter receives childitem3, childitem2, childitem in
                        // that order.
                        childitem3.add(faBuPoJo.getJqx());
                    }

                    if (faBuPoJo.getClssx()!=null&&faBuPoJo.getClssx().length()>0){
                        // The values themselves are added, not labels, and empty fields are
                        // skipped, so positions shift: if clssx is empty but dszzrx is set, dszzrx
                        // lands at index 0.
                        childitem2.add(faBuPoJo.getClssx());
                    }

                    if (faBuPoJo.getDszzrx()!=null&&faBuPoJo.getDszzrx().length()>0){
                        childitem2.add(faBuPoJo.getDszzrx());
                    }

                    if (faBuPoJo.getBjmptyx()!=null&&faBuPoJo.getBjmptyx().length()>0){
                        childitem2.add(faBuPoJo.getBjmptyx());
                    }

                    //childitem来理解为附加险

                    if (faBuPoJo.getBlddpsx()!=null&&faBuPoJo.getBlddpsx().length()>0){
                        // The additional covers go to the third group, up to twelve entries in
                        // this fixed order, each present only when non-empty.
                        childitem.add(faBuPoJo.getBlddpsx());
                    }

                    if (faBuPoJo.getCshhssx()!=null&&faBuPoJo.getCshhssx().length()>0){
                        childitem.add(faBuPoJo.getCshhssx());
                    }

                    if (faBuPoJo.getJsrzwx()!=null&&faBuPoJo.getJsrzwx().length()>0){
                        childitem.add(faBuPoJo.getJsrzwx());
                    }

                    if (faBuPoJo.getCkzwx()!=null&&faBuPoJo.getCkzwx().length()>0){
                        childitem.add(faBuPoJo.getCkzwx());
                    }

                    if (faBuPoJo.getCkzwxsl()!=null&&faBuPoJo.getCkzwxsl().length()>0){
                        childitem.add(faBuPoJo.getCkzwxsl());
                    }

                    if (faBuPoJo.getQcdqx()!=null&&faBuPoJo.getQcdqx().length()>0){
                        childitem.add(faBuPoJo.getQcdqx());
                    }

                    if (faBuPoJo.getZrssx()!=null&&faBuPoJo.getZrssx().length()>0){
                        childitem.add(faBuPoJo.getZrssx());
                    }

                    if (faBuPoJo.getSsxsssx()!=null&&faBuPoJo.getSsxsssx().length()>0){
                        childitem.add(faBuPoJo.getSsxsssx());
                    }

                    if (faBuPoJo.getCltsssx()!=null&&faBuPoJo.getCltsssx().length()>0){
                        childitem.add(faBuPoJo.getCltsssx());
                    }

                    if (faBuPoJo.getFdjtbssx()!=null&&faBuPoJo.getFdjtbssx().length()>0){
                        childitem.add(faBuPoJo.getFdjtbssx());
                    }

                    if (faBuPoJo.getCzhwssx()!=null&&faBuPoJo.getCzhwssx().length()>0){
                        childitem.add(faBuPoJo.getCzhwssx());
                    }

                    if (faBuPoJo.getXzjsbssx()!=null&&faBuPoJo.getXzjsbssx().length()>0){
                        childitem.add(faBuPoJo.getXzjsbssx());
                    }

                    // Only the last order, the one left on screen, loads its images.
                    if (k==jsonArray.length()-1&&faBuPoJo.getXingshiImage()!=null&&faBuPoJo.getXingshiImage().length()>0){
                        // Each image is loaded by its own ShowImage task, started with a
                        // placeholder argument.
                        new ShowImage(context,cardImage1,faBuPoJo.getXingshiImage()).execute("");
                    }

                    if (k==jsonArray.length()-1&&faBuPoJo.getShenfenImage()!=null&&faBuPoJo.getShenfenImage().length()>0){
                        new ShowImage(context,cardImage2,faBuPoJo.getShenfenImage()).execute("");
                    }

                    // Only six value fields are mapped; their keys are the same labels held in
                    // itemName2 and itemName3, so a missing value simply has no key.
                    if (faBuPoJo.getDszzrxV()!=null&&faBuPoJo.getDszzrxV().length()>0){

                        // The key is the fixed display label.
                        mapShort.put("第三者责任险",faBuPoJo.getDszzrxV());
                    }

                    if (faBuPoJo.getBlddpsxV()!=null&&faBuPoJo.getBlddpsxV().length()>0){

                        mapShort.put("玻璃单独破碎险",faBuPoJo.getBlddpsxV());
                    }

                    if (faBuPoJo.getCshhssxV()!=null&&faBuPoJo.getCshhssxV().length()>0){

                        mapShort.put("车身划痕损失险",faBuPoJo.getCshhssxV());
                    }

                    if (faBuPoJo.getJsrzwxV()!=null&&faBuPoJo.getJsrzwxV().length()>0){

                        mapShort.put("驾驶人座位险",faBuPoJo.getJsrzwxV());
                    }

                    if (faBuPoJo.getCkzwxV()!=null&&faBuPoJo.getCkzwxV().length()>0){

                        mapShort.put("乘客座位险",faBuPoJo.getCkzwxV());
                    }

                    if (faBuPoJo.getCkzwxslV()!=null&&faBuPoJo.getCkzwxslV().length()>0){

                        mapShort.put("乘客座位险数量",faBuPoJo.getCkzwxslV());
                    }

                    if (faBuPoJo.getFabuTime()!=null&&faBuPoJo.getFabuTime().length()>0){
                        // An order without a time leaves the previous order's text in place.
                        fabutime.setText(""+faBuPoJo.getFabuTime());
                    }


                    //三级列表
                    myExpandListView.setGroupIndicator(null);
                    // Group order is compulsory cover, then main covers, then additional covers.
                    myExpandableAdapter=new MyExpandableAdapter(context,childitem3,childitem2,childitem,mapShort) ;
                    myExpandListView.setAdapter(myExpandableAdapter);
                    //展开所有
                    myExpandListView.expandGroup(0);
                    // All three groups are opened before measuring, so the height set below
                    // includes every child row.
                    myExpandListView.expandGroup(1);
                    myExpandListView.expandGroup(2);
                    // Runs after the adapter is set and the groups are expanded, since the height
                    // depends on the expanded rows.
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 30);
                    // The panel starts hidden; the "close" tag records that state for the click
                    // handler.
                    father.setVisibility(View.GONE);
                    closelist.setTag("close");

                    // Each order replaces the previous listener; they all behave the same,
                    // toggling father.
                    closelist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click on "close" shows the panel and sets "open"; any other tag
                            // hides it and sets "close".
                            if (closelist.getTag().equals("close")){
                                father.setVisibility(View.VISIBLE);
                                closelist.setTag("open");
                            }else {
                                father.setVisibility(View.GONE);
                                closelist.setTag("close");
                            }

                        }
                    });
                }
            }catch (Exception e){
                // Errors are only printed; nothing shows the user that loading failed.
                e.printStackTrace();
            }
        }
    }
}
