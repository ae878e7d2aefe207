/*
 * A touch listener that drags the view by raw screen deltas under one finger and scales it evenly
 * by the ratio of current to starting finger spacing under two.
 */
package com.mirolio.removetouchretouch.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two (pinch).
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates keep the drag delta independent of the view's own translation
                // and scale.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                // startSpacing 0 means no pinch; e.g. start spacing 100 px at scale 1, now 150 px,
                // gives scale 1.5. Only pointers 0 and 1 are measured.
                if (event.getPointerCount() > 1 && startSpacing > 0) {
                    float scale = startScale * spacing(event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ends the pinch and resets the drag origin so the next one-finger move starts
                // from here.
                startSpacing = 0;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Consuming every event keeps the later MOVE and UP events coming to this listener.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
