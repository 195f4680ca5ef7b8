package com.jalveren.paiapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.adapter.LiuchengAdapter;
import com.jalveren.paiapp.adapter.MyListViewAdapter;
import com.jalveren.paiapp.asynctask.GetFabuList;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.entity.LiuChengPoJo;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.myview.MyListView;
import com.jalveren.paiapp.until.Utility;
import com.jalveren.paiapp.whole.Whole;

import java.util.List;

/**
 * Order stage 2 (quote chosen): the order's covers, its chosen quote and its process list. The
 * lists arrive on the "baojialist2" and "liuchenglist2" broadcasts that GetFabuList's follow-up
 * tasks send.
 */
public class OrderCommitFragment extends Fragment {

    Context context;
    MyExpandListView myExpandListView;
    MyListView myListView, myLiucheng;
    TextView offerLeft;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("baojialist2")) {
                List<BaoJiaPoJo> baojialist = (List<BaoJiaPoJo>) intent.getSerializableExtra("baojialist");
                myListView.setAdapter(new MyListViewAdapter(context, "0", baojialist));
                Utility.setListViewHeightBasedOnChildren(myListView, 50);
            } else if (intent.getAction().equals("liuchenglist2")) {
                // An empty process list arrives as a null extra.
                List<LiuChengPoJo> liuchenglist = (List<LiuChengPoJo>) intent.getSerializableExtra("liuchenglist");
                if (liuchenglist != null) {
                    myLiucheng.setAdapter(new LiuchengAdapter(context, "0", liuchenglist));
                    Utility.setListViewHeightBasedOnChildren(myLiucheng, 50);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("baojialist2");
        intentFilter.addAction("liuchenglist2");
        context.registerReceiver(receiver, intentFilter, Whole.innerBroadcast, null);

        View view = inflater.inflate(R.layout.order_pay, container, false);
        myExpandListView = (MyExpandListView) view.findViewById(R.id.myExpandListView);
        myListView = (MyListView) view.findViewById(R.id.myListViewOrderOffer);
        myLiucheng = (MyListView) view.findViewById(R.id.liucheng);
        offerLeft = (TextView) view.findViewById(R.id.offerLeft);
        offerLeft.setText("所选报价人");
        myExpandListView.setGroupIndicator(null);
        myExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The covers stay expanded.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String userId = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userId", "1");
        new GetFabuList(getActivity(), myExpandListView, userId, "2").execute();
    }

    @Override
    public void onDestroyView() {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }
}
