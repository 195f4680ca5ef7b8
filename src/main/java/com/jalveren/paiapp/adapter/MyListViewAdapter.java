/*
 * Lists quotes from BaoJiaPoJo entries, with one freshly inflated row per quote showing the
 * company name, the quoted price and the remark. Each row's confirm button carries the quote id
 * and user id in its tag. Tapping it opens a confirmation dialog, and confirming starts a
 * CommenAsyncTask that sends those ids with a status of "2" to the URL built from Whole.BaseUrl
 * and Whole.touBao. The count string given to the constructor decides whether the buttons appear
 * at all.
 */
package com.jalveren.paiapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.CommenAsyncTask;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListViewAdapter extends BaseAdapter {

    Context context;
    String count;
    List<BaoJiaPoJo> baoJiaPoJo;
    LayoutInflater layoutInflater;

    public MyListViewAdapter(Context context, String count, List<BaoJiaPoJo> baoJiaPoJo) {
        this.context = context;
        this.count = count;
        this.baoJiaPoJo = baoJiaPoJo;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return baoJiaPoJo.size();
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
        View childeView = layoutInflater.inflate(R.layout.order_offer_list_item, null);
        Button toubao = (Button) childeView.findViewById(R.id.toubaoButton);
        TextView youhui = (TextView) childeView.findViewById(R.id.youhui);
        TextView beizhu = (TextView) childeView.findViewById(R.id.beizhu);
        youhui.setText(baoJiaPoJo.get(position).getCompanyName() + ":" + baoJiaPoJo.get(position).getBaoJia());
        // Prefixing an empty string turns the remark into text even when it is not already a
        // String, and a null remark shows as "null".
        beizhu.setText("" + baoJiaPoJo.get(position).getBeiZhu());
        //报价id和用户id
        toubao.setTag(baoJiaPoJo.get(position).getBaoJiaId() + "_" + baoJiaPoJo.get(position).getUserId());
        //count不为1时隐藏按钮
        if (Integer.parseInt(count) != 1) {
            // Only a count of exactly 1 keeps the button, so "2" hides it, and a non-numeric count
            // makes parseInt throw. Since every row is new, no branch has to set the button back
            // to VISIBLE.
            toubao.setVisibility(View.GONE);
        }
        toubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //点击确认投保
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("确认选择？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Map<String, String> parm = new HashMap<>();
                                // The tag is split on "_", so for a tag "17_42", index 1 gives
                                // userId "42" and index 0 gives fabuid "17". The clicked view is
                                // read here, which is why onClick takes it as final.
                                parm.put("userId", view.getTag().toString().split("_")[1]);
                                parm.put("fabuid", view.getTag().toString().split("_")[0]);
                                parm.put("baoJiaStatus", "2");//表示此单被选择中
                                new CommenAsyncTask(Whole.BaseUrl + Whole.touBao, context, parm, "toubaosuccess").execute();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).create();
                alertDialog.show();

            }
        });
        return childeView;
    }
}
