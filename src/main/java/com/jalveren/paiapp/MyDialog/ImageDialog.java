/*
 * Shows a bitmap in a dialog built from the image_dialog layout. Tapping the image dismisses it
 * through the static dialog field, which holds the latest dialog shown.
 */
package com.jalveren.paiapp.MyDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.whole.Whole;

public class ImageDialog {


    static LayoutInflater inflater;
    static AlertDialog dialog;
    static String flag;

    public static void show(Context context, Bitmap bitmap) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.image_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageDialog);
        // The bitmap is shown as given, and no scaling happens here.
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setIcon(R.drawable.item_down);
        builder.setView(view);
        builder.create();
        dialog = builder.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes the window from the screen dimensions that MainActivity stored in Whole: full
        // width and twice the height, e.g. 1080 by 1920 gives 1080 by 3840.
        params.width = Whole.width;
        params.height = Whole.height*2;
        dialog.getWindow().setAttributes(params);
    }

}
