/*
 * Records freehand strokes over an image, in a paint mode that blends with ADD and an erase mode
 * that clears with CLEAR, and supports undo and redo. setTouchable or setTouchableeraser builds
 * mPaint through draw() or erase() and sets Dflag. onTouchEvent then sends down, move and up
 * events to touch_start, touch_move and touch_up or touch_up_erase. Each finished stroke is kept
 * with its own Paint in the static paths list, which onDraw replays together with the live mpath
 * and a brush cursor. mPaint and mBitmapBrush exist only after draw() or erase() has run, so one
 * of those setters must come before the first touch, redraw or setBrushSize.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Brush;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirolio.removetouchretouch.R;

import java.util.ArrayList;

public class DrawingView extends ImageView {
    public Bitmap mBitmap;
    public Context context;
    public Canvas mCanvas;
    public Path mpath;
    public Paint mPaint;
    /**
     * Last accepted touch point. After a stroke ends it is parked at -10000, which puts the cursor
     * bitmap at -10050 in onDraw, far off screen.
     */
    public float mX, mY;

    private Bitmap mBitmapBrush;
    public boolean isTouchable = true;
    public Paint mBitmapPaint;
    /**
     * Minimum move in pixels on either axis before touch_move extends the path.
     */
    public static final float TOUCH_TOLERENCE = 4;
    /**
     * Static lists, so every DrawingView shares them and they outlive a single view. onDraw
     * replays paths in order, and undonePaths works as a stack of strokes removed by undo.
     */
    public static ArrayList<new_path> paths = new ArrayList<new_path>();
    public static ArrayList<new_path> undonePaths = new ArrayList<new_path>();
    private int brush_size = 20;

    Path.FillType ft = Path.FillType.WINDING;
    /**
     * Starts at 20, copied from brush_size. draw(), erase() and both touch-up methods read it for
     * the stroke width.
     */
    public int brushSize = this.brush_size;

    public boolean enablezoom = true;

    /**
     * onTouchEvent lifts every point by brushMove * 10 pixels, so a value of 3 draws 30 px above
     * the finger.
     */
    public int brushMove;
    /**
     * True after setTouchable and false after setTouchableeraser. On ACTION_UP it chooses whether
     * the stroke is saved as paint or as erase.
     */
    public boolean Dflag;

    /**
     * The backing bitmap uses the full display size, not the view's measured size.
     */
    public DrawingView(Activity activity) {
        super(activity);
        // Reads the default display's pixel size to size the offscreen bitmap behind mCanvas.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        this.context = activity;
        this.mpath = new Path();
        this.mBitmapPaint = new Paint();
        this.mBitmapPaint.setColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Config.ARGB_8888);
        this.mCanvas = new Canvas(this.mBitmap);

    }


    /**
     * Replaces mPaint with the paint-mode stroke (ADD blending, round joins and caps, current
     * brushSize) and loads the cursor bitmap. Because the width comes from brushSize, an earlier
     * setBrushSize survives the rebuild.
     */
    public void draw() {
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        mPaint.setXfermode(xfermode);
        this.mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#A6FF4066"));
        this.mPaint.setMaskFilter(null);
        this.mPaint.setStyle(Style.STROKE);
        this.mPaint.setStrokeJoin(Join.ROUND);
        this.mPaint.setStrokeCap(Cap.ROUND);
        this.mPaint.setStrokeWidth((float) this.brushSize);
        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush);
    }

    /**
     * Same as draw() but with CLEAR, which makes covered pixels transparent whatever the colour
     * is.
     */
    private void erase() {
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(xfermode);
        this.mPaint.setDither(true);
        mPaint.setColor(Color.TRANSPARENT);
        this.mPaint.setMaskFilter(null);
        this.mPaint.setStyle(Style.STROKE);
        this.mPaint.setStrokeJoin(Join.ROUND);
        this.mPaint.setStrokeCap(Cap.ROUND);
        this.mPaint.setStrokeWidth((float) this.brushSize);
        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Replays the saved strokes oldest first, so later strokes blend over earlier ones and an
        // erase stroke clears what lies beneath it.
        for (new_path fp : paths) {
            Paint paint = fp.p;
            Path path = fp.path;
            path.setFillType(ft);
            canvas.drawPath(path, paint);
        }
        canvas.drawPath(this.mpath, this.mPaint);
        // Draws the cursor 50 px up and left of the last accepted point.
        canvas.drawBitmap(this.mBitmapBrush, mX - 50, mY - 50, null);
    }

    public void touch_start(float x, float y) {
        // Starts a new contour in mpath, so strokes before the reset in touch_up never join this
        // one.
        this.mpath.moveTo(x, y);
        mpath.setFillType(ft);
        this.mX = x;
        this.mY = y;
    }

    public void touch_move(float x, float y) {
        float dx = Math.abs(x - this.mX);
        float dy = Math.abs(y - this.mY);
        // Small moves are dropped without updating mX/mY, so they add up against the last accepted
        // point. From (100,100), a move to (102,103) is ignored, and a move to (110,104) passes
        // because dx = 10.
        if (dx >= TOUCH_TOLERENCE || dy >= TOUCH_TOLERENCE) {
            // Smooths the stroke: the previous point is the control point and the curve ends at
            // the midpoint. For (100,100) then (110,104) this gives quadTo(100,100,105,102).
            this.mpath.quadTo(this.mX, this.mY, (this.mX + x) / 2.0f, (this.mY + y) / 2.0f);
            this.mX = x;
            this.mY = y;
            this.mCanvas.drawPath(this.mpath, this.mPaint);
        }
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        // Changes only the live paint. Saved strokes keep their widths because each one holds its
        // own Paint.
        this.mPaint.setStrokeWidth((float) brushSize);
    }

    public boolean isTouchable() {
        return this.isTouchable;
    }

    public void setTouchable(boolean touchable) {
        this.Dflag = true;
        draw();

        this.isTouchable = touchable;
    }

    public void setTouchableeraser(boolean touchable) {
        erase();
        this.Dflag = false;
        this.isTouchable = touchable;
    }

    /**
     * Ends the stroke at the last accepted point and saves it with a new Paint built like draw().
     * A later setBrushSize or mode switch therefore cannot change the saved stroke.
     */
    public void touch_up() {
        this.mpath.lineTo(this.mX, this.mY);
        this.mCanvas.drawPath(this.mpath, this.mPaint);
        Paint pnt = new Paint();
        pnt.setAntiAlias(true);
        pnt.setDither(true);
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        pnt.setXfermode(xfermode);
        pnt.setColor(Color.parseColor("#A6FF4066"));
        pnt.setStyle(Style.STROKE);
        pnt.setStrokeJoin(Join.ROUND);
        pnt.setStrokeCap(Cap.ROUND);
        pnt.setStrokeWidth((float) this.brushSize);
        paths.add(new new_path(this.mpath, pnt));
        // A new stroke ends what redo could bring back.
        undonePaths.clear();

        // A fresh Path keeps the next stroke from extending the Path just stored in paths.
        this.mpath = new Path();
        this.mX = -10000;
        this.mY = -10000;


    }

    /**
     * Erase version of touch_up: the saved Paint uses CLEAR, so on replay the stroke clears what
     * lies under it.
     */
    private void touch_up_erase() {
        this.mpath.lineTo(this.mX, this.mY);
        this.mCanvas.drawPath(this.mpath, this.mPaint);
        Paint pnt = new Paint();
        pnt.setAntiAlias(true);
        pnt.setDither(true);
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        pnt.setXfermode(xfermode);
        pnt.setColor(Color.TRANSPARENT);
        pnt.setStyle(Style.STROKE);
        pnt.setStrokeJoin(Join.ROUND);
        pnt.setStrokeCap(Cap.ROUND);
        pnt.setStrokeWidth((float) this.brushSize);
        paths.add(new new_path(this.mpath, pnt));
        undonePaths.clear();

        this.mpath = new Path();
        this.mX = -10000;
        this.mY = -10000;

    }

    /**
     * Sets every saved Paint to black in place and draws all strokes into the offscreen canvas.
     * The colour change persists, so onDraw also shows them black until touch_up3 runs.
     */
    public void touch_up2() {
        for (new_path fp : paths) {
            Paint paint = fp.p;
            Path path = fp.path;
            paint.setColor(Color.BLACK);

            path.setFillType(ft);
            mCanvas.drawPath(path, paint);

        }
    }


    /**
     * Sets every saved stroke back to the paint colour and redraws them all into the offscreen
     * canvas.
     */
    public void touch_up3() {
        for (new_path fp : paths) {
            Paint paint = fp.p;
            Path path = fp.path;
            paint.setColor(Color.parseColor("#A6FF4066"));

            path.setFillType(ft);
            mCanvas.drawPath(path, paint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not touchable, the event goes to the superclass and false is returned. When zoom is
        // disabled, false is returned before anything else happens.
        if (isTouchable) {
            if (!this.enablezoom)
                return false;
            float x = event.getX();
            float y = event.getY();
            // Hides the two static BrushActivity image views on every handled event.
            BrushActivity.main_mageview1.setVisibility(View.GONE);
            BrushActivity.main_mageview2.setVisibility(View.GONE);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y - (this.brushMove * 10));
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y - (this.brushMove * 10));
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Dflag) {
                        touch_up();
                    } else {
                        touch_up_erase();
                    }
                    invalidate();
                    break;
            }
            return true;
        } else {
            super.onTouchEvent(event);
        }
        return false;
    }


    /**
     * Moves the newest stroke onto undonePaths, so redo restores strokes in reverse order of undo.
     * With no strokes it only shows a toast.
     */
    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(context, "not Undo More", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            // Moves the most recently undone stroke back to the end of paths, so onDraw draws it
            // last again.
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(context, "not Redo More", Toast.LENGTH_LONG).show();
        }
    }
}
