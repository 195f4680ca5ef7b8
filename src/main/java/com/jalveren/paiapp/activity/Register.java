package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.LoginAsyncTask;
import com.jalveren.paiapp.myinterface.NoticeInterface;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up, step one: phone and password create the account (the reply is cached like a login),
 * then Register2 opens for the certification step.
 */
public class Register extends Activity {
	ImageView back;
	EditText loginName, loginPass;
	Button loginButton;
	Map<String, String> map = new HashMap<>();
	RegisterNotice registerNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		back = (ImageView) findViewById(R.id.topLeftBack);
		loginName = (EditText) findViewById(R.id.loginName);
		loginPass = (EditText) findViewById(R.id.loginPass);
		loginButton = (Button) findViewById(R.id.loginButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginName.getText().length() > 0 && loginPass.getText().length() > 0) {
					map.put("phoneNumber", loginName.getText() + "");
					map.put("password", loginPass.getText() + "");
					registerNotice = new RegisterNotice();
					new LoginAsyncTask(Whole.BaseUrl + Whole.register, getApplicationContext(), map, registerNotice).execute();
				} else {
					new AlertDialog.Builder(Register.this).setMessage("输入信息不完整").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		});
	}

	class RegisterNotice extends BaseNotice implements NoticeInterface {
		@Override
		public void httpReback(String result) {
			if (result.equals("回调")) {
				Intent intent = new Intent();
				intent.setClass(Register.this, Register2.class);
				startActivity(intent);
			}
		}
	}
}
