/*
 * Turns a bitmap into round avatars or progress badges through a small builder. Each step reads
 * and replaces one static bitmap, so the constructor seeds it, steps such as circle, border and
 * icon transform it in call order, and getResult returns the latest one. Because that bitmap is
 * static, every builder instance shares it, and creating a new builder discards the previous one's
 * result.
 */
package com.cytanex.mywaterapp.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cytanex.mywaterapp.R;

public class BitmapUtils {

    /**
     * Current bitmap of the builder chain; each step writes its output here.
     */
    private static Bitmap result;

    static void circleCrop(Bitmap bitmap) {
        // For a non-square source only the top-left square of side min(width, height) is used; a
        // 200x100 bitmap gives a 100x100 circle taken from its left half.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        BitmapShader shader;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);

        result = circleBitmap;
    }

    /**
     * Does nothing, leaving result unchanged, unless the source is a live square bitmap and the
     * border width is positive.
     */
    static void borderedCircle(Bitmap srcBitmap, int borderWidthPixels, int borderColor) {

        if (srcBitmap != null && !srcBitmap.isRecycled() && borderWidthPixels > 0 && srcBitmap.getWidth() == srcBitmap.getHeight()) {

            Bitmap finalBitmap = Bitmap.
                    createBitmap
                            (srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            BitmapShader shader;
            shader = new BitmapShader(srcBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);

            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawCircle(
                    finalBitmap.getWidth() / 2,
                    finalBitmap.getHeight() / 2,
                    finalBitmap.getWidth() / 2,
                    paint);

            paint.setShader(null);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidthPixels);
            // The radius is reduced by half the stroke so the ring stays inside the bitmap; at
            // width 100 and border 10 the radius is 45 and the stroke covers 40 to 50.
            canvas.drawCircle(
                    finalBitmap.getWidth() / 2,
                    finalBitmap.getHeight() / 2,
                    finalBitmap.getWidth() / 2 - borderWidthPixels / 2,
                    paint);

            result = finalBitmap;
        }
    }

    /**
     * Crops a square window whose vertical position follows percentage, masks it to a circle and
     * draws an icon in the centre.
     */
    static void cropWithIcon(Bitmap src, int percentage, Context context, int icon) {

        // With width 100, height 200 and percentage 40, distance is 60, so rows 40 to 139 are cut
        // into a 100x100 square.
        int distance = src.getWidth() - (src.getWidth() * percentage / 100);
        Bitmap croppedSrc = Bitmap.createBitmap(src, 0, src.getHeight() / 2 - distance, src.getWidth(), src.getWidth());

        Bitmap output = Bitmap.createBitmap(croppedSrc.getWidth(), croppedSrc.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect(0, 0, croppedSrc.getWidth(), croppedSrc.getHeight());
        int centerWidth = croppedSrc.getWidth() / 2;
        int centerHeight = croppedSrc.getHeight() / 2;
        canvas.drawARGB(0, 0, 0, 0);

        // Between 2 and 98 no colour is set, so the circle keeps the paint's default colour.
        if (percentage >= 99) {
            paint.setColor(0xFF29B6F6);
        } else if (percentage <= 1)
            paint.setColor(0xFFA1E2FF);

        canvas.drawCircle(centerWidth, centerHeight, centerWidth, paint);

        // In the middle range SRC_IN paints the bitmap only inside the circle; at either end
        // DST_IN keeps the coloured circle only where the bitmap is opaque.
        paint.setXfermode(percentage > 1 && percentage < 99 ? new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) :
                new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(croppedSrc, rect, rect, paint);

        Bitmap iconBitmap = null;
        // Icon 0 selects the clear drawable and 1 the check drawable; any other value leaves no
        // icon and logs an error.
        if (icon == 0)
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_clear_white_24px);
        else if (icon == 1)
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_white_24px);

        if (iconBitmap != null) {
            Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The output is square, so using centerWidth for the vertical offset also centres the
            // icon.
            canvas.drawBitmap(iconBitmap, centerWidth - iconBitmap.getWidth() / 2, centerWidth - iconBitmap.getHeight() / 2, iconPaint);
        } else Log.e("BitmapUtils", "bitmap icon is null");

        result = output;

        // The intermediate crop is recycled only after it has been drawn into output.
        croppedSrc.recycle();
    }

    public static class BitmapUtilsBuilder {

        /**
         * Replaces the shared result, so this source becomes the input of the next step.
         */
        public BitmapUtilsBuilder(@NonNull Bitmap src) {
            result = src;
        }

        public BitmapUtilsBuilder circle() {
            circleCrop(result);
            return this;
        }

        public Bitmap getResult() {
            return result;
        }

        public BitmapUtilsBuilder border(int borderWidthPixels, int color) {
            borderedCircle(result, borderWidthPixels, color);
            return this;
        }

        public BitmapUtilsBuilder icon(int percentage, Context context, int icon) {
            cropWithIcon(result, percentage, context, icon);
            return this;
        }
    }
}
