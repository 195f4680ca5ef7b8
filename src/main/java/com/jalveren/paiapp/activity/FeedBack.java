package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.MyAsyncTask;
import com.jalveren.paiapp.myinterface.NoticeInterface;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

/** Sends the user's feedback text; the screen closes once the server accepts it. */
public class FeedBack extends Activity {
	ImageView back;
	TextView right;
	EditText feedbackText;
	FeedBackNotice feedBackNotice;
	Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		back = (ImageView) findViewById(R.id.topLeftBack);
		right = (TextView) findViewById(R.id.loginSign);
		feedbackText = (EditText) findViewById(R.id.feedbackText);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty text sends nothing.
				if (feedbackText.getText().length() > 0) {
					map.put("content", feedbackText.getText().toString());
					map.put("userId", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userId", ""));
					feedBackNotice = new FeedBackNotice();
					new MyAsyncTask(Whole.BaseUrl + Whole.feedback, getApplicationContext(), map, feedBackNotice).execute();
				}
			}
		});
	}

	class FeedBackNotice extends BaseNotice implements NoticeInterface {
		@Override
		public void httpReback(String result) {
			if (result.equals("回调")) {
				finish();
			}
			super.httpReback(result);
		}
	}
}
