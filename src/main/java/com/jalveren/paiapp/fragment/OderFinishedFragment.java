/*
 * Shows a finished order: a coverage list, a quote list, two car photo slots and a progress list
 * of up to seven steps, each opened or closed by click handlers. Data arrives by broadcast:
 * onResume starts GetFabuList with the expandable list, and the fragment's receiver builds
 * adapters for the quote and progress lists when "baojialist6" and "liuchenglist6" intents arrive.
 * A photo tap records the tapped ImageView in map under "click" and opens TakePhoteActivity, and
 * imageReceiver later draws the returned image path into that view. The shared count field ties
 * the progress toggle to LiuchengAdapter's row count, and both receivers live from onCreateView to
 * onDestroyView.
 */
package com.jalveren.paiapp.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.adapter.MyExpandableAdapter;
import com.jalveren.paiapp.adapter.MyListViewAdapter;
import com.jalveren.paiapp.asynctask.GetFabuList;
import com.jalveren.paiapp.asynctask.GetLiuChengList;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.entity.LiuChengPoJo;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.myview.MyListView;
import com.jalveren.paiapp.until.CommonMethod;
import com.jalveren.paiapp.until.Utility;
import com.jalveren.paiapp.whole.Whole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OderFinishedFragment extends Fragment{

    Context context;
    MyListViewAdapter myListViewAdapter;//报价内的listviewadapter
    MyListView myListView;
    MyListView myLiucheng;
    LiuchengAdapter liuchengAdapter;
    MyExpandListView myExpandListView;
    /**
     * Group titles and, per group, the child strings. onCreateView refills them with three titles
     * holding 2, 3 and 4 children.
     */
    List<String> group = new ArrayList<String>();
    List<List<String>> child = new ArrayList<List<String>>();
    MyExpandableAdapter myExpandableAdapter;
    TextView zhengjianline2;//证件上面的线
    ImageView closeFlag;
    TextView openOrClose;
    String userId;
    TextView offerLeft;
    TextView offerRight;
    ImageView upOrDown;
    ImageView imageViewTou;
    LinearLayout carImage;
    TextView carTitle;
    ImageView carImage1,carImage2;
    BitmapDrawable bitmapDrawable;
    /**
     * Holds at most one entry, key "click", for the photo slot tapped last; while empty,
     * imageReceiver ignores image paths.
     */
    Map<String ,ImageView> map;
    /**
     * Row count reported by LiuchengAdapter: 7 while the progress list is open, 1 while it is
     * closed.
     */
    int count;
    ImageView liuchengflag;
    //实际注册的接收者，用于注销
    BroadcastReceiver registeredReceiver;
    //车辆图片的接收者
    BroadcastReceiver imageReceiver;

    /**
     * Dispatches on the intent action; each list branch builds a new adapter from the serialized
     * extra and replaces the old one.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("liuchenglist6")){
                if (intent.getSerializableExtra("liuchenglist") != null) {
                    List<LiuChengPoJo> liuchenglist = (List<LiuChengPoJo>) intent.getSerializableExtra("liuchenglist");
                    liuchengAdapter = new LiuchengAdapter(context, liuchenglist);
                    myLiucheng.setAdapter(liuchengAdapter);
                    // Runs after setAdapter so it works on the adapter just set.
                    Utility.setListViewHeightBasedOnChildren(myLiucheng,50);
                }
            }else if(intent.getAction().equals("imagepath")){
               //上传图片成功
                Log.e("接单","接单后刷新上传");
                // Both this receiver and imageReceiver get "imagepath"; this one only relays a
                // "showsuccess" broadcast, while imageReceiver draws the photo.
                Intent intent1=new Intent();
                intent1.setAction("showsuccess");
                context.sendBroadcast(intent1);
            }else if (intent.getAction().equals("baojialist6")) {//报价list 接收者
                List<BaoJiaPoJo> baojialist = (List<BaoJiaPoJo>) intent.getSerializableExtra("baojialist");
                myListViewAdapter = new MyListViewAdapter(context,"0", baojialist);
                myListView.setAdapter(myListViewAdapter);
                Utility.setListViewHeightBasedOnChildren(myListView,50);
            }else if(intent.getAction().equals("jiedanc")){
                // Uses the userId read in onResume, so it needs onResume to have run first.
                new GetLiuChengList(context, Whole.fabuid, userId, "22").execute();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        // Starting at 7 matches the open state set on liuchengflag below, with the "关闭" tag and
        // the closedlist icon.
        count=7;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("baojialist6");
        intentFilter.addAction("liuchenglist6");
        intentFilter.addAction("imagepath");//上传完图片的action
        // Recorded just before both registrations; onDestroyView unregisters both receivers only
        // when this is non-null.
        registeredReceiver = receiver;
        // Only broadcasts from senders holding the Whole.innerBroadcast permission are delivered;
        // the null handler runs onReceive on the main thread, so it can touch views directly.
        context.registerReceiver(receiver, intentFilter, Whole.innerBroadcast, null);

        // The fragment instance and its fields can outlive its view, so onCreateView may run
        // again; clearing first keeps the groups from doubling.
        group.clear();
        child.clear();
        group.add("强制险");
        group.add("基本险");
        group.add("交强险");
        List<String> childitem =new ArrayList<>();//第一列
        for(int i=0;i<2;i++){
            childitem.add("第1列"+i);
        }
        child.add(childitem);
        childitem=new ArrayList<>();//第2列
        for(int i=0;i<3;i++){
            childitem.add("第2列"+i);
        }
        child.add(childitem);
        childitem=new ArrayList<>();//第3列
        for(int i=0;i<4;i++){
            childitem.add("第四列"+i);
        }
        child.add(childitem);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.order_finished,container,false);
        imageViewTou=(ImageView)root.findViewById(R.id.orderOfferTou);
        myExpandListView =(MyExpandListView)root.findViewById(R.id.myExpandListView);
        myListView=(MyListView)root.findViewById(R.id.myListViewOrderOffer);
        openOrClose=(TextView)root.findViewById(R.id.openOrClose);
        upOrDown=(ImageView)root.findViewById(R.id.offerFlag);
        offerLeft=(TextView)root.findViewById(R.id.offerLeft);
        offerLeft.setText("所选报价人");
        closeFlag =(ImageView)root.findViewById(R.id.closeFlag);
        // The tag holds the open or closed state that the click handler reads, since the image
        // alone does not expose it.
        closeFlag.setTag("关闭");
        offerRight=(TextView)root.findViewById(R.id.offerRight);
        offerRight.setText("");
        offerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(offerRight.getText().equals("1")){
                    offerRight.setText("");
                    upOrDown.setBackgroundResource(R.drawable.openlist);
                }else{
                    offerRight.setText("");
                    upOrDown.setBackgroundResource(R.drawable.closedlist);
                }
            }
        });
        map= new HashMap<>();
        imageReceiver=new BroadcastReceiver() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onReceive(Context context, Intent intent) {
                // map.get("click") is null until a photo slot has been tapped, so an image path
                // arriving before any tap changes nothing.
                if(intent.getAction().equals("imagepath") && map.get("click")!=null) {
                    Log.e("%%%finishend%%","%%%"+intent.getStringExtra("imagepath"));
                     // The image is resized to Whole.width before being wrapped, and the drawable
                     // is kept in a field.
                     bitmapDrawable=new BitmapDrawable(CommonMethod.getResizedImage(intent.getStringExtra("imagepath"), Whole.width));
                    map.get("click").setImageDrawable(bitmapDrawable);
                }
            }
        };
        // A second registration for "imagepath", under the same permission, so one broadcast
        // reaches both receivers.
        context.registerReceiver(imageReceiver, new IntentFilter("imagepath"), Whole.innerBroadcast, null);
        carImage=(LinearLayout)root.findViewById(R.id.carImage);
        carImage1=(ImageView)root.findViewById(R.id.carImage1);
        carImage2=(ImageView)root.findViewById(R.id.carImage2);
        carTitle=(TextView)root.findViewById(R.id.carTitle);
        zhengjianline2=(TextView)root.findViewById(R.id.zhengjianline2);
        carImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the target before starting the photo activity, so the returned path lands
                // in this slot; a later tap on the other slot replaces the entry.
                map.put("click",carImage1);
                Intent intent=new Intent(context,TakePhoteActivity.class);
                startActivity(intent);
            }
        });
        carImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.put("click",carImage2);
                Intent intent=new Intent(context,TakePhoteActivity.class);
                startActivity(intent);
            }
        });
        // Removing the indicator hides the arrow next to each group header.
        myExpandListView.setGroupIndicator(null);//去掉图标
        myExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming the click stops taps from toggling groups, so only the openOrClose
                // handler expands or collapses group 2.
                return true;//返回ture表示不响应事件
            }
        });
        // Sets the initial height with an extra of 0, before any data or expansion; later changes
        // pass 50 or 30.
        Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,0);
        Utility.setListViewHeightBasedOnChildren(myListView,50);
        closeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag "关闭" means the section is shown: the tap hides the coverage list, the toggle
                // text and the car photo block, then flips the tag and icon.
                if(closeFlag.getTag().equals("关闭")){//收起
                    closeFlag.setTag("打开");
                    closeFlag.setImageResource(R.drawable.openlist);
                    myExpandListView.setVisibility(View.GONE);
                    openOrClose.setVisibility(View.GONE);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }else{
                    closeFlag.setTag("关闭");
                    closeFlag.setImageResource(R.drawable.closedlist);
                    myExpandListView.setVisibility(View.VISIBLE);
                    openOrClose.setVisibility(View.VISIBLE);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);
                }
            }
        });

        openOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown text is the state; any text other than "点击展开全文" takes the collapse
                // branch.
                if(openOrClose.getText().equals("点击展开全文")){
                    // Index 2 is the third group, so the adapter GetFabuList puts on this list
                    // needs at least three groups.
                    myExpandListView.expandGroup(2);
                    openOrClose.setText("点击收起");
                    // The height is recomputed after expandGroup so the new child rows are
                    // counted.
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,50);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);
                }else{
                    myExpandListView.collapseGroup(2);
                    openOrClose.setText("点击展开全文");
                    // Collapsing uses an extra of 30 rather than 50 for the shorter list.
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 30);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }

            }
        });
        myLiucheng=(MyListView)root.findViewById(R.id.liucheng);
        liuchengflag=(ImageView)root.findViewById(R.id.liuchengflag);
        // Starts open, matching count=7 set earlier in onCreateView.
        liuchengflag.setTag("关闭");
        liuchengflag.setImageResource(R.drawable.closedlist);
        liuchengflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sets count to 1 so getCount reports a single row; opening restores 7.
                // The adapter is null until a "liuchenglist6" broadcast arrives, so each call is
                // guarded.
                if(liuchengflag.getTag().equals("关闭")){//关闭
                    liuchengflag.setTag("打开");
                    liuchengflag.setImageResource(R.drawable.openlist);
                    count=1;
                    if(liuchengAdapter!=null){
                        // Invalidating makes the list rebuild its rows, now read from the count of
                        // 1.
                        liuchengAdapter.notifyDataSetInvalidated();
                    }
                }else{//打开
                    liuchengflag.setTag("关闭");
                    liuchengflag.setImageResource(R.drawable.closedlist);
                    count=7;
                    if(liuchengAdapter!=null){
                        // The list asks getCount again and redraws all 7 rows.
                        liuchengAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key falls back to "1" when no user id has been stored yet.
        SharedPreferences sp=context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        userId=sp.getString("userId","1");
        // Runs on every resume, so the coverage list is reloaded after returning from
        // TakePhoteActivity too.
        new GetFabuList(getActivity(),myExpandListView,userId ,"6").execute();
    }

    @Override
    public void onDestroyView() {
        // Both receivers were registered together, so the one guard covers both.
        if (registeredReceiver != null) {
            getActivity().unregisterReceiver(registeredReceiver);
            getActivity().unregisterReceiver(imageReceiver);
        }
        // Receivers are removed before the superclass tears down the view, while getActivity() is
        // still attached.
        super.onDestroyView();
    }

    //内部适配器
    class LiuchengAdapter extends BaseAdapter {

        Context context;
        LayoutInflater layoutInflater;
        List<LiuChengPoJo> liuChengPoJos;

        /**
         * The inflater is created from the context passed in, which the receiver supplies from its
         * onReceive argument.
         */
        LiuchengAdapter(Context context,List<LiuChengPoJo> liuChengPoJos){
            this.context=context;
            layoutInflater=LayoutInflater.from(context);
            this.liuChengPoJos=liuChengPoJos;
        }
        @Override
        public int getCount() {
            // Rows come from the fragment's count, not from the list size: with 7, indexes 0 to 6
            // each map to one fixed step in getView's switch.
            return count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call, so every visibility change below starts from the
            // layout's defaults.
            view=layoutInflater.inflate(R.layout.liuchen_list_item,null);
            TextView xian=(TextView)view.findViewById(R.id.xian);
            TextView xian1=(TextView)view.findViewById(R.id.xian1);
            ImageView quan=(ImageView)view.findViewById(R.id.quan);
            // Only row 0 keeps the layout's default circle icon; later rows get noquan.
            if(i>0){
                quan.setImageResource(R.drawable.noquan);
            }
            // Both connector lines, above and below the circle, are gray on every row.
            xian.setBackgroundResource(R.color.mygray);
            xian1.setBackgroundResource(R.color.mygray);
            TextView lastLine=(TextView) view.findViewById(R.id.lastline);
            // With count 7 this is row 6; with count 1 row 0 is also the last, so the single row
            // hides both its upper and its lower line.
            if(i==count-1){//最后一个
                //把最下面多出的edge 那个下划线去掉
                lastLine.setVisibility(View.GONE);
                xian1.setVisibility(View.INVISIBLE);
            }
            if(i==0){//第一个
                xian.setVisibility(View.INVISIBLE);
            }
            TextView leftTop=(TextView)view.findViewById(R.id.leftTop);
            TextView leftBottom=(TextView)view.findViewById(R.id.leftBottom);
            TextView rightName=(TextView)view.findViewById(R.id.rightName);
            LinearLayout rightImage=(LinearLayout)view.findViewById(R.id.rightImage);
            Button rightButton=(Button)view.findViewById(R.id.rightButtom);
            // Each index gets a fixed label; rows 2 and 3 show the image area instead of the
            // button, and the other rows show a label with a time.
            switch (i){
                case 0://投保已完成
                    leftTop.setText("投保已完成");
                    leftBottom.setText("2016-02-02 18:55");
                    rightButton.setText("快递");
                    rightButton.setVisibility(View.INVISIBLE);
                    leftTop.setTextColor(getResources().getColor(R.color.myblue));
                    leftBottom.setTextColor(getResources().getColor(R.color.myblue));
                    break;
                case 1://保单已签收
                    leftTop.setText("保单已签收");
                    leftBottom.setText("2016-02-02 18:55");
                    rightButton.setText("快递");
                    rightButton.setVisibility(View.INVISIBLE);
                    break;
                case 2://快递单照片
                    leftTop.setText("快递单照片");
                    rightImage.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    // Only row 2 gets a click handler on its image area, and it opens
                    // TakePhoteActivity without writing to map.
                    rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(context,TakePhoteActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 3://保单截图
                    leftTop.setText("保单截图");
                    rightImage.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    break;
                case 4://已支付5000元
                    leftTop.setText("已支付 5000元");
                    leftBottom.setText("2016-02-02 18:55");
                    break;
                case 5://商家已接单
                    leftTop.setText("商家已接单");
                    leftBottom.setText("2016-02-02 18:55");
                    // Only this row sets its label and time visible explicitly; the other rows
                    // rely on the layout's default visibility.
                    leftTop.setVisibility(View.VISIBLE);
                    leftBottom.setVisibility(View.VISIBLE);
                    break;
                case 6://已确认投保
                    leftTop.setText("已确认投保");
                    leftBottom.setText("2016-02-02 18:55");
                    break;

            }
            return view;
        }
    }
}
