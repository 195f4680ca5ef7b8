package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalveren.paiapp.BaseNotice;
import com.jalveren.paiapp.MyDialog.ListDialog;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.asynctask.MyAsyncTask;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.myinterface.NoticeInterface;
import com.jalveren.paiapp.whole.Whole;

import java.util.HashMap;
import java.util.Map;

/**
 * Quote entry screen for the item whose ID arrives as an Intent extra. The user types an amount
 * limited to five characters and a note, picks a company from Whole.company in a ListDialog, and
 * submits. The pick comes back as a company broadcast that updates the label and
 * Whole.companyName. Submitting posts the quote as JSON to Whole.baoJia through MyAsyncTask and
 * opens MainPage at once, without waiting for the reply.
 */
public class BaoJia extends Activity {

    TextView company;
    Context context;
    ImageView back;
    EditText jine;
    EditText liping;
    TextView loginSign;
    /**
     * Quote ID from the starting Intent, copied into the posted object; it is null if the extra is
     * missing.
     */
    String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baojia);
        context = this;
        ID = getIntent().getStringExtra("ID");

        IntentFilter filter = new IntentFilter();
        filter.addAction("company");
        // Registered in onCreate and removed in onDestroy so that the pair stays balanced. With
        // Whole.innerBroadcast as the permission, only broadcasts from senders holding it are
        // delivered.
        registerReceiver(receiver, filter, Whole.innerBroadcast, null);

        back = (ImageView) findViewById(R.id.topLeftBack);
        loginSign = (TextView) findViewById(R.id.loginSign);
        company = (TextView) findViewById(R.id.companyList);
        jine = (EditText) findViewById(R.id.jiage);
        liping = (EditText) findViewById(R.id.liping);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text to its first five characters, e.g. typing 123456 becomes 12345.
                // The setText call re-enters this watcher, but the new length is 5, so the
                // recursion stops there.
                if (s.length() > 5) {
                    jine.setText(jine.getText().toString().substring(0, 5));
                }
            }
        });

        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen entry returns through the receiver below, under action company and
                // extra aaa.
                ListDialog.show(context, Whole.company, "company");
            }
        });

        loginSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MainPage.class);
                // The quote goes as one JSON string under key "parms". The amount gets the suffix
                // 元, e.g. "500元". companyName is the company picked in the list, kept in Whole.
                BaoJiaPoJo baoJiaPoJo = new BaoJiaPoJo();
                Map<String, String> parm = new HashMap<String, String>();

                baoJiaPoJo.setUserId(getSharedPreferences("userinfo", MODE_PRIVATE).getString("userId", "1"));
                baoJiaPoJo.setBaoJiaId(ID);
                // Status is sent as 1 from this screen in every case.
                baoJiaPoJo.setBaoJiaStatus("1");
                baoJiaPoJo.setBaoJia(jine.getText() + "元");
                // String concatenation turns a null Whole.companyName into the four-letter text
                // null. The value may also be a pick made earlier, since it lives in a static
                // field.
                baoJiaPoJo.setCompanyName("" + Whole.companyName);
                baoJiaPoJo.setBeiZhu(liping.getText().toString());
                Gson gson = new Gson();
                String jsonStr = gson.toJson(baoJiaPoJo);

                parm.put("parms", jsonStr);

                BaoJiaNotice baoJiaNotice = new BaoJiaNotice();
                new MyAsyncTask(Whole.BaseUrl + Whole.baoJia, getApplicationContext(), parm, baoJiaNotice).execute();
                // MainPage is opened right after the request is started, so it does not wait for
                // the server's reply.
                startActivity(intent);

            }
        });
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("company")) {
                company.setText(intent.getStringExtra("aaa"));
                // The name is stored statically as well as shown, so the submit handler reads it
                // from Whole.
                Whole.companyName = intent.getStringExtra("aaa");
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class BaoJiaNotice extends BaseNotice implements NoticeInterface {

        @Override
        public void httpReback(String result) {
            Log.e("毁掉结果", "" + result);
            if (result.equals("回调")) {
                Intent intent = new Intent();
                intent.setClass(BaoJia.this, MainPage.class);
            }

        }
    }
}
