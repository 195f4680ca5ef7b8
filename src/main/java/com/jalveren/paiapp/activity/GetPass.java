package com.jalveren.paiapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalveren.paiapp.R;

/**
 * Form screen with a name field and a password field. The back icon closes it, and tapping the
 * mobile icon clears the name. The password icon switches between pass_open and pass_close as the
 * password field gains or loses text.
 */
public class GetPass extends Activity {

    EditText loginName;
    EditText loginPass;
    Button loginButton;
    ImageView back;
    ImageView mobileflag;
    ImageView passflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getpass);

        back = (ImageView) findViewById(R.id.topLeftBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        loginName = (EditText) findViewById(R.id.loginName);
        loginPass = (EditText) findViewById(R.id.loginPass1);
        mobileflag = (ImageView) findViewById(R.id.mobileflag);
        passflag = (ImageView) findViewById(R.id.passflag);
        loginButton = (Button) findViewById(R.id.loginButton);

        mobileflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears only the name field, leaving the password and its icon unchanged.
                loginName.setText("");
            }
        });

        // The icon reflects only whether the field is empty; it does not change how the text is
        // displayed.
        loginPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's current length after each change. Deleting the last character
                // shows pass_close, and pasting text into an empty field shows pass_open at once.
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
}
