/*
 * Stand-in for the scratch card library (com.clock.scratch), which no registry here serves. A grey
 * layer with a watermark hides what lies under the view; a finger's moves erase it along their
 * path. The erased share is measured on a grid of cells that the touches cover, so it holds under
 * any graphics backend; onCompleted comes once when it reaches setMaxPercent's value.
 */
package com.clock.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class ScratchView extends View {
    private static final int GRID = 20;

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    private final boolean[] erased = new boolean[GRID * GRID];
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    private Bitmap watermark;
    private EraseStatusListener listener;
    private int maxPercent = 70;
    private boolean completed;
    private float lastX, lastY;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setMaxPercent(int percent) {
        maxPercent = percent;
    }

    public void setWatermark(int resId) {
        watermark = BitmapFactory.decodeResource(getResources(), resId);
        layer = null;
        invalidate();
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.listener = listener;
    }

    /** Erases the whole layer. */
    public void clear() {
        Arrays.fill(erased, true);
        if (layerCanvas != null) {
            layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    private float radius() {
        return Math.max(getWidth(), getHeight()) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / (radius() / 2)) + 1;
            for (int i = 0; i <= steps; i++) {
                erase(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
            }
            lastX = x;
            lastY = y;
            invalidate();
            report();
        }
        return true;
    }

    private void erase(float x, float y) {
        float r = radius(), cw = getWidth() / (float) GRID, ch = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                if (Math.hypot((col + 0.5f) * cw - x, (row + 0.5f) * ch - y) <= r) {
                    erased[row * GRID + col] = true;
                }
            }
        }
        if (layerCanvas != null) {
            layerCanvas.drawCircle(x, y, r, eraser);
        }
    }

    private void report() {
        int count = 0;
        for (boolean cell : erased) {
            if (cell) {
                count++;
            }
        }
        int percent = count * 100 / erased.length;
        if (listener != null) {
            listener.onProgress(percent);
            if (!completed && percent >= maxPercent) {
                completed = true;
                listener.onCompleted(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (layer == null) {
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            layerCanvas.drawColor(Color.GRAY);
            if (watermark != null) {
                layerCanvas.drawBitmap(watermark, (getWidth() - watermark.getWidth()) / 2f,
                        (getHeight() - watermark.getHeight()) / 2f, null);
            }
            float cw = getWidth() / (float) GRID, ch = getHeight() / (float) GRID;
            for (int i = 0; i < erased.length; i++) {
                if (erased[i]) {
                    layerCanvas.drawRect(i % GRID * cw, i / GRID * ch, (i % GRID + 1) * cw, (i / GRID + 1) * ch, eraser);
                }
            }
        }
        canvas.drawBitmap(layer, 0, 0, null);
    }
}
