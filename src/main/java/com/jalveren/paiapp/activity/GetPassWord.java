/*
 * Lets the user type a new password twice and sends it to the modify endpoint when both entries
 * match. onCreate wires up the back arrow, the submit button and two text watchers. Each watcher
 * switches its field's indicator icon between open and closed as the field gains or loses text.
 * The submit handler fills the shared map with the stored user id and the new password. It then
 * hands the map to MyAsyncTask with a GetPassWordNotice, whose httpReback opens Login when the
 * result is "回调".
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.MyAsyncTask;
import com.jalveren.paiapp.myinterface.NoticeInterface;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

public class GetPassWord extends Activity {
	EditText loginName, loginPass;
	Button loginButton;
	ImageView back, passflag, mobileflag;
	/**
	 * Request parameters. The map is reused across submits, so each put replaces the earlier value
	 * for that key.
	 */
	Map<String, String> map = new HashMap<>();
	Context context;
	GetPassWordNotice getPassWordNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass);
		context = this;
		back = (ImageView) findViewById(R.id.topLeftBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginName = (EditText) findViewById(R.id.loginName);
		loginPass = (EditText) findViewById(R.id.loginPass);
		mobileflag = (ImageView) findViewById(R.id.passflag1);
		passflag = (ImageView) findViewById(R.id.passflag2);
		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs a non-empty second field and equal trimmed texts. For example, "abc " and
				// "abc" match, while "abc" and "abd" send nothing and show no message.
				if (loginPass.length()>0&&loginPass.getText().toString().trim().equals(loginName.getText().toString().trim())){
					// Falls back to "1" when no userId is stored under "userinfo".
					map.put("userId",getSharedPreferences("userinfo",MODE_PRIVATE).getString("userId","1"));
					// The first field's text is submitted as the password, exactly as typed.
					map.put("password",loginName.getText()+"");
					getPassWordNotice = new GetPassWordNotice();
					new MyAsyncTask(Whole.BaseUrl + Whole.modify, context, map, getPassWordNotice).execute("");
				}
			}
		});
		loginName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (loginName.length() > 0) {
					mobileflag.setImageResource(R.drawable.pass_open);
				} else {
					mobileflag.setImageResource(R.drawable.pass_close);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		loginPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (loginPass.length() > 0) {
					passflag.setImageResource(R.drawable.pass_open);
				} else {
					passflag.setImageResource(R.drawable.pass_close);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	class GetPassWordNotice extends BaseNotice implements NoticeInterface {
		@Override
		public void httpReback(String result) {
			// Any other result leaves the user on this screen.
			if (result.equals("回调")) {
				Intent intent = new Intent();
				intent.setClass(GetPassWord.this, com.jalveren.paiapp.activity.Login.class);
				startActivity(intent);
			}
		}
	}
}
