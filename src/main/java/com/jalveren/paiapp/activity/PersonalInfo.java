/*
 * Shows the signed-in user's profile as label/value rows, with the values read from the "userinfo"
 * shared preferences. Tapping a value row opens MyEdite for that field with its own request code,
 * and onActivityResult writes the returned text back into the matching view. A broadcast receiver
 * is registered in onCreate and removed in onDestroy. On "imagepath" it shows the new avatar and
 * starts uploading it, and on "personalChange" it reloads five fields from preferences. Tapping
 * the avatar opens the photo screen, and the password row opens GetPassWord.
 */
package com.jalveren.paiapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.ShowImage;
import com.jalveren.paiapp.asynctask.TouXiangUploadAsyncTask;
import com.jalveren.paiapp.entity.Message;
import com.jalveren.paiapp.myinterface.NoticeInterface;
import com.jalveren.paiapp.until.CommonMethod;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PersonalInfo extends Activity{
	TextView personalInfoLeft;
	ImageView personalInfoRight;

	TextView nickNameLeft;
	TextView nickNameRight;

	TextView sexLeft;
	TextView sexRight;

	TextView carLeft;
	TextView carRight;
	
	TextView cityLeft;
	TextView cityRight;

	TextView mobileLeft;
	TextView mobileRight;

	TextView addressLeft;
	TextView addressRight;

	TextView changeLeft;
	TextView changeRight;

	ImageView back;

	/**
	 * Created and registered in onCreate; onDestroy must unregister this same instance, or the
	 * activity leaks its registration.
	 */
	BroadcastReceiver receiver;
	/**
	 * Holds the latest avatar drawable, built from the path carried by an "imagepath" broadcast.
	 */
	BitmapDrawable bitmapDrawable;

	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Under the key "click", holds the value view tapped most recently before its editor opened;
	 * each tap replaces the previous entry.
	 */
	Map<String, TextView> mapText = new HashMap<String, TextView>();
	
	Context context;
	
	Message message;
	
	/**
	 * Created at the end of onCreate; its httpReback only prints the response it is given.
	 */
	PersonalNotice personalNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		context = this;
		// 注册广播接收器
		receiver = new BroadcastReceiver() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter below admits only "imagepath" and "personalChange", so any other
				// action never reaches this branch test.
				if (intent.getAction().equals("imagepath")) {
					// Decodes the photo at the broadcast path, resized against the screen width
					// stored in Whole.width, before wrapping it as a drawable.
					bitmapDrawable = new BitmapDrawable(
							CommonMethod.getResizedImage(intent
									.getStringExtra("imagepath"),Whole.width));
					// Any exception from setting the background or starting the upload is
					// swallowed, so the new picture can stay on screen even when the upload never
					// starts.
					try {
						// setBackground needs API 16, which is why onReceive carries the
						// JELLY_BEAN TargetApi annotation.
						personalInfoRight.setBackground(bitmapDrawable);
						// 头像上传
						new TouXiangUploadAsyncTask(context, intent
								.getStringExtra("imagepath"), UUID.randomUUID()
								.toString(), "touxiang", getSharedPreferences(
								"userinfo", Context.MODE_PRIVATE).getString(
								"userId", "")).execute("");
					} catch (Exception e) {

					}
				} else if(intent.getAction().equals("personalChange")){
					// Re-reads the five preference-backed fields; sex is not reloaded because this
					// screen never reads it from preferences.
					addressRight.setText(getSharedPreferences("userinfo",MODE_PRIVATE).getString("address", ""));
					carRight.setText(getSharedPreferences("userinfo",MODE_PRIVATE).getString("userName", ""));
					mobileRight.setText(getSharedPreferences("userinfo",MODE_PRIVATE).getString("phoneNumber", ""));
					nickNameRight.setText(getSharedPreferences("userinfo",MODE_PRIVATE).getString("nickname", ""));
					cityRight.setText(getSharedPreferences("userinfo",MODE_PRIVATE).getString("city", ""));
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("imagepath");
		filter.addAction("personalChange");
		// RECEIVER_NOT_EXPORTED exists only from Android 13, so older versions ask senders for
		// this app's signature permission. Both keep these custom actions from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Whole.innerBroadcast, null);
		}

		// The back arrow simply finishes the activity, and onDestroy then unregisters the
		// receiver.
		back = (ImageView) this.findViewById(R.id.topLeftBack);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalInfo.this.finish();
			}
		});

		personalInfoLeft = (TextView) findViewById(R.id.personalInfoTouL);
		personalInfoRight = (ImageView) findViewById(R.id.personalInfoTouR);
		// Loads the stored avatar reference under "touxiang" into the image view asynchronously;
		// the key falls back to "" when nothing is saved.
		new ShowImage(context, personalInfoRight, getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE).getString("touxiang", ""))
				.execute("");
		personalInfoRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started without asking for a result, so the new photo reaches this screen only
				// through an "imagepath" broadcast.
				Intent intent = new Intent(PersonalInfo.this,TakePhoteActivity.class);
				startActivity(intent);
			}
		});
		personalInfoLeft.setText("头像");

		nickNameLeft = (TextView) findViewById(R.id.personalInfoNickL);
		nickNameRight = (TextView) findViewById(R.id.personalInfoNickR);
		nickNameLeft.setText("昵称");
		nickNameRight.setText(getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("nickname", ""));
		nickNameRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInfo.this, MyEdite.class);
				intent.putExtra("name", "昵称");
				// Request codes: 101 nickname, 102 sex, 103 city, 104 mobile, 105 address, 106
				// name. onActivityResult uses the code to choose which view receives the edited
				// text.
				startActivityForResult(intent, 101);
				mapText.put("click", nickNameRight);

			}
		});

		sexLeft = (TextView) findViewById(R.id.personalInfoSexL);
		sexRight = (TextView) findViewById(R.id.personalInfoSexR);
		sexLeft.setText("性别");
		// Always starts as "男" rather than as a stored value; only a result for code 102 changes
		// it.
		sexRight.setText("男");
		sexRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInfo.this, MyEdite.class);
				intent.putExtra("name", "性别");
				startActivityForResult(intent, 102);
				mapText.put("click", sexRight);

			}
		});
		
		

		carLeft = (TextView) findViewById(R.id.personalInfoCarL);
		carRight = (TextView) findViewById(R.id.personalInfoCarR);
		carLeft.setText("姓名");
		carRight.setText(getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("userName", ""));		
		carRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInfo.this, MyEdite.class);
				intent.putExtra("name", "姓名");
				// Code 106 is not handled in onActivityResult, so this view changes only when a
				// "personalChange" broadcast reloads userName.
				startActivityForResult(intent, 106);
				mapText.put("click", carRight);

			}
		});

		cityLeft = (TextView) findViewById(R.id.personalInfoCityL);
		cityRight = (TextView) findViewById(R.id.personalInfoCityR);
		cityLeft.setText("城市");
		cityRight.setText(getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("city", ""));
		cityRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInfo.this, MyEdite.class);
				intent.putExtra("name", "城市");
				startActivityForResult(intent, 103);
				mapText.put("click", cityRight);

			}
		});
		
		mobileLeft = (TextView) findViewById(R.id.personalInfoMobileL);
		mobileRight = (TextView) findViewById(R.id.personalInfoMobileR);
		mobileLeft.setText("手机");
		mobileRight.setText(getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("phoneNumber", ""));
		mobileRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInfo.this, MyEdite.class);
				intent.putExtra("name", "手机");
				startActivityForResult(intent, 104);
				mapText.put("click", mobileRight);
			}
		});
		
		addressLeft = (TextView) findViewById(R.id.personalInfoAddressL);
		addressRight = (TextView) findViewById(R.id.personalInfoAddressR);
		addressLeft.setText("地址");
		addressRight.setText(getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getString("address", ""));
		addressRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalInfo.this, MyEdite.class);
				intent.putExtra("name", "地址");
				// Code 105 is likewise unhandled in onActivityResult; the address refreshes
				// through the "personalChange" broadcast.
				startActivityForResult(intent, 105);
				mapText.put("click", addressRight);

			}
		});
		

		changeLeft = (TextView) findViewById(R.id.personalInfoChangeL);
		changeRight = (TextView) findViewById(R.id.personalInfoChangeR);
		changeLeft.setText("修改密码");
		// The row shows only spaces and no value; both this view and its label open the same
		// GetPassWord screen.
		changeRight.setText("          ");
		changeRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,GetPassWord.class);
				startActivity(intent);
			}
		});
		
		changeLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,GetPassWord.class);
				startActivity(intent);
			}
		});
		
		personalNotice = new PersonalNotice();
		
	}

	@Override
	protected void onDestroy() {
		// 注销广播接收器
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor returns a code other than RESULT_OK and leaves the text as it was.
		// Otherwise the "reback" extra goes into the view for the code; for example, code 103
		// writes into cityRight.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 101:
				nickNameRight.setText(data.getStringExtra("reback").toString());
				break;
			case 102:
				sexRight.setText(data.getStringExtra("reback").toString());
				break;
			case 103:
				cityRight.setText(data.getStringExtra("reback").toString());
				break;
			case 104:
				mobileRight.setText(data.getStringExtra("reback").toString());
				break;
			default:
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Response handler for HTTP calls; it only prints the returned text to standard output.
	 */
	class PersonalNotice extends BaseNotice implements NoticeInterface{
		@Override
		public void httpReback(String result) {
			System.out.println("返回数据"+result);
		}
	}

}
