package com.jalveren.paiapp.MyDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalveren.paiapp.R;

/**
 * Both methods show a titled list of the given strings and report the tapped item by broadcast,
 * with a toast echoing it. show uses the caller's action, while show2 always uses action company
 * and adds the caller's flag.
 */
public class ListDialog {
    public static void show(final Context context, final String[] items, final String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.item_down);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "选择的为：" + items[which], Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(action);
                // The chosen string goes under extra aaa, the same key that receivers such as
                // BaoJia's read.
                intent.putExtra("aaa", items[which]);
                context.sendBroadcast(intent);
            }
        });
        builder.show();
    }

    public static void show2(final Context context, final String[] items, final String flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.item_down);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "选择的为：" + items[which], Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The action is fixed as company, so a receiver for that action, like BaoJia's,
                // gets this too and can tell callers apart only by the flag extra.
                intent.setAction("company");
                intent.putExtra("aaa", items[which]);
                intent.putExtra("flag", flag);
                context.sendBroadcast(intent);
            }
        });
        builder.show();
    }
}
