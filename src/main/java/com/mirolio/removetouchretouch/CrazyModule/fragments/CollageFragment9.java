/*
 * Shows a two-pane mirror collage in which both masked panes display the shared
 * CommonUtilities.bitmap and move together. onCreateView binds the views, applies the masks, wires
 * the header buttons and starts a banner ad load, showing the progress dialog first and dismissing
 * it last. The static ManageDimantions and clearBitmaps let other code pan, zoom or empty both
 * panes through the static view fields. Tapping the next button snapshots the RLMain layout into
 * CommonUtilities.FinalBitmap and opens PhotoFilterActivity in place of the current activity.
 */
package com.mirolio.removetouchretouch.CrazyModule.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.removetouchretouch.CrazyModule.Zoomable_View_Mirror;
import com.mirolio.removetouchretouch.CrazyModule.activities.NewMirrorMainActivity;
import com.mirolio.removetouchretouch.CrazyModule.adapter.PosterframAdapter;
import com.mirolio.removetouchretouch.MaskableFrameLayout.MaskableFrameLayout;
import com.mirolio.removetouchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.AddOptimization;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;

/**
 * Views are static so the static methods below can reach the most recently created view; they
 * throw until onCreateView has run and after that view is destroyed.
 */
public class CollageFragment9 extends Fragment implements View.OnClickListener {
    public static int Counter = 0;
    static ImageView imgButtonImage, imgReset;
    static ImageView iv_Image1;
    static ImageView iv_Image2;
    static MaskableFrameLayout Img_Mask1, Img_Mask2;
    static Zoomable_View_Mirror zoomableViewGroupLeft1;
    RelativeLayout RLMain;
    AdView adView;

    /**
     * Fills the static view fields that ApplyMasking and the static methods rely on, so it has to
     * run before any of them.
     */
    private void FindControls(View view) {
        iv_Image1 = (ImageView) view.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView) view.findViewById(R.id.iv_Image2);
        Img_Mask1 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask1);
        Img_Mask2 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask2);

        zoomableViewGroupLeft1 = (Zoomable_View_Mirror) view
                .findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom = false;

        ApplyMasking();


    }

    /**
     * Both panes get the same mask drawable and the same source bitmap, so they start out
     * identical. CommonUtilities.bitmap is read at call time, so it must already hold the picture.
     */
    private void ApplyMasking() {
        Drawable d = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask1.setMask(d);
        iv_Image1.setImageBitmap(CommonUtilities.bitmap);


        Drawable d1 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask2.setMask(d1);
        iv_Image2.setImageBitmap(CommonUtilities.bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PosterframAdapter.prevFragmentCounter = 9;
        View rootView = inflater.inflate(R.layout.collage_9, container, false);

        // Any failure in setup is only printed, and the inflated view is still returned. The
        // dismiss is the last step, so it runs only when every earlier step succeeded.
        try {

            NewMirrorMainActivity.showProgress();

            FindControls(rootView);
            HeaderControl(rootView);


            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());

            // Test Devices
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

            AddOptimization.loadADAudiounce();
            final RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);

            adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME,
                    AdSize.BANNER_HEIGHT_50);
            // The banner joins the container only once an ad has loaded, so the slot stays empty
            // while loading and after an error.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    RL_BannerAd.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
            NewMirrorMainActivity.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Works on whichever views the static fields hold. If they are null, the exception is caught
     * and printed, and the finally block still logs and requests a collection.
     */
    public static void clearBitmaps() {
        try {
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);



            Img_Mask1.removeAllViews();
            Img_Mask1.invalidate();
            Img_Mask1.setMask(null);

            Img_Mask2.removeAllViews();
            Img_Mask2.invalidate();
            Img_Mask2.setMask(null);


            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment9", "Clearing GC");
            System.gc();
        }
    }

    public void HeaderControl(View view) {

        RLMain = (RelativeLayout) view.findViewById(R.id.RLMain);
        // The drawing cache is enabled here because mergeAndSave reads RLMain's cache to build the
        // saved image.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();

        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);

        imgButtonImage.setImageResource(R.drawable.ic_next);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);
    }

    @Override
    public void onClick(View v) {
        // Only the next button has a case. Every other id, imgReset included, falls to the default
        // and is ignored.
        switch (v.getId()) {
            case R.id.imgButtonImage:
                NewMirrorMainActivity.showProgress();
                mergeAndSave();

                break;

            default:
                break;
        }
    }

    /**
     * The snapshot matches RLMain's size in ARGB_8888, which uses four bytes a pixel. A 1080 by
     * 1080 layout therefore takes 1080*1080*4 = 4,665,600 bytes. The cache is drawn at the origin,
     * copying the layout pixel for pixel.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(),
                RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            // The result reaches the next screen through the static FinalBitmap. The activity is
            // finished so that back does not return here.
            CommonUtilities.FinalBitmap = bmOverlay;
            Intent intent = new Intent(getActivity(), PhotoFilterActivity.class);
            startActivity(intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);

            NewMirrorMainActivity.dia.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both images get identical scale and translation, keeping the panes in lockstep. For example,
     * scale 2 with dx 40 and dy -10 doubles each image about its pivot and shifts both 40 pixels
     * right and 10 pixels up.
     */
    public static void ManageDimantions(float scale,
                                        float dx, float dy) {
        iv_Image1.setScaleX(scale);
        iv_Image2.setScaleX(scale);

        iv_Image1.setScaleY(scale);
        iv_Image2.setScaleY(scale);

        iv_Image1.setTranslationX(dx);
        iv_Image2.setTranslationX(dx);

        iv_Image1.setTranslationY(dy);
        iv_Image2.setTranslationY(dy);
    }

    @Override
    public void onDestroyView() {
        // The static views are dropped only while they are still this view's: the collage
        // that a strip tap starts may have bound its own already.
        if (iv_Image1 == getView().findViewById(R.id.iv_Image1)) {
            iv_Image1 = iv_Image2 = null;
            Img_Mask1 = Img_Mask2 = null;
            imgButtonImage = imgReset = null;
            zoomableViewGroupLeft1 = null;
        }
        // adView stays null when onCreateView threw before building it, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
