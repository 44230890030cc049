/*
 * Keeps max, progress and suffix in fields and the colours and sizes in three paints, and each
 * setter that changes the picture calls invalidate so the view redraws. onDraw fits the ring into
 * the largest centred square the view allows. It draws the unfinished track, then the finished arc
 * from the top, then the centred text.
 */
package com.cytanex.mywaterapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: the finished part of the circle in one colour over the unfinished track in
 * another, with "progress" plus the suffix text in the middle, e.g. "3/10".
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    /**
     * With these defaults the view draws an empty ring reading "0%".
     */
    private int max = 100;
    private int progress = 0;
    private String suffixText = "%";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and sp: strokes are 2 dp, and the text is 12 sp, which follows the
        // user's font scale.
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(0xFF51B5EB);
        unfinishedPaint.setColor(0x1F000000);
        finishedPaint.setStrokeWidth(2 * density);
        unfinishedPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    /** A max of 0 or less is ignored, so the ring never divides by zero. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given; only onDraw limits it, and only from above.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public String getSuffixText() {
        return suffixText;
    }

    /**
     * A null suffix is allowed; onDraw then shows the bare number.
     */
    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /** In pixels. */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedPaint.getColor();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedPaint.getColor();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public int getFinishedStrokeWidth() {
        // The float width is cut down to an int, e.g. 5.25 px reads back as 5.
        return (int) finishedPaint.getStrokeWidth();
    }

    /** In pixels. */
    public void setFinishedStrokeWidth(int width) {
        setFinishedStrokeWidth((float) width);
    }

    /** In pixels. */
    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public int getUnfinishedStrokeWidth() {
        return (int) unfinishedPaint.getStrokeWidth();
    }

    /** In pixels. */
    public void setUnfinishedStrokeWidth(int width) {
        setUnfinishedStrokeWidth((float) width);
    }

    /** In pixels. */
    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The widest stroke is taken off the square's side so half a stroke on each edge stays in
        // view; e.g. a 200×100 view with a 4 px stroke gives a 96 px square from 52,2 to 148,98.
        float stroke = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth());
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ring.set(left, top, left + size, top + size);
        // Progress past max draws a full ring; the text still shows the real count.
        float sweep = 360f * Math.min(progress, max) / max;
        // Starting at -90° puts zero at the top; with 3 of 10 the sweep is 108°, so the finished
        // arc runs clockwise from -90° to 18° and the track covers the other 252° from 18°. 360f
        // is multiplied first, so the division is in floats and 1 of 3 gives 120° rather than 0.
        canvas.drawArc(ring, -90f + sweep, 360f - sweep, false, unfinishedPaint);
        canvas.drawArc(ring, -90f, sweep, false, finishedPaint);
        String text = progress + (suffixText == null ? "" : suffixText);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically; e.g. ascent -11 and descent 3 put the baseline 4 px below the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
