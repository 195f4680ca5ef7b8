/*
 * Shows a dialog built from the commit_dialog layout. Its confirm button opens Register2 from the
 * caller's Context, and both buttons close the dialog. The dialog is kept in a static field so
 * that the click listeners, which are created before the dialog exists, can dismiss it.
 */
package com.jalveren.paiapp.MyDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.activity.Register2;

public class CommitDialog {


    static LayoutInflater inflater;
    static AlertDialog dialog;
    SharedPreferences sharedPreferences;
    static String flag="";

    public static void show(final Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.commit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Button commitButton = (Button) view.findViewById(R.id.inputCommit);
        Button cancelButton = (Button) view.findViewById(R.id.inputCancel);
        flag = "0";

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, Register2.class);
                context.startActivity(intent);
                // dialog is read at click time, so it holds the instance assigned by builder.show
                // below, or the newest one if show was called again.
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setIcon(R.drawable.item_down);
        builder.setView(view);
        builder.setTitle("请进行身份认证");
        builder.create();
        dialog = builder.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The size is a fixed 600 by 500 pixels whatever the screen size, and it is set after show
        // on the window of the dialog that show returned.
        params.width = 600;
        params.height = 500;
        dialog.getWindow().setAttributes(params);
    }

}
