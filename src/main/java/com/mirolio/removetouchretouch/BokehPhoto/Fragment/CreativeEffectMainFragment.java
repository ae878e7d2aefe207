/*
 * Composes a framed, effect-filtered photo from frame packs stored under the external-storage
 * Creative directory. The chosen pack's def.json is parsed into a list of themes and masks. For
 * each mask, the shared source bitmap goes through a GPUImage filter group, is clipped by the
 * pack's mask image and is stacked in RL_MagicEffect above background and frame images. Nearly all
 * state is static (views, display size, parsed themes, maskIndex, progress dialog) and is shared
 * by the fragment, its static adapters and the async tasks, so onCreateView must bind the views
 * before any of them runs. On a fresh entry, Square_doMasking1 first builds a blurred, masked
 * composite into CommonUtilities.bitmap and then calls Portrait_doMasking. Tapping a pack in
 * LightLikesAdapter calls Portrait_doMasking directly, which ends in a chain of
 * finalGPUAssignAsyncTask runs.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.removetouchretouch.Bean.PosterizeBeans;
import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.Bean.ThemeBeen;
import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypoPhotoFrameActivity;
import com.mirolio.removetouchretouch.BokehPhoto.Brush.DrawingView;
import com.mirolio.removetouchretouch.BokehPhoto.Pager.PagerMainFragment;
import com.mirolio.removetouchretouch.MaskableFrameLayout.MaskableFrameLayout;
import com.mirolio.removetouchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.Subfile.Glob;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.mirolio.removetouchretouch.multiTouchLib.MultiTouchListener;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeEffectMainFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set from getActivity() in onCreateView and read by every static method, adapter and task
     * that inflates layouts, posts to the UI thread or builds dialogs. It holds whichever activity
     * created the most recent fragment instance.
     */
    private static Activity mContext;


    //String
    private static String CategoryName = "", ID = "";
    /**
     * Set to 1 whenever a category's pack list is opened, either from onCreateView's restore path
     * or from a category tap in StickerCategoryAdapter.
     */
    public static int Counter = 0;
    public static boolean SPFlag = true;
    /**
     * Incremented at the top of onClick before the switch runs, so it counts every click this
     * fragment handles, including ids that match no case.
     */
    public static int AddCounter = 1;

    /**
     * Index into the first theme's mask list, shared by successive finalGPUAssignAsyncTask runs.
     * Because it is static, it is not tied to any one fragment instance, and each chain leaves it
     * at 0 when its last mask is done.
     */
    public static int maskIndex = 0;
    /**
     * Shared by flyOut and flyIn. Each call replaces it with a freshly loaded animation, and each
     * end callback clears the listener of whatever animation the field holds at that moment.
     */
    private static Animation animation;

    //Control
    public static LinearLayout LLCategory;
    /**
     * Theme_recycler_view lists the categories built by BindThemeData.
     * Theme_recycler_view_Category lists the pack directories of one category, built by
     * BindStickerDataByCategory. flyOut swaps the first list for LLCategory, which holds the
     * second.
     */
    public static RecyclerView Theme_recycler_view_Category, Theme_recycler_view;

    //Loding Dialog
    private static ProgressDialog progress;

    //Recyclerview
    public static LightLikesAdapter stickerAdapter;


    //RelativeLayout
    private static RelativeLayout RL_CPU, RL_EditView, FL_ImageFinal;
    /**
     * Container that receives one inflated layer per rendered mask. Portrait_doMasking and the
     * edit-mode exit clear it, so layers from an earlier pack do not stack under the new ones.
     */
    public static RelativeLayout RL_MagicEffect;

    //ImageView
    static ImageView imgMain, imgReset, imgframe,imgframeMain;
    /**
     * Holds the theme object currently being read by startDecodingPortraitFrameData. After parsing
     * it still refers to the last theme in the THEMES array.
     */
    static JSONObject jsonObject;
    private static ImageView imgBgMain;

    /**
     * Inflated afresh by each Portrait_doMasking call and attached inside RL_CPU. Every mask task
     * reuses it to render and capture a filter group, and it is hidden once the last mask is done.
     */
    private static GPUImageView GPUImageViewCroppedImage;

    /**
     * External storage root, computed once when the class loads. The pack paths in this class
     * append CommonUtilities.SDCardPath, the frames folder and Creative to it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();


    /**
     * Themes parsed from def.json. Only index 0 is read by the rendering code, and
     * startDecodingPortraitFrameData replaces the whole list on each parse.
     */
    private static ArrayList<ThemeBeen> arrayList1;
    /**
     * Created in onCreateView. It supplies the category and pack names used to build every pack
     * path, and the string that readFileAsBase64String strips from each file.
     */
    public static AppPrefs appPrefs;


    //Database
    DatabaseAdapter databaseAdapter;


    //ImageView
    ImageView imgButtonImage, imgEdit;

    //LinearLayout
    LinearLayout LL_Stores, toolbar_area;

    //Display
    Display display;

    //LinearLayoutManager
    LinearLayoutManager linearLayoutManager;

    boolean isSPFlag = true;


    //Integer
    static int DisplayWidth, DisplayHeight;

    //ArrayList
    static ArrayList<String> colorarray = new ArrayList<>();


    /**
     * Rebuilt for each mask by finalGPUAssignAsyncTask. Filters run in the order they are added,
     * which follows the code order of the status checks and not the key order in def.json.
     */
    public static GPUImageFilterGroup filterGroup;

    /**
     * These keep the most recent filter of each kind built by finalGPUAssignAsyncTask. A run
     * replaces one only when that bean's matching status is ON, so otherwise it keeps the instance
     * from an earlier mask.
     */
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImagePosterizeFilter posterizeFilter;


    /**
     * Inflates the layout, sets up the SDK, binds controls, fills the category list and shows the
     * progress dialog, then derives the working size from the display. From there it either
     * restores a stored pack or starts Square_doMasking1. The progress dialog stays up until a
     * mask chain or an empty pack calls dismissProgress.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View rootView = inflater.inflate(R.layout.creative_fragment_main, container, false);
        // Initialises the Facebook SDK and logs an app activation each time the view is created.
        // It registers the test device id held in CommonUtilities for ads.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        databaseAdapter = new DatabaseAdapter(getActivity());
        appPrefs = new AppPrefs(getActivity());
        // This must come before showProgress and BindThemeData below, because the dialog and the
        // adapter both take mContext as their context.
        mContext = getActivity();


        try {


            // HeaderControls and FindControls must run first, because everything after them reads
            // the static views and the display they bind. An exception here jumps to the outer
            // catch and skips all later setup, but the view is still returned.
            HeaderControls(rootView);
            FindControls(rootView);

            BindThemeData();

            // The dialog cannot be cancelled by the user. It closes only through dismissProgress,
            // which the mask chain calls one second after its last mask, or at once when a pack
            // has no masks.
            showProgress();


            // The working canvas is as wide as the display and 140 percent as tall, using integer
            // math. Example: a width of 1080 gives 1080 * 140 / 100 = 1512.
            DisplayWidth = display.getWidth();
            DisplayHeight = (DisplayWidth * 140) / 100;

            // The activity counter is 1 after the LL_Stores click, or after imgReset's second tap
            // replaces this fragment with a new instance. The new instance consumes the counter by
            // resetting it to 0, reopens the pack list for the stored category, and re-renders the
            // stored pack without running Square_doMasking1.
            if (TypoPhotoFrameActivity.Counter == 1) {
                TypoPhotoFrameActivity.Counter = 0;

                Counter = 1;
                BindStickerDataByCategory(TypoPhotoFrameActivity.CategoryName);
                Theme_recycler_view.setVisibility(View.GONE);
                LLCategory.setVisibility(View.VISIBLE);

                try {

                    // Portrait_doMasking adds its GPU layout into RL_CPU, so the container is
                    // emptied first to keep only one GPUImageView attached.
                    RL_CPU.removeAllViews();
                    Portrait_doMasking();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // Fresh entry. The task builds the composite into CommonUtilities.bitmap, and its
                // onPostExecute calls Portrait_doMasking after a delay, so masks are rendered on
                // the prepared image.
                new Square_doMasking1().execute();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Binds the header. imgButtonImage exports the composed image to the filter screen, and
     * imgReset toggles edit mode. Both route through this fragment's onClick.
     */
    private void HeaderControls(View rootView) {


        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgBgMain = (ImageView) rootView.findViewById(R.id.imgBgMain);
        imgButtonImage.setVisibility(View.VISIBLE);


        TextView txtHeaderName = (TextView) rootView.findViewById(R.id.txtHeaderName);
        txtHeaderName.setText("Photo Frames");


        imgReset = (ImageView) rootView.findViewById(R.id.imgReset);
        // imgReset starts with the edit icon. onClick swaps it to the check icon when edit mode is
        // entered.
        imgReset.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit));
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(this);


        LinearLayout LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);


        imgButtonImage.setOnClickListener(this);


    }


    /**
     * Binds the working containers and records the default display. Every binding sits inside one
     * try, so a missing view id leaves the rest of the fields unbound and only logs the error.
     */
    private void FindControls(View rootView) {

        LLCategory = (LinearLayout) rootView.findViewById(R.id.LLCategory);

        Theme_recycler_view = (RecyclerView) rootView.findViewById(R.id.Theme_recycler_view);

        Theme_recycler_view_Category = (RecyclerView) rootView.findViewById(R.id.Theme_recycler_view_Category);
        try {

            // Read later by onCreateView to size the canvas. A null here would make the size
            // computation throw inside onCreateView's outer try.
            display = getActivity().getWindowManager().getDefaultDisplay();
            imgEdit = (ImageView) rootView.findViewById(R.id.imgEdit);

            imgMain = (ImageView) rootView.findViewById(R.id.imgMain);
            imgframe = (ImageView) rootView.findViewById(R.id.imgframe);
            imgframeMain = (ImageView) rootView.findViewById(R.id.imgframeMain);


            imgEdit.setOnClickListener(this);

            RL_MagicEffect = (RelativeLayout) rootView.findViewById(R.id.RL_MagicEffect);
            RL_MagicEffect.setDrawingCacheEnabled(true);
            RL_MagicEffect.buildDrawingCache();

            RL_CPU = (RelativeLayout) rootView.findViewById(R.id.RL_CPU);
            // Drawing cache is enabled here so onPostExecute in Square_doMasking1 can snapshot
            // RL_CPU with getDrawingCache.
            RL_CPU.setDrawingCacheEnabled(true);
            RL_CPU.buildDrawingCache();


            FL_ImageFinal = (RelativeLayout) rootView.findViewById(R.id.FL_ImageFinal);
            // imgButtonImage's click handler copies this container's drawing cache into
            // CommonUtilities.FinalBitmap, so caching must be on before that click.
            FL_ImageFinal.setDrawingCacheEnabled(true);
            FL_ImageFinal.buildDrawingCache();

            RL_EditView = (RelativeLayout) rootView.findViewById(R.id.RL_EditView);
            LL_Stores = (LinearLayout) rootView.findViewById(R.id.LL_Stores);

            // LL_Stores opens the pack store screen through the LL_Stores case in onClick.
            LL_Stores.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

//--------------------------------------------------------------Portrait

    public static String loadPortraitJSON() {
        // Returns the full text of the current pack's def.json, or null on any failure such as a
        // missing file. A null makes the parse in startDecodingPortraitFrameData fail, and
        // arrayList1 stays empty.
        String json = null;
        try {

            // The path is root, SDCardPath, frames, "Creative/", then the category, then the pack
            // name with ".zip" removed, then "/def.json". replaceAll takes a regular expression
            // whose dot matches any character. Example: pack Pack1.zip in category Nature resolves
            // to .../Creative/Nature/Pack1/def.json.
            final File jsonFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + appPrefs.getCategoryName() + "/" + appPrefs.getPipName().replaceAll(".zip", "") + "/def.json");

            FileInputStream is = new FileInputStream(jsonFile);
            // available() sizes the buffer to the byte count the stream reports, and a single read
            // call fills it before the bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Stretches the source to exactly newWidth by newHeight, scaling each axis on its own about
     * the origin, so the aspect ratio is not kept. Example: 540x720 to 1080x1512 gives ratioX 2.0
     * and ratioY 2.1. FILTER_BITMAP_FLAG turns on filtered sampling. The result is always a new
     * ARGB_8888 bitmap, and the source is only read.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = 0;
        float middleY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }


    /**
     * Crops away fully transparent borders. It scans columns from the left for firstX, rows from
     * the top for firstY, then columns and rows from the far edges for the end bounds. A pixel
     * counts as content when its packed value differs from Color.TRANSPARENT, which is 0. A pixel
     * with zero alpha but non-zero colour bits therefore still counts as content.
     */
    static Bitmap trim(Bitmap source) {
        int firstX = 0, firstY = 0;
        int lastX = source.getWidth();
        int lastY = source.getHeight();
        // Copies the whole bitmap into one int per pixel. Example: 1080x1512 needs 1,632,960 ints,
        // about 6.5 MB, allocated on every call.
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        outer:
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                // Pixels are stored row by row, so pixel (x, y) sits at index x + y * width.
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    firstX = x;
                    break outer;
                }
            }
        }
        outer:
        for (int y = 0; y < source.getHeight(); y++) {
            // Columns left of firstX are already known to be empty, so the row scan starts at
            // firstX.
            for (int x = firstX; x < source.getWidth(); x++) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    firstY = y;
                    break outer;
                }
            }
        }
        outer:
        for (int x = source.getWidth() - 1; x >= firstX; x--) {
            for (int y = source.getHeight() - 1; y >= firstY; y--) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    lastX = x + 1;
                    break outer;
                }
            }
        }
        outer:
        for (int y = source.getHeight() - 1; y >= firstY; y--) {
            for (int x = source.getWidth() - 1; x >= firstX; x--) {
                if (pixels[x + y * source.getWidth()] != Color.TRANSPARENT) {
                    lastY = y + 1;
                    break outer;
                }
            }
        }
        // lastX and lastY hold one past the last content column and row, and the crop width is
        // lastX - firstX. Example: content in columns 10 to 20 gives a crop starting at column 10
        // that is 11 pixels wide. If every pixel is transparent, the bounds keep their starting
        // values and the whole bitmap is returned.
        return Bitmap.createBitmap(source, firstX, firstY, lastX - firstX, lastY - firstY);
    }


    /**
     * Returns a new bitmap the size of bitmapback. The back image is drawn first and the main
     * image on top at the origin, so any part of bitmapmain outside the back's bounds is clipped.
     * Argument order therefore decides which image ends up on top.
     */
    public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {
        Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapback, new Matrix(), null);
        canvas.drawBitmap(bitmapmain, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;

    }


    /**
     * Rebuilds the pack view. It clears the containers, parses def.json, inserts a GPU layout into
     * RL_CPU, sizes the edit and final views, and loads the first theme's background and frame
     * when their files exist. It then hands over to doMasking. Every stage catches and logs its
     * own failure, so one missing file does not stop the stages after it.
     */
    public static void Portrait_doMasking() throws IOException {
        try {


            try {
                // Clearing both containers keeps repeated calls, such as a second pack tap, from
                // stacking new layers on top of the old ones.
                RL_MagicEffect.removeAllViews();
                RL_CPU.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This must run before the arrayList1.get(0) reads below. If parsing fails, the list
            // is empty, each get(0) throws inside its own try, and the background and frame views
            // keep their earlier state.
            startDecodingPortraitFrameData();


            // This layout supplies the GPUImageView that every mask task reuses. Adding it to
            // RL_CPU attaches it to the window so it can render.
            final View inflatedLayout = mContext.getLayoutInflater().inflate(R.layout.clg_layout_mask_portratit, null, false);
            GPUImageViewCroppedImage = (GPUImageView) inflatedLayout.findViewById(R.id.GPUImageViewCroppedImage);

            RelativeLayout Portrait = (RelativeLayout) inflatedLayout.findViewById(R.id.RL_GPU);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            Portrait.setLayoutParams(layoutParams1);
            Portrait.setDrawingCacheEnabled(true);
            Portrait.buildDrawingCache();

            RL_CPU.addView(inflatedLayout);


            // The edit view gets the canvas size but stays hidden. Only imgReset's first tap shows
            // it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            RL_EditView.setLayoutParams(layoutParams);
            RL_EditView.setVisibility(View.GONE);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Example: category Nature with pack Pack1.zip gives "Nature/Pack1". The mask tasks
            // compute the same string on their own from appPrefs.
            String PipName = appPrefs.getCategoryName() + "/" + appPrefs.getPipName().trim().replaceAll(".zip", "");

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            FL_ImageFinal.setLayoutParams(layoutParams2);


            try {

                // The BG name comes from the first theme. The existence check uses the raw file,
                // while the content goes through readFileAsBase64String, so the file holds Base64
                // text, not image bytes.
                File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + arrayList1.get(0).getBG());
                if (file.exists()) {

                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                    // decodeByteArray returns null for bytes it cannot decode. scaleBitmap then
                    // throws on the null, the catch below logs it, and imgBgMain keeps whatever it
                    // showed before.
                    byte[] bgDecode = Base64.decode(CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + arrayList1.get(0).getBG()), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bgDecode, 0, bgDecode.length, options);
                    bitmap = CreativeEffectMainFragment.scaleBitmap(bitmap, DisplayWidth, DisplayHeight);


                    imgBgMain.setVisibility(View.VISIBLE);
                    imgBgMain.setLayoutParams(params1);
                    imgBgMain.setImageBitmap(bitmap);
                } else {

                    // A pack without a background file shows no background layer.
                    imgBgMain.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                // The same scaled frame bitmap goes to both imgframe and imgframeMain. onClick's
                // edit toggle changes only imgframe's visibility.
                File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + arrayList1.get(0).getFrame());
                if (file.exists()) {
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);

                    byte[] frameDecode = Base64.decode(CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + arrayList1.get(0).getFrame()), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(frameDecode, 0, frameDecode.length, options);

                    bitmap = CreativeEffectMainFragment.scaleBitmap(bitmap, DisplayWidth, DisplayHeight);

                    imgframe.setVisibility(View.VISIBLE);
                    imgframeMain.setVisibility(View.VISIBLE);
                    imgframe.setLayoutParams(params1);
                    imgframe.setImageBitmap(bitmap);

                    params1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                    imgframeMain.setLayoutParams(params1);
                    imgframeMain.setImageBitmap(bitmap);


                } else {
                    // Without a frame file, both frame views are hidden.
                    imgframeMain.setVisibility(View.GONE);
                    imgframe.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // doMasking waits one second and then starts the per-mask task chain, or closes
                // the dialog when there are no masks.
                doMasking(appPrefs.getPipName());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses def.json: a root object with a THEMES array, where each theme has BG, flag, Frame and
     * a Masks array. Each mask becomes a PosterizeBeans whose effect blocks are all optional.
     * Effect Status strings are compared later against "ON".
     */
    public static void startDecodingPortraitFrameData() {
        // A new list replaces the previous one on every call, so the mask tasks started after this
        // parse see only this pack's themes.
        arrayList1 = new ArrayList<ThemeBeen>();
        try {


            if (arrayList1.size() > 0) {
                arrayList1.clear();
            }

            JSONObject rootObject = new JSONObject(CreativeEffectMainFragment.loadPortraitJSON());
            JSONArray jsonArray1 = rootObject.getJSONArray("THEMES");
            for (int i = 0; i < jsonArray1.length(); i++) {
                jsonObject = jsonArray1.getJSONObject(i);

                // Starts with empty strings and an empty mask list, which the fields below fill
                // in.
                ThemeBeen tempObject = new ThemeBeen("", "", "", new ArrayList<PosterizeBeans>());

                // If a theme lacks BG, flag, Frame or Masks, getString or getJSONArray throws
                // here, the rest of that theme is skipped, and the theme is still added below with
                // the fields that were set.
                try {

                    tempObject.setBG(jsonObject.getString("BG"));
                    tempObject.setSflag(jsonObject.getString("flag"));
                    tempObject.setFrame(jsonObject.getString("Frame"));

                    JSONArray jsonArray = jsonObject.getJSONArray("Masks");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        // This local shadows the static jsonObject, so every read in this loop
                        // body comes from the mask entry, not from the theme.
                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        PosterizeBeans posterizeBeans = new PosterizeBeans();

                        try {
                            // Each effect block has its own try. A missing block or key leaves
                            // only that effect's fields at the bean defaults and does not affect
                            // the other effects of the same mask.
                            posterizeBeans.setBlurStatus(jsonObject.getJSONObject("Blur").getString("Status"));
                            posterizeBeans.setBlurValue(jsonObject.getJSONObject("Blur").getString("Value"));
                        } catch (Exception e) {

                        }

                        try {
                            posterizeBeans.setPixelationStatus(jsonObject.getJSONObject("Pixelation").getString("Status"));
                            posterizeBeans.setPixelationValue(jsonObject.getJSONObject("Pixelation").getString("Value"));
                        } catch (Exception e) {

                        }

                        try {
                            posterizeBeans.setSepiaStatus(jsonObject.getJSONObject("Sepia").getString("Status"));
                        } catch (Exception e) {

                        }

                        try {
                            posterizeBeans.setGrayscaleStatus(jsonObject.getJSONObject("Grayscale").getString("Status"));
                        } catch (Exception e) {

                        }

                        try {
                            posterizeBeans.setMonochromeStatus(jsonObject.getJSONObject("Monochrome").getString("Status"));
                        } catch (Exception e) {

                        }

                        try {
                            posterizeBeans.setSketchStatus(jsonObject.getJSONObject("Sketch").getString("Status"));
                        } catch (Exception e) {

                        }

                        try {
                            // MaskName is the base name of the mask image. finalGPUAssignAsyncTask
                            // reads <MaskName>.txt from the pack directory.
                            posterizeBeans.setMaskName(jsonObject.getString("MaskName"));
                        } catch (Exception e) {

                        }

                        try {
                            posterizeBeans.setPosterizeStatus(jsonObject.getJSONObject("Posterize").getString("Status"));
                            posterizeBeans.setPosterizeValue(jsonObject.getJSONObject("Posterize").getString("Value"));
                        } catch (Exception e) {

                        }

                        // ------------------ CURVE -----------------------

                        try {
                            posterizeBeans.setCurveStatus(jsonObject.getJSONObject("Curve").getString("Status"));
                            posterizeBeans.setCurveDefaultFile(jsonObject.getJSONObject("Curve").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------

                        // ------------------ Blend Difference -----------------------

                        try {
                            posterizeBeans.setBlendDifferenceStatus(jsonObject.getJSONObject("BlendDifference").getString("Status"));
                            posterizeBeans.setBlendDifferenceOpacity(jsonObject.getJSONObject("BlendDifference").getString("Opacity"));
                            posterizeBeans.setBlendDifferenceDefaultFile(jsonObject.getJSONObject("BlendDifference").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------

                        // ------------------ Blend ColorBurn -----------------------

                        try {
                            posterizeBeans.setBlendColorBurnStatus(jsonObject.getJSONObject("BlendColorBurn").getString("Status"));
                            posterizeBeans.setBlendColorBurnOpacity(jsonObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                            posterizeBeans.setBlendColorBurnDefaultFile(jsonObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Dodge -----------------------

                        try {
                            posterizeBeans.setBlendDodgeStatus(jsonObject.getJSONObject("BlendDodge").getString("Status"));
                            posterizeBeans.setBlendDodgeOpacity(jsonObject.getJSONObject("BlendDodge").getString("Opacity"));
                            posterizeBeans.setBlendDodgeDefaultFile(jsonObject.getJSONObject("BlendDodge").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Darken -----------------------

                        try {
                            posterizeBeans.setBlendDarkenStatus(jsonObject.getJSONObject("BlendDarken").getString("Status"));
                            posterizeBeans.setBlendDarkenOpacity(jsonObject.getJSONObject("BlendDarken").getString("Opacity"));
                            posterizeBeans.setBlendDarkenDefaultFile(jsonObject.getJSONObject("BlendDarken").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Disolve -----------------------

                        try {
                            posterizeBeans.setBlendDisolveStatus(jsonObject.getJSONObject("BlendDisolve").getString("Status"));
                            posterizeBeans.setBlendDisolveOpacity(jsonObject.getJSONObject("BlendDisolve").getString("Opacity"));
                            posterizeBeans.setBlendDisolveDefaultFile(jsonObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Exclusion -----------------------

                        try {
                            posterizeBeans.setBlendExclusionStatus(jsonObject.getJSONObject("BlendExclusion").getString("Status"));
                            posterizeBeans.setBlendExclusionOpacity(jsonObject.getJSONObject("BlendExclusion").getString("Opacity"));
                            posterizeBeans.setBlendExclusionDefaultFile(jsonObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend HardLight -----------------------

                        try {
                            // The JSON key is BlendHardLight, but the bean setters are named
                            // setBlendHeardLight. Any code that adds or renames this block has to
                            // follow both spellings.
                            posterizeBeans.setBlendHeardLightStatus(jsonObject.getJSONObject("BlendHardLight").getString("Status"));
                            posterizeBeans.setBlendHeardLightOpacity(jsonObject.getJSONObject("BlendHardLight").getString("Opacity"));
                            posterizeBeans.setBlendHeardLightDefaultFile(jsonObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Lighten -----------------------

                        try {
                            posterizeBeans.setBlendLightenStatus(jsonObject.getJSONObject("BlendLighten").getString("Status"));
                            posterizeBeans.setBlendLightenOpacity(jsonObject.getJSONObject("BlendLighten").getString("Opacity"));
                            posterizeBeans.setBlendLightenDefaultFile(jsonObject.getJSONObject("BlendLighten").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------

                        // ------------------ Blend Add -----------------------

                        try {
                            posterizeBeans.setBlendAddStatus(jsonObject.getJSONObject("BlendAdd").getString("Status"));
                            posterizeBeans.setBlendAddOpacity(jsonObject.getJSONObject("BlendAdd").getString("Opacity"));
                            posterizeBeans.setBlendAddDefaultFile(jsonObject.getJSONObject("BlendAdd").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Divide -----------------------

                        try {
                            posterizeBeans.setBlendDivideStatus(jsonObject.getJSONObject("BlendDivide").getString("Status"));
                            posterizeBeans.setBlendDivideOpacity(jsonObject.getJSONObject("BlendDivide").getString("Opacity"));
                            posterizeBeans.setBlendDivideDefaultFile(jsonObject.getJSONObject("BlendDivide").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Multiply -----------------------

                        try {
                            posterizeBeans.setBlendMultiplyStatus(jsonObject.getJSONObject("BlendMultiply").getString("Status"));
                            posterizeBeans.setBlendMultiplyOpacity(jsonObject.getJSONObject("BlendMultiply").getString("Opacity"));
                            posterizeBeans.setBlendMultiplyDefaultFile(jsonObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Overlay -----------------------

                        try {
                            posterizeBeans.setBlendOverlayStatus(jsonObject.getJSONObject("BlendOverlay").getString("Status"));
                            posterizeBeans.setBlendOverlayOpacity(jsonObject.getJSONObject("BlendOverlay").getString("Opacity"));
                            posterizeBeans.setBlendOverlayDefaultFile(jsonObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Screen -----------------------

                        try {
                            posterizeBeans.setBlendScreenStatus(jsonObject.getJSONObject("BlendScreen").getString("Status"));
                            posterizeBeans.setBlendScreenOpacity(jsonObject.getJSONObject("BlendScreen").getString("Opacity"));
                            posterizeBeans.setBlendScreenDefaultFile(jsonObject.getJSONObject("BlendScreen").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Alpha -----------------------

                        try {
                            posterizeBeans.setBlendAlphaStatus(jsonObject.getJSONObject("BlendAlpha").getString("Status"));
                            posterizeBeans.setBlendAlphaOpacity(jsonObject.getJSONObject("BlendAlpha").getString("Opacity"));
                            posterizeBeans.setBlendAlphaDefaultFile(jsonObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Color -----------------------

                        try {
                            posterizeBeans.setBlendColorStatus(jsonObject.getJSONObject("BlendColor").getString("Status"));
                            posterizeBeans.setBlendColorOpacity(jsonObject.getJSONObject("BlendColor").getString("Opacity"));
                            posterizeBeans.setBlendColorDefaultFile(jsonObject.getJSONObject("BlendColor").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Hue -----------------------

                        try {
                            posterizeBeans.setBlendHueStatus(jsonObject.getJSONObject("BlendHue").getString("Status"));
                            posterizeBeans.setBlendHueOpacity(jsonObject.getJSONObject("BlendHue").getString("Opacity"));
                            posterizeBeans.setBlendHueDefaultFile(jsonObject.getJSONObject("BlendHue").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Saturation -----------------------

                        try {
                            posterizeBeans.setBlendSaturationStatus(jsonObject.getJSONObject("BlendSaturation").getString("Status"));
                            posterizeBeans.setBlendSaturationOpacity(jsonObject.getJSONObject("BlendSaturation").getString("Opacity"));
                            posterizeBeans.setBlendSaturationDefaultFile(jsonObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Luminosity -----------------------

                        try {
                            posterizeBeans.setBlendLuminosityStatus(jsonObject.getJSONObject("BlendLuminosity").getString("Status"));
                            posterizeBeans.setBlendLuminosityOpacity(jsonObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                            posterizeBeans.setBlendLuminosityDefaultFile(jsonObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend LinearBurn -----------------------

                        try {
                            posterizeBeans.setBlendLinearBurnStatus(jsonObject.getJSONObject("BlendLinearBurn").getString("Status"));
                            posterizeBeans.setBlendLinearBurnOpacity(jsonObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                            posterizeBeans.setBlendLinearBurnDefaultFile(jsonObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Soft Light -----------------------

                        try {
                            posterizeBeans.setBlendSoftLightStatus(jsonObject.getJSONObject("BlendSoftLight").getString("Status"));
                            posterizeBeans.setBlendSoftLightOpacity(jsonObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                            posterizeBeans.setBlendSoftLightDefaultFile(jsonObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        // ------------------ Blend Subtract -----------------------

                        try {
                            posterizeBeans.setBlendSubtractStatus(jsonObject.getJSONObject("BlendSubtract").getString("Status"));
                            posterizeBeans.setBlendSubtractOpacity(jsonObject.getJSONObject("BlendSubtract").getString("Opacity"));
                            posterizeBeans.setBlendSubtractDefaultFile(jsonObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
                        } catch (Exception e) {

                        }

                        //------------------------------------------------------------


                        tempObject.arrayList.add(posterizeBeans);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The theme is added even when its try block stopped partway, so a partly filled
                // theme can still become index 0.
                arrayList1.add(tempObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the unmasked CommonUtilities.Orizanal image into imgMain, then posts the start of the
     * mask chain with a one-second delay. The PipId argument is not read in this body, because the
     * tasks take the pack from appPrefs.
     */
    public static void doMasking(String PipId) throws IOException {
        try {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            imgMain.setImageBitmap(CommonUtilities.Orizanal);

            // A Handler created with no arguments uses the calling thread's looper. The callers
            // here run on the UI thread, so the delayed Runnable runs there too.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each task renders one mask and starts the next one from its
                        // onPostExecute. A pack without def.json or without masks has none to
                        // render, so the progress dialog is closed at once.
                        if (arrayList1.size() > 0 && arrayList1.get(0).getArrayList().size() > 0) {
                            new finalGPUAssignAsyncTask().execute();
                        } else {
                            dismissProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles header and store clicks. imgReset toggles edit mode through
     * TypoPhotoFrameActivity.Counter. imgButtonImage exports the current composite, and LL_Stores
     * opens the store screen.
     */
    @Override
    public void onClick(View v) {
        AddCounter++;
        switch (v.getId()) {


            case R.id.imgReset:


                // Counter 0 means edit mode is off. The first tap sets it to 1 and shows
                // RL_EditView with the frame overlay and the editable image in place of the effect
                // layers.
                if (TypoPhotoFrameActivity.Counter == 0) {

                    TypoPhotoFrameActivity.Counter = 1;
                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);

                    imgBgMain.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);

                    imgButtonImage.setVisibility(View.GONE);

                    imgReset.setImageResource(R.drawable.ic_true);

                    // The edit session works on CommonUtilities.FinalBitmap and attaches a
                    // MultiTouchListener. The listener is removed again when the second tap leaves
                    // edit mode.
                    imgMain.setImageBitmap(CommonUtilities.FinalBitmap);
                    imgMain.setOnTouchListener(new MultiTouchListener());
                } else {

                    imgframe.setVisibility(View.GONE);

                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    // The edited snapshot becomes CommonUtilities.bitmap, the image that every
                    // finalGPUAssignAsyncTask filters when the fragment is rebuilt.
                    CommonUtilities.bitmap = Bitmap.createBitmap(RL_EditView.getDrawingCache());


                    RL_MagicEffect.setVisibility(View.VISIBLE);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgMain.setVisibility(View.GONE);
                    imgEdit.setImageResource(R.drawable.ic_edit);
                    imgMain.setOnTouchListener(null);




                    // The cached bitmap is no longer needed once Bitmap.createBitmap above has
                    // produced CommonUtilities.bitmap from it.
                    RL_EditView.destroyDrawingCache();

                    try {
                        RL_MagicEffect.removeAllViews();
                        RL_CPU.removeAllViews();

                    } catch (Exception e) {

                    }
                    // After 200 ms the fragment is replaced with a fresh instance. The activity
                    // counter is still 1, so the new onCreateView takes the restore path, resets
                    // it to 0 and re-renders the pack on the new bitmap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FragmentManager fragmentManager;
                                Fragment fragment;
                                fragmentManager = getActivity().getSupportFragmentManager();
                                fragment = new CreativeEffectMainFragment();
                                fragmentManager.beginTransaction().replace(R.id.Container, fragment).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);

                }
                break;

            case R.id.imgButtonImage:

                try {
                    // Brush undo and redo history and the brush mask are cleared before export, so
                    // the next screen starts without strokes left over from this one.
                    DrawingView.paths.clear();
                    DrawingView.undonePaths.clear();
                    CommonUtilities.BitmapMask = null;
                } catch (Exception e) {

                }

                try {

                    // The snapshot relies on the drawing cache enabled in FindControls. If
                    // getDrawingCache returns null, createBitmap throws, the catch logs it, and
                    // the screen stays open.
                    CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());

                    Glob.final_picture = CommonUtilities.FinalBitmap;
                    Intent intent = new Intent(getActivity(), PhotoFilterActivity.class);
                    startActivity(intent);
                    // This activity is finished after the filter screen is started, so going back
                    // does not return here.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.LL_Stores:

                // Sets the activity counter to 1, so the next onCreateView of this fragment takes
                // the restore path.
                TypoPhotoFrameActivity.Counter = 1;
                // CategoryName is copied only when it is PhotoEffects or BokehPhoto. Any other
                // value leaves TypoPhotoFrameActivity.CategoryName unchanged.
                if (CategoryName.equals("PhotoEffects")) {
                    TypoPhotoFrameActivity.CategoryName = CategoryName;
                } else if (CategoryName.equals("BokehPhoto")) {
                    TypoPhotoFrameActivity.CategoryName = CategoryName;
                }

                Intent intent2 = new Intent(getActivity(), PagerMainFragment.class);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);


                break;

        }
    }


    /**
     * Renders one mask per run. It builds a filter group from the bean's ON statuses, captures the
     * filtered image, clips it with the mask image and appends the result to RL_MagicEffect.
     * doInBackground only queues this work with runOnUiThread, because views and GPUImageView must
     * be touched on the UI thread. The next run is started from onPostExecute.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * PipName is set in doInBackground. currentBean is set inside the posted Runnable from
         * arrayList1 and maskIndex.
         */
        String PipName;
        PosterizeBeans currentBean;

        @Override
        protected Void doInBackground(Void... arg0) {
            // Example: category Nature and pack Pack1.zip give "Nature/Pack1", the directory
            // prefix used for every mask file this task reads.
            PipName = appPrefs.getCategoryName() + "/" + appPrefs.getPipName().trim().replaceAll(".zip", "");

            mContext.runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public void run() {

                    // Every mask's filters start from CommonUtilities.bitmap, not from the
                    // previous mask's output, so masks never compound one another's effects.
                    GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(CommonUtilities.bitmap));
                    filterGroup = new GPUImageFilterGroup();

                    // Only the first theme in def.json is read. The static maskIndex selects which
                    // of its masks this task renders.
                    currentBean = arrayList1.get(0).getArrayList().get(maskIndex);


                    // Set when any effect block is reached with status ON. It decides whether the
                    // captured GPU output or the unfiltered source is shown, and whether the layer
                    // and imgReset become interactive.
                    boolean flag = false;

                    try {

                        // Status must equal "ON" exactly, with case counted. A null status throws
                        // inside this try and the effect is skipped. flag is set before the value
                        // is parsed, so a value such as "2.5" fails parseInt and adds no filter,
                        // yet still counts as an applied effect. Example: Value "5" becomes
                        // GPUImageGaussianBlurFilter(5.0f).
                        if (currentBean.getBlurStatus().equals("ON")) {
                            flag = true;

                            int value = Integer.parseInt(currentBean.getBlurValue());

                            blurFilter = new GPUImageGaussianBlurFilter((float) value);

                            filterGroup.addFilter(blurFilter);
                        }

                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getGrayscaleStatus().equals("ON")) {
                            flag = true;
                            // A saturation of 0 removes all colour, which is how the Grayscale
                            // status is rendered.
                            GPUImageSaturationFilter grayscaleFilter = new GPUImageSaturationFilter(0);
                            filterGroup.addFilter(grayscaleFilter);
                        }
                    } catch (Exception e) {

                    }

                    try {

                        // Blend pattern shared by the blend blocks below: read <DefaultFile>.txt
                        // from the pack directory, strip it, Base64-decode it into a texture,
                        // stretch it to the canvas size, scale its alpha by Opacity, then set it
                        // as the blend filter's second image.
                        if (currentBean.getBlendScreenStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendScreenDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                            // Opacity is parsed as an int and applied by adjustOpacity. Example:
                            // "128" scales the texture's alpha by 128/255, about one half.
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendScreenOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }


                    try {
                        if (currentBean.getPixelationStatus().equals("ON")) {
                            flag = true;
                            pixelationFilter = new GPUImagePixelationFilter();
                            // Pixelation takes a float value, so "4" or "4.5" both parse. Other
                            // blocks use parseInt and need whole numbers.
                            pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                            filterGroup.addFilter(pixelationFilter);
                        }

                    } catch (Exception e) {

                    }
                    try {
                        if (currentBean.getSepiaStatus().equals("ON")) {
                            flag = true;
                            // Sepia is always applied at full intensity 1.0, and the JSON gives
                            // only a status for it.
                            sepiaFilter = new GPUImageSepiaFilter(1.0f);
                            filterGroup.addFilter(sepiaFilter);
                        }

                    } catch (Exception e) {

                    }
                    try {
                        if (currentBean.getSketchStatus().equals("ON")) {
                            flag = true;
                            sketchFilter = new GPUImageSketchFilter();
                            filterGroup.addFilter(sketchFilter);
                        }

                    } catch (Exception e) {

                    }
                    try {
                        if (currentBean.getPosterizeStatus().equals("ON")) {
                            flag = true;
                            // Posterize's Value must be an integer string and is passed straight
                            // to the filter constructor.
                            posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                            filterGroup.addFilter(posterizeFilter);
                        }

                    } catch (Exception e) {

                    }


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendDifferenceDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageDifferenceBlendFilter blendFilter = new GPUImageDifferenceBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendColorBurnDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageColorBurnBlendFilter blendFilter = new GPUImageColorBurnBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorBurnOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendDodgeStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendDodgeDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageColorDodgeBlendFilter blendFilter = new GPUImageColorDodgeBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDodgeOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendDarkenStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendDarkenDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageDarkenBlendFilter blendFilter = new GPUImageDarkenBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDarkenOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendDisolveStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendDisolveDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDisolveOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendExclusionStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendExclusionDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageExclusionBlendFilter blendFilter = new GPUImageExclusionBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendExclusionOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendHeardLightDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageHardLightBlendFilter blendFilter = new GPUImageHardLightBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendHeardLightOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendLightenStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendLightenDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                            // The Lighten texture is rotated 180 degrees and then mirrored
                            // horizontally. Together these flip it upside down only. Example: the
                            // top-left pixel of a W by H texture ends at column 0, row H-1.
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(180);
                            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix2, true);

                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageLightenBlendFilter blendFilter = new GPUImageLightenBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLightenOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendAddStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendAddDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageAddBlendFilter blendFilter = new GPUImageAddBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendAddOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendDivideStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendDivideDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDivideOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendMultiplyDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageMultiplyBlendFilter blendFilter = new GPUImageMultiplyBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendMultiplyOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendOverlayStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendOverlayDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageOverlayBlendFilter blendFilter = new GPUImageOverlayBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendOverlayOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendColorStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendColorDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageColorBlendFilter blendFilter = new GPUImageColorBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendHueStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendHueDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageHueBlendFilter blendFilter = new GPUImageHueBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendHueOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendSaturationStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendSaturationDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageSaturationBlendFilter blendFilter = new GPUImageSaturationBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSaturationOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendLuminosityDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageLuminosityBlendFilter blendFilter = new GPUImageLuminosityBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLuminosityOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendLinearBurnDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = CreativeEffectMainFragment.scaleBitmap(b, DisplayWidth, DisplayHeight);


                            GPUImageLinearBurnBlendFilter blendFilter = new GPUImageLinearBurnBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLinearBurnOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendSoftLightDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            // Soft Light, and Subtract below, stretch their textures with
                            // createScaledBitmap without filtering, while the other blend blocks
                            // use scaleBitmap. Both produce exactly the canvas size.
                            b = Bitmap.createScaledBitmap(b, DisplayWidth, DisplayHeight, false);


                            GPUImageSoftLightBlendFilter blendFilter = new GPUImageSoftLightBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSoftLightOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    // -----------------------------------------------------------------

                    try {

                        if (currentBean.getBlendSubtractStatus().equals("ON")) {
                            flag = true;

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.getBlendSubtractDefaultFile() + ".txt");
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            b = Bitmap.createScaledBitmap(b, DisplayWidth, DisplayHeight, false);


                            GPUImageSubtractBlendFilter blendFilter = new GPUImageSubtractBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSubtractOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }


                    } catch (Exception e) {

                    }

                    //-----------------------------------------------------------------


                    try {

                        // The unfiltered source is the default, so a mask with no ON effects shows
                        // the original image clipped by its mask.
                        Bitmap CroppedFilteredBitmap = CommonUtilities.bitmap;

                        if (flag) {

                            GPUImageViewCroppedImage.setFilter(filterGroup);
                            // capture returns the GPUImageView's rendered output with the whole
                            // filter group applied. It is then passed through Bitmap.createBitmap
                            // and shown below.
                            CroppedFilteredBitmap = Bitmap.createBitmap(GPUImageViewCroppedImage.capture());

                        }




                        // Each mask gets its own inflated layer. Layers are added to
                        // RL_MagicEffect in mask order, so later masks are drawn over earlier
                        // ones.
                        View inflatedLayout = mContext.getLayoutInflater().inflate(R.layout.clg_layout_mask_raw1, null, false);
                        ImageView imgCroppdImage = (ImageView) inflatedLayout.findViewById(R.id.imgCroppdImage);
                        ImageView blurImage = (ImageView) inflatedLayout.findViewById(R.id.blur);


                        FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        imgCroppdImage.setLayoutParams(frameparams);
                        imgCroppdImage.setAdjustViewBounds(true);

                        MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) inflatedLayout.findViewById(R.id.imgMaskableFrameLayout);
                        frameparams = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        maskableFrameLayout.setLayoutParams(frameparams);
                        maskableFrameLayout.setDrawingCacheEnabled(true);
                        maskableFrameLayout.buildDrawingCache();


                        CommonUtilities.fastblur(CroppedFilteredBitmap, 1.0f, 3);


                        imgCroppdImage.setImageBitmap(CroppedFilteredBitmap);

                        // A layer with no effects gets a MultiTouchListener and hides imgReset. A
                        // filtered layer drops touch and shows imgReset. Because each mask sets
                        // imgReset, the last mask's choice is what remains.
                        if (!flag) {

                            imgCroppdImage.setOnTouchListener(new MultiTouchListener());
                            imgReset.setVisibility(View.GONE);

                        } else {
                            imgCroppdImage.setOnTouchListener(null);

                            imgReset.setVisibility(View.VISIBLE);
                        }

                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        // The mask image is <MaskName>.txt in the pack directory. The pack tap
                        // handler checks that m1.txt exists before it starts rendering.
                        String maskString = CreativeEffectMainFragment.readFileAsBase64String(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + PipName + "/" + currentBean.MaskName + ".txt");
                        byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                        CommonUtilities.mBitmapBrush = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        // The mask is stretched to the canvas size without filtering, so it lines
                        // up with the image inside the MaskableFrameLayout.
                        CommonUtilities.mBitmapBrush = Bitmap.createScaledBitmap(CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight, false);

                        Drawable d = new BitmapDrawable(mContext.getResources(), CommonUtilities.mBitmapBrush);
                        maskableFrameLayout.setMask(d);
                        // The drawable keeps its own reference to the bitmap, so the static field
                        // can be cleared for the next mask or the Square_doMasking1 flow.
                        CommonUtilities.mBitmapBrush = null;

                        RL_MagicEffect.addView(inflatedLayout);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return null;
        }

        /**
         * Runs on the UI thread. It either starts the task for the next mask or finishes the pack
         * by sizing the layer container, hiding the GPU view and closing the dialog.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Process the masks one after another, then finish the layout
            if (arrayList1.get(0).getArrayList().size() > maskIndex + 1) {
                // maskIndex is static and is the index the next task reads. With three masks, the
                // chain runs tasks for 0, 1 and 2 and then resets maskIndex to 0 in the else branch.
                maskIndex++;
                new finalGPUAssignAsyncTask().execute();
            } else {
                maskIndex = 0;
                // After the last mask, the layer container gets the canvas size and the
                // GPUImageView is hidden, leaving only the stacked mask layers visible.
                // Portrait_doMasking inflates a new GPUImageView the next time.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                RL_MagicEffect.setLayoutParams(layoutParams);
                GPUImageViewCroppedImage.setVisibility(View.GONE);

                CreativeEffectMainFragment.dismissProgress();
            }
        }

    }

    /**
     * Reads the whole file as UTF-8 text and removes every match of the trimmed BIT128 preference
     * value. What remains is meant for Base64.decode. The value is used as a regular expression.
     * If the read fails, json stays null, replaceAll throws a NullPointerException, and the
     * caller's own try block has to catch it.
     */
    public static String readFileAsBase64String(String path) {
        String json = null;
        try {
            FileInputStream fs = new FileInputStream(path);
            int size = fs.available();
            byte[] buffer = new byte[size];
            fs.read(buffer);
            fs.close();
            json = new String(buffer, "UTF-8");


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The parameter path shadows the static path field, so this method reads exactly the path
        // it is given.
        String co = appPrefs.getBIT128().toString().trim();
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(co + "\r\n");
        return json.replaceAll(co.toString(), "");
    }

    /**
     * Returns false so touch events are never consumed here and pass on to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        return false;
    }

    /**
     * Scales every pixel's alpha by opacity/255 and leaves colour channels alone, because DST_IN
     * keeps the destination weighted by the source alpha. A mutable input is changed in place and
     * returned. An immutable one is first copied to a mutable ARGB_8888 bitmap. Example: opacity
     * 100 turns an alpha of 255 into about 100.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low 8 bits are kept. Example: 300 & 0xFF = 44, so values above 255 wrap instead
        // of clamping.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }


    /**
     * Creates and shows a dialog the user cannot cancel, and stores it in the static progress
     * field that dismissProgress closes.
     */
    public static void showProgress() {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    /**
     * Waits one second, then dismisses the stored dialog. Any exception from dismiss, such as the
     * dialog's window being gone, is swallowed.
     */
    public static void dismissProgress() {

        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.dismiss();

                    } catch (Exception e) {

                    }
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays the exit animation on view. When it ends, view is hidden and viewFlyIn is animated in
     * and shown. The category adapter uses this to swap the category list for the pack list.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The listener is cleared before flyIn reassigns the shared animation field. In
                // the other order, this line would strip flyIn's own listener.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the entry animation. Its end callback only detaches the listener and clears the
     * animation, because visibility was already set by flyOut.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }


    /**
     * Fills the category list. It scans the Creative directory for category folders and picks one
     * representative entry from each. The ten colours are appended to the static colorarray on
     * every call.
     */
    public void BindThemeData() {

        // colorarray grows by the same ten entries on each call. Every colour keeps an equal
        // share, so the shuffled pick in the adapters stays uniform.
        colorarray.add("#F44336");
        colorarray.add("#E91E63");
        colorarray.add("#9C27B0");
        colorarray.add("#673AB7");
        colorarray.add("#3F51B5");
        colorarray.add("#009688");
        colorarray.add("#795548");
        colorarray.add("#607D8B");
        colorarray.add("#EC407A");
        colorarray.add("#AB47BC");


        String path = Environment.getExternalStorageDirectory().toString();
        File yourDir = new File(path + CommonUtilities.SDCardPath + ".frames/Creative");

        File[] contents = yourDir.listFiles();
        ArrayList<ShimmerBean> arrayList = new ArrayList<>();

        if (contents != null) {

            for (File inFile : contents) {

                // The temp, CreativePhotoFrames and Typography folders are skipped and never shown
                // as categories.
                if (inFile.isDirectory() && !inFile.getName().equals("temp") && !inFile.getName().equals("CreativePhotoFrames") && !inFile.getName().equals("Typography")) {

                    File yourDir1 = new File(path + CommonUtilities.SDCardPath + ".frames/Creative/" + inFile.getName());

                    File[] contents1 = yourDir1.listFiles();
                    // A category is represented by the first entry File.listFiles returns, or the
                    // second when the first is named temp. listFiles gives no order guarantee, so
                    // which entry is picked depends on the file system. An empty category, or one
                    // holding only temp, is left out.
                    if (contents1.length == 0 || contents1.length == 1 && contents1[0].getName().equals("temp")) {
                        continue;
                    }
                    inFile = contents1[0];

                    if (inFile.getName().equals("temp")) {
                        inFile = contents1[1];
                        // The category name is taken from the parent folder. Example:
                        // .../Creative/Nature/Pack1 gives ShimmerBean("Nature", "Pack1").
                        arrayList.add(new ShimmerBean(inFile.getParent().substring(inFile.getParent().lastIndexOf("/") + 1), inFile.getName()));
                    } else {
                        arrayList.add(new ShimmerBean(inFile.getParent().substring(inFile.getParent().lastIndexOf("/") + 1), inFile.getName()));
                    }

                }
            }
            // The layout manager and adapter are attached only when the Creative directory could
            // be listed. Otherwise the category list gets no adapter.
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Theme_recycler_view.setLayoutManager(linearLayoutManager);

            StickerCategoryAdapter backgroundAdapter = new StickerCategoryAdapter(arrayList, mContext);
            Theme_recycler_view.setAdapter(backgroundAdapter);
        }
    }


    /**
     * Lists one category's pack folders, skipping temp, into Theme_recycler_view_Category through
     * LightLikesAdapter. It is static so the category adapter's click handler can call it.
     */
    public static void BindStickerDataByCategory(String FCName) {

        colorarray.add("#F44336");
        colorarray.add("#E91E63");
        colorarray.add("#9C27B0");
        colorarray.add("#673AB7");
        colorarray.add("#3F51B5");
        colorarray.add("#009688");
        colorarray.add("#795548");
        colorarray.add("#607D8B");
        colorarray.add("#EC407A");
        colorarray.add("#AB47BC");


        String path = Environment.getExternalStorageDirectory().toString();
        File yourDir = new File(path + CommonUtilities.SDCardPath + ".frames/Creative/" + FCName);

        File[] contents = yourDir.listFiles();
        ArrayList<ShimmerBean> arrayList = new ArrayList<>();

        if (contents != null) {


            for (File name : contents) {

                if (name.isDirectory() && !name.getName().equals("temp")) {
                    // Each pack is stored with the category name passed in, not the parent
                    // folder's name, so both must match for the later path lookups.
                    arrayList.add(new ShimmerBean(FCName, name.getName()));
                    Log.e("DirName :", "" + name.getName());
                }
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            Theme_recycler_view_Category.setLayoutManager(layoutManager);
            Theme_recycler_view_Category.setItemAnimator(new DefaultItemAnimator());

            stickerAdapter = new LightLikesAdapter(mContext, arrayList);
            Theme_recycler_view_Category.setAdapter(stickerAdapter);

        }
    }


    //Adapter Class Start
    public static class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.MyViewHolder> {

        /**
         * Category list data. Each item shows the category name on a random colour with the
         * thumbnail of its representative pack, and a tap opens that category's pack list.
         */
        public ArrayList<ShimmerBean> dataSet;
        private Context mContext;


        public StickerCategoryAdapter(ArrayList<ShimmerBean> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_buttom_sub_adapter_layout, parent, false);

            return new MyViewHolder(view);
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView, download_icon, lock;
            ProgressBar horizontalProgressBar;
            TextView txtThemeName;
            FrameLayout FLText;

            public MyViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                lock = (ImageView) itemView.findViewById(R.id.lock);
                txtThemeName = (TextView) itemView.findViewById(R.id.txtTName);
                FLText = (FrameLayout) itemView.findViewById(R.id.FLText);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            try {

                // The directory name is trimmed before it is used in the thumbnail path. The
                // category name is used as given.
                final String CategoryName = dataSet.get(listPosition).getCategoryName();
                String DirName = dataSet.get(listPosition).getDirName();
                final String DirectoryName = DirName.trim();


                holder.txtThemeName.setVisibility(View.VISIBLE);
                holder.txtThemeName.setText(CategoryName);


                try {
                    // The static list is shuffled on every bind, so an item's colour can change
                    // each time it is rebound while scrolling.
                    Collections.shuffle(colorarray);
                    holder.FLText.setBackgroundColor(Color.parseColor(colorarray.get(0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.download_icon.setVisibility(View.GONE);
                holder.lock.setVisibility(View.GONE);

                String path;

                Uri bmpUriFrame;


                path = Environment.getExternalStorageDirectory().toString();
                // The thumbnail is <Category>/<Dir>/<Dir>.webp. When that file is missing, the
                // .jpg path is used without checking that it exists.
                File thumbnailFile = new File(path + CommonUtilities.SDCardPath + ".frames/Creative/" + CategoryName + "/" + DirectoryName + "/" + DirectoryName + ".webp");
                if (thumbnailFile.exists()) {
                    bmpUriFrame = Uri.fromFile(thumbnailFile);
                    holder.imageView.setImageURI(bmpUriFrame);
                } else {
                    thumbnailFile = new File(path + CommonUtilities.SDCardPath + ".frames/Creative/" + CategoryName + "/" + DirectoryName + "/" + DirectoryName + ".jpg");
                    bmpUriFrame = Uri.fromFile(thumbnailFile);
                    holder.imageView.setImageURI(bmpUriFrame);
                }


                // A tap records the category and position, rebuilds the pack list for that
                // category, and animates the category list out and LLCategory in.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {


                            Counter = 1;
                            ID = "" + listPosition;
                            CreativeEffectMainFragment.CategoryName = dataSet.get(listPosition).getCategoryName();
                            String stickerCategory = dataSet.get(listPosition).getCategoryName();


                            BindStickerDataByCategory(stickerCategory.trim());

                            flyOut(Theme_recycler_view, LLCategory);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
    //Adapter Class End


    //Adapter class
    public static class LightLikesAdapter extends RecyclerView.Adapter<LightLikesAdapter.ViewHolder> {
        /**
         * Pack list adapter. Each item shows a label, a random colour and a thumbnail. A tap
         * stores the pack in prefs and re-renders through Portrait_doMasking when the pack has
         * def.json and m1.txt.
         */
        private Context mContext;
        private ArrayList<ShimmerBean> arrayList;
        private Activity activity;
        Display display;
        int w, h, height, width;

        AppPrefs appPrefs;


        @Override
        public LightLikesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creative_buttom_sub_adapter_layout, viewGroup, false);
            // mContext is replaced with the parent's context each time a holder is created.
            // activity, display and appPrefs keep the constructor's values.
            mContext = viewGroup.getContext();
            return new ViewHolder(v);
        }

        public LightLikesAdapter(Context mContext, ArrayList<ShimmerBean> arrayList) {
            this.mContext = mContext;
            this.arrayList = arrayList;
            // The constructor casts its context to Activity, so passing any other kind of context
            // throws ClassCastException.
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            appPrefs = new AppPrefs(mContext);

            width = display.getWidth();
            w = (width * 45) / 100;
            h = (width * 70) / 100;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These field initialisers run after super(itemView) has set itemView, so the lookups
             * see the inflated row.
             */
            protected ImageView imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
            protected ImageView download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            FrameLayout LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
            protected ImageView lock = (ImageView) itemView.findViewById(R.id.lock);
            FrameLayout card_view = (FrameLayout) itemView.findViewById(R.id.card_view);
            FrameLayout FLText = (FrameLayout) itemView.findViewById(R.id.FLText);
            TextView txtTName = (TextView) itemView.findViewById(R.id.txtTName);

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(final LightLikesAdapter.ViewHolder holder, final int p) {
            try {

                holder.card_view.setVisibility(View.VISIBLE);
                holder.lock.setVisibility(View.GONE);

                try {
                    Collections.shuffle(colorarray);
                    holder.FLText.setBackgroundColor(Color.parseColor(colorarray.get(0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The label comes from CommonUtilities.ArrayListPipName, not from arrayList. If p
                // is out of range there, the outer catch skips the thumbnail and the click
                // listener for this row.
                holder.txtTName.setText(CommonUtilities.ArrayListPipName.get(p));


                Uri bmpUriFrame;
                String path = Environment.getExternalStorageDirectory().toString();
                // Spaces are removed from the category name. Example: "Photo Effects" becomes
                // "PhotoEffects", which gives the folder prefix used for the thumbnail checks.
                String portraitPath = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(p).getCategoryName().replace(" ", "") + "/" + arrayList.get(p).getDirName().replaceAll(".zip", "");


                try {

                    // For a directory named Pack1, the names checked are Pack1.webp and Pack1.jpg.
                    // The .zip replacement only matters when the stored name still contains zip.
                    if (CommonUtilities.isFileFound(portraitPath, arrayList.get(p).getDirName().replaceAll(".zip", ".webp") + ".webp") || CommonUtilities.isFileFound(portraitPath, arrayList.get(p).getDirName().replaceAll(".zip", ".jpg") + ".jpg")) {


                        holder.download_icon.setVisibility(View.GONE);
                        File thumbnailFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(p).getCategoryName().replace(" ", "") + "/" + arrayList.get(p).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(p).getDirName().replaceAll(".zip", ".webp") + ".webp");
                        if (thumbnailFile.exists()) {
                            bmpUriFrame = Uri.fromFile(thumbnailFile);
                            holder.imageView.setImageURI(bmpUriFrame);
                        } else {
                            thumbnailFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(p).getCategoryName().replace(" ", "") + "/" + arrayList.get(p).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(p).getDirName().replaceAll(".zip", ".jpg") + ".jpg");
                            bmpUriFrame = Uri.fromFile(thumbnailFile);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                    }


                    // The tag records the bound position as a string, and the click handler parses
                    // it back.
                    holder.imageView.setTag("" + p);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            try {


                                int pos = Integer.parseInt(arg0.getTag().toString());
                                String pipname = arrayList.get(pos).getDirName().trim();

                                String path = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(p).getCategoryName() + "/" + arrayList.get(p).getDirName().replaceAll(".zip", "");
                                // Rendering starts only when both def.json and m1.txt exist in the
                                // pack folder. Otherwise the tap does nothing.
                                if (CommonUtilities.isFileFound(path, "def.json") && CommonUtilities.isFileFound(path, "m1.txt")) {
                                    showProgress();

                                    // loadPortraitJSON and the mask tasks build their paths from
                                    // these prefs, so both must be stored before
                                    // Portrait_doMasking runs.
                                    appPrefs.setPipName(arrayList.get(p).getDirName());
                                    appPrefs.setCategoryName(arrayList.get(p).getCategoryName());


                                    // The canvas size is recomputed from this adapter's display
                                    // with the same 140 percent height rule used in onCreateView.
                                    DisplayWidth = display.getWidth();
                                    DisplayHeight = (DisplayWidth * 140) / 100;


                                    try {

                                        RL_CPU.removeAllViews();
                                        Portrait_doMasking();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }


    //Square
    public class Square_doMasking1 extends AsyncTask<Void, Void, Void> {
        /**
         * Non-static task that builds the starting composite. onPreExecute clears both containers
         * so only the new layout is drawn when the drawing cache is taken.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                RL_MagicEffect.removeAllViews();
                RL_CPU.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The work is posted to the UI thread because it inflates views and sets their images.
            mContext.runOnUiThread(new Runnable() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void run() {


                    try {


                        final View inflatedLayout = mContext.getLayoutInflater().inflate(R.layout.creative_layout_mask_raw2, null, false);

                        FrameLayout layout = (FrameLayout) inflatedLayout.findViewById(R.id.FL_RAW_MAIN);
                        ImageView blur = (ImageView) inflatedLayout.findViewById(R.id.blur);
                        MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) inflatedLayout.findViewById(R.id.imgMaskableFrameLayout);
                        ImageView imgCroppdImage = (ImageView) inflatedLayout.findViewById(R.id.imgCroppdImage);
                        FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);

                        imgCroppdImage.setAdjustViewBounds(true);

                        imgCroppdImage.setLayoutParams(frameparams);
                        blur.setLayoutParams(frameparams);
                        maskableFrameLayout.setLayoutParams(frameparams);
                        maskableFrameLayout.setDrawingCacheEnabled(true);
                        maskableFrameLayout.buildDrawingCache();


                        imgCroppdImage.setImageBitmap(CommonUtilities.bitmap);
                        // The blur view shows fastblur of BlurBitmap at its original size, before
                        // the next steps replace BlurBitmap with a canvas-sized copy.
                        Bitmap bitmap = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1.0f, 5);
                        blur.setImageBitmap(bitmap);


                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        // Both statics are replaced with canvas-sized versions. A null
                        // mBitmapBrush or BlurBitmap makes scaleBitmap throw, the catch logs it,
                        // and the layout is not added to RL_CPU.
                        CommonUtilities.BlurBitmap = scaleBitmap(CommonUtilities.BlurBitmap, DisplayWidth, DisplayHeight);

                        CommonUtilities.mBitmapBrush = scaleBitmap(CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);

                        Drawable d = new BitmapDrawable(mContext.getResources(), CommonUtilities.mBitmapBrush);
                        maskableFrameLayout.setMask(d);


                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                        // RL_CPU is given the canvas size so its drawing cache matches the size
                        // the later steps scale to.
                        RL_CPU.setLayoutParams(layoutParams);
                        RL_CPU.addView(inflatedLayout);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                // Waits 1.5 seconds before reading RL_CPU's drawing cache, giving the new layout
                // time to be laid out and drawn.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Bitmap bitmap = RL_CPU.getDrawingCache();
                        // Transparent borders are cut away, then the remainder is stretched back
                        // to the full canvas, so the content fills the frame.
                        Bitmap trimBitmap = trim(bitmap);
                        bitmap = scaleBitmap(trimBitmap, DisplayWidth, DisplayHeight);

                        Bitmap bitmap1 = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1.0f, 25);
                        bitmap1 = scaleBitmap(bitmap1, DisplayWidth, DisplayHeight);
                        // The background is the canvas-sized blur at radius 25 with its alpha
                        // scaled by 100/255, about 39 percent.
                        bitmap1 = adjustOpacity(bitmap1, 100);

                        // merge draws the trimmed composite over the faded blur, at the blur's
                        // size. The result becomes both the source for mask rendering and the
                        // image exported as FinalBitmap.
                        CommonUtilities.bitmap = merge(bitmap, bitmap1);
                        CommonUtilities.FinalBitmap = CommonUtilities.bitmap;

                        try {
                            isSPFlag = false;
                            RL_CPU.removeAllViews();
                            // Rendering then continues as on the restore path: Portrait_doMasking
                            // parses the stored pack and starts the mask chain on this composite.
                            Portrait_doMasking();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
