/*
 * Hosts the app's three main pages in a MyViewPager, under a shared top bar and above a bottom tab
 * bar. Tapping a bottom tab moves the pager, recolors the tab icons and labels, and repurposes the
 * top bar. The left view and right image each carry a tag ("location" or "bell", "fabu" or "out").
 * Their click listeners read that tag to choose between opening the city list, toggling a bell
 * icon, publishing or logging out. The user "type" stored in the "userinfo" preferences gates both
 * publishing and the order tab. A receiver registered in onCreate and removed in onDestroy updates
 * the left text from "alipay" broadcasts.
 */
package com.jalveren.paiapp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetor.citylist.CityListActivity;
import com.jalveren.paiapp.MyDialog.CommitDialog;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.baidu.CascadingMenuFragment;
import com.jalveren.paiapp.baidu.CascadingMenuPopWindow;
import com.jalveren.paiapp.baidu.DBhelper;
import com.jalveren.paiapp.fragment.MainPageFragment;
import com.jalveren.paiapp.fragment.MinePageFragment;
import com.jalveren.paiapp.fragment.OrderPageFragment;
import com.jalveren.paiapp.myview.MyViewPager;
import com.jalveren.paiapp.shadow.ShadowProperty;
import com.jalveren.paiapp.shadow.ShadowViewHelper;
import com.jalveren.paiapp.until.Area;
import com.jalveren.paiapp.whole.Whole;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.ArrayList;

public class MainPage extends FragmentActivity implements View.OnClickListener {
	TextView mainPageTitle, mineTabPageT, orderTabPageT, mainTabPageT, leftTop;
	ImageView orderTabPage, mineTabPage, mainTabPage, rightTop;
	/**
	 * Set to this activity in onCreate; the listeners and dialogs use it as their context.
	 */
	Context context;
	private MainPageFragment mainPageFragment;
	private MinePageFragment minePageFragment;
	private OrderPageFragment orderPageFragment;
	private LinearLayout mainPageMain, mainPageOrder, mainPageMine;
	private ArrayList<Fragment> mainListFragment;
	private MyViewPager myViewPager;
	private CascadingMenuFragment cascadingMenuFragment = null;
	private CascadingMenuPopWindow cascadingMenuPopWindow = null;
	MyViewPagerAdapter myViewPagerAdapter;
	private DBhelper dBhelper;
	ArrayList<Area> provinceList;
	LinearLayout mainBottom;
	/**
	 * Bell toggle state for the left view. It starts false.
	 */
	boolean flag;

	/**
	 * Handles only the "alipay" action. Its "reback" extra replaces the left top text, whichever
	 * tab is showing.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("alipay")) {
				leftTop.setText(intent.getStringExtra("reback"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		context = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("alipay");
		// Passing Whole.innerBroadcast as the permission means only senders that hold that
		// permission can deliver to this receiver.
		registerReceiver(receiver, filter, Whole.innerBroadcast, null);
		dBhelper = new DBhelper(this);
		// The province list is read from DBhelper once, when the screen is created.
		provinceList = dBhelper.getProvince();
		mainBottom = (LinearLayout) findViewById(R.id.mainBottom);
		// Draws a semi-transparent black shadow (alpha 0x44) around the bottom tab bar. It has a
		// -2 dp vertical offset and a 0.3 dp radius, both converted to pixels for this context.
		ShadowViewHelper.bindShadowHelper(new ShadowProperty()
						.setShadowColor(0x44000000)
						.setShadowDy(ABTextUtil.dip2px(context, -2f))
						.setShadowRadius(
								ABTextUtil.dip2px(context, 0.3f)),
				mainBottom);
		mainListFragment = new ArrayList<Fragment>();
		mainPageFragment = new MainPageFragment();
		minePageFragment = new MinePageFragment();
		orderPageFragment = new OrderPageFragment();
		myViewPager = (MyViewPager) findViewById(R.id.mainPage);
		mainPageMain = (LinearLayout) findViewById(R.id.mainPageMain);
		mainPageOrder = (LinearLayout) findViewById(R.id.mainPageOrder);
		mainPageMine = (LinearLayout) findViewById(R.id.mainPageMine);
		mineTabPageT = (TextView) findViewById(R.id.mineTabPageT);
		orderTabPageT = (TextView) findViewById(R.id.orderTabPageT);
		mainTabPageT = (TextView) findViewById(R.id.mainTabPageT);
		mineTabPage = (ImageView) findViewById(R.id.mineTabPage);
		mainTabPage = (ImageView) findViewById(R.id.mainTabPage);
		orderTabPage = (ImageView) findViewById(R.id.orderTabPage);
		mainPageTitle = (TextView) findViewById(R.id.mainPageTitle);
		leftTop = (TextView) findViewById(R.id.topLeftBack);
		rightTop = (ImageView) findViewById(R.id.loginSign);
		mainPageMain.setOnClickListener(this);
		mainPageOrder.setOnClickListener(this);
		mainPageMine.setOnClickListener(this);
		// The order of insertion fixes the page indices used in onClick: 0 is main, 1 is order, 2
		// is mine.
		mainListFragment.add(mainPageFragment);
		mainListFragment.add(orderPageFragment);
		mainListFragment.add(minePageFragment);
		myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mainListFragment);
		myViewPager.setAdapter(myViewPagerAdapter);
		// The starting top bar matches the main tab: city text tagged "location" and a camera icon
		// tagged "fabu".
		leftTop.setVisibility(View.VISIBLE);
		rightTop.setVisibility(View.VISIBLE);
		leftTop.setText("南京");
		rightTop.setImageResource(R.drawable.camera);
		leftTop.setTag("location");
		rightTop.setTag("fabu");
		leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag decides the action, not the current tab; onClick changes the tag to
				// "bell" on the mine tab.
				if (v.getTag().equals("location")) {
					Intent intent = new Intent();
					intent.setClass(context, CityListActivity.class);
					startActivity(intent);
				} else {
					// Trace: flag starts false, so the first bell click shows unbell and sets flag
					// to true; the next click shows bell again and sets it back to false.
					if (flag) {
						leftTop.setBackgroundResource(R.drawable.bell);
						flag = false;
					} else {
						leftTop.setBackgroundResource(R.drawable.unbell);
						flag = true;
					}
				}
			}
		});
		rightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag().equals("fabu")) {
					// Type "0" shows CommitDialog and "-1" reports that the identity is under
					// review. Any other value, including a missing type read as "", opens FaBu.
					if (context.getSharedPreferences("userinfo", MODE_PRIVATE).getString("type", "").equals("0")) {
						CommitDialog.show(context);
					} else if (context.getSharedPreferences("userinfo", MODE_PRIVATE).getString("type", "").equals("-1")) {
						new AlertDialog.Builder(context).setTitle("提示").setMessage("您的身份正在审核中...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
					} else {
						Intent intent = new Intent();
						intent.setClass(MainPage.this, FaBu.class);
						startActivity(intent);
					}
				} else {
					// Tag "out": asks for confirmation first, and only the confirm button calls
					// logOut.
					new AlertDialog.Builder(context).setTitle("是否退出登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							logOut();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		});
	}

	/** Log-out (确定 in the dialog): forgets the cached user, opens Login and closes this screen. */
	private void logOut() {
		// commit writes synchronously, so userinfo is already empty when Login starts.
		getSharedPreferences("userinfo", MODE_PRIVATE).edit().clear().commit();
		Intent intent = new Intent();
		intent.setClass(MainPage.this, Login.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mainPageMain:
				// Index 0 is the main page.
				myViewPager.setCurrentItem(0);
				mainTabPage.setImageResource(R.drawable.mainpagel);
				orderTabPage.setImageResource(R.drawable.order);
				mineTabPage.setImageResource(R.drawable.mine);
				mainTabPageT.setTextColor(getResources().getColor(R.color.myblue));
				orderTabPageT.setTextColor(getResources().getColor(R.color.sbc_snippet_text));
				mineTabPageT.setTextColor(getResources().getColor(R.color.sbc_snippet_text));
				mainPageTitle.setText("首页");
				leftTop.setVisibility(View.VISIBLE);
				rightTop.setVisibility(View.VISIBLE);
				// Clears the bell background that the mine tab may have set.
				leftTop.setBackgroundColor(Color.TRANSPARENT);
				leftTop.setText("南京");
				rightTop.setImageResource(R.drawable.camera);
				leftTop.setTag("location");
				// Margins are in pixels. The weight only takes effect among leftTop's siblings if
				// its parent is a LinearLayout.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.setMargins(20, 40, 40, 20);
				lp.weight = 2.5f;
				leftTop.setLayoutParams(lp);
				rightTop.setTag("fabu");
				// Replaces the right button's listener with one that follows the same tag rules as
				// the one set in onCreate.
				rightTop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag().equals("fabu")) {
							if (context.getSharedPreferences("userinfo", MODE_PRIVATE).getString("type", "").equals("0")) {
								CommitDialog.show(context);
							} else if (context.getSharedPreferences("userinfo", MODE_PRIVATE).getString("type", "").equals("-1")) {
								new AlertDialog.Builder(context).setTitle("提示").setMessage("您的身份正在审核中...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
							} else {
								Intent intent = new Intent();
								intent.setClass(MainPage.this, FaBu.class);
								startActivity(intent);
							}
						} else {
							new AlertDialog.Builder(context).setTitle("是否退出登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									logOut();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
						}
					}
				});
				break;
			case R.id.mainPageOrder:
				// The order tab uses the same type check as publishing. For "0" or "-1" a dialog
				// appears, and the pager and tab styling stay as they were.
				if (context.getSharedPreferences("userinfo", MODE_PRIVATE).getString("type", "").equals("0")) {
					CommitDialog.show(context);
				} else if (context.getSharedPreferences("userinfo", MODE_PRIVATE).getString("type", "").equals("-1")) {
					new AlertDialog.Builder(context).setTitle("提示").setMessage("您的身份正在审核中...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				} else {
						myViewPager.setCurrentItem(1);
						mainTabPage.setImageResource(R.drawable.mainpage);
						orderTabPage.setImageResource(R.drawable.orderl);
						mineTabPage.setImageResource(R.drawable.mine);
						mainTabPageT.setTextColor(getResources().getColor(R.color.sbc_snippet_text));
						orderTabPageT.setTextColor(getResources().getColor(R.color.myblue));
						mineTabPageT.setTextColor(getResources().getColor(R.color.sbc_snippet_text));
						mainPageTitle.setText("保单");
						// The order page hides both top bar views; INVISIBLE keeps their space in
						// the layout.
						leftTop.setVisibility(View.INVISIBLE);
						rightTop.setVisibility(View.INVISIBLE);
				}

				break;
			case R.id.mainPageMine:
				// Index 2 is the mine page.
				myViewPager.setCurrentItem(2);
				mainTabPage.setImageResource(R.drawable.mainpage);
				orderTabPage.setImageResource(R.drawable.order);
				mineTabPage.setImageResource(R.drawable.minel);
				mainTabPageT.setTextColor(getResources().getColor(R.color.sbc_snippet_text));
				orderTabPageT.setTextColor(getResources().getColor(R.color.sbc_snippet_text));
				mineTabPageT.setTextColor(getResources().getColor(R.color.myblue));
				// The title becomes the stored nickname, or empty if none is stored.
				mainPageTitle.setText(getSharedPreferences("userinfo", MODE_PRIVATE).getString("nickname", ""));
				leftTop.setVisibility(View.VISIBLE);
				leftTop.setBackgroundResource(R.drawable.bell);
				// Tag "bell" makes a left click toggle the bell icon instead of opening the city
				// list.
				leftTop.setTag("bell");
				leftTop.setText("");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.setMargins(40, 40, 40, 40);
				params.weight = 2.6f;
				leftTop.setLayoutParams(params);
				rightTop.setVisibility(View.VISIBLE);
				rightTop.setImageResource(R.drawable.out);
				// Tag "out" makes a right click offer logout.
				rightTop.setTag("out");
				break;
		}
	}

	/**
	 * Serves pages straight from the list it is given, so that list's order defines each page's
	 * position.
	 */
	class MyViewPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			// The position must be 0 to 2 for the three pages. FragmentPagerAdapter calls this
			// when it first needs the fragment for a position.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, to pair with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
