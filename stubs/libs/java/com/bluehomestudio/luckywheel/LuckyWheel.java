/*
 * Stand-in for the lucky wheel library (com.bluehomestudio.luckywheel), which no registry here
 * serves. A wheel of one sector per WheelItem, numbered 1.. clockwise from the pointer at the top
 * (index 0 stands where the last one does). rotateWheelTo turns it, animated, until that sector
 * stands at the pointer, then calls onReachTarget. While setaction(true) is in force a tap on the
 * wheel spins it to the setTarget sector; setsound says whether a rotation ticks.
 */
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheel extends View {
    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLuckyWheelReachTheTarget listener;
    private ObjectAnimator animator;
    private ToneGenerator tone;
    private int target;
    private boolean action;
    private boolean sound;

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setaction(boolean action) {
        this.action = action;
    }

    public void setsound(boolean sound) {
        this.sound = sound;
    }

    public void stopsound() {
        if (tone != null) {
            tone.stopTone();
        }
    }

    public void rotateWheelTo(final int number) {
        if (items.isEmpty() || (animator != null && animator.isRunning())) {
            return;
        }
        float sector = 360f / items.size();
        // the sector's middle comes to the top, after at least four whole turns
        float stop = -((number - 1) * sector + sector / 2);
        float from = getRotation();
        float to = stop + 360f * (float) Math.ceil((from - stop) / 360f + 4);
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, from, to);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRotation(getRotation() % 360f);
                stopsound();
                if (listener != null) {
                    listener.onReachTarget(number);
                }
            }
        });
        if (sound) {
            if (tone == null) {
                tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
            }
            tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 3000);
        }
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (action && event.getAction() == MotionEvent.ACTION_UP) {
            rotateWheelTo(target);
        }
        return action;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(0, 0, size, size);
        float sector = 360f / Math.max(1, items.size());
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(oval, -90 + i * sector, sector, true, paint);
        }
        // the pointer, fixed at the top while the view turns beneath it
        canvas.save();
        canvas.rotate(-getRotation(), size / 2, size / 2);
        Path pointer = new Path();
        pointer.moveTo(size / 2 - size / 20, 0);
        pointer.lineTo(size / 2 + size / 20, 0);
        pointer.lineTo(size / 2, size / 10);
        pointer.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(pointer, paint);
        canvas.restore();
    }
}
