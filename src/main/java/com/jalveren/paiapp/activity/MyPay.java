/*
 * Shows the user's payment account row. Tapping the row opens MyEdite with the account label under
 * request code 201, and a RESULT_OK reply writes the returned text into mypayt.
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveren.paiapp.R;

public class MyPay extends Activity {
	ImageView back;
	LinearLayout mypay;
	TextView mypayt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypay);
		
		back=(ImageView)findViewById(R.id.topLeftBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mypay=(LinearLayout)findViewById(R.id.mypay);
		mypayt=(TextView)findViewById(R.id.mypayt);
		mypay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(MyPay.this,MyEdite.class);
				intent.putExtra("name", "支付宝账号");
				startActivityForResult(intent, 201);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 201 is handled. Leaving MyEdite by its back image or by system back keeps
		// mypayt unchanged, because MyEdite sets RESULT_OK only after a non-empty save.
		if(requestCode == 201) {
			if (resultCode == RESULT_OK) { 
				mypayt.setText(data.getStringExtra("reback").toString());
			}
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
}
