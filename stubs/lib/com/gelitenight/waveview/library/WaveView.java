// Stand-in for the gelitenight WaveView library, which no registry serves here: draws two sine
// waves (behind and front colour) filling the view up to the water level, in a square or circle,
// with an optional border. WaveHelper animates it through the public setters below
// (ObjectAnimator properties "waveShiftRatio", "waterLevelRatio", "amplitudeRatio").
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library, this stub has no wave-length ratio and no getters for the ratios, and one
 * wave always spans the view width.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path clip = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = 0x4028A0E0;
    private int frontWaveColor = 0xFF1E88E5;
    private float waveShiftRatio;
    private float waterLevelRatio = 0.5f;
    private float amplitudeRatio = 0.05f;
    private boolean showWave;

    /**
     * This stub has only the XML constructor, while the library also has a (Context) one and a
     * three-argument one.
     */
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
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

    public boolean isShowWave() {
        return showWave;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float half = borderPaint.getStrokeWidth() / 2;
        clip.reset();
        if (shapeType == ShapeType.CIRCLE) {
            clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - half, Path.Direction.CW);
        } else {
            clip.addRect(half, half, width - half, height - half, Path.Direction.CW);
        }
        if (showWave) {
            canvas.save();
            canvas.clipPath(clip);
            // the behind wave runs a quarter wave ahead of the front one
            drawWave(canvas, behindWaveColor, waveShiftRatio + 0.25f);
            drawWave(canvas, frontWaveColor, waveShiftRatio);
            canvas.restore();
        }
        if (borderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(clip, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        int width = getWidth();
        int height = getHeight();
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        wave.reset();
        wave.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            wave.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wave.lineTo(width, height);
        wave.close();
        wavePaint.setColor(color);
        canvas.drawPath(wave, wavePaint);
    }
}
