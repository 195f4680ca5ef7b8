/*
 * Builds an insurance quote screen with two lists and several show/hide toggles. A plain list of
 * quotes is filled only by a broadcast with the action "baojialist1", which swaps in a fresh
 * adapter each time one arrives. An expandable list is reloaded by GetFabuList each time the
 * fragment resumes, using the user id read in onCreateView. The receiver is registered on the
 * activity context in onCreateView and unregistered in onDestroyView, so those two must stay
 * paired. The click listeners share the view fields and decide their next state from a view's
 * current text or tag.
 */
package com.jalveren.paiapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.adapter.MyExpandableAdapter;
import com.jalveren.paiapp.adapter.MyListViewAdapter;
import com.jalveren.paiapp.asynctask.GetFabuList;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.myview.MyListView;
import com.jalveren.paiapp.until.Utility;
import com.jalveren.paiapp.whole.Whole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderOfferFragment  extends Fragment{
    ImageView imageViewTou,carImage1,carImage2;
    MyExpandListView myExpandListView;
    MyListView myListView;
    //行驶证的左边线和下边线
    TextView zhengjianline,zhengjianline2;
    MyExpandableAdapter myExpandableAdapter;
    MyListViewAdapter myListViewAdapter;
    TextView openOrClose,offerLeft,offerRight,carTitle;
    ImageView upOrDown,closeFlag;
    BitmapDrawable bitmapDrawable;
    LinearLayout carImage;
    Context context;
    /**
     * Holds the car image view that was tapped last, always under the key "click", so each tap
     * replaces the previous entry.
     */
    Map<String, ImageView> map;
    /**
     * Group labels, cleared and refilled in onCreateView so that recreating the view leaves three
     * entries rather than six.
     */
    List<String> group = new ArrayList<String>();
    List<List<String>> child = new ArrayList<List<String>>();
    /**
     * Created once per fragment instance and reused across view recreations, because it is
     * registered and unregistered with each view.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("baojialist1")){
                    // Unchecked cast: the sender must put a Serializable List of BaoJiaPoJo under
                    // "baojialist", or the cast fails.
                    List<BaoJiaPoJo> baojialist = (List<BaoJiaPoJo>) intent.getSerializableExtra("baojialist");
                    // A new adapter replaces the old one on every broadcast, so each list sent
                    // replaces what was shown rather than adding to it.
                    myListViewAdapter = new MyListViewAdapter(context,"1",baojialist);
                   myListView.setAdapter(myListViewAdapter);
                   // The height is recomputed after the adapter swap so the list shows all new
                   // rows at once.
                   Utility.setListViewHeightBasedOnChildren(myListView,50);
            }
        }
    };
    /**
     * Stays empty until onCreateView reads it, and onResume passes it on to GetFabuList.
     */
    String userId = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("baojialist1");
        // Only senders holding the Whole.innerBroadcast permission can deliver to this receiver;
        // onDestroyView removes it through the same context.
        context.registerReceiver(receiver,filter,Whole.innerBroadcast,null);
         group.clear();
         group.add("强制险");
         group.add("基本险");
         group.add("交强险");
        // Falls back to "1" when no user id is stored under "userinfo".
        userId = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userId","1");
        View view = inflater.inflate(R.layout.order_offer,container,false);
        imageViewTou = (ImageView) view.findViewById(R.id.orderOfferTou);
        myExpandListView = (MyExpandListView) view.findViewById(R.id.myExpandListView);
        myListView = (MyListView) view.findViewById(R.id.myListViewOrderOffer);
        openOrClose = (TextView) view.findViewById(R.id.openOrClose);
        upOrDown = (ImageView) view.findViewById(R.id.offerFlag);
        offerLeft = (TextView) view.findViewById(R.id.offerLeft);
        //展开收起
        closeFlag = (ImageView) view.findViewById(R.id.closeFlag);
        map = new HashMap<String, ImageView>();
        carImage = (LinearLayout) view.findViewById(R.id.carImage);
        carImage1 = (ImageView) view.findViewById(R.id.carImage1);
        carImage2 = (ImageView) view.findViewById(R.id.carImage2);
        carTitle = (TextView) view.findViewById(R.id.carTitle);
        zhengjianline = (TextView) view.findViewById(R.id.zhengjianline);
        zhengjianline2 = (TextView) view.findViewById(R.id.zhengjianline2);

        // Starting tag for the closeFlag toggle; its click handler compares against this exact
        // string to choose hide or show.
        closeFlag.setTag("关闭");
         offerLeft.setText("报价");
         offerRight = (TextView) view.findViewById(R.id.offerRight);
         offerRight.setText("价格由高到低");
        // Only swaps the label text and the arrow drawable between two states; the list contents
        // are not touched here.
        offerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(offerRight.getText().equals("价格由高到低")){
                    offerRight.setText("价格由低到高");
                    upOrDown.setBackgroundResource(R.drawable.openlist);
                }else{
                    offerRight.setText("价格由高到低");
                    upOrDown.setBackgroundResource(R.drawable.closedlist);
                }
            }
        });
         // The car section starts visible to match the starting "关闭" tag on closeFlag.
         carImage.setVisibility(View.VISIBLE);
         carTitle.setVisibility(View.VISIBLE);
         zhengjianline.setVisibility(View.VISIBLE);
         zhengjianline2.setVisibility(View.VISIBLE);

         myExpandListView.setGroupIndicator(null);
        // Returning true consumes group taps, so users cannot expand groups themselves; only
        // openOrClose expands or collapses group 2.
        myExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Sizes the quote list once at creation; the receiver repeats this after each data change.
        Utility.setListViewHeightBasedOnChildren(myListView,50);
        //展开收起列表
        closeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag flips each click: "关闭" hides the expandable list, its toggle and the car
                // section, and "打开" shows them again.
                if(closeFlag.getTag().equals("关闭")){
                    closeFlag.setTag("打开");
                    closeFlag.setImageResource(R.drawable.openlist);
                    myExpandListView.setVisibility(View.GONE);
                    openOrClose.setVisibility(View.GONE);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }else{
                    closeFlag.setTag("关闭");
                    closeFlag.setImageResource(R.drawable.closedlist);
                    myExpandListView.setVisibility(View.VISIBLE);
                    openOrClose.setVisibility(View.VISIBLE);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);
                }
            }
        });
        openOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the label text, so the label must match these literals
                // exactly. Index 2 is the third and last of the three groups.
                if(openOrClose.getText().equals("点击展开全文")){
                    myExpandListView.expandGroup(2);
                    openOrClose.setText("点击收起");
                    // Expanding passes 50 and collapsing passes 30 when the height is recomputed,
                    // so the view grows or shrinks with the group.
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,50);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);
                }else{
                    myExpandListView.collapseGroup(2);
                    openOrClose.setText("点击展开全文");
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,30);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }
            }
        });
        //记录被点击的车辆图片
        carImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both car images share this one key, so only the most recent tap is kept.
                map.put("click",carImage1);
                Intent intent = new Intent(context,TakePhoteActivity.class);
            }
        });
        carImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("click",carImage2);
                Intent intent = new Intent(context,TakePhoteActivity.class);
            }
        });
        return view;
    }
    @Override
    public void onResume(){
        super.onResume();
        //查询之前发的未关闭的清单
        new GetFabuList(getActivity(),myExpandListView,userId,"1").execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onPause(){
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so that each registration made in onCreateView is undone once;
        // the next view creation registers again.
        context.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled in this fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
