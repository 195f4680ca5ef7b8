package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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

/**
 * Handles both adding and editing an address, chosen by the flag extra. With flag add, the fields
 * start empty and the post goes to Whole.addressA. Otherwise, they are filled from the getPerson,
 * getMobile and getAddress extras and the post goes to Whole.addressU. The request, and the
 * closing of the screen on a 回调 reply, work as in AddressAdd.
 */
public class AddressChange extends Activity {

    ImageView back;
    EditText getPerson;
    EditText getMobile;
    EditText getAddress;
    AddressNotice addressNotice;
    String flag;
    TextView right;

    /**
     * The map is reused on each tap, so values from the latest tap replace the earlier ones.
     */
    Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_change);

        // flag must be present in the starting Intent, because both the prefill check and the URL
        // choice call equals on it.
        flag = getIntent().getStringExtra("flag");

        back = (ImageView) findViewById(R.id.topLeftBack);
        getPerson = (EditText) findViewById(R.id.getPerson);
        getMobile = (EditText) findViewById(R.id.getMobile);
        getAddress = (EditText) findViewById(R.id.getAddress);

        // Any value other than add counts as editing and prefills the three fields.
        if (!flag.equals("add")) {
            getPerson.setText(getIntent().getStringExtra("getPerson"));
            getMobile.setText(getIntent().getStringExtra("getMobile"));
            getAddress.setText(getIntent().getStringExtra("getAddress"));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right = (TextView) findViewById(R.id.loginSign);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the same four keys as in AddressAdd, read from the fields at tap time
                // so that user edits to prefilled values are sent.
                map.put("userId", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userId", "1"));
                map.put("userName", "" + getPerson.getText().toString());
                map.put("phoneNumber", "" + getMobile.getText().toString());
                map.put("street", "" + getAddress.getText().toString());
                addressNotice = new AddressNotice();
                Log.e("修改地址", "修改地址");
                // Only the endpoint differs between the two modes; the parameters and the callback
                // are identical.
                if (flag.equals("add")) {
                    new MyAsyncTask(Whole.BaseUrl + Whole.addressA, getApplicationContext(), map, addressNotice).execute();
                } else {
                    new MyAsyncTask(Whole.BaseUrl + Whole.addressU, getApplicationContext(), map, addressNotice).execute();
                }
            }
        });

    }

    public class AddressNotice extends BaseNotice implements NoticeInterface {

        @Override
        public void httpReback(String result) {
            if (result.equals("回调")) {
                finish();
            }
            super.httpReback(result);
        }
    }

}
