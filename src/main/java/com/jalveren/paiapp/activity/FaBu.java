/*
 * Shows a form for publishing a car insurance request: an expandable list of three fixed groups of
 * cover items, each item with a checkbox and six of them with a value picker, plus two photo
 * thumbnails. The activity and its inner adapter share maps keyed by item name: mapILT holds each
 * item's check state, mapShort its chosen value, and mapR and mapIL the row views built for it.
 * Picked values and taken photos arrive as "company" and "imagepath" broadcasts, which the
 * receiver turns into row text, stored values and thumbnails. The top-right button turns the
 * checked items into a FaBuPoJo, sends it as JSON with the photo paths through FaBuAsyncTask, and
 * closes the screen.
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.google.gson.Gson;
import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.MyDialog.ListDialog;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.FaBuAsyncTask;
import com.jalveren.paiapp.entity.FaBuPoJo;
import com.jalveren.paiapp.until.CommonMethod;
import com.jalveren.paiapp.until.DateUtil;
import com.jalveren.paiapp.whole.Whole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaBu extends Activity{
ImageView back;
TextView right;
ImageView xingshi,shenfen,beimian,zanzhu;
ExpandableListView expandableListViewFaBu;
ExpandableAdapter expandableAdapter;
/**
 * mapR maps an item name to the value TextView of its row and is filled only for the six items
 * that have a value column; mapL maps the displayed label to that row's right TextView.
 */
Map<String,TextView>mapR,mapL;
/**
 * Item name to the checkbox ImageView most recently built for it; each getChildView call replaces
 * the entry, because every call inflates a new row.
 */
Map<String,ImageView>mapIL;
Map<String,String>mapILT;//是否点击
/**
 * Item name to its chosen value, such as "50万" for 第三者责任险; read when building rows and when
 * saving.
 */
Map<String, String>mapShort;
PopupWindow popupWindow;
LinearLayout showLine;
String flag;
ImageView xingshi1,shenfen1;
BitmapDrawable bitmapDrawable;
String imageUrl1,imageUrl2;
/**
 * Holds, under the key "click", the thumbnail that last asked for a photo, so the "imagepath"
 * broadcast knows which view to fill.
 */
Map<String,ImageView>map;
Map<String,String>mapsign;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fabu);
	back=(ImageView) findViewById(R.id.topLeftBack);
	right=(TextView) findViewById(R.id.loginSign);
	IntentFilter intentFilter=new IntentFilter();
	intentFilter.addAction("choice");
	intentFilter.addAction("imagepath");
	intentFilter.addAction("company");
	// RECEIVER_NOT_EXPORTED exists only from API 33, and with it only broadcasts sent from this
	// app reach the receiver. Older versions ask senders for this app's signature permission.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	} else {
		registerReceiver(receiver, intentFilter, Whole.innerBroadcast, null);
	}
	// These four items start checked, so they count as chosen on save even if the user never
	// scrolls to them.
	mapShort=new HashMap<String, String>();
	mapILT=new HashMap<String, String>();
	mapILT.put("交强险＋税","check");
	mapILT.put("车辆损失险","check");
	mapILT.put("第三者责任险","check");
	mapILT.put("不计免陪特约险","check");
	map=new HashMap<String, ImageView>();
	mapsign=new HashMap<String, String>();
	back.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
            	finish();
		}
	});
	showLine=(LinearLayout) findViewById(R.id.show);
	popupWindow=new PopupWindow();
	xingshi=(ImageView) findViewById(R.id.xingshi);
	xingshi1=(ImageView) findViewById(R.id.xingshi1);
	// Tags drive each thumbnail: "1001" means no photo yet and a tap opens the camera screen; the
	// receiver switches it to "2001" once a photo arrives, after which a tap shows the photo in a
	// popup.
	xingshi.setTag("1001");
	shenfen=(ImageView) findViewById(R.id.shenfen);
	shenfen.setTag("1002");
	shenfen1=(ImageView) findViewById(R.id.shenfen1);
	beimian=(ImageView) findViewById(R.id.beimian);
	zanzhu=(ImageView) findViewById(R.id.zanzhu);
	
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//右上角，保存
				FaBuPoJo fb=new FaBuPoJo();
				
					// Only items whose mapILT value is "check" are copied into the pojo, so an
					// item whose row was never built is not sent. The value fields come from
					// mapShort, which holds the picked value, or the displayed default once the
					// row has been built.
					for (String key : mapILT.keySet()) {   
						Log.e("开始发布", mapILT.get(key)+"::"+key);
						 if(mapILT.get(key).equals("check")){
					    	 if(key.equals("交强险＋税")){
					    		fb.setJqx(key);
					    	 }else if(key.equals("车辆损失险")){
					    	    fb.setClssx(key);
					    	 }else if(key.equals("第三者责任险")){
							    fb.setDszzrx(key);
							    fb.setDszzrxV(mapShort.get(key));
						     }else if(key.equals("不计免陪特约险")){
							    fb.setBjmptyx(key);
						     }else if(key.equals("玻璃单独破碎险")){
							    fb.setBlddpsx(key);
							    fb.setBlddpsxV(mapShort.get(key));
						     }else if(key.equals("车身划痕损失险")){
							    fb.setCshhssx(key);
							    fb.setCshhssxV(mapShort.get(key));
						     }else if(key.equals("驾驶人座位险")){
							    fb.setJsrzwx(key);
							    fb.setJsrzwxV(mapShort.get(key));
						     }else if(key.equals("乘客座位险")){
							    fb.setCkzwx(key);
							    fb.setCkzwxV(mapShort.get(key));
						     }else if(key.equals("乘客座位险数量")){
							    fb.setCkzwxsl(key);
							    fb.setCkzwxslV(mapShort.get(key));
						     }else if(key.equals("全车盗抢险")){
							    fb.setQcdqx(key);
						     }else if(key.equals("自燃损失险")){
							    fb.setZrssx(key);
						     }else if(key.equals("涉水行驶损失险")){
					             fb.setSsxsssx(key);
				    	     }else if(key.equals("车辆停驶损失险")){
		            		     fb.setCltsssx(key);
		            	     }else if(key.equals("发动机特别损失险")){
				            	 fb.setFdjtbssx(key);
				             }else if(key.equals("车载货物损失险")){
				            	 fb.setCzhwssx(key);
				             }else if(key.equals("新增加设备损失险")){
				            	 fb.setXzjsbssx(key);
				             }
					     }
				    } 
				   Map<String,String>parm=new HashMap<String, String>();
				   // When no userId is stored, the request is sent with "1" as the user id.
				   SharedPreferences sharedPreferences=getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
				   fb.setUserId(sharedPreferences.getString("userId", "1"));
				   Log.e("发布id", ""+sharedPreferences.getString("userId", "1"));
				   fb.setStatus("1");
				   fb.setFabuTime(DateUtil.getDate3());
				   // imageUrl1 and imageUrl2 stay null until the matching photo arrives through
				   // the "imagepath" broadcast.
				   fb.setShenfenImage(imageUrl2);
				   Gson gson=new Gson();
				   String jsonStr=gson.toJson(fb);
				   parm.put("parms", jsonStr);
				   FaBuNotice faBuNotice=new FaBuNotice();
				   // The task gets the application context, which stays valid after finish() below
				   // closes this screen while the request runs.
				   FaBuAsyncTask fabu=new FaBuAsyncTask(Whole.BaseUrl+Whole.fabu, getApplicationContext(), parm, faBuNotice, imageUrl1, imageUrl2);
				   fabu.execute();
				   finish();
			}
		});
	
	xingshi.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				//初始状态为没选择状态
				if(v.getTag().equals("1001")){
					Intent intent=new Intent(FaBu.this,TakePhoteActivity.class);
					map.put("click",xingshi);
					// Whole.xianshi is a shared static value set before the camera screen starts;
					// "1" here and "2" for the shenfen thumbnail.
					Whole.xianshi="1";
					startActivity(intent);
				}else{
					// Index 0 selects the xingshi overlay in showpop; any value other than 1 does
					// the same.
					showpop(FaBu.this, (BitmapDrawable) xingshi.getDrawable(), 0);
				}
			}catch(Exception e){
				
			}
		}
	});
	shenfen.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v1) {
			// Same scheme as xingshi, with "1002" before a photo and "2002" after.
			if(v1.getTag().equals("1002")){
				Intent intent=new Intent(FaBu.this,TakePhoteActivity.class);
				map.put("click",shenfen);
				Whole.xianshi="2";
				startActivity(intent);
			}else{
				showpop(FaBu.this, (BitmapDrawable) shenfen.getDrawable(), 1);
			}
		}
	});
	beimian.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	});
	zanzhu.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
	       	
		}
	});
	expandableListViewFaBu=(ExpandableListView) findViewById(R.id.fabu);
	// The group and child arguments are ignored; the adapter builds its own fixed lists.
	expandableAdapter=new ExpandableAdapter(this, null, null);
	expandableListViewFaBu.setOnGroupClickListener(new OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
				long id) {
			// Returning true consumes the click, so groups cannot be collapsed; all three are
			// expanded just below.
			return true;
		}
	});
	expandableListViewFaBu.setAdapter(expandableAdapter);
	expandableListViewFaBu.setGroupIndicator(null);
	expandableListViewFaBu.expandGroup(0);
	expandableListViewFaBu.expandGroup(1);
	expandableListViewFaBu.expandGroup(2);
	// getChildView reads and writes these maps, so they must exist before the list's first layout
	// pass builds its rows.
	mapR=new HashMap<String, TextView>();
	mapL=new HashMap<String, TextView>();
	mapIL=new HashMap<String, ImageView>();
}
@Override
protected void onDestroy() {
	// Matches the registration in onCreate; the receiver updates views of this activity and must
	// not outlive it.
	unregisterReceiver(receiver);
	super.onDestroy();
}
BroadcastReceiver receiver =new BroadcastReceiver()  {
	@Override
	public void onReceive(Context context, Intent intent) {
		//接收广播，如果是，修改选择的选项
		if(intent.getAction().equals("company")){
			Log.e("###", intent.getStringExtra("flag")+"###"+intent.getStringExtra("aaa"));
			// The "flag" extra must name a row that has already been built, because mapR.get
			// returns null for any other name and setText would then throw.
			mapR.get(""+intent.getStringExtra("flag")).setText(intent.getStringExtra("aaa"));
			// Only the six items with a value column are stored; a picked value replaces the
			// default, for example "50万" for 第三者责任险, and that stored value is what the save button
			// sends.
			if(intent.getStringExtra("flag").equals("第三者责任险")){
				mapShort.put("第三者责任险", intent.getStringExtra("aaa"));
			}else if(intent.getStringExtra("flag").equals("玻璃单独破碎险")){
				mapShort.put("玻璃单独破碎险", intent.getStringExtra("aaa"));
			}else if(intent.getStringExtra("flag").equals("车身划痕损失险")){
				mapShort.put("车身划痕损失险", intent.getStringExtra("aaa"));
			}else if(intent.getStringExtra("flag").equals("驾驶人座位险")){
				mapShort.put("驾驶人座位险", intent.getStringExtra("aaa"));
			}else if(intent.getStringExtra("flag").equals("乘客座位险")){
				mapShort.put("乘客座位险", intent.getStringExtra("aaa"));
			}else if(intent.getStringExtra("flag").equals("乘客座位险数量")){
				mapShort.put("乘客座位险数量", intent.getStringExtra("aaa"));
			}
		}else if(intent.getAction().equals("imagepath")){
			Log.e("aaaa", "%%%"+intent.getStringExtra("imagepath"));
			// The photo goes into the thumbnail that asked for it; a later tap on that thumbnail
			// shows its own photo in showpop.
			bitmapDrawable =new BitmapDrawable(CommonMethod.getResizedImage(intent.getStringExtra("imagepath"), Whole.width));
			// map must already hold "click", which is set only when a thumbnail in its "1001" or
			// "1002" state is tapped.
			map.get("click").setImageDrawable(bitmapDrawable);
			// The tag tells which slot the path belongs to; moving it to "2001" or "2002" makes
			// later taps open the popup instead of the camera screen.
			if(map.get("click").getTag().equals("1001")){
				imageUrl1=intent.getStringExtra("imagepath");
				map.get("click").setTag("2001");
				xingshi1.setVisibility(View.VISIBLE);
			}else if(map.get("click").getTag().equals("1002")){
				imageUrl2=intent.getStringExtra("imagepath");
				map.get("click").setTag("2002");
				shenfen1.setVisibility(View.VISIBLE);
			}
			
		}
	}
};
/**
 * flag 1 shows the shenfen overlay, any other value the xingshi overlay; the popup is as wide as
 * Whole.width and a third of Whole.height tall, placed from the top with a y offset of a third of
 * the height.
 */
void showpop(Context context,BitmapDrawable photo,int flag){				//中间大的图片
    View pop = LayoutInflater.from(context).inflate(R.layout.pop_list_top, null);
    ImageView photoView = (ImageView) pop.findViewById(R.id.pop_list_item);
    ImageView zhezhao = (ImageView) pop.findViewById(R.id.pop_zhezhao);
    if(flag==1){
    	zhezhao.setBackgroundResource(R.drawable.shenfen);
    }else{
    	zhezhao.setBackgroundResource(R.drawable.xingshi);
    }
    photoView.setBackgroundDrawable(photo);
    popupWindow.setContentView(pop);
    popupWindow.setWidth(Whole.width);
    popupWindow.setHeight(Whole.height  / 3);
	// Tapping the overlay image is the way to dismiss the popup; focusable also lets touches
	// outside reach it.
	zhezhao.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	});
    popupWindow.setFocusable(true);
    popupWindow.setTouchable(true);
    popupWindow.showAtLocation(showLine, Gravity.TOP, 0, Whole.height/3);
}
class FaBuNotice extends BaseNotice{
	@Override
	public void httpReback(String result) {
		// result is compared by calling equals on it, so a null result would throw here.
		if (result.equals("回调")) {
		    	Intent intent = new Intent();
			    intent.setClass(FaBu.this, MainPage.class);
		}
	}
}

/**
 * Adapter for three fixed groups, 强制险, 基本险 and 附加险, with one, three and twelve items; row views
 * also write the activity's shared maps, so building a row changes state that the save button
 * reads.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter{
	List<String> group;
	Map<String,List<String>> map = null;
	Context context;
	LayoutInflater layoutInflater;
	/**
	 * groupName must keep the same order as the group list built in the constructor, because
	 * getGroupView indexes it by groupPosition.
	 */
	String[] groupName={"强制险","基本险","附加险"};
	String[] itemName2={"车辆损失险","第三者责任险","不计免陪特约险"};
	String[] itemName1={"交强险＋税"};
	String[] itemName3={"玻璃单独破碎险","车身划痕损失险","驾驶人座位险","乘客座位险","乘客座位险数量","全车盗抢险","自燃损失险","涉水行驶损失险","车辆停驶损失险","发动机特别损失险","车载货物损失险","新增加设备损失险"};
	
	public ExpandableAdapter(Context context,List<String> group,List<List<String>> child) {
		this.context=context;
		this.group=new ArrayList<String>();
		this.group.add("强制险");
	    this.group.add("基本险");
	    this.group.add("附加险");
	    map=new HashMap<String, List<String>>();
	    // k runs 0 to 2 and fills one group per pass: itemName1 under 强制险, itemName2 under 基本险,
	    // itemName3 under 附加险.
	    for(int k=0;k<3;k++){
	    	List<String> list=new ArrayList<String>();
	    	if(k==0){
	    		for(int i=0;i<itemName1.length;i++){
		    	  list.add(itemName1[i]);
		        }
	    	    map.put("强制险", list);
	    	}
	    	if(k==1){
	    		for(int i=0;i<itemName2.length;i++){
			    	  list.add(itemName2[i]);
			        }
		    	map.put("基本险", list);
	    	}
	    	if(k==2){
	    		for(int i=0;i<itemName3.length;i++){
			    	  list.add(itemName3[i]);
			        }
		    	map.put("附加险", list);
	    	}
	    }
	    layoutInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String key = group.get(groupPosition);
		return map.get(key).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String key = group.get(groupPosition);
		return map.get(key).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids repeat across groups, for example child 0 of every group gets 0; hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		  // convertView is not reused; every call inflates a fresh group row.
		  View v=layoutInflater.inflate(R.layout.group_item, null);
	  TextView textViewLeft=(TextView) v.findViewById(R.id.groupId);
	  textViewLeft.setTextColor(context.getResources().getColor(R.color.deepskyblue));
	  textViewLeft.setText(groupName[groupPosition]);
	  return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
			// Every call inflates a new row, so mapL, mapIL and mapR end up pointing at the row
			// built last for each item.
			View view1=layoutInflater.inflate(R.layout.fabuitem, null);
			String key=group.get(groupPosition);
			final  String info=map.get(key).get(childPosition);
			
			TextView textViewLeft=(TextView) view1.findViewById(R.id.fabuLeftT);
			TextView textViewRight=(TextView) view1.findViewById(R.id.fabuRightT);
			RelativeLayout fabuRight=(RelativeLayout) view1.findViewById(R.id.fabuRight);
			// The right value area stays hidden unless the item is one of the six with a value
			// column handled below.
			fabuRight.setVisibility(View.INVISIBLE);//右选项框
			final ImageView imageViewLeft=(ImageView) view1.findViewById(R.id.fabuLeftI);
			// Checkbox tags use the form "state_item", such as "uncheck_车辆损失险"; the click handler
			// splits on "_" to get both parts, which works because no item name contains "_".
			imageViewLeft.setTag("uncheck_"+info);
			textViewLeft.setTag(info);
			textViewRight.setTag(info);
			ImageView imageViewRight=(ImageView) view1.findViewById(R.id.fabuRightI);
			imageViewRight.setTag(info);
			textViewLeft.setText(""+info);
		    mapL.put(textViewLeft.getText().toString(), textViewRight);
		    mapIL.put(info, imageViewLeft);
		    // An item already in mapILT keeps its stored state, so a row rebuilt after scrolling
		    // shows the same check as before.
		    if(mapILT.containsKey(info)){
				 if(mapILT.get(info).equals("uncheck")){
					imageViewLeft.setBackgroundResource(R.drawable.nocheck);
					mapIL.get(info).setTag("uncheck_"+info);
					imageViewLeft.setTag("uncheck_"+info);
				    }else{
					imageViewLeft.setBackgroundResource(R.drawable.checked);
					mapIL.get(info).setTag("check_"+info);
					imageViewLeft.setTag("check_"+info);
				   }
					if(mapILT.get(info)==null){
						mapILT.put(info, "uncheck");
						imageViewLeft.setTag("uncheck_"+info);	
					}else{
						imageViewLeft.setTag(mapILT.get(info)+"_"+info);
						if(mapILT.get(info).equals("uncheck")){
							imageViewLeft.setBackgroundResource(R.drawable.nocheck);
						}else{
							imageViewLeft.setBackgroundResource(R.drawable.checked);
						}
						
					}
			}else{
			    // An item seen for the first time starts unchecked; mapIL already holds
			    // imageViewLeft from a few lines up, so both calls tag the same view.
			    mapIL.get(info).setTag("uncheck_"+info);
			    imageViewLeft.setTag("uncheck_"+info);
				mapILT.put(info, "uncheck");
			}
			
			if(info.equals("第三者责任险")){
				// Defaults apply only when mapShort has no non-empty value; a value picked earlier
				// wins when the row is rebuilt.
				textViewRight.setText("50万");
				if(mapShort.containsKey(info)){
					if(mapShort.get(info).length()>0){
						textViewRight.setText(mapShort.get(info));
					}
				}
				textViewRight.setTextColor(getResources().getColor(R.color.myblue));
				textViewRight.setVisibility(View.VISIBLE);
				fabuRight.setVisibility(View.VISIBLE);
				imageViewRight.setVisibility(View.VISIBLE);
				imageViewRight.setTag("第三者责任险");
				mapR.put("第三者责任险", textViewRight);
			}else if(info.equals("玻璃单独破碎险")){
				textViewRight.setText("国产玻璃");
				if(mapShort.containsKey(info)){
					if(mapShort.get(info).length()>0){
						textViewRight.setText(mapShort.get(info));
					}
				}
				textViewRight.setTextColor(getResources().getColor(R.color.myblue));
				textViewRight.setVisibility(View.VISIBLE);
				fabuRight.setVisibility(View.VISIBLE);
				imageViewRight.setVisibility(View.VISIBLE);
				imageViewRight.setTag("玻璃单独破碎险");
				mapR.put("玻璃单独破碎险", textViewRight);
			}else if(info.equals("车身划痕损失险")){
				textViewRight.setText("2000元");
				if(mapShort.containsKey(info)){
					if(mapShort.get(info).length()>0){
						textViewRight.setText(mapShort.get(info));
					}
				}
				textViewRight.setTextColor(getResources().getColor(R.color.myblue));
				textViewRight.setVisibility(View.VISIBLE);
				fabuRight.setVisibility(View.VISIBLE);
				imageViewRight.setVisibility(View.VISIBLE);
				imageViewRight.setTag("车身划痕损失险");
				mapR.put("车身划痕损失险", textViewRight);
			}else if(info.equals("驾驶人座位险")){
				textViewRight.setText("1万");
				if(mapShort.containsKey(info)){
					if(mapShort.get(info).length()>0){
						textViewRight.setText(mapShort.get(info));
					}
				}
				textViewRight.setTextColor(getResources().getColor(R.color.myblue));
				textViewRight.setVisibility(View.VISIBLE);
				fabuRight.setVisibility(View.VISIBLE);
				imageViewRight.setVisibility(View.VISIBLE);
				imageViewRight.setTag("驾驶人座位险");
				mapR.put("驾驶人座位险", textViewRight);
			}else if(info.equals("乘客座位险")){
				textViewRight.setText("1万");
				if(mapShort.containsKey(info)){
					if(mapShort.get(info).length()>0){
						textViewRight.setText(mapShort.get(info));
					}
				}
				textViewRight.setTextColor(getResources().getColor(R.color.myblue));
				textViewRight.setVisibility(View.VISIBLE);
				fabuRight.setVisibility(View.VISIBLE);
				imageViewRight.setVisibility(View.VISIBLE);
				imageViewRight.setTag("乘客座位险");
				mapR.put("乘客座位险", textViewRight);
			}else if(info.equals("乘客座位险数量")){
				textViewRight.setText("1");
				if(mapShort.containsKey(info)){
					if(mapShort.get(info).length()>0){
						textViewRight.setText(mapShort.get(info));
					}
				}
				textViewRight.setTextColor(getResources().getColor(R.color.myblue));
				textViewRight.setVisibility(View.VISIBLE);
				fabuRight.setVisibility(View.VISIBLE);
				imageViewRight.setVisibility(View.VISIBLE);
				imageViewRight.setTag("乘客座位险数量");
				mapR.put("乘客座位险数量", textViewRight);
			}
			// True only for the six value rows, since mapR was just set to this TextView for them
			// and holds no entry for other items. On the first build the shown default is stored,
			// for example "50万", so a save without picking still sends a value.
			if(textViewRight==mapR.get(info)&&!mapShort.containsKey(info)){
				mapShort.put(info, textViewRight.getText().toString());
			}
			// The right icon's tag is the item name, used both to pick the option list from Whole
			// and as the flag passed to ListDialog.show2.
			imageViewRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v.getTag().equals("第三者责任险")){
						ListDialog.show2(context, Whole.five,v.getTag().toString() );
					}else if(v.getTag().equals("玻璃单独破碎险")){
						ListDialog.show2(context, Whole.guochan,v.getTag().toString());
					}else if(v.getTag().equals("驾驶人座位险")){
						ListDialog.show2(context, Whole.zuowei, v.getTag().toString());
					}else if(v.getTag().equals("车身划痕损失险")){
						ListDialog.show2(context, Whole.qian,v.getTag().toString());
					}else if(v.getTag().equals("乘客座位险")){
						ListDialog.show2(context, Whole.zuowei, v.getTag().toString());
					}else if(v.getTag().equals("乘客座位险数量")){
						ListDialog.show2(context, Whole.count, v.getTag().toString());
					}
				}
			});
			imageViewLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles between states: tag "uncheck_车辆损失险" becomes "check_车辆损失险", the
						// icon switches to checked and mapILT records "check" for 车辆损失险.
						if(v.getTag().toString().split("_")[0].equals("uncheck")){
							v.setTag("check_"+v.getTag().toString().split("_")[1]);
							v.setBackgroundResource(R.drawable.checked);
							mapILT.put(v.getTag().toString().split("_")[1], "check");
						}else{
							v.setTag("uncheck_"+v.getTag().toString().split("_")[1]);
							v.setBackgroundResource(R.drawable.nocheck);
							mapILT.put(v.getTag().toString().split("_")[1], "uncheck");
						}
					}
			});
			textViewLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label's tag is the bare item name; the mapILT entry exists because it
					// was set when this row was built, and mapIL gives the checkbox of the latest
					// row for that item, so tapping the label toggles the same state as tapping
					// the box.
					if(mapILT.get(v.getTag()).equals("uncheck")){
						mapIL.get(v.getTag()).setTag("check_"+v.getTag());
						mapIL.get(v.getTag()).setBackgroundResource(R.drawable.checked);
						mapILT.put(v.getTag().toString(), "check");
					}else{
						mapIL.get(v.getTag()).setTag("uncheck_"+v.getTag());
						mapIL.get(v.getTag()).setBackgroundResource(R.drawable.nocheck);
						mapILT.put(v.getTag().toString(), "uncheck");
					}
				}
			});
		return view1;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report themselves as selectable; checking is handled by the click listeners
		// set in getChildView.
		return true;
	}
}


}
