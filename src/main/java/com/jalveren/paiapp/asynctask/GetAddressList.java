/*
 * Looks up a user's receiving addresses and opens AddressChange in edit mode or add mode,
 * depending on whether any come back. doInBackground posts userId with the status field to the
 * address endpoint. onPostExecute parses the "resultlist" array into RecvAddress objects. When at
 * least one exists, it hands the first one's name, phone and street to the screen under flag
 * "updata"; otherwise it starts the screen with flag "add". A null or empty reply starts no screen
 * at all. The inner adapter renders a RecvAddress list as rows of name and street.
 */
package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.activity.AddressChange;
import com.jalveren.paiapp.entity.RecvAddress;
import com.jalveren.paiapp.httputil.HttpUtil;
import com.jalveren.paiapp.whole.Whole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//获得地址列表信息
public class GetAddressList extends AsyncTask<String, String, String> {
    String userId;
    String status;
    String res;
    Context context;
    ListView listView;

    public GetAddressList(Context context, String userId) {
        this.context = context;
        this.listView = listView;
        this.userId = userId;
        this.status = status;

    }

    @Override
    protected String doInBackground(String... strings) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("userId", userId);
        parm.put("status", status);
        try {
            res = HttpUtil.httpPost(Whole.BaseUrl + Whole.getaddress, parm);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println(res + "数据返回" + s);
        List<RecvAddress> list = new ArrayList<RecvAddress>();
        // Any parse failure is swallowed by the empty catch, and list keeps whatever parsed before
        // the error. The branch below still runs, so a reply without a "resultlist" key opens
        // AddressChange in add mode.
        if (res != null && res.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                JSONArray jsonArray = jsonObject.getJSONArray("resultlist");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(k);
                    Gson gson = new Gson();
                    RecvAddress recvAddress = gson.fromJson(jsonObjectSon.toString(), RecvAddress.class);
                    list.add(recvAddress);
                }
            } catch (Exception e) {
            }
            if (list.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(context, AddressChange.class);
                intent.putExtra("flag", "updata");
                // Only the first address is passed on, and later entries are parsed but not used
                // here.
                intent.putExtra("getPerson", list.get(0).getUserName());
                intent.putExtra("getMobile", list.get(0).getPhoneNumber());
                intent.putExtra("getAddress", list.get(0).getStreet());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, AddressChange.class);
                intent.putExtra("flag", "add");
                context.startActivity(intent);
            }
        }
    }

    /**
     * getCount follows the size of the list given at construction. getItem and getItemId return
     * fixed values, so a lookup by position has to go through the list itself.
     */
    public class addressAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        Context context;
        List<RecvAddress> list = new ArrayList<RecvAddress>();


        public addressAdapter(Context context, List<RecvAddress> list) {
            this.list = list;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            /*
            修改地址时根据返回地址的条数来来确定多少个tableview
             */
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
            // A new row is inflated on every call and convertView is not reused. The "" + prefix
            // turns a null name or street into the text "null" instead of throwing.
            View view = layoutInflater.inflate(R.layout.address_list, null);
            TextView addressName = (TextView) view.findViewById(R.id.addressName);
            TextView addressA = (TextView) view.findViewById(R.id.addressA);
            addressName.setText("" + list.get(position).getUserName());
            addressA.setText("" + list.get(position).getStreet());
            return view;
        }
    }
}
