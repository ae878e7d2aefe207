package com.mirolio.removetouchretouch.BokehPhoto.Brush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypoPhotoFrameActivity;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

/**
 * Shows the cropped photo under a DrawingView, where the user paints the part that stays sharp.
 * Done turns the strokes into the mask (CommonUtilities.mBitmapBrush) and opens the editor.
 */
public class BrushActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The hints over the photo; DrawingView hides them at the first touch.
     */
    public static ImageView main_mageview1;
    public static TextView main_mageview2;

    DrawingView drawingView;

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, BrushActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brush_activity);

        main_mageview1 = (ImageView) findViewById(R.id.main_mageview1);
        main_mageview2 = (TextView) findViewById(R.id.main_mageview2);
        FrameLayout FL_Brush = (FrameLayout) findViewById(R.id.FL_Brush);
        ImageView imgPhoto = (ImageView) findViewById(R.id.imgPhoto);

        // The photo is the 3:4 crop, shown stretched over the whole drawing area, so the mask
        // lines up with it once both are stretched to the editor's frame size.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        FL_Brush.setLayoutParams(new FrameLayout.LayoutParams(width, width * 4 / 3, Gravity.CENTER));
        // Orizanal is the crop (the intent's data) as CreativeDetailFragment fitted it to the screen.
        imgPhoto.setImageBitmap(CommonUtilities.Orizanal);

        // Strokes are static in DrawingView; a new photo starts with none.
        DrawingView.paths.clear();
        DrawingView.undonePaths.clear();
        drawingView = new DrawingView(this);
        drawingView.setTouchable(true);
        FL_Brush.addView(drawingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        SeekBar seekBrushSize = (SeekBar) findViewById(R.id.seekBrushSize);
        seekBrushSize.setProgress(drawingView.brushSize);
        seekBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setBrushSize(Math.max(1, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.btnPaint).setOnClickListener(this);
        findViewById(R.id.btnErase).setOnClickListener(this);
        findViewById(R.id.btnUndo).setOnClickListener(this);
        findViewById(R.id.btnRedo).setOnClickListener(this);
        findViewById(R.id.imgDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPaint:
                drawingView.setTouchable(true);
                break;
            case R.id.btnErase:
                drawingView.setTouchableeraser(true);
                break;
            case R.id.btnUndo:
                drawingView.onClickUndo();
                break;
            case R.id.btnRedo:
                drawingView.onClickRedo();
                break;
            case R.id.imgDone:
                // The offscreen bitmap also holds undone strokes, so it is cleared and the kept
                // strokes are replayed into it in black (touch_up2), then their colour is restored.
                drawingView.mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawingView.touch_up2();
                // The bitmap is display-sized; the mask is the part under the photo.
                CommonUtilities.mBitmapBrush = Bitmap.createBitmap(drawingView.mBitmap, 0, 0,
                        Math.min(drawingView.getWidth(), drawingView.mBitmap.getWidth()),
                        Math.min(drawingView.getHeight(), drawingView.mBitmap.getHeight()));
                drawingView.touch_up3();

                TypoPhotoFrameActivity.Counter = 0;
                startActivity(new Intent(BrushActivity.this, TypoPhotoFrameActivity.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}
