/*
 * Builds the screen for an order awaiting courier delivery: a fixed three-group expandable list, a
 * list of quotes, two car photo slots and a step list whose rows are drawn by the inner
 * LiuchengAdapter. Data arrives by broadcast. onCreateView registers two receivers, onResume
 * starts GetFabuList, and the shared receiver builds adapters when the "baojialist5" or
 * "liuchenglist5" intents arrive. The field count is shared with the adapter and sets how many
 * step rows it reports; the liuchengflag toggle switches it between 6 and 1. Receivers registered
 * in onCreateView are unregistered in onDestroyView, so the two methods must stay paired.
 */
package com.jalveren.paiapp.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.jalveren.paiapp.asynctask.CommenAsyncTask;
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

//待快递的订单
public class OrderExpressFragment extends  Fragment {
    MyExpandListView myExpandListView;
    /**
     * Group titles, index-aligned with child: child.get(i) holds the rows of group.get(i).
     */
    List<String> group=new ArrayList<>();
    List<List<String>> child=new ArrayList<>();
    MyExpandableAdapter myExpandableAdapter;
    TextView offerLeft,offerRight,openOrClose;
    ImageView closeFlag,liuchengflag;
    String userId,fid;
    /**
     * Row count that LiuchengAdapter.getCount returns: 6 shows every step row, 1 shows only the
     * first.
     */
    int count;
    LiuchengAdapter liuchengAdapter;
    MyListView myLiucheng;
    LinearLayout carImage;
    ImageView imageViewTou,carImage1,carImage2;
    Context context;
    /**
     * Holds only the key "click", mapped to the car ImageView tapped last, which is where the next
     * picked photo is drawn.
     */
    Map<String,ImageView> map;
    TextView carTitle;
    TextView zhengjianline,zhengjianline2;
    /**
     * Set when row 0 of the step list is drawn and read later by its confirm dialog, so the latest
     * draw of row 0 decides what is sent.
     */
    String uid;
    MyListViewAdapter myListViewAdapter;
    MyListView myListView;
    BitmapDrawable bitmapDrawable;
    //车辆图片的接收者
    BroadcastReceiver imageReceiver;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context= getActivity();
        // Starting at 6 shows all step rows, which matches the closed tag given to liuchengflag
        // further down.
        count=6;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("baojialist5");
        intentFilter.addAction("liuchenglist5");
        intentFilter.addAction("imagepath");
        // The receiver is registered with Whole.innerBroadcast as the required sender permission,
        // so only senders holding it reach it; it must be unregistered in onDestroyView.
        context.registerReceiver(receiver,intentFilter,Whole.innerBroadcast,null);
        // The fragment instance keeps its fields when its view is destroyed and rebuilt, so
        // without these clears each new view would add the three groups and their children again.
        group.clear();
        child.clear();
        group.add("强制险");
        group.add("基本险");
        group.add("交强险");
        int i;
        List<String>child_content=new ArrayList<>();
        // The three child lists get 2, 3 and 4 entries, so for example group 2 gets four strings
        // ending in 0 to 3.
        for (i=0;i<2;i++){
            child_content.add("第1列"+i);
        }
        child.add(child_content);
        List<String>child_content1=new ArrayList<>();
        for (i=0;i<3;i++){
            child_content1.add("第2列"+i);
        }
        child.add(child_content1);

        List<String>child_content2=new ArrayList<>();
        for (i=0;i<4;i++){
            child_content2.add("第四列"+i);
        }
        child.add(child_content2);

        View view=inflater.inflate(R.layout.order_express,container,false);
        imageViewTou=(ImageView)view.findViewById(R.id.orderOfferTou);

        myExpandListView=(MyExpandListView)view.findViewById(R.id.myExpandListView);
        myListView=(MyListView)view.findViewById(R.id.myListViewOrderOffer);

        openOrClose=(TextView)view.findViewById(R.id.openOrClose);
        offerLeft=(TextView)view.findViewById(R.id.offerLeft);
        liuchengflag=(ImageView)view.findViewById(R.id.liuchengflag);
        map=new HashMap<>();
        // Acts only after a car image has been tapped; before that, map.get("click") is null and
        // the broadcast is ignored. The path in the extra is loaded at Whole.width through
        // CommonMethod.getResizedImage and shown in the tapped view.
        imageReceiver=new BroadcastReceiver() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("imagepath")&&map.get("click")!=null){
                    Log.e("%%express%%%","%%%"+intent.getStringExtra("imagepath"));
                    bitmapDrawable=new BitmapDrawable(CommonMethod.getResizedImage(intent.getStringExtra("imagepath"), Whole.width));
                    map.get("click").setImageDrawable(bitmapDrawable);

                }
            }
        };
        // The shared receiver's filter also has "imagepath", so one such broadcast reaches both
        // receivers: this one paints the photo and the other sends "showsuccess".
        context.registerReceiver(imageReceiver,new IntentFilter("imagepath"),Whole.innerBroadcast,null);
        carImage=(LinearLayout)view.findViewById(R.id.carImage);
        carImage1=(ImageView)view.findViewById(R.id.carImage1);
        carImage2=(ImageView)view.findViewById(R.id.carImage2);
        carTitle=(TextView)view.findViewById(R.id.carTitle);
        zhengjianline=(TextView)view.findViewById(R.id.zhengjianline);
        zhengjianline2=(TextView)view.findViewById(R.id.zhengjianline2);
        carImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is recorded before TakePhoteActivity starts so imageReceiver
                // knows which slot gets the returned path; a later tap on the other image replaces
                // it.
                map.put("click",carImage1);
                Intent intent=new Intent(context,TakePhoteActivity.class);
                startActivity(intent);
            }
        });
        carImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("click",carImage2);
                Intent intent=new Intent(context,TakePhoteActivity.class);
                startActivity(intent);
            }
        });
        offerLeft.setText("所选报价人");
        closeFlag=(ImageView)view.findViewById(R.id.closeFlag);
        closeFlag.setTag("关闭");
        offerRight=(TextView)view.findViewById(R.id.offerRight);
        offerRight.setText("");
        offerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerRight.getText().equals("价格由高到低")){
                    offerRight.setText("");
                }else {
                    offerRight.setText("");
                }
            }
        });

        // The car section starts visible, which matches the initial tag on closeFlag.
        carImage.setVisibility(View.VISIBLE);
        carTitle.setVisibility(View.VISIBLE);
        zhengjianline2.setVisibility(View.VISIBLE);

        myExpandListView.setGroupIndicator(null);//去掉group前面的箭头
        // Returning true consumes every header click, so users cannot expand or collapse groups
        // themselves; only the openOrClose handler does it, and only for group 2.
        myExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Heights are measured from the children present now; the list heights are measured again
        // when the receiver sets adapters, because they depend on row count.
        Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,0);

        Utility.setListViewHeightBasedOnChildren(myListView,50);



        //指示灯的开关
        closeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the state flag: the value set at creation means the section is shown,
                // so a tap hides the expandable list, the toggle text, the car images, the title
                // and both lines, and the next tap shows them again.
                if (closeFlag.getTag().equals("关闭")){
                    closeFlag.setTag("打开");
                    closeFlag.setImageResource(R.drawable.openlist);
                    myExpandListView.setVisibility(View.GONE);
                    openOrClose.setVisibility(View.GONE);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }
                else {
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

        liuchengflag.setTag("关闭");
        liuchengflag.setImageResource(R.drawable.closedlist);

        liuchengflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing sets count to 1 and invalidates the adapter, and expanding sets it
                // back to 6 and notifies a change; getCount reads count on the next layout. If no
                // step data has arrived yet, only count changes, and it takes effect once the
                // adapter is created.
                if (liuchengflag.getTag().equals("关闭")){

                    liuchengflag.setTag("打开");
                    liuchengflag.setImageResource(R.drawable.openlist);
                    count=1;
                    if (liuchengAdapter!=null){
                        liuchengAdapter.notifyDataSetInvalidated();
                    }
                }
                else {
                    liuchengflag.setTag("关闭");
                    liuchengflag.setImageResource(R.drawable.closedlist);
                    count=6;
                    if (liuchengAdapter!=null){
                        liuchengAdapter.notifyDataSetChanged();
                    }

                }

            }
        });

        openOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting text is not set here, so it comes from the layout. Expanding group
                // 2 measures the height again with 50, and collapsing measures it with 30 and
                // hides the car section.
                if (openOrClose.getText().equals("点击展开全文")){
                    myExpandListView.expandGroup(2);//展开第三组
                    openOrClose.setText("点击收起");
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,50);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);

                }
                else {
                    myExpandListView.collapseGroup(2);//收起第3组
                    openOrClose.setText("点击展开全文");
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,30);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }
            }
        });

        //流程
        myLiucheng=(MyListView)view.findViewById(R.id.liucheng);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // userId falls back to "1" when none is stored; the list request is sent again on every
        // resume.
        SharedPreferences preferences=context.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        userId=preferences.getString("userId","1");
        new GetFabuList(getActivity(),myExpandListView,userId,"5").execute();
    }



    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Step data with a null extra is ignored, so the step list keeps its previous adapter,
            // or none.
            if (intent.getAction().equals("liuchenglist5")){
                if (intent.getSerializableExtra("liuchenglist")!=null){
                    List<LiuChengPoJo>liuchenglist= (List<LiuChengPoJo>) intent.getSerializableExtra("liuchenglist");
                    liuchengAdapter=new LiuchengAdapter(context,liuchenglist);
                    myLiucheng.setAdapter(liuchengAdapter);
                    Utility.setListViewHeightBasedOnChildren(myLiucheng,50);
                }
            }
            else if (intent.getAction().equals("imagepath")){
                Log.e("接单","接单后刷新上传");
                // The broadcast carries no extras, only the action.
                Intent intent1=new Intent();
                intent1.setAction("showsuccess");
                context.sendBroadcast(intent1);
            }
            else if (intent.getAction().equals("baojialist5")){
                // The quote list is passed to the adapter as received, with no null check, unlike
                // the step branch.
                List<BaoJiaPoJo>baojialist= (List<BaoJiaPoJo>) intent.getSerializableExtra("baojialist");
                myListViewAdapter=new MyListViewAdapter(context,"0",baojialist);
                myListView.setAdapter(myListViewAdapter);
                Utility.setListViewHeightBasedOnChildren(myListView,50);
            }
            else if (intent.getAction().equals("jiedanc")){
                // Requests the step list using the shared Whole.fabuid and the stored userId.
                new GetLiuChengList(context,Whole.fabuid,userId,"22").execute();//获取流程列表
            }
        }
    };


    @Override
    public void onDestroyView() {
        // Both receivers were registered on the activity's context in onCreateView; unregistering
        // them here stops a rebuilt view from stacking up registrations.
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(imageReceiver);
        super.onDestroyView();
    }

    /**
     * The row count comes from the fragment's count, not from the list size, and getItem and
     * getItemId return fixed placeholders. Each position shows its own fixed text, and only row 0
     * reads the list, at index 0, so the list needs at least one element whenever row 0 is drawn.
     */
    class LiuchengAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        List<LiuChengPoJo> liuChengPoJos;

        LiuchengAdapter(Context context, List<LiuChengPoJo> liuChengPoJos) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.liuChengPoJos = liuChengPoJos;
        }


        @Override
        public int getCount() {
            return count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on each call and convertView is not reused, so each row's
            // state is set from scratch.
            View view = layoutInflater.inflate(R.layout.liuchen_list_item, null);
            TextView xian = (TextView) view.findViewById(R.id.xian);
            TextView xian1 = (TextView) view.findViewById(R.id.xian1);
            ImageView quan = (ImageView) view.findViewById(R.id.quan);

            // Rows after the first get the other indicator icon; row 0 keeps the layout's icon.
            if (position>0) {

                quan.setImageResource(R.drawable.noquan);
            }
            xian.setBackgroundResource(R.color.mygray);
            xian1.setBackgroundResource(R.color.mygray);
            TextView lastline = (TextView) view.findViewById(R.id.lastline);


            // The last visible row hides its trailing line and lower connector; when count is 1,
            // that is row 0 itself.
            if (position==count-1){
                lastline.setVisibility(View.GONE);
                xian1.setVisibility(View.INVISIBLE);
            }
            TextView leftTop = (TextView) view.findViewById(R.id.leftTop);
            TextView leftBottom = (TextView) view.findViewById(R.id.leftBottom);
            TextView rightName = (TextView) view.findViewById(R.id.rightName);
            LinearLayout rightImage = (LinearLayout) view.findViewById(R.id.rightImage);
            Button rightButtom = (Button) view.findViewById(R.id.rightButtom);
            switch (position){
                case 0:
                    leftTop.setText("保单已快递");
                    leftBottom.setText("2016-02-02 18:55");
                    rightButtom.setText("签收");
                    // These values are written to fragment fields rather than captured in the row,
                    // so the dialog uses whatever row 0 last stored.
                    uid=liuChengPoJos.get(position).getUserId();
                    fid=liuChengPoJos.get(position).getFabuid();

                    rightButtom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog alertDialog=new AlertDialog.Builder(context).setTitle("提示").setMessage("确认选择？")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The confirm button sends userId, fabuid and
                                            // baoJiaStatus "6" as a GET request to Whole.BaseUrl
                                            // plus Whole.signOrder.
                                            Map<String,String>parm=new HashMap<String, String>();
                                            parm.put("userId",uid);
                                            parm.put("fabuid",fid);
                                            parm.put("baoJiaStatus","6");
                                            new CommenAsyncTask(Whole.BaseUrl+Whole.signOrder,context,parm,"get").execute();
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

                    rightButtom.setVisibility(View.VISIBLE);
                    leftTop.setTextColor(getResources().getColor(R.color.myblue));
                    leftBottom.setTextColor(getResources().getColor(R.color.myblue));
                    break;
                case 1:
                    leftTop.setText("快递单照片");
                    rightImage.setVisibility(View.VISIBLE);
                    // This opens the photo screen without setting map's "click" entry, so
                    // imageReceiver still targets whichever car image was tapped last, not this
                    // row.
                    rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,TakePhoteActivity.class);
                            startActivity(intent);
                        }
                    });
                    rightButtom.setVisibility(View.GONE);




                    break;
                case 2:
                    leftTop.setText("保单照片");
                    rightImage.setVisibility(View.VISIBLE);
                    rightButtom.setVisibility(View.GONE);

                    break;
                case 3:
                    // Rows 3 to 5 only set fixed labels and have no click handling.
                    leftTop.setText("已支付5000元");
                    leftBottom.setText("2016-02-02 18:55");
                    break;
                case 4:
                    leftTop.setText("商家已接单");
                    leftBottom.setText("2016-02-02 18:55");
                    leftTop.setVisibility(View.VISIBLE);
                    leftBottom.setVisibility(View.VISIBLE);

                    break;
                case 5:
                    leftTop.setText("已确认投保");
                    leftBottom.setText("2016-02-02 18:55");
                    break;

            }

            return view;
        }

    }

}
