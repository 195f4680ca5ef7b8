/*
 * Edits one profile field named by the caller's "name" extra: onCreate titles the screen with that
 * label and chooses the field key and hint. Tapping loginSign with non-empty text posts the key,
 * the text and the stored user id to the update endpoint through MyAsyncTask, then hands the text
 * back under "reback" with RESULT_OK.
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.MyAsyncTask;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

public class MyEdite extends Activity {
	TextView mainPageTitle;
	ImageView back;
	EditText myEidte;
	TextView right;
	/**
	 * Update parameters; each save overwrites all three entries.
	 */
	Map<String,String> map =new HashMap<String,String>();
	/**
	 * Field key sent as pName; it stays null if no branch matches the label.
	 */
	String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myedite);
		mainPageTitle=(TextView)findViewById(R.id.mainPageTitle);
		mainPageTitle.setText(getIntent().getStringExtra("name"));
		
		myEidte=(EditText)findViewById(R.id.myEidit);
		// Each branch calls equals on the extra, so the extra must be present. Only the phone
		// label forces digit input, and MyPay's account label maps to reserved1.
		if(getIntent().getStringExtra("name").equals("手机")){
			myEidte.setInputType(InputType.TYPE_CLASS_NUMBER);
			flag="phoneNumber";
			myEidte.setHint("  手机号码");
		}else if(getIntent().getStringExtra("name").equals("昵称")){
			flag="nickname";
			myEidte.setHint("  昵称");
		}else if(getIntent().getStringExtra("name").equals("城市")){
			flag="city";
			myEidte.setHint("  城市");
		}else if(getIntent().getStringExtra("name").equals("地址")){
			flag="address";
			myEidte.setHint("  详细地址");
		}else if(getIntent().getStringExtra("name").equals("姓名")){
			flag="userName";
			myEidte.setHint("  姓名");
		}else if(getIntent().getStringExtra("name").equals("支付宝账号")){
			flag="reserved1";
			myEidte.setHint("  支付宝");
		}
		
		
		back=(ImageView)findViewById(R.id.topLeftBack);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		right=(TextView)findViewById(R.id.loginSign);
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(myEidte.length()>0){
					Intent intent =new Intent();
					intent.putExtra("reback", myEidte.getText().toString()); 
					map.put("pName", flag);
					map.put("pValue", myEidte.getText().toString());
					// userId comes from the userinfo preferences and is empty when none is stored.
					map.put("userId",getSharedPreferences("userinfo", MODE_PRIVATE).getString("userId", "") );
					// execute() returns at once, so the result is set and the screen closes
					// without waiting for the request.
					new MyAsyncTask(Whole.BaseUrl+Whole.update, getApplicationContext(), map, null).execute();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
