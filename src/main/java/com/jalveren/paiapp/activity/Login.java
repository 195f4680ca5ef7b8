/*
 * Signs the user in with a phone number and password, or routes to registration or password
 * recovery. onClick dispatches on the clicked view's id. The login branch needs both fields to be
 * non-empty; it puts them in the shared map and runs LoginAsyncTask with a LoginNotice. That
 * notice's httpReback starts MainPage when the result is "回调". onBackPressed keeps the time of the
 * last back press in flag, so only a second press soon after the first closes the screen.
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.LoginAsyncTask;
import com.jalveren.paiapp.myinterface.NoticeInterface;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

public class Login extends Activity implements View.OnClickListener {
	EditText loginName, loginPass;
	TextView loginSign, getpass;
	Button loginButton;
	Map<String, String> map = new HashMap<>();
	LoginNotice loginNotice;
	ImageView passflag, mobileflag;
	/**
	 * Time in milliseconds of the last back press that did not close the screen. It stays 0 until
	 * the first press.
	 */
	long flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loginName = (EditText) findViewById(R.id.loginName);
		loginPass = (EditText) findViewById(R.id.loginPass);
		loginButton = (Button) findViewById(R.id.loginButton);
		loginSign = (TextView) findViewById(R.id.loginSign);
		mobileflag = (ImageView) findViewById(R.id.mobileflag);
		passflag = (ImageView) findViewById(R.id.passflag);
		getpass = (TextView) findViewById(R.id.getpass);
		getpass.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginSign.setOnClickListener(this);
		// The phone-field icon works as a clear button for the phone number.
		mobileflag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginName.setText("");
			}
		});
		// The password icon shows pass_open while the field has text and pass_close when it is
		// empty.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginSign:
				Intent intent = new Intent();
				intent.setClass(this, com.jalveren.paiapp.activity.Register.class);
				startActivity(intent);
				break;
			case R.id.loginButton:
			// Only the length is checked, so input made only of spaces still counts as filled.
			if (loginName.getText().length()>0&&loginPass.getText().length()>0){
				// Keys are overwritten on each attempt, so the map never holds values from an
				// earlier try.
				map.put("password", loginPass.getText() + "");
				map.put("phoneNumber", loginName.getText() + "");
				loginNotice = new LoginNotice();
				// Passes the application context, not this activity, to the task.
				LoginAsyncTask loginTask = new LoginAsyncTask(Whole.BaseUrl + Whole.login, getApplicationContext(), map, loginNotice);
				loginTask.execute();
			}else {
				// If either field is empty, an alert with an OK button reports the incomplete
				// input and no request is sent.
				new AlertDialog.Builder(this).setMessage("输入信息不完整").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}
				break;
			case R.id.getpass:
				Intent intents = new Intent();
				intents.setClass(this, com.jalveren.paiapp.activity.GetPass.class);
				startActivity(intents);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		//两秒内再按一次返回键才退出
		if (flag == 0) {
			flag = System.currentTimeMillis();
			Toast.makeText(Login.this, "返回退出", Toast.LENGTH_SHORT).show();
		} else {
			// Example: a first press at 10000 ms and a second at 11500 ms give 1500 < 2000, so the
			// screen finishes. A second press at 12500 ms gives 2500, so the window restarts from
			// 12500 and the toast shows again.
			if ((System.currentTimeMillis() - flag) < 2000) {
				finish();
			} else {
				flag = System.currentTimeMillis();
				Toast.makeText(Login.this, "返回退出", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class LoginNotice extends BaseNotice implements NoticeInterface {
		@Override
		public void httpReback(String result) {
			// Login is not finished here, so it stays on the back stack beneath MainPage.
			if (result.equals("回调")) {
				Intent intent = new Intent();
				intent.setClass(Login.this, MainPage.class);
				startActivity(intent);

			}
		}
	}
}
