/*
 * Shows the bundled asset page index.html in a WebView, with a back arrow that finishes the
 * activity.
 */
package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalveren.paiapp.R;

public class XieYi extends Activity{
	
	ImageView back;
	WebView webView;
	Context context ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		context = this;
		
		back = (ImageView) findViewById(R.id.topLeftBack);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XieYi.this.finish();
			}
		});
		
		webView = (WebView) findViewById(R.id.web);
		// Posting puts the load on the view's message queue, so it runs after onCreate returns
		// rather than inside it.
		webView.post(new Runnable() {  
            public void run() {  
            	webView.loadUrl("file:///android_asset/" + "index.html");  
            }  
        });
	}
}
