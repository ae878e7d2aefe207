/*
 * Runs the feature menu and passes each choice on through shared state rather than intent extras.
 * The Bokeh and Photo Effects buttons write a category name into AppPrefs and open
 * TypographyPreviewFragment. The Collage button launches a system image picker, and
 * onActivityResult turns the chosen image into two static CommonUtilities bitmaps before opening
 * NewMirrorMainActivity. Each shared value is written before its startActivity call, so it is in
 * place when the next screen starts.
 */
package com.mirolio.removetouchretouch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypographyPreviewFragment;
import com.mirolio.removetouchretouch.CrazyModule.activities.NewMirrorMainActivity;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import java.io.IOException;

/**
 * The feature menu: Bokeh Effect and Photo Effects open the pack grid of their category, Collage
 * picks a photo and opens the collage layouts.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult; a result arriving with any other code is ignored
     * there.
     */
    private static final int PICK_COLLAGE_PHOTO = 1;
    /**
     * Created in onCreate before any listener is attached, so onClick can rely on it being set.
     */
    AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appPrefs = new AppPrefs(MainActivity.this);
        findViewById(R.id.btnBokeh).setOnClickListener(this);
        findViewById(R.id.btnPhotoEffects).setOnClickListener(this);
        findViewById(R.id.btnCollage).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons registered in onCreate reach here; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.btnBokeh:
                // The category is saved before the screen starts, and TypoPhotoFrameActivity reads
                // it back with getCategoryName in its onCreate. The two effect buttons differ only
                // in this string.
                appPrefs.setCategoryName("BokehPhoto");
                startActivity(new Intent(MainActivity.this, TypographyPreviewFragment.class));
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btnPhotoEffects:
                appPrefs.setCategoryName("PhotoEffects");
                startActivity(new Intent(MainActivity.this, TypographyPreviewFragment.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btnCollage:
                // Asks for content of any image MIME type; the chooser lets the user pick the app,
                // and the answer returns with PICK_COLLAGE_PHOTO.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_COLLAGE_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns quietly on another request, on cancel, or when the result carries no image Uri,
        // so the code below never handles a missing Uri.
        if (requestCode != PICK_COLLAGE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            // As after the pack crop: the blur source is 10 % of each side, and the photo is fitted
            // to the screen keeping its aspect ratio.
            CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 10 / 100, bitmap.getHeight() * 10 / 100, false);
            // The photo is fitted to the screen in two steps. Example: a 4000x3000 photo on a
            // 1080x1920 screen. Height 3000 > 1920 gives 2560x1920, then width 2560 > 1080 gives
            // 1080x810 (1920*1080/2560). BlurBitmap, made above from the unscaled photo, is
            // 400x300.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            if (bitmap.getHeight() > h) {
                bitmap = CommonUtilities.scaleBitmap(bitmap, bitmap.getWidth() * h / bitmap.getHeight(), h);
            }
            // Tested on the size already fitted to the height, so this step only shrinks further,
            // and the result fits both limits while keeping the ratio up to integer rounding.
            if (bitmap.getWidth() > w) {
                bitmap = CommonUtilities.scaleBitmap(bitmap, w, bitmap.getHeight() * w / bitmap.getWidth());
            }
            // Set before the collage screen starts; reassigning the static field drops the
            // reference to any earlier collage photo.
            CommonUtilities.bitmap = bitmap;
            startActivity(new Intent(MainActivity.this, NewMirrorMainActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (IOException e) {
            // A read failure is only logged and no screen opens; when getBitmap itself throws,
            // neither shared bitmap is changed.
            e.printStackTrace();
        }
    }
}
