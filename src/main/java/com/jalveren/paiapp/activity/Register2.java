/*
 * Lets a newly registered user pick a certification type and attach photos of the matching
 * documents. The choice list, shown at start and again when the choice label is tapped, answers
 * with a "choice" broadcast. The receiver then sets the type code and shows either six upload rows
 * or two. Tapping a row stores it under "click" and opens the photo screen, and the later
 * "imagepath" broadcast paints the photo into that row. Submitting sends a usertype update tagged
 * "cardSign", and a "cardSign" broadcast opens Login.
 */
package com.jalveren.paiapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.MyDialog.ListDialog;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.CommenAsyncTask;
import com.jalveren.paiapp.until.CommonMethod;
import com.jalveren.paiapp.until.Util;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

public class Register2 extends Activity implements OnClickListener {
	ImageView back;

	BroadcastReceiver receiver;

	TextView signChoice;

	LinearLayout idCardZ;
	LinearLayout idCardF;

	LinearLayout xinshiCardZ;
	LinearLayout xinshiCardF;

	LinearLayout qitaCardF;
	LinearLayout qitaCardT;

	TextView tiaoguo;
	TextView loginSign;

	BitmapDrawable bitmapDrawable;

	Context context;
	/**
	 * Key "click" maps to the upload row tapped most recently; the next photo broadcast is drawn
	 * into that row.
	 */
	Map<String, LinearLayout> map;

	LinearLayout all1;
	LinearLayout all2;
	LinearLayout all3;
	LinearLayout all4;
	LinearLayout all5;
	LinearLayout all6;

	TextView top1;
	TextView top2;
	TextView top3;
	TextView top4;
	TextView top5;
	TextView top6;

	/**
	 * Starts at "10", which matches the first branch of the choice handler, so a submit with no
	 * choice made sends company certification.
	 */
	String type = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		context = this;
		map = new HashMap<String, LinearLayout>();
		receiver = new BroadcastReceiver() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onReceive(final Context context, Intent intent) {
				if (intent.getAction().equals("choice")) {

					// The chosen name is kept in the shared Whole fields, choiceName and allName,
					// so that other screens and later launches of this one can read it.
					Whole.choiceName = intent.getStringExtra("aaa");
					signChoice.setText(Whole.choiceName);
					Whole.allName = Whole.choiceName;
					// For example, choosing "保险代理认证" sets type "20" and shows all six rows. Any
					// other name sets "30", relabels only rows 1 and 2, and hides rows 3 to 6.
					if (Whole.choiceName.equals("保险公司认证")) {
						type = "10";
						top1.setText("上传帐号管理员身份证正面清晰照片");
						top2.setText("上传帐号管理员身份证背面清晰照片");
						top3.setText("上传保险代理人资格证清晰照片");
						top4.setText("上传保险代理人展业证清晰照片");
						top5.setText("上传保险兼业代理许可证证清晰照片");
						top6.setText("上传保险代理公司营业执照清晰照片");
						all3.setVisibility(View.VISIBLE);
						all4.setVisibility(View.VISIBLE);
						all5.setVisibility(View.VISIBLE);
						all6.setVisibility(View.VISIBLE);
					} else if (Whole.choiceName.equals("保险代理认证")) {
						type = "20";
						top1.setText("上传帐号管理员身份证正面清晰照片");
						top2.setText("上传帐号管理员身份证背面清晰照片");
						top3.setText("上传保险代理人资格证清晰照片");
						top4.setText("上传保险代理人展业证清晰照片");
						top5.setText("上传保险兼业代理许可证证清晰照片");
						top6.setText("上传保险代理公司营业执照清晰照片");
						all3.setVisibility(View.VISIBLE);
						all4.setVisibility(View.VISIBLE);
						all5.setVisibility(View.VISIBLE);
						all6.setVisibility(View.VISIBLE);
					} else {
						type = "30";
						top1.setText("上传身份证正面清晰照片");
						top2.setText("上传身份证背面清晰照片");
						all3.setVisibility(View.GONE);
						all4.setVisibility(View.GONE);
						all5.setVisibility(View.GONE);
						all6.setVisibility(View.GONE);
					}

				} else if (intent.getAction().equals("imagepath")) {
					Log.e("%%333333%%",
							"%%%" + intent.getStringExtra("imagepath"));
					// 在点击的证件栏中显示拍摄的照片
					Bitmap bitmap = CommonMethod.getResizedImage(
							intent.getStringExtra("imagepath"), Whole.width);
					// Scales the photo to the width in Whole.width, then crops it with
					// Util.ImageCrop before it becomes the row background.
					bitmapDrawable = new BitmapDrawable(Util.ImageCrop(bitmap));
					try {
						// If no row has been tapped yet, map.get returns null, and the resulting
						// exception is caught and only logged.
						map.get("click").setBackground(bitmapDrawable);
					} catch (Exception e) {
						Log.e("SSS", "" + e.getMessage());
					}
				} else if (intent.getAction().equals("cardSign")) {
					// Opens Login on top of this activity; this activity stays open and its
					// receiver stays registered.
					Intent intent1 = new Intent();
					intent1.setClass(context, Login.class);
					startActivity(intent1);
				}
			}
		};
		ListDialog.show(Register2.this, Whole.choice, "choice");
		IntentFilter filter = new IntentFilter();
		filter.addAction("choice");
		filter.addAction("imagepath");
		filter.addAction("cardSign");
		// RECEIVER_NOT_EXPORTED exists only from Android 13; older versions ask senders for this
		// app's signature permission. Both keep these actions from being delivered by other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Whole.innerBroadcast, null);
		}

		back = (ImageView) this.findViewById(R.id.topLeftBack);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Register2.this.finish();
			}
		});

		signChoice = (TextView) findViewById(R.id.signChoice);
		// Shows the stored choice name right away, before any new "choice" broadcast arrives.
		signChoice.setText(Whole.choiceName);

		idCardZ = (LinearLayout) findViewById(R.id.idCardZ);
		idCardF = (LinearLayout) findViewById(R.id.idCardF);

		xinshiCardZ = (LinearLayout) findViewById(R.id.xinshiCardZ);
		xinshiCardF = (LinearLayout) findViewById(R.id.xinshiCardF);

		qitaCardF = (LinearLayout) findViewById(R.id.qitaCardF);
		qitaCardT = (LinearLayout) findViewById(R.id.qitaCardT);

		tiaoguo = (TextView) findViewById(R.id.tiaoguo);
		loginSign = (TextView) findViewById(R.id.loginSign);

		all1 = (LinearLayout) findViewById(R.id.all1);
		all2 = (LinearLayout) findViewById(R.id.all2);
		all3 = (LinearLayout) findViewById(R.id.all3);
		all4 = (LinearLayout) findViewById(R.id.all4);
		all5 = (LinearLayout) findViewById(R.id.all5);
		all6 = (LinearLayout) findViewById(R.id.all6);

		top1 = (TextView) findViewById(R.id.image1);
		top2 = (TextView) findViewById(R.id.image2);
		top3 = (TextView) findViewById(R.id.image3);
		top4 = (TextView) findViewById(R.id.image4);
		top5 = (TextView) findViewById(R.id.image5);
		top6 = (TextView) findViewById(R.id.image6);

		// All six upload rows, the skip link and the submit link go through this class's onClick,
		// which branches on view id.
		idCardZ.setOnClickListener(this);
		idCardF.setOnClickListener(this);
		xinshiCardZ.setOnClickListener(this);
		xinshiCardF.setOnClickListener(this);
		qitaCardF.setOnClickListener(this);
		qitaCardT.setOnClickListener(this);

		tiaoguo.setOnClickListener(this);
		loginSign.setOnClickListener(this);

		signChoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				ListDialog.show(context, Whole.choice, "choice");
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.loginSign: {
			// Sends the field name "usertype" with the current type. For example, after the agent
			// choice it sends pValue "20" together with the stored userId.
			Map<String, String> parm = new HashMap<String, String>();
			parm.put("pName", "usertype");
			parm.put("pValue", type);

			parm.put("userId",
					getSharedPreferences("userinfo", Context.MODE_PRIVATE)
							.getString("userId", ""));
			new CommenAsyncTask(Whole.BaseUrl + Whole.update, context, parm,
					"cardSign").execute("");
			break;
		}
		case R.id.idCardZ:
			intent = new Intent(this, TakePhoteActivity.class);
			// Each photo row sets Whole.xianshi to "0" and records itself under "click" before the
			// photo screen opens.
			Whole.xianshi = "0";
			map.put("click", idCardZ);
			startActivity(intent);
			break;
		case R.id.idCardF:
			intent = new Intent(this, TakePhoteActivity.class);
			map.put("click", idCardF);
			Whole.xianshi = "0";
			startActivity(intent);
			break;
		case R.id.xinshiCardZ:
			intent = new Intent(this, TakePhoteActivity.class);
			map.put("click", xinshiCardZ);
			Whole.xianshi = "0";
			startActivity(intent);
			break;
		case R.id.xinshiCardF:
			intent = new Intent(this, TakePhoteActivity.class);
			map.put("click", xinshiCardF);
			Whole.xianshi = "0";
			startActivity(intent);
			break;
		case R.id.qitaCardF:
			intent = new Intent(this, TakePhoteActivity.class);
			map.put("click", qitaCardF);
			Whole.xianshi = "0";
			startActivity(intent);
			break;
		case R.id.qitaCardT:
			intent = new Intent(this, TakePhoteActivity.class);
			map.put("click", qitaCardT);
			Whole.xianshi = "0";
			startActivity(intent);
			break;
		// 跳过认证
		case R.id.tiaoguo:
			// Skipping opens Login without sending the usertype update.
			intent = new Intent(this, Login.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds nothing beyond the superclass; the receiver stays registered until onDestroy.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 注销广播接收器
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

}
