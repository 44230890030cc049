/*
 * Paints a card of fixed size: draw fills the rounded rectangle, traces the wave one pixel at a
 * time, and clips the water to the same rounded rectangle so it never covers the corners.
 */
package com.cytanex.mywaterapp.other;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Card background: a rounded card of the background colour whose lower part, below a sine wave
 * at lineOffset, is filled with the water colour.
 */
public class WaveBackgroundDrawable extends Drawable {

    private final int width;
    private final int height;
    private final float lineOffset;
    private final float phase;
    /**
     * Moves the whole wave down (positive) or up from lineOffset without changing its height;
     * phase instead slides it sideways, in radians.
     */
    private final float shift;
    private final float cornerRadius;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveBackgroundDrawable(int width, int height, float lineOffset, float phase, float shift,
                                  int waterColor, int backgroundColor, float cornerRadius) {
        this.width = width;
        this.height = height;
        this.lineOffset = lineOffset;
        this.phase = phase;
        this.shift = shift;
        this.cornerRadius = cornerRadius;
        waterPaint.setColor(waterColor);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF card = new RectF(0, 0, width, height);
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, backgroundPaint);

        // One wave period across the width, its height a tenth of the space left below the line.
        float amplitude = Math.max(0, height - lineOffset) / 10f;
        Path water = new Path();
        water.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // Math.max(1, width) keeps a zero width from dividing by zero. With width 200, height
            // 300, lineOffset 100, shift 0 and phase 0, amplitude is 20, and x = 50 gives angle
            // π/2 and y = 120, the wave's lowest point on screen.
            double angle = 2 * Math.PI * x / Math.max(1, width) + phase;
            water.lineTo(x, (float) (lineOffset + shift + amplitude * Math.sin(angle)));
        }
        // Going down to the bottom-right corner and closing back to the bottom-left start makes
        // the path enclose everything under the wave.
        water.lineTo(width, height);
        water.close();

        // The clip is undone by restore, so it does not limit later drawing on the canvas.
        canvas.save();
        Path clip = new Path();
        clip.addRoundRect(card, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawPath(water, waterPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        waterPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        waterPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners stay transparent and setAlpha can fade both
        // paints.
        return PixelFormat.TRANSLUCENT;
    }
}
