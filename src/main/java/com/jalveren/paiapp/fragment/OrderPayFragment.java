/*
 * Builds a screen with a collapsible quote section (an expandable list plus a car-photo panel), a
 * quote list, and a step-by-step flow list whose rows come from LiuchengAdapter. Data arrives
 * through a broadcast receiver that is registered in onCreateView and unregistered in
 * onDestroyView. onResume starts the GetFabuList load, and the receiver installs adapters when
 * list broadcasts arrive. The flow adapter's first rows store their views in mapL and mapB and
 * their ids in uid and fid. getdata and the "payImage" branch later read those shared fields. The
 * two toggles keep their open or closed state in view tags, "关闭" or "打开", rather than in fields.
 */
package com.jalveren.paiapp.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.jalveren.paiapp.MyDialog.ImageDialog;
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

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayFragment extends Fragment {

    TextView offerLeft, offerRight;
    ImageView closeFlag;
    ImageView imageViewTou;
    MyExpandListView myExpandListView;
    LinearLayout carImage;
    ImageView carImage1;
    ImageView carImage2;
    TextView carTitle;
    TextView openOrClose;
    MyExpandableAdapter myExpandableAdapter;
    Context context;
    TextView zhengjianline, zhengjianline2;
    /**
     * Groups and child lists are matched by index: group i's children are child.get(i).
     */
    List<String> group = new ArrayList<>();
    List<List<String>> child = new ArrayList<>();

    /**
     * Last decoded photo, owned by this fragment. getdata recycles it before decoding a
     * replacement, and the preview dialog reads it when tapped.
     */
    Bitmap bitmap;
    BitmapDrawable bitmapDrawable;

    /**
     * Only the key "click" is written here, holding whichever car image was tapped last.
     */
    Map<String, ImageView> map;
    /**
     * Keyed "click" for flow row 0 and "pay" for row 1. Each time getView rebuilds those rows, the
     * entries are overwritten with the newest views.
     */
    Map<String, Button> mapB;
    Map<String, LinearLayout> mapL;

    MyListView myListView, myLiucheng;
    MyListViewAdapter myListViewAdapter;
    LiuchengAdapter liuchengAdapter;
    ImageView liuchengflag;
    /**
     * Row count that LiuchengAdapter reports regardless of its list size: 4 when the flow is
     * expanded, 1 when collapsed.
     */
    int count;
    String userId;
    /**
     * Ids of the first flow item, captured in getView row 0 and posted by the "payImage" broadcast
     * branch. They stay null until that row has been built.
     */
    String uid, fid;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same Activity context registers the receiver here and unregisters it in
        // onDestroyView, which keeps the two calls paired.
        context = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("baojialist3");
        intentFilter.addAction("liuchenglist3");
        intentFilter.addAction("payImage");
        // Senders must hold the Whole.innerBroadcast permission to reach this receiver. The null
        // handler means onReceive runs on the main thread, so it can touch views directly.
        context.registerReceiver(receiver, intentFilter, Whole.innerBroadcast, null);

        // Starts expanded, matching the initial "关闭" tag set on liuchengflag below.
        count = 4;
        // These lists are fields that outlive the view, so without clearing them each new
        // onCreateView would append another three groups.
        group.clear();
        child.clear();
        group.add("强制险");
        group.add("基本险");
        group.add("交强险");
        // Builds three child lists of 2, 3 and 4 entries for the three groups.
        List<String> childitem = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            childitem.add("第1列" + i);
        }
        child.add(childitem);
        childitem = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            childitem.add("第2列" + i);
        }
        child.add(childitem);
        childitem = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            childitem.add("第四列" + i);
        }
        child.add(childitem);
        View view = inflater.inflate(R.layout.order_pay, container, false);
        imageViewTou = (ImageView) view.findViewById(R.id.orderOfferTou);
        myExpandListView = (MyExpandListView) view.findViewById(R.id.myExpandListView);
        myListView = (MyListView) view.findViewById(R.id.myListViewOrderOffer);
        openOrClose = (TextView) view.findViewById(R.id.openOrClose);
        offerLeft = (TextView) view.findViewById(R.id.offerLeft);


        map = new HashMap<>();
        mapL = new HashMap<>();
        mapB = new HashMap<>();
        carImage = (LinearLayout) view.findViewById(R.id.carImage);
        carImage1 = (ImageView) view.findViewById(R.id.carImage1);
        carImage2 = (ImageView) view.findViewById(R.id.carImage2);
        carTitle = (TextView) view.findViewById(R.id.carTitle);
        zhengjianline = (TextView) view.findViewById(R.id.zhengjianline);
        zhengjianline2 = (TextView) view.findViewById(R.id.zhengjianline2);


        // Records the tapped image under the "click" key of map. The Intent is built but not
        // passed to startActivity here.
        carImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("click", carImage1);
                Intent intent = new Intent(context, TakePhoteActivity.class);
            }
        });

        carImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("click", carImage2);
                Intent intent = new Intent(context, TakePhoteActivity.class);
            }
        });


        offerLeft.setText("所选报价人");
        closeFlag = (ImageView) view.findViewById(R.id.closeFlag);
        // The tag is the toggle's state: "关闭" means the section is shown, "打开" means it is hidden.
        closeFlag.setTag("关闭");
        offerRight = (TextView) view.findViewById(R.id.offerRight);
        offerRight.setText("");
        offerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact label "价格由高到低" advances to "价格由低到高". Any other label, including
                // the empty one set just above, is cleared to empty.
                if (offerRight.getText().equals("价格由高到低")) {
                    offerRight.setText("价格由低到高");
                } else {
                    offerRight.setText("");
                }
            }
        });
        myExpandListView.setGroupIndicator(null);
        // Returning true consumes group taps, so the user cannot expand or collapse groups
        // directly. Group 2 is opened only by openOrClose below.
        myExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        myExpandListView.setAdapter(myExpandableAdapter);

        // Shown initially to match closeFlag's starting "关闭" state.
        carImage.setVisibility(View.VISIBLE);
        carTitle.setVisibility(View.VISIBLE);
        zhengjianline.setVisibility(View.VISIBLE);
        zhengjianline2.setVisibility(View.VISIBLE);

        Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 0);
        Utility.setListViewHeightBasedOnChildren(myListView, 50);
        closeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between hiding and showing the expandable list, the expand link and the
                // car panel together, then flips the tag so the next tap does the reverse.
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
                // Index 2 is the third group, "交强险", with four children. The car panel's
                // visibility follows whether that group is open.
                if (openOrClose.getText().equals("点击展开全文")) {
                    myExpandListView.expandGroup(2);
                    openOrClose.setText("点击收起");
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 50);
                    carImage.setVisibility(View.VISIBLE);
                    carTitle.setVisibility(View.VISIBLE);
                    zhengjianline.setVisibility(View.VISIBLE);
                    zhengjianline2.setVisibility(View.VISIBLE);
                } else {
                    myExpandListView.collapseGroup(2);
                    openOrClose.setText("点击展开全文");
                    Utility.setExpandListViewHeightBasedOnChildren(myExpandListView, 50);
                    carImage.setVisibility(View.GONE);
                    carTitle.setVisibility(View.GONE);
                    zhengjianline.setVisibility(View.GONE);
                    zhengjianline2.setVisibility(View.GONE);

                }

            }
        });


        myLiucheng = (MyListView) view.findViewById(R.id.liucheng);

        liuchengflag = (ImageView) view.findViewById(R.id.liuchengflag);
        // Same tag-as-state scheme as closeFlag. Here it drives count, which controls how many
        // flow rows are shown.
        liuchengflag.setTag("关闭");
        liuchengflag.setImageResource(R.drawable.closedlist);
        liuchengflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liuchengflag.getTag().equals("关闭")) {
                    liuchengflag.setTag("打开");
                    liuchengflag.setImageResource(R.drawable.openlist);
                    // Collapses to one row. The null check covers taps made before the
                    // "liuchenglist3" broadcast has built the adapter; the new count still applies
                    // once it is created, because getCount reads the field.
                    count = 1;
                    if (liuchengAdapter != null) {
                        liuchengAdapter.notifyDataSetInvalidated();
                    }

                } else {
                    liuchengflag.setTag("关闭");
                    liuchengflag.setImageResource(R.drawable.closedlist);
                    // Back to four rows, one for each case handled in getView.
                    count = 4;
                    if (liuchengAdapter != null) {
                        liuchengAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates. Photo results are applied through getdata instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image at data's Uri and swaps flow row 0's button for its image area. This
     * requires mapB and mapL to hold "click" entries, which exist only after getView has built row
     * 0; otherwise the get calls return null and throw.
     */
    public void getdata(Intent data) {
        Log.e("######", "");
        Log.e("######", "111111");
        Uri uri = data.getData();
        ContentResolver cr = getActivity().getContentResolver();
        try {
            // Frees the previous bitmap's memory before the field is reassigned.
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("the bmp toString: " + bitmap);
        bitmapDrawable = new BitmapDrawable(CommonMethod.comp(bitmap));
        Log.e("######", mapB.get("click").getTag() + "****" + mapL.get("click").getTag());
        mapL.get("click").setVisibility(View.VISIBLE);
        mapB.get("click").setVisibility(View.GONE);

        // The listener reads the bitmap field when tapped, so it always previews the latest
        // decoded photo.
        mapL.get("click").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog.show(getActivity(), bitmap);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume. If no user is stored, it defaults to "1". The "jiedanc" branch
        // of the receiver also uses this value.
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "1");
        new GetFabuList(getActivity(), myExpandListView, userId, "3").execute();

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so every recreated view registers once and
        // unregisters once.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Shows the flow steps. Row content is fixed per position, and only row 0 reads item fields
     * from the list.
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
            // Logs the list size but returns count. Four rows can be drawn whatever the list
            // length, so the list must not be empty or row 0's get(0) throws.
            Log.e("获取流程列表大小", ":::" + liuChengPoJos.size());
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns no items or ids, so callers cannot look up flow entries through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView. Each rebuilt row 0 or 1
            // therefore replaces the views stored in mapL and mapB.
            View view = layoutInflater.inflate(R.layout.liuchen_list_item, null);
            TextView xian = (TextView) view.findViewById(R.id.xian);
            TextView xian1 = (TextView) view.findViewById(R.id.xian1);
            ImageView quan = (ImageView) view.findViewById(R.id.quan);
            // Rows after the first get the noquan icon. The gray line colors set here are then
            // applied to every row by the next two lines anyway.
            if (position > 0) {
                xian.setBackgroundResource(R.color.mygray);
                xian1.setBackgroundResource(R.color.mygray);
                quan.setImageResource(R.drawable.noquan);
            }
            xian.setBackgroundResource(R.color.mygray);
            xian1.setBackgroundResource(R.color.mygray);
            TextView lastLine = (TextView) view.findViewById(R.id.lastline);
            // Compared with the list size, not count. For example, with three items row 2 hides
            // its trailing connector while row 3 is still drawn.
            if (position == liuChengPoJos.size() - 1) {
                lastLine.setVisibility(View.GONE);
                xian1.setVisibility(View.INVISIBLE);
            }
            TextView leftTop = (TextView) view.findViewById(R.id.leftTop);
            final TextView leftBottom = (TextView) view.findViewById(R.id.leftBottom);
            TextView rightName = (TextView) view.findViewById(R.id.rightName);
            final LinearLayout rightImage = (LinearLayout) view.findViewById(R.id.rightImage);
            final Button rightButton = (Button) view.findViewById(R.id.rightButtom);
            switch (position) {
                case 0:
                    leftTop.setText("保单照片");
                    leftBottom.setText("");
                    rightButton.setVisibility(View.VISIBLE);
                    leftTop.setTextColor(getResources().getColor(R.color.myblue));
                    leftBottom.setTextColor(getResources().getColor(R.color.myblue));
                    rightButton.setText("拍照");
                    leftBottom.setText("");
                    // Encodes the first item as fabuid_userId, for example "12_7" for fabuid 12
                    // and userId 7.
                    rightButton.setTag(liuChengPoJos.get(position).getFabuid() + "_" + liuChengPoJos.get(position).getUserId());
                    rightImage.setTag("22");
                    // Registers this row's views under "click" so getdata can hide the button and
                    // show the image area.
                    mapL.put("click", rightImage);
                    mapB.put("click", rightButton);
                    // Saved so the later "payImage" broadcast can post them without access to the
                    // list.
                    uid = liuChengPoJos.get(position).getUserId();
                    fid = liuChengPoJos.get(position).getFabuid();

                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("上传图片")
                                    .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(context, TakePhoteActivity.class);
                                            // The extra's value equals the "payImage" action that
                                            // this fragment's receiver is registered for.
                                            intent.putExtra("ipath", "payImage");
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
                case 1:
                    leftTop.setText("已支付");
                    leftBottom.setText("");
                    rightButton.setVisibility(View.VISIBLE);
                    leftTop.setTextColor(getResources().getColor(R.color.myblue));
                    leftBottom.setTextColor(getResources().getColor(R.color.myblue));
                    rightButton.setText("支付");
                    leftBottom.setText("支付5000元");
                    // This later INVISIBLE setting wins over the VISIBLE one above, so the pay
                    // button stays hidden with an empty listener attached.
                    rightButton.setVisibility(View.INVISIBLE);
                    rightImage.setTag("22");
                    // Stored under "pay". getdata only reads "click", so these entries are not
                    // used by the shown code.
                    mapL.put("pay", rightImage);
                    mapB.put("pay", rightButton);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case 2:
                    // Rows 2 and 3 show fixed text and keep the default button state from the
                    // layout.
                    leftTop.setText("商家已接单");
                    leftBottom.setText("2016-02-02 18:55");
                    break;
                case 3:
                    leftTop.setText("已确认投保");
                    leftBottom.setText("2016-02-02 18:55");
                    break;
                default:

            }

            return view;
        }

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is created with the broadcast's context parameter, which shadows the
            // fragment field. If the list extra is missing, the current adapter is left in place.
            if (intent.getAction().equals("liuchenglist3")) {
                List<LiuChengPoJo> liuchenglist = null;

                if (intent.getSerializableExtra("liuchenglist") != null) {
                    // This is an unchecked cast: the extra must be a List of LiuChengPoJo, or
                    // reading the rows later throws ClassCastException.
                    liuchenglist = (List<LiuChengPoJo>) intent.getSerializableExtra("liuchenglist");

                    liuchengAdapter = new LiuchengAdapter(context, liuchenglist);
                    myLiucheng.setAdapter(liuchengAdapter);
                    Utility.setListViewHeightBasedOnChildren(myLiucheng, 50);
                }
            } else if (intent.getAction().equals("payImage")) {
                // Posts the ids captured from flow row 0 with status "4". If row 0 was never
                // built, both values are null.
                Map<String, String> parm = new HashMap<>();
                parm.put("userId", uid);
                parm.put("fabuid", fid);
                parm.put("baoJiaStatus", "4");
                new CommenAsyncTask(Whole.BaseUrl + Whole.photoOrder, context, parm, "showsuccess").execute();
            } else if (intent.getAction().equals("baojialist3")) {

                // Unlike the flow branch, there is no null check here, and the quote list adapter
                // is rebuilt on every broadcast.
                List<BaoJiaPoJo> baojialist = (List<BaoJiaPoJo>) intent.getSerializableExtra("baojialist");
                myListViewAdapter = new MyListViewAdapter(context, "0", baojialist);
                myListView.setAdapter(myListViewAdapter);
                Utility.setListViewHeightBasedOnChildren(myListView, 50);
            } else if (intent.getAction().equals("jiedanc")) {
                // Reloads the flow list using Whole.fabuid and the userId read in onResume.
                // "jiedanc" is not among the actions added to the filter in onCreateView.
                new GetLiuChengList(context, Whole.fabuid, userId, "22").execute();
            }
        }
    };
}
