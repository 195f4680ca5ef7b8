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

/**
 * Screen for entering a new address. Back closes it, and the top-right text posts person, phone
 * and street, with the stored userId, to Whole.BaseUrl plus Whole.addressA through MyAsyncTask.
 * AddressNotice receives the reply and closes the screen when it matches the expected literal.
 */
public class AddressAdd extends Activity {

    ImageView back;
    EditText getPerson;
    EditText getMobile;
    EditText getAddress;
    AddressNotice addressNotice;
    TextView right;

    /**
     * The map is reused across taps, so each post overwrites the same four keys.
     */
    Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add);

        getPerson = (EditText) findViewById(R.id.getPerson);
        getMobile = (EditText) findViewById(R.id.getMobile);
        getAddress = (EditText) findViewById(R.id.getAddress);
        back = (ImageView) findViewById(R.id.topLeftBack);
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
                // Falls back to userId 1 when the userinfo preferences have none stored.
                map.put("userId", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userId", "1"));
                // An empty field is sent as an empty string rather than being left out.
                map.put("userName", "" + getPerson.getText().toString());
                map.put("phoneNumber", "" + getMobile.getText().toString());
                map.put("street", "" + getAddress.getText().toString());
                addressNotice = new AddressNotice();
                new MyAsyncTask(Whole.BaseUrl + Whole.addressA, getApplicationContext(), map, addressNotice).execute();
            }
        });

    }

    /**
     * Declared as an inner class so that httpReback can call the activity's finish.
     */
    public class AddressNotice extends BaseNotice implements NoticeInterface {

        @Override
        public void httpReback(String result) {
            // Only the exact reply 回调 closes the screen, and any other result leaves it open for
            // another try.
            if (result.equals("回调")) {
                finish();
            }
            super.httpReback(result);
        }
    }

}
