package com.cytanex.mywaterapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water inside a circle or a square: two sine waves, one behind the other, whose level, shift and
 * amplitude are given as ratios of the view's size. WaterWaveAnimator animates the three ratios by
 * their setter names, so those setters must keep these names.
 */
public class WaveView extends View {

    public enum ShapeType { CIRCLE, SQUARE }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private boolean showWave = false;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = 0x2851B5EB;
    private int frontWaveColor = 0x3C51B5EB;
    private int borderWidth = 0;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /** 0 is empty and 1 is full; values above 1 draw the water above the top edge. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    /** The horizontal shift as a share of one wave length, so 0 and 1 look the same. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    /** The wave height as a share of the view's height. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float inset = borderWidth / 2f;
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            float radius = Math.min(width, height) / 2f - inset;
            clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        } else {
            clipPath.addRect(inset, inset, width - inset, height - inset, Path.Direction.CW);
        }
        if (showWave) {
            canvas.save();
            canvas.clipPath(clipPath);
            // The behind wave runs half a wave length ahead, so the two crests never line up.
            drawWave(canvas, width, height, waveShiftRatio + 0.5f, behindWaveColor);
            drawWave(canvas, width, height, waveShiftRatio, frontWaveColor);
            canvas.restore();
        }
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
