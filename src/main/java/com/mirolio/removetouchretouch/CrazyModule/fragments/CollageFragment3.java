/*
 * Builds a five-panel collage: onCreateView inflates collage_3, FindControls binds the panels into
 * static fields and has ApplyMasking fill them, HeaderControl wires the header buttons, and a
 * banner ad is then requested. A tap on the next button copies RLMain's drawing cache into
 * CommonUtilities.FinalBitmap and moves on to PhotoFilterActivity. The shared state is the static
 * views plus CommonUtilities.bitmap, BlurBitmap, BlurBitmapTemp and FinalBitmap. The static
 * clearBitmaps and ManageDimantions act on whatever views the latest onCreateView bound, so both
 * depend on FindControls having run first.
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
 * Collage screen for layout collage_3: five masked panels, one showing a blurred copy and four
 * showing the plain CommonUtilities.bitmap. The view fields are static so that clearBitmaps and
 * ManageDimantions can reach them without an instance. They always point at the views of the most
 * recently created instance, and they are null until onCreateView has run once and again once
 * that view is destroyed.
 */
public class CollageFragment3 extends Fragment implements View.OnClickListener {


    /**
     * Panel containers; ApplyMasking gives each one its own mask_3_1 drawable, and clearBitmaps
     * takes it off again.
     */
    static MaskableFrameLayout Img_Mask5, Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4;
    public static int Counter = 0;
    static ImageView iv_Image5, iv_Image1, iv_Image3, iv_Image2, iv_Image4;

    static ImageView imgButtonImage, imgReset;

    /**
     * Collage area; HeaderControl enables its drawing cache, and mergeAndSave copies that cache
     * into the output bitmap.
     */
    RelativeLayout RLMain;
    AdView adView;

    static Zoomable_View_Mirror zoomableViewGroupLeft1;


    /**
     * Everything runs inside one try, so the first failure, such as a null field before
     * onCreateView or after onDestroyView, skips every later step. The finally block still logs
     * and requests a collection. BlurBitmapTemp is recycled here, so it must not be drawn again
     * until ApplyMasking makes a new one.
     */
    public static void clearBitmaps() {

        try {
            CommonUtilities.BlurBitmapTemp.recycle();
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image4.setImageResource(0);
            iv_Image5.setImageResource(0);

            Img_Mask1.removeAllViews();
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

            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment3", "Clearing GC");
            System.gc();
        }
    }

    /**
     * Assigning the static fields replaces any views from an earlier instance. ApplyMasking comes
     * last because it needs every mask and image view already bound.
     */
    private void FindControls(View view) {

        iv_Image1 = (ImageView) view.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView) view.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView) view.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) view.findViewById(R.id.iv_Image4);
        iv_Image5 = (ImageView) view.findViewById(R.id.iv_Image5);
        Img_Mask5 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask5);
        Img_Mask1 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask1);
        Img_Mask2 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask2);
        Img_Mask3 = (MaskableFrameLayout) view.findViewById(R.id.Img_Mask3);
        Img_Mask4 = (MaskableFrameLayout) view.findViewById(R.id.img_Mask4);


        zoomableViewGroupLeft1 = (Zoomable_View_Mirror) view.findViewById(R.id.zoomableViewGroupLeft1);

        zoomableViewGroupLeft1.enablezoom = false;
        ApplyMasking();
    }

    /**
     * Both buttons get this fragment as their listener, but onClick only acts on imgButtonImage.
     */
    public void HeaderControl(View view) {
        RLMain = (RelativeLayout) view.findViewById(R.id.RLMain);
        // The drawing cache is turned on here so that getDrawingCache in mergeAndSave has
        // something to return.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();

        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);

    }

    @SuppressWarnings("deprecation")
    private void ApplyMasking() {


        // A fresh blurred copy of BlurBitmap is made on each call (fastblur with 1f and 2) and
        // kept in the shared BlurBitmapTemp that clearBitmaps recycles. The blur goes to
        // iv_Image5, and iv_Image1 to iv_Image4 get the plain bitmap.
        CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f, 2);

        // Each panel loads mask_3_1 separately, so each one gets its own Drawable object rather
        // than one shared instance.
        Drawable mask1 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask1.setMask(mask1);
        iv_Image5.setImageBitmap(CommonUtilities.BlurBitmapTemp);

        Drawable mask2 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask2.setMask(mask2);
        iv_Image2.setImageBitmap(CommonUtilities.bitmap);

        Drawable mask3 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask3.setMask(mask3);
        iv_Image3.setImageBitmap(CommonUtilities.bitmap);

        Drawable mask4 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask4.setMask(mask4);
        iv_Image4.setImageBitmap(CommonUtilities.bitmap);

        Drawable mask5 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask5.setMask(mask5);
        iv_Image1.setImageBitmap(CommonUtilities.bitmap);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The counter is set before the try, so it holds 3 even if the setup below throws.
        PosterframAdapter.prevFragmentCounter = 3;
        View rootView = inflater.inflate(R.layout.collage_3, container, false);
        // Any setup exception, such as one caused by a null shared bitmap, is printed and the
        // partly built view is still returned. The dia.dismiss at the end of the block is then
        // skipped.
        try {
            NewMirrorMainActivity.showProgress();
            FindControls(rootView);
            HeaderControl(rootView);
            FacebookSdk.sdkInitialize((getActivity().getApplicationContext()));
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();
            final RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The banner is attached only once an ad has loaded, so on an error the
                    // container stays empty.
                    RL_BannerAd.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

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
        // A tap on imgReset falls through to default and does nothing.
        switch (v.getId()) {

            case R.id.imgButtonImage: {
                // The progress dialog shown here is dismissed inside mergeAndSave after the
                // handoff.
                NewMirrorMainActivity.showProgress();
                mergeAndSave();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap the size of RLMain, four bytes per pixel. For example, 1080 x
     * 1080 gives 4,665,600 bytes. createBitmap sits outside the try, so a zero width or height
     * throws out of this method.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);

        try {
            CommonUtilities.FinalBitmap = bmOverlay;
            Intent i = new Intent(getActivity(), PhotoFilterActivity.class);
            startActivity(i);
            // The host activity is finished, and the slide transition set right after applies to
            // that exit.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            NewMirrorMainActivity.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every image view gets the same absolute scale and offset, so all panels move together.
     * Values replace earlier ones rather than add to them: two calls with (1.5, 20, -10) leave a
     * scale of 1.5 and offsets of 20 and -10. There is no null check, so a call with no views
     * bound throws NullPointerException.
     */
    public static void ManageDimantions(float mScaleFactor, float dx, float dy) {
        iv_Image1.setScaleX(mScaleFactor);
        iv_Image2.setScaleX(mScaleFactor);
        iv_Image3.setScaleX(mScaleFactor);
        iv_Image4.setScaleX(mScaleFactor);
        iv_Image5.setScaleX(mScaleFactor);
        iv_Image1.setScaleY(mScaleFactor);
        iv_Image2.setScaleY(mScaleFactor);
        iv_Image3.setScaleY(mScaleFactor);
        iv_Image4.setScaleY(mScaleFactor);
        iv_Image5.setScaleY(mScaleFactor);
        iv_Image1.setTranslationX(dx);
        iv_Image2.setTranslationX(dx);
        iv_Image3.setTranslationX(dx);
        iv_Image4.setTranslationX(dx);
        iv_Image5.setTranslationX(dx);
        iv_Image1.setTranslationY(dy);
        iv_Image2.setTranslationY(dy);
        iv_Image3.setTranslationY(dy);
        iv_Image4.setTranslationY(dy);
        iv_Image5.setTranslationY(dy);
    }

    @Override
    public void onDestroyView() {
        // The static views are dropped only while they are still this view's: the collage
        // that a strip tap starts may have bound its own already.
        if (iv_Image1 == getView().findViewById(R.id.iv_Image1)) {
            iv_Image1 = iv_Image2 = iv_Image3 = iv_Image4 = iv_Image5 = null;
            Img_Mask1 = Img_Mask2 = Img_Mask3 = Img_Mask4 = Img_Mask5 = null;
            imgButtonImage = imgReset = null;
            zoomableViewGroupLeft1 = null;
        }
        // adView stays null when setup threw before the banner was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
