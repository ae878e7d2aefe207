/*
 * Stamps a brush bitmap at each touch point. Down and move events add the top-left position that
 * centres the bitmap on the finger to the static mPositions list, and onDraw draws the bitmap at
 * every stored position. On up, the index of the last position is added to arListUndoPositions,
 * which marks where each stroke ends. Both lists are static, so all instances share them and they
 * persist between views.
 */
package com.mirolio.removetouchretouch.BokehPhoto.DrawingView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mirolio.removetouchretouch.extra.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

public class SingleBrushDrawingView extends View {
    Context context;
    public Bitmap mBitmapBrush;
    private SingleBrushDrawingView.Vector2 mBitmapBrushDimensions;
    /**
     * Sized for 100 entries by the static initializer and grows without bound, one entry per down
     * or move event.
     */
    public static List<SingleBrushDrawingView.Vector2> mPositions;
    /**
     * Strokes of 5 stamps and then 3 stamps record 4 and then 7. An up event with no stored
     * positions would record -1.
     */
    public static ArrayList<Integer> arListUndoPositions = new ArrayList<>();

    public SingleBrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBrush();
    }

    public SingleBrushDrawingView(Context context) {
        super(context);
        this.context = context;
        initBrush();
    }

    /**
     * Decodes CommonUtilities.currentBrush once, so a later brush change does not reach a view
     * that already exists.
     */
    private final void initBrush() {
        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), CommonUtilities.currentBrush);
        mBitmapBrushDimensions = new SingleBrushDrawingView.Vector2(mBitmapBrush.getWidth(), mBitmapBrush.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                float posx = event.getX();
                float posy = event.getY();
                // Offsets by half the bitmap size to centre it. A 60x40 brush touched at (200,150)
                // is stored at (170,130).
                mPositions.add(new SingleBrushDrawingView.Vector2(posx - mBitmapBrushDimensions.x / 2, posy - mBitmapBrushDimensions.y / 2));
                invalidate();
                Log.e("Action", "down");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.e("Action", "Move");
                float posx = event.getX();
                float posy = event.getY();
                mPositions.add(new SingleBrushDrawingView.Vector2(posx - mBitmapBrushDimensions.x / 2, posy - mBitmapBrushDimensions.y / 2));
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
                Log.e("Action", "up");
                arListUndoPositions.add(mPositions.size() - 1);
                break;

        }
        return true;
    }

    /**
     * Schedules onDraw so the view shows the current contents of the static lists.
     */
    public void redrawView() {
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Redraws every stamp in the order added on each frame, so drawing cost grows with the
        // number of stamps.
        for (SingleBrushDrawingView.Vector2 pos : mPositions) {
            canvas.drawBitmap(this.mBitmapBrush, pos.x, pos.y, null);
        }
    }

    static {
        mPositions = new ArrayList<SingleBrushDrawingView.Vector2>(100);
    }

    /**
     * Immutable x,y pair, used here for stamp positions and the brush size.
     */
    public static final class Vector2 {
        public final float x;
        public final float y;

        public Vector2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
