/*
 * Builds an order detail screen with three parts: a collapsible insurance summary (an expandable
 * list of three fixed groups plus car photo slots), a list of quotes, and a process timeline. Data
 * arrives asynchronously. onResume starts GetFabuList, and the registered receiver fills the quote
 * list from "baojialist4" broadcasts and the timeline from "liuchenglist4" broadcasts, rebuilding
 * an adapter and resizing the list through Utility each time. Tag strings "关闭"/"打开" on two flag
 * images record open or closed state, and the shared count field decides how many timeline rows
 * LiuchengAdapter reports. Timeline row 0 stores uid and fid, which the "showImage" branch later
 * sends in an upload request.
 */
package com.jalveren.paiapp.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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
import com.jalveren.paiapp.until.Utility;
import com.jalveren.paiapp.whole.Whole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderShowFragment extends Fragment {

    BitmapDrawable bitmapDrawable;
    TextView zhengjianline, zhengjianline2;
    Context context;
    MyExpandListView myExpandListView;
    MyListView myListView, myLiucheng;
    ImageView imageViewTou, liuchengflag, carImage1, carImage2, closeFlag;
    //上传图片的ImageView
    Map<String, ImageView> map;
    MyListViewAdapter myListViewAdapter;
    TextView offerRight, openOrClose, carTitle, offerLeft;
    /**
     * Group labels and their child rows feed the expandable list. They are fields, so they outlive
     * a single onCreateView and are cleared before being refilled.
     */
    List<String> group = new ArrayList();
    List<List<String>> child = new ArrayList();
    MyExpandableAdapter myExpandableAdapter;
    LiuchengAdapter liuchengAdapter;
    /**
     * Row count reported by LiuchengAdapter.getCount: 6 while the timeline flag is closed, 1 after
     * it is tapped open.
     */
    int count;
    //用于用户ID获取流程列表
    String uid;
    //用于发布ID获取流程列表
    String fid;
    String userId;
    LinearLayout carImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        // Starts at 6 to match the initial "关闭" tag set on liuchengflag further down, so a
        // recreated view shows the full timeline again.
        count = 6;
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("baojialist4");
        intentFilter.addAction("liuchenglist4");
        intentFilter.addAction("showImage");
        // The permission argument means only senders holding Whole.innerBroadcast reach this
        // receiver. Broadcasts are delivered on the main thread after this method returns, so the
        // list views used in onReceive are assigned by then.
        context.registerReceiver(receiver, intentFilter, Whole.innerBroadcast, null);

         /*数据*/
        group.clear();
        child.clear();
        group.add("强制险");
        group.add("基本险");
        group.add("交强险");
        //子数据
        List<String> childitem;
        // Builds three child lists of 2, 3 and 4 entries, one per group, in the same order as the
        // group labels above.
        childitem = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            childitem.add("第1列" + i);
        }
        child.add(childitem);
        childitem = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            childitem.add("第2列" + i);
        }
        child.add(childitem);
        childitem = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            childitem.add("第四列" + i);
        }
        child.add(childitem);

        //填充布局
        View view = inflater.inflate(R.layout.order_show, container, false);
        imageViewTou = (ImageView) view.findViewById(R.id.orderOfferTou);

              /*可以展开的列表*/

        myExpandListView = (MyExpandListView) view.findViewById(R.id.myExpandListView);
        myListView = (MyListView) view.findViewById(R.id.myListViewOrderOffer);
        openOrClose = (TextView) view.findViewById(R.id.openOrClose);
        offerLeft = (TextView) view.findViewById(R.id.offerLeft);

        map = new HashMap<>();
        carImage = (LinearLayout) view.findViewById(R.id.carImage);
        carImage1 = (ImageView) view.findViewById(R.id.carImage1);
        carImage2 = (ImageView) view.findViewById(R.id.carImage2);
        carTitle = (TextView) view.findViewById(R.id.carTitle);
        zhengjianline = (TextView) view.findViewById(R.id.zhengjianline);
        zhengjianline2 = (TextView) view.findViewById(R.id.zhengjianline2);
        // Records which photo slot was tapped under the single key "click", so a later tap on the
        // other slot replaces the entry rather than adding one.
        carImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传图片通过点击左侧图片，还是通过点击右侧图片的标记
                map.put("click", carImage1);

                new Intent(context, TakePhoteActivity.class);
            }
        });


        carImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传图片通过点击左侧图片，还是通过点击右侧图片的标记
                map.put("click", carImage2);

                new Intent(context, TakePhoteActivity.class);
            }
        });

        offerLeft.setText("所选报价人");
        closeFlag = (ImageView) view.findViewById(R.id.closeFlag);
        // The tag string, not the image, is the open/closed state that the click handler below
        // tests; "关闭" here means the section starts fully shown.
        closeFlag.setTag("关闭");
        offerRight = (TextView) view.findViewById(R.id.offerRight);
        offerRight.setText("");
        offerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label flips from "价格由高到低" to "价格由低到高", and any other text, including the
                // empty starting text, is set back to empty.
                if (offerRight.getText().equals("价格由高到低")) {
                    offerRight.setText("价格由低到高");
                } else {
                    offerRight.setText("");
                }
            }
        });

        // Removing the default indicator leaves the expand state to be shown only by the
        // openOrClose text.
        myExpandListView.setGroupIndicator(null);

        // Returning true consumes the tap, so users cannot expand or collapse groups directly;
        // only the openOrClose handler changes group 2.
        myExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

         /*  返回true，点击分组时不展开也不收起*/
                return true;

            }
        });

        // Makes the car photo block visible initially, in line with the "关闭" tag on closeFlag,
        // which marks the section as shown.
        carImage.setVisibility(View.VISIBLE);
        carTitle.setVisibility(View.VISIBLE);
        zhengjianline.setVisibility(View.VISIBLE);
        zhengjianline2.setVisibility(View.VISIBLE);

        // The custom list views need their height set from their rows. This is done once now with
        // the initial data and again whenever the rows change.
        Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 0);
        Utility.setListViewHeightBasedOnChildren(myListView, 50);
        closeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With tag "关闭" the tap hides the summary, the toggle text, the photo block and
                // both divider lines and flips the tag. The else branch restores all six, so the
                // two branches must list the same views.
                if (closeFlag.getTag().equals("关闭")) {
                    closeFlag.setTag("打开");
                    closeFlag.setImageResource(R.drawable.openlist);
                    myExpandListView.setVisibility(View.GONE);
                    openOrClose.setVisibility(View.GONE);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);

                } else {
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

                // The test compares the exact text, so the strings set in both branches must match
                // this literal. Example: "点击展开全文" expands group 2, the third group with four
                // children, and switches the text to "点击收起".
                if (openOrClose.getText().equals("点击展开全文")) {
                    myExpandListView.expandGroup(2);
                    openOrClose.setText("点击收起");
                    // Expanding adds child rows, so the height helper is run again, here with 50
                    // and with 30 on collapse, to size the list for the new visible rows.
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 50);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);

                } else {
                    myExpandListView.collapseGroup(2);
                    openOrClose.setText("点击展开全文");
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 30);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);
                }
            }
        });

            /*流程*/
        myLiucheng = (MyListView) view.findViewById(R.id.liucheng);

        liuchengflag = (ImageView) view.findViewById(R.id.liuchengflag);

        // Tag and image are set together, matching count = 6 from the start of this method.
        liuchengflag.setTag("关闭");
        liuchengflag.setImageResource(R.drawable.closedlist);

        liuchengflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (liuchengflag.getTag().equals("关闭")) {
                    liuchengflag.setTag("打开");
                    liuchengflag.setImageResource(R.drawable.openlist);
                    // Opening the flag drops count to 1. Notifying the adapter makes the list ask
                    // getCount again, so only the first row remains; closing sets 6 and shows six
                    // rows.
                    count = 1;
                    // The adapter exists only after the first "liuchenglist4" broadcast; before
                    // that, a tap changes only count and the icon.
                    if (liuchengAdapter != null) {
                        liuchengAdapter.notifyDataSetInvalidated();
                    }
                } else {
                    liuchengflag.setTag("关闭");
                    liuchengflag.setImageResource(R.drawable.closedlist);
                    count = 6;
                    if (liuchengAdapter != null) {
                        liuchengAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        return view;
    }

    /**
     * Dispatches on the intent action. Each list branch replaces its adapter outright and then
     * recomputes the list height, since the custom list views do not size themselves.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("liuchenglist4")) {
                // Only a non-null list replaces the timeline adapter; a broadcast without the
                // extra leaves the current rows in place.
                if (intent.getSerializableExtra("liuchenglist") != null) {
                    List<LiuChengPoJo> liuchenglist = (List<LiuChengPoJo>) intent.getSerializableExtra("liuchenglist");

                    liuchengAdapter = new LiuchengAdapter(context, liuchenglist);
                    myLiucheng.setAdapter(liuchengAdapter);
                    Utility.setListViewHeightBasedOnChildren(myLiucheng, 50);
                }
             /*  将拍的照片上传，同时更改流程信息*/
            } else if (intent.getAction().equals("showImage")) {

                // Sends uid and fid captured by timeline row 0 with status "5" to the photo order
                // endpoint. Both stay null until row 0 has been drawn at least once.
                Map<String, String> parm = new HashMap<>();
                parm.put("userId", uid);
                parm.put("fabuid", fid);
                parm.put("baoJiaStatus", "5");
                new CommenAsyncTask(Whole.BaseUrl + Whole.photoOrder, context, parm, "expresssuccess").execute();
            } else if (intent.getAction().equals("baojialist4")) {
                List<BaoJiaPoJo> baojialist = (List<BaoJiaPoJo>) intent.getSerializableExtra("baojialist");
                // The quote adapter gets "0" as its second argument and the list cast straight
                // from the extra, with no null check here.
                myListViewAdapter = new MyListViewAdapter(context, "0", baojialist);
                myListView.setAdapter(myListViewAdapter);

                Utility.setListViewHeightBasedOnChildren(myListView, 50);

            } else if (intent.getAction().equals("jiedanc")) {

                new GetLiuChengList(context, Whole.fabuid, userId, "22").execute();
            }
        }
    };


    /**
     * Runs on every resume, so returning to the screen refreshes the list with the current stored
     * user.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to "1" when no user ID has been saved under "userinfo".
        userId = sharedPreferences.getString("userId", "1");
        // Passes the expandable list and the literal "4", the same suffix used in the action names
        // this fragment listens for.
        new GetFabuList(OrderShowFragment.this.getActivity(), myExpandListView, userId, "4").execute();
    }

    /**
     * Inner class, so getView can read the fragment's count field and write uid and fid, and uses
     * the fragment's startActivity and getResources.
     */
    class LiuchengAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        Context context;
        List<LiuChengPoJo> liuChengPoJos;

        LiuchengAdapter(Context context, List<LiuChengPoJo> liuChengPoJos) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.liuChengPoJos = liuChengPoJos;
        }

        @Override
        public int getCount() {

            Log.e("获取流程列表大小", ":::" + liuChengPoJos.size());
            // The size is only logged; the returned row count follows the count field, so the
            // liuchengflag toggle alone decides how many rows the list asks for.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every position and convertView is never reused, so click
            // listeners and colors start from the layout defaults each time.
            View view = layoutInflater.inflate(R.layout.liuchen_list_item, null);
            TextView xian = (TextView) view.findViewById(R.id.xian);
            TextView xian1 = (TextView) view.findViewById(R.id.xian1);

            ImageView quan = (ImageView) view.findViewById(R.id.quan);
            TextView leftTop = (TextView) view.findViewById(R.id.leftTop);
            TextView leftBottom = (TextView) view.findViewById(R.id.leftBottom);

            TextView rightName = (TextView) view.findViewById(R.id.rightName);
            LinearLayout rightImage = (LinearLayout) view.findViewById(R.id.rightImage);


            // Row 0 gets blue text as the current step; later rows get the "noquan" marker image.
            if (position > 0) {
                xian.setBackgroundResource(R.color.mygray);
                xian1.setBackgroundResource(R.color.mygray);

                quan.setImageResource(R.drawable.noquan);
            } else {
                leftTop.setTextColor(getResources().getColor(R.color.myblue));
                leftBottom.setTextColor(getResources().getColor(R.color.myblue));

            }
            // Both connector lines are set gray for every row after the branch above, so the
            // per-position setting in that branch has no visible effect on them.
            xian.setBackgroundResource(R.color.mygray);
            xian1.setBackgroundResource(R.color.mygray);
            TextView lastLine=(TextView)view.findViewById(R.id.lastline);

            // The row matching the last list entry hides its bottom line and trailing connector.
            // Example: a list of 3 entries hides them at position 2.
            if(position==liuChengPoJos.size()-1){
                lastLine.setVisibility(View.GONE);
                xian1.setVisibility(View.INVISIBLE);
            }
            Button rightButton = (Button) view.findViewById(R.id.rightButtom);
            // Labels come from the position, not from list entries; positions 0 to 5 each have a
            // fixed caption, and any higher position keeps the layout's own text.
            switch (position) {
                case 0:
                    leftTop.setText("快递单照片");
                    rightImage.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("拍照");

                    // Reading entry 0 requires the list to hold at least one element. These values
                    // are what the "showImage" branch of the receiver later sends.
                    uid = liuChengPoJos.get(position).getUserId();
                    fid = liuChengPoJos.get(position).getFabuid();

                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到相机进行拍照，或者在相册上传图片
                            new AlertDialog.Builder(context).setTitle("提示").setMessage("上传图片").setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    // The "ipath" extra set to "showImage" is how
                                    // TakePhoteActivity is told which upload to perform, per the
                                    // comment below.
                                    Intent intent = new Intent(context, TakePhoteActivity.class);

                                    //如果传入的extra是showImage就用cardId=UserID调用照片上传接口
                                    intent.putExtra("ipath", "showImage");
                                    startActivity(intent);

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();

                        }
                    });
                    break;
                // Row 1 shows the image strip instead of the button, and tapping the strip opens
                // TakePhoteActivity without any extra.
                case 1:
                    leftTop.setText("保单照片");

                    rightImage.setVisibility(View.VISIBLE);

                    rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TakePhoteActivity.class);
                            startActivity(intent);

                        }
                    });

                    rightButton.setVisibility(View.GONE);
                    break;
                // Rows 2, 4 and 5 set fixed captions and time text; row 3 shows a fixed amount in
                // rightName and hides the button.
                case 2:
                    leftTop.setText("保单已出单");
                    leftBottom.setText("2016-02-02 18:55");
                    leftTop.setVisibility(View.VISIBLE);
                    leftBottom.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    leftTop.setText("已支付");
                    rightName.setText("5000元");
                    rightName.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    break;

                case 4:
                    leftTop.setText("商家已接单");
                    leftBottom.setText("2016-02-02 18:55");

                    break;
                case 5:
                    leftTop.setText("已确认投保");
                    leftBottom.setText("2016-02-02 18:55");
                    break;
            }
            return view;
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters through getActivity(), the same activity used as context for registration in
        // onCreateView, keeping registration and removal paired on each view lifecycle.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
