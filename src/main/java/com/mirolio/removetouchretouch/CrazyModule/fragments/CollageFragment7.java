/*
 * Builds a six-tile collage screen. Each tile is a MaskableFrameLayout that clips an ImageView to
 * a mask drawable. The first tile shows a blurred copy of CommonUtilities.BlurBitmap and the other
 * five show CommonUtilities.bitmap. onCreateView inflates the layout, binds the views into static
 * fields through FindControls (which also applies the masks) and HeaderControl, then starts a
 * banner ad that joins the layout once loaded. The static helpers clearBitmaps and
 * ManageDimantions act on whichever views were bound last, so they need onCreateView to have run.
 * Tapping next snapshots the root layout into CommonUtilities.FinalBitmap and opens
 * PhotoFilterActivity.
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

public class CollageFragment7 extends Fragment implements View.OnClickListener {
    public static int Counter = 0;
    /**
     * These fields are static, so every instance of this class shares one set of view references.
     * FindControls overwrites them each time a view is created, and onDestroyView nulls them only
     * while they still belong to the view being destroyed.
     */
    static ImageView iv_Image1;
    static ImageView iv_Image2;
    static ImageView iv_Image3;
    static ImageView iv_Image4;
    static ImageView iv_Image5;
    static ImageView iv_Image6;
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask5, Img_Mask6;
    static ImageView imgButtonImage;
    static ImageView imgReset;
    static Zoomable_View_Mirror zoomableViewGroupLeft1;
    /**
     * Root of the collage; its drawing cache, enabled in HeaderControl, is the source of the
     * snapshot that mergeAndSave takes.
     */
    RelativeLayout RLMain;
    /**
     * Belongs to one instance; it is created in onCreateView and destroyed in onDestroyView.
     */
    AdView adView;

    /**
     * Acts on the last bound views. An exception, such as a NullPointerException after
     * onDestroyView has nulled the fields, stops the clearing partway and is only printed, while
     * the finally block always logs and requests a collection.
     */
    public static void clearBitmaps() {
        try {

            // Resource id 0 leaves each ImageView without a drawable, so it stops referencing the
            // shared bitmaps.
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image4.setImageResource(0);
            iv_Image5.setImageResource(0);
            iv_Image6.setImageResource(0);

            // Removing the children detaches the ImageViews from their mask layouts, so the tiles
            // can only show images again in a fresh view from onCreateView.
            Img_Mask1.removeAllViews();
            Img_Mask6.removeAllViews();
            Img_Mask6.invalidate();
            Img_Mask6.setMask(null);
            Img_Mask1.invalidate();
            Img_Mask1.setMask(null);
            Img_Mask2.removeAllViews();
            Img_Mask2.invalidate();
            Img_Mask2.setMask(null);

            Img_Mask3.removeAllViews();
            Img_Mask3.invalidate();
            Img_Mask3.setMask(null);

            Img_Mask4.removeAllViews();
            Img_Mask4.invalidate();
            Img_Mask4.setMask(null);

            Img_Mask5.removeAllViews();
            Img_Mask5.invalidate();
            Img_Mask5.setMask(null);

            // GONE also takes the tiles out of layout, not just out of drawing.
            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
            Img_Mask6.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment7", "Clearing GC");
            System.gc();

        }

    }

    /**
     * Needs CommonUtilities.BlurBitmap and CommonUtilities.bitmap set before the view is created,
     * and an attached activity for getResources. The five unblurred tiles all point at the same
     * bitmap object.
     */
    private void ApplyMasking() {
        // The blurred result goes into the shared CommonUtilities.BlurBitmapTemp field rather than
        // a local, so it stays referenced after this method returns.
        CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1.0f, 2);

        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask1.setMask(drawable);
        iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);

        // Tiles 2 to 6 share the mask_7_1 shape, but each makes its own getDrawable call and so
        // holds a separate Drawable.
        Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.mask_7_1);
        Img_Mask2.setMask(drawable2);
        iv_Image2.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawable3 = getActivity().getResources().getDrawable(R.drawable.mask_7_1);
        Img_Mask3.setMask(drawable3);
        iv_Image3.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawable4 = getActivity().getResources().getDrawable(R.drawable.mask_7_1);
        Img_Mask4.setMask(drawable4);
        iv_Image4.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawable5 = getActivity().getResources().getDrawable(R.drawable.mask_7_1);
        Img_Mask5.setMask(drawable5);
        iv_Image5.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawable6 = getActivity().getResources().getDrawable(R.drawable.mask_7_1);
        Img_Mask6.setMask(drawable6);
        iv_Image6.setImageBitmap(CommonUtilities.bitmap);
    }

    /**
     * Binds the static fields first and calls ApplyMasking last, because masking writes into the
     * views bound here.
     */
    private void FindControls(View view) {
        iv_Image1 = (ImageView) view.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView) view.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView) view.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) view.findViewById(R.id.iv_Image4);
        iv_Image5 = (ImageView) view.findViewById(R.id.iv_Image5);
        iv_Image6 = (ImageView) view.findViewById(R.id.iv_Image6);
        Img_Mask5 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask5);
        Img_Mask1 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask1);
        Img_Mask2 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask2);
        Img_Mask3 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask3);
        Img_Mask4 = (MaskableFrameLayout) view.findViewById(R.id.img_Mask4);
        Img_Mask6 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask6);

        zoomableViewGroupLeft1 = (Zoomable_View_Mirror) view.findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom = false;

        ApplyMasking();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the try block, so this layout number is recorded even if a later step fails.
        PosterframAdapter.prevFragmentCounter = 7;
        View rootView = inflater.inflate(R.layout.collage_7, container, false);
        try {
            // Every step after inflation sits in one try block: an exception skips the rest,
            // including the closing dia.dismiss(), and is only printed, while the inflated view is
            // still returned.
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
                    // The banner joins the layout only after a successful load; on error the
                    // container stays empty.
                    RL_BannerAd.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Results arrive later through the listener, so the progress dialog is dismissed
            // without waiting for the ad.
            adView.loadAd();
            NewMirrorMainActivity.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    public void HeaderControl(View view) {
        RLMain = (RelativeLayout) view.findViewById(R.id.RLMain);
        // The cache is turned on here so that mergeAndSave can read RLMain.getDrawingCache() when
        // next is tapped.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();

        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        // Both buttons report to onClick, where only imgButtonImage has a case; any other id
        // matches nothing and does nothing.
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);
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
     * Draws the drawing cache at the origin of a new ARGB_8888 bitmap of RLMain's current size; a
     * 1080×1080 layout costs 1080 × 1080 × 4 = 4,665,600 bytes. These steps run outside the try
     * block, so a layout with width or height 0 makes createBitmap throw to the caller.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            // The snapshot reaches the filter screen through the static FinalBitmap field. The
            // transition is set right after start and finish so that it applies to this switch.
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
     * Moves all six images in step with one scale and one offset. For scale 1.5, dx 20 and dy -10,
     * each image draws 1.5 times larger about its pivot, placed 20 px right of and 10 px above its
     * laid-out position. Nothing is caught, so a null field throws.
     */
    public static void ManageDimantions(float scale, float dx, float dy) {
        iv_Image1.setScaleX(scale);
        iv_Image2.setScaleX(scale);
        iv_Image3.setScaleX(scale);
        iv_Image4.setScaleX(scale);
        iv_Image5.setScaleX(scale);
        iv_Image6.setScaleX(scale);
        iv_Image1.setScaleY(scale);
        iv_Image2.setScaleY(scale);
        iv_Image3.setScaleY(scale);
        iv_Image4.setScaleY(scale);
        iv_Image5.setScaleY(scale);
        iv_Image6.setScaleY(scale);
        iv_Image1.setTranslationX(dx);
        iv_Image2.setTranslationX(dx);
        iv_Image3.setTranslationX(dx);
        iv_Image4.setTranslationX(dx);
        iv_Image5.setTranslationX(dx);
        iv_Image6.setTranslationX(dx);

        iv_Image1.setTranslationY(dy);
        iv_Image2.setTranslationY(dy);
        iv_Image3.setTranslationY(dy);
        iv_Image4.setTranslationY(dy);
        iv_Image5.setTranslationY(dy);
        iv_Image6.setTranslationY(dy);
    }

    @Override
    public void onDestroyView() {
        // The static views are dropped only while they are still this view's: the collage
        // that a strip tap starts may have bound its own already.
        if (iv_Image1 == getView().findViewById(R.id.iv_Image1)) {
            iv_Image1 = iv_Image2 = iv_Image3 = iv_Image4 = iv_Image5 = iv_Image6 = null;
            Img_Mask1 = Img_Mask2 = Img_Mask3 = Img_Mask4 = Img_Mask5 = Img_Mask6 = null;
            imgButtonImage = imgReset = null;
            zoomableViewGroupLeft1 = null;
        }
        // The null check covers an onCreateView that failed before the banner was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
