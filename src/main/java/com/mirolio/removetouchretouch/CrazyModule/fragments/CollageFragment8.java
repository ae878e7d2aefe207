/*
 * Builds a three-tile collage screen. Each tile is a MaskableFrameLayout that clips an ImageView
 * to the mask_3_1 shape, and all three tiles show the unblurred CommonUtilities.bitmap.
 * onCreateView inflates collage_8, binds the views into static fields through FindControls (which
 * applies the masks) and HeaderControl, then starts a banner ad that joins the layout once loaded.
 * The static helpers clearBitmaps and ManageDimantions act on the views bound last. Tapping next
 * snapshots the root layout into CommonUtilities.FinalBitmap and opens PhotoFilterActivity.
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

public class CollageFragment8 extends Fragment implements View.OnClickListener {

    public static int Counter = 0;
    /**
     * These fields are static and shared by every instance of this class; FindControls and
     * HeaderControl rebind them on each view creation, and onDestroyView nulls them only while
     * they are still this view's.
     */
    static ImageView imgButtonImage;
    static ImageView imgReset;
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3;
    static ImageView iv_Image1;
    static ImageView iv_Image2;
    static ImageView iv_Image3;
    static Zoomable_View_Mirror zoomableViewGroupLeft1;
    /**
     * Root layout whose drawing cache mergeAndSave copies.
     */
    RelativeLayout RLMain;
    AdView adView;

    /**
     * ApplyMasking writes into the fields bound here, so it has to stay the last call.
     */
    private void FindControls(View view) {
        iv_Image1 = (ImageView) view.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView) view.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView) view.findViewById(R.id.iv_Image3);
        Img_Mask1 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask1);
        Img_Mask2 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask2);
        Img_Mask3 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask3);
        zoomableViewGroupLeft1 = (Zoomable_View_Mirror) view.findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom = false;
        ApplyMasking();
    }

    /**
     * Works on the last bound views. An exception, such as a NullPointerException once the fields
     * are null, ends the clearing partway and is only printed; the finally block always logs and
     * requests a collection.
     */
    public static void clearBitmaps() {
        try {
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            // Removing the children detaches the ImageViews, so images can only be shown again in
            // a view from a new onCreateView.
            Img_Mask1.removeAllViews();
            Img_Mask1.invalidate();
            Img_Mask1.setMask(null);
            Img_Mask2.removeAllViews();
            Img_Mask2.invalidate();
            Img_Mask2.setMask(null);

            Img_Mask3.removeAllViews();
            Img_Mask3.invalidate();
            Img_Mask3.setMask(null);

            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment8", "Clearing GC");
            System.gc();

        }
    }


    /**
     * All three tiles receive the same bitmap object, and each gets its own Drawable from a
     * separate getDrawable call. Needs an attached activity and CommonUtilities.bitmap set
     * beforehand.
     */
    private void ApplyMasking() {
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask1.setMask(drawable);
        iv_Image1.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask2.setMask(drawable2);
        iv_Image2.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawable3 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask3.setMask(drawable3);
        iv_Image3.setImageBitmap(CommonUtilities.bitmap);

    }

    public void HeaderControl(View view) {
        RLMain = (RelativeLayout) view.findViewById(R.id.RLMain);
        // The cache is enabled here so that mergeAndSave can read RLMain.getDrawingCache() later.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();

        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        // onClick handles only imgButtonImage; taps on imgReset match no case.
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the try block, so it holds 8 even if a later step fails.
        PosterframAdapter.prevFragmentCounter = 8;
        View rootView = inflater.inflate(R.layout.collage_8, container, false);
        // Any exception after inflation skips the remaining steps, including dia.dismiss(), and is
        // only printed; the inflated view is returned either way.
        try {
            NewMirrorMainActivity.showProgress();
            FindControls(rootView);
            HeaderControl(rootView);
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();
            final RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Added only after a successful load; on error the container stays empty.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                NewMirrorMainActivity.showProgress();
                mergeAndSave();
                break;
        }
    }

    /**
     * The ARGB_8888 snapshot matches RLMain's current size; for 720×960 that is 720 × 960 × 4 =
     * 2,764,800 bytes. Bitmap creation sits outside the try block, so an unmeasured layout with a
     * 0 side throws to the caller.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            // The result is handed on through the static FinalBitmap field before this activity
            // finishes, and the transition is set right after.
            CommonUtilities.FinalBitmap = bmOverlay;
            startActivity(new Intent(getActivity(), PhotoFilterActivity.class));
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            NewMirrorMainActivity.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales and shifts all three images identically. For scale 0.5 and dx 30, each image shrinks
     * to half size about its pivot and moves 30 px right. A null field throws here, since nothing
     * is caught.
     */
    public static void ManageDimantions(float scale, float dx, float dy) {
        iv_Image1.setScaleX(scale);
        iv_Image2.setScaleX(scale);
        iv_Image3.setScaleX(scale);
        iv_Image1.setScaleY(scale);
        iv_Image2.setScaleY(scale);
        iv_Image3.setScaleY(scale);
        iv_Image1.setTranslationX(dx);
        iv_Image2.setTranslationX(dx);
        iv_Image3.setTranslationX(dx);

        iv_Image1.setTranslationY(dy);
        iv_Image2.setTranslationY(dy);
        iv_Image3.setTranslationY(dy);
    }

    @Override
    public void onDestroyView() {
        // The static views are dropped only while they are still this view's: the collage
        // that a strip tap starts may have bound its own already.
        if (iv_Image1 == getView().findViewById(R.id.iv_Image1)) {
            iv_Image1 = iv_Image2 = iv_Image3 = null;
            Img_Mask1 = Img_Mask2 = Img_Mask3 = null;
            imgButtonImage = imgReset = null;
            zoomableViewGroupLeft1 = null;
        }
        // Guards against an onCreateView that failed before the banner existed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
