package com.mirolio.removetouchretouch.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.mirolio.removetouchretouch.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Values and bitmaps shared by the screens, and the small helpers they call.
 */
public class CommonUtilities {

    // Ad unit ids and test devices, passed to the ad SDKs.
    public static String StartAppkey = "StartAppkey";
    public static String TestDeviceFB = "TestDeviceFB";
    public static String TestDeviceID = "TestDeviceID";
    public static String BG_BANNER_ON_HOME = "BG_BANNER_ON_HOME";
    public static String BG_Native_KEY = "BG_Native_KEY";
    public static String BG_Native_Banner_KEY = "BG_Native_Banner_KEY";
    public static String BG_Intertitial_KEY = "BG_Intertitial_KEY";
    public static String AM_BANNER_ON_HOME = "AM_BANNER_ON_HOME";
    public static String AM_INTERTITIAL = "AM_INTERTITIAL";

    // Folders under external storage, and the pack folders on the server.
    public static String SDCardPath = "/TouchRetouch/";
    public static String frames = ".frames/";
    public static String PhotoFrame = "PhotoFrame/";
    public static String Preview = "Preview/";

    // The picture as it moves from screen to screen.
    public static Bitmap bitmap;
    public static Bitmap BlurBitmap;
    public static Bitmap BlurBitmapTemp;
    public static Bitmap Orizanal;
    public static Bitmap FinalBitmap;
    public static Bitmap BitmapMask;
    public static Bitmap mBitmapBrush;

    public static int currentBrush = R.drawable.brush;
    public static int CurrentFragment = 1;
    public static int AddCounter = 0;
    public static int ADFlag = 0;
    private static int loadCount = 0;

    public static ArrayList<String> ArrayListPipName = new ArrayList<String>();

    /**
     * True on every third call, when the caller shows its ad dialog.
     */
    public static boolean loadcounter() {
        loadCount++;
        return loadCount % 3 == 0;
    }

    /**
     * True when fileName exists in the folder path, given relative to external storage.
     */
    public static boolean isFileFound(String path, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + path + "/" + fileName).exists();
    }

    /**
     * Stretches bitmap to exactly newWidth x newHeight.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(newWidth / (float) bitmap.getWidth(), newHeight / (float) bitmap.getHeight(), 0, 0);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * A blurred copy of sentBitmap, first scaled by scale, then box-blurred across and down with
     * the given radius.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = new int[pixels.length];
        boxBlur(pixels, across, width, height, radius, 1, width);
        boxBlur(across, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of
     * length pixels, step apart, lineCount lines, lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lineCount, int radius, int step, int lineStep) {
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * Shows the progress overlay, sliding it up.
     */
    public static void flyinQualityDialog(View view, Context context) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.holder_bottom_fast));
    }

    /**
     * Hides the progress overlay, sliding it down.
     */
    public static void flyOutQualityDialog(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.holder_bottom_back_fast));
        view.setVisibility(View.GONE);
    }
}
