/*
 * Loads the order list for a given type and shows it in a ListView, one row per order.
 * doInBackground posts the type to the all-orders endpoint. onPostExecute packs each order into a
 * key string "k" that holds two flags, the order id and the owner's userId, and hands the rows to
 * the inner adapter. Each row view starts two more tasks: GetMainTitle for the owner's name and
 * avatar, and MainListExpandAsyncTask for the row's expandable detail. It also wires collect and
 * quote buttons whose behaviour depends on the user type cached by login. mapImageItem links row
 * positions to collect icons so the confirm dialog can update the right one.
 */
package com.jalveren.paiapp.asynctask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalveren.paiapp.MyDialog.CommitDialog;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.activity.BaoJia;
import com.jalveren.paiapp.adapter.MyExpandableAdapter;
import com.jalveren.paiapp.entity.MainListPoJo;
import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainListAsynctask extends AsyncTask<String, String, String> {


    Context context;
    ListView listView;
    MyExpandableAdapter myExpandableAdapter;
    /**
     * Reassigned on every getView call, so it refers only to the avatar of the most recently built
     * row.
     */
    ImageView imageViewTou;

    String type;
    /**
     * Keyed by list position as a string. Each position maps to the collect icon of the last view
     * built for it.
     */
    Map<String,ImageView> mapImageItem;

    public MainListAsynctask(Context context, ListView listView,String type) {
        this.context = context;
        this.listView = listView;
        this.type=type;
        mapImageItem = new HashMap<>();
        if (!mapImageItem.isEmpty())
            mapImageItem.clear();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        Map<String, String> parm = new HashMap<>();
        parm.put("type", type);
        try {
            result = HttpUtil.httpPost(Whole.BaseUrl + Whole.getAllOrder, parm);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the result stays null, and onPostExecute leaves the list without an
        // adapter.
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (s != null && s.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(k);
                    Gson gson = new Gson();
                    MainListPoJo mainListPoJo = gson.fromJson(jsonObjectSon.toString(), MainListPoJo.class);
                    Map<String, String> row = new HashMap<>();
                    // The first part is 1 when baojia is non-empty and the second part is 1 when
                    // saveStatus is non-empty. For example, id 7, userId 12, baojia "a" and an
                    // empty saveStatus give "1_0_7_12".
                    if(mainListPoJo.getSaveStatus()!=null&&mainListPoJo.getBaojia()!=null&&mainListPoJo.getSaveStatus().length()>0&&mainListPoJo.getBaojia().length()>0)
                    {
                        row.put("k", "1_1_"+mainListPoJo.getId()+"_"+mainListPoJo.getUserId());
                        list.add(row);
                    }else if(mainListPoJo.getSaveStatus()!=null&&mainListPoJo.getSaveStatus().length()>0){
                        row.put("k", "0_1_"+mainListPoJo.getId()+"_"+mainListPoJo.getUserId());
                        list.add(row);
                    }else if(mainListPoJo.getBaojia()!=null&&mainListPoJo.getBaojia().length()>0){
                        row.put("k", "1_0_"+mainListPoJo.getId()+"_"+mainListPoJo.getUserId());
                        list.add(row);
                    }else{
                        row.put("k", "0_0_"+mainListPoJo.getId()+"_"+mainListPoJo.getUserId());
                        list.add(row);
                    }
                }
            } catch (Exception e) {
            }
            // Set even if parsing stopped early in the catch, so the list shows whatever rows were
            // built before the error, possibly none.
            listView.setAdapter(new MainListAdapter(context, list));
        }
    }

    /**
     * Adapter over the packed key rows. getItem and getItemId return fixed values, so getView
     * reads all row data straight from list.
     */
    class  MainListAdapter extends BaseAdapter{

        Context context;
        LayoutInflater layoutInflater;
        List<Map<String, String>> list;
        public MainListAdapter(Context context,List<Map<String,String>> list)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so scrolling back
            // to a row restarts both network tasks for it.
            convertView = layoutInflater.inflate(R.layout.order_offer_main, null);
            imageViewTou = (ImageView)convertView.findViewById(R.id.orderOfferTou);
            TextView orderItemName = (TextView)convertView.findViewById(R.id.orderItemName);
            Map<String,String> map = new HashMap<>();
            // Part 3 of the key is the owner's userId, e.g. "12" for "1_0_7_12".
            map.put("userId", list.get(position).get("k").split("_")[3]);
            new GetMainTitle(context,Whole.BaseUrl+Whole.getAllTitle,map,orderItemName,imageViewTou).execute("");
            ImageView closelist = (ImageView) convertView.findViewById(R.id.closelist);
            LinearLayout father = (LinearLayout) convertView.findViewById(R.id.father);
            // The detail container starts hidden. It is passed, together with the close icon and
            // car images, to MainListExpandAsyncTask.
            father.setVisibility(View.GONE);
            ImageView carImage1 = (ImageView) convertView.findViewById(R.id.carImage1);
            ImageView carImage2 = (ImageView) convertView.findViewById(R.id.carImage2);
            MyExpandListView myExpandListView = (MyExpandListView) convertView.findViewById(R.id.myExpandListView);
            TextView fabutime = (TextView) convertView.findViewById(R.id.fabutime);
            // Part 3 of the key is the order owner's userId, whose open orders fill the row.
            new MainListExpandAsyncTask(context, myExpandListView, list.get(position).get("k").split("_")[3], "1", closelist, father, fabutime, carImage1, carImage2).execute("");
            RelativeLayout shoucang = (RelativeLayout) convertView.findViewById(R.id.shoucang);
            ImageView shoucangI = (ImageView) convertView.findViewById(R.id.shoucangI);
            ImageView shoucangH = (ImageView) convertView.findViewById(R.id.shoucanghong);
            mapImageItem.put(""+position,shoucangI);
            RelativeLayout baojia = (RelativeLayout) convertView.findViewById(R.id.baojia);
            ImageView baojiaH = (ImageView) convertView.findViewById(R.id.baojiahong);
            // Part 0 is the quote flag and part 1 the collect flag, and a 0 hides the matching
            // marker. So "1_0_7_12" keeps the quote marker and hides the collect one.
            if(list.get(position).get("k").split("_")[0].equals("0"))
                baojiaH.setVisibility(View.INVISIBLE);
            if(list.get(position).get("k").split("_")[1].equals("0"))
                shoucangH.setVisibility(View.INVISIBLE);
            // The tag is the row position, which lets dialog find this row's icon in mapImageItem.
            shoucang.setTag(""+position);
            shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User type "0" opens CommitDialog, "-1" shows an under-review notice, "3"
                    // does nothing, and any other type asks the user to confirm collecting.
                    if (context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("type", "").equals("0")) {
                        CommitDialog.show(context);
                    } else if (context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("type", "").equals("-1")) {
                        new AlertDialog.Builder(context).setTitle("提示").setMessage("您的身份正在审核中...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    }else if(context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("type", "").equals("3")){} else {
                        dialog(v.getTag().toString());
                    }
                }
            });
            // The quote button carries the order id, part 2 of the key, which is passed to BaoJia
            // as the "ID" extra.
            baojia.setTag(list.get(position).get("k").split("_")[2]);
            baojia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same type checks as the collect button. Only types other than 0, -1 and 3
                    // open BaoJia.
                    if (context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("type", "").equals("0")) {
                        CommitDialog.show(context);
                    } else if (context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("type", "").equals("-1")) {
                        new AlertDialog.Builder(context).setTitle("提示").setMessage("您的身份正在审核中...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    } else if(context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("type", "").equals("3")){}else {
                        Intent intent = new Intent();
                        intent.setClass(context, BaoJia.class);
                        intent.putExtra("ID", v.getTag() + "");
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Asks the user to confirm collecting. On confirm it only changes the tagged row's collect
     * icon background; nothing is sent to the server here.
     */
    protected void dialog(final String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认收藏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The tag is a position string stored by getView, so the icon is the one from the
                // latest view built for that position.
                mapImageItem.get(tag).setBackgroundResource(R.drawable.shoucang);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
