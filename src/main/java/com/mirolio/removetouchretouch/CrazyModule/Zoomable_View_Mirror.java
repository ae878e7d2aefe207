/*
 * A ViewGroup that stretches every child over its own bounds and, while enablezoom is true, takes
 * the whole touch stream for itself to zoom and pan those children together. One scale value,
 * clamped to 0.5–5, is shared by the pinch listener and applied equally to each child. A
 * one-finger drag adds the finger's movement to each child's translation, using the last touch
 * position kept between events. onInterceptTouchEvent steals events from the children, and
 * onTouchEvent then passes each one to the detector before its own drag handling.
 */
package com.mirolio.removetouchretouch.CrazyModule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays each child over its whole area. While enablezoom is true, a pinch scales the children and
 * a one-finger drag pans them; while it is false, touches pass through to the children.
 */
public class Zoomable_View_Mirror extends ViewGroup {
    /**
     * Read on every intercept and touch, so changing it takes effect at the next event.
     */
    public boolean enablezoom = true;
    private final ScaleGestureDetector scaleDetector;
    /**
     * The current zoom, multiplied by each pinch step and kept in 0.5–5.
     */
    private float scale = 1f;
    /**
     * Position of pointer index 0 at the previous DOWN or MOVE, used to turn a move into a delta.
     */
    private float lastX, lastY;

    public Zoomable_View_Mirror(Context context) {
        this(context, null);
    }

    public Zoomable_View_Mirror(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product. For example, scale 4 × factor 1.5 = 6 becomes 5, and 0.6 ×
                // 0.5 = 0.3 becomes 0.5.
                scale = Math.max(0.5f, Math.min(scale * detector.getScaleFactor(), 5f));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(scale);
                    getChildAt(i).setScaleY(scale);
                }
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST, and the suggested minimum
        // only for UNSPECIFIED.
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is forced to exactly this view's size, whatever its own layout params
            // say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child coordinates are relative to this view, so each child covers 0,0 to the view's
            // width and height.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from the first ACTION_DOWN sends the whole gesture to onTouchEvent, and
        // no child sees it.
        return enablezoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablezoom) {
            // Declining the DOWN means no later events of the gesture are delivered here.
            return false;
        }
        // The detector must see every event first, so isInProgress below reflects the current
        // pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and whenever more than one finger is down, so
                // a zoom doesn't also drag.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.setTranslationX(child.getTranslationX() + event.getX() - lastX);
                        child.setTranslationY(child.getTranslationY() + event.getY() - lastY);
                    }
                }
                // Updated even when no pan happened, so the first one-finger move after a pinch
                // doesn't jump by the distance covered during it.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }
}
