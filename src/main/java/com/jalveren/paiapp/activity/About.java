package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveren.paiapp.R;

/** The app's name and version. */
public class About extends Activity {
	ImageView back;
	TextView aboutVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		back = (ImageView) findViewById(R.id.topLeftBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		aboutVersion = (TextView) findViewById(R.id.aboutVersion);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			aboutVersion.setText("版本 " + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			aboutVersion.setText("");
		}
	}
}
