/*
 * Collects one line of text in a 600 by 500 pixel dialog. It hands the text to the rest of the app
 * by broadcast rather than as a return value, since show returns before the user answers.
 */
package com.jalveren.paiapp.MyDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalveren.paiapp.R;

public class InputDialog {


    static LayoutInflater inflater;
    static AlertDialog dialog;
    static String flag;

    public static void show(final Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.inputdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = (EditText) view.findViewById(R.id.dialogInput);
        Button commitButton = (Button) view.findViewById(R.id.inputCommit);
        Button cancelButton = (Button) view.findViewById(R.id.inputCancel);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is also kept in the static flag field. The broadcast below
                // carries it under action dialogText and extra text, so a receiver registered for
                // that action gets the value.
                flag = editText.getText().toString();
                Intent intent = new Intent();
                intent.setAction("dialogText");
                intent.putExtra("text", editText.getText().toString());
                context.sendBroadcast(intent);
                dialog.dismiss();
            }
        });

        // Cancelling sends no broadcast, so a receiver never sees an abandoned entry.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setIcon(R.drawable.item_down);
        builder.setView(view);
        builder.setTitle("请输入");
        builder.create();
        dialog = builder.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 600;
        params.height = 500;
        dialog.getWindow().setAttributes(params);
    }

}
