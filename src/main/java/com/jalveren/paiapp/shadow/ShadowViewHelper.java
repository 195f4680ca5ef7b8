package com.jalveren.paiapp.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Gives a view a white background that casts the shadow described by a ShadowProperty. */
public class ShadowViewHelper {

    public static void bindShadowHelper(ShadowProperty shadowProperty, View view) {
        // Shadow layers on shapes are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackgroundDrawable(new ShadowDrawable(shadowProperty));
    }

    static class ShadowDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float radius;
        final float dy;

        ShadowDrawable(ShadowProperty shadowProperty) {
            // A zero radius would remove the shadow layer altogether.
            radius = Math.max(1, shadowProperty.getShadowRadius());
            dy = shadowProperty.getShadowDy();
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(radius, 0, dy, shadowProperty.getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            // The white area leaves room inside the bounds for the shadow on the side dy points to.
            RectF rect = new RectF(getBounds());
            if (dy < 0) {
                rect.top += radius - dy;
            } else {
                rect.bottom -= radius + dy;
            }
            canvas.drawRect(rect, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
