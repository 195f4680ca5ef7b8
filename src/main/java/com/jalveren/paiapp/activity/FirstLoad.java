package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalveren.paiapp.R;

/** First-run welcome screen; its button goes on to Login. */
public class FirstLoad extends Activity {
	Button start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_load);
		start = (Button) findViewById(R.id.firstLoadStart);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FirstLoad.this, Login.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
