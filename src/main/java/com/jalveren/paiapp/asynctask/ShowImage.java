package com.jalveren.paiapp.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.jalveren.paiapp.httputil.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the picture at url and shows it in imageView. An empty url, a failed download or a
 * body that is not a picture leaves the view as it was.
 */
public class ShowImage extends AsyncTask<String, String, Bitmap> {

    Context context;
    ImageView imageView;
    String url;

    public ShowImage(Context context, ImageView imageView, String url) {
        this.context = context;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        if (url == null || url.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(HttpUtil.TIMEOUT);
            conn.setReadTimeout(HttpUtil.TIMEOUT);
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("下载图片失败", e.getMessage() + "::" + url);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
