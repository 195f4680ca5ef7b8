/*
 * Shows three identical saved-item cards in a ListView, each with an expandable list of sample
 * policy data, built the same way as MyHistory but with working action rows. onCreate fills three
 * child lists and one shared MyExpandableAdapter before attaching MainListAdapter. Each card
 * starts with groups 0 and 1 open and toggles group 2 through closeFlag and openOrClose. It also
 * offers a shoucang row that closes the screen and a baojia row that opens BaoJia.
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.adapter.MyExpandableAdapter;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.until.Utility;

import java.util.ArrayList;
import java.util.List;

public class MySave extends Activity {
	ImageView back;
	Context context;
	ListView listView;
	MainListAdapter mainListAdapter;
	ImageView imageViewTou;
	MyExpandableAdapter myExpandableAdapter;
	MyExpandListView myExpandListView;
	ImageView closeFlag;
	TextView openOrClose;
	/**
	 * Group labels; only the child lists reach MyExpandableAdapter.
	 */
	List<String> group = new ArrayList<String>();
	List<List<String>> child = new ArrayList<List<String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysave);
		back=(ImageView)findViewById(R.id.topLeftBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		context=this;
		group.add("强制险");
		group.add("基本险");
		group.add("交强险");
		List<String> childitem = new ArrayList<String>();
		// Loop bounds 3-1, 4-1 and 5-1 give 2, 3 and 4 children; for example, the second list runs
		// from 第2列0 to 第2列2.
		for (int j = 0; j < 3-1; j++)
		{
			childitem.add("第1列" + j);
		}
		child.add(childitem);
		childitem = new ArrayList<String>();
		for (int j = 0; j < 4-1; j++)
		{
			childitem.add("第2列" + j);
		}
		child.add(childitem);
		childitem = new ArrayList<String>();
		for (int j = 0; j < 5-1; j++)
		{
			childitem.add("第四列" + j);
		}
		child.add(childitem);
		
		// This is created before setAdapter because getView reads this field for every card.
		myExpandableAdapter = new MyExpandableAdapter(context, child.get(0), child.get(1), child.get(2), null);
		listView=(ListView)findViewById(R.id.mainPageList);
		mainListAdapter = new MainListAdapter(context);
		listView.setAdapter(mainListAdapter);
	}
	class MainListAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;
		Context context;

		public MainListAdapter(Context c) {
			context = c;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Fixed at three cards; getItem and getItemId return placeholders because nothing
			// backs the rows.
			return 3;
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
			View tempView;
			// A new view is inflated on each call without reusing convertView, so every card has
			// its own listeners and expansion state while sharing the one adapter.
			tempView = layoutInflater.inflate(R.layout.saveandhistory, null);
			
			imageViewTou=(ImageView)tempView.findViewById(R.id.orderOfferTou);
			final ImageView closeFlag=(ImageView)tempView.findViewById(R.id.closeFlag);
			closeFlag.setTag("关闭");
			final TextView openOrClose=(TextView)tempView.findViewById(R.id.openOrClose);
			final MyExpandListView myExpandListView=(MyExpandListView)tempView.findViewById(R.id.myExpandListView);
			
			myExpandListView.setGroupIndicator(null);
			myExpandListView.setAdapter(myExpandableAdapter);
			myExpandListView.expandGroup(0);
			myExpandListView.expandGroup(1);
			Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,0);
			closeFlag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Undoes the open handler: it collapses group 2, shows the open text again,
					// restores the icon and re-measures with 0.
					closeFlag.setTag("关闭");
					openOrClose.setVisibility(View.VISIBLE);
					myExpandListView.collapseGroup(2);
					closeFlag.setImageResource(R.drawable.openlist);
					Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,0);
				}
			});
			openOrClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Expands group 2 before re-measuring, passing 50 instead of 0, then hides the
					// open text so only closeFlag can collapse it.
					myExpandListView.expandGroup(2);
					closeFlag.setTag("打开");
					Utility.setExpandListViewHeightBasedOnChildren(myExpandListView,50);
					openOrClose.setVisibility(View.GONE);
					closeFlag.setImageResource(R.drawable.closedlist);
				}
			});
			
			RelativeLayout shoucang=(RelativeLayout)tempView.findViewById(R.id.shoucang);
			RelativeLayout baojia=(RelativeLayout)tempView.findViewById(R.id.baojia);
			ImageView shoucangImage=(ImageView)tempView.findViewById(R.id.shoucangI);
			// Only this screen sets the shoucangI background; MyHistory leaves it as laid out.
			shoucangImage.setBackgroundResource(R.drawable.shoucang);
			shoucang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the shoucang row closes the whole activity, not just the card.
					finish();
				}
			});
			baojia.setOnClickListener(new OnClickListener() {         //我的报价
				@Override
				public void onClick(View arg0) {
					// Starts BaoJia using the activity context held by the adapter; nothing is
					// passed in the intent.
					Intent intent =new Intent();
					intent.setClass(context,BaoJia.class);
					startActivity(intent);
				}
			});
			
			return tempView;
		}
	}
}
