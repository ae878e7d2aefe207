/*
 * Builds a six-panel collage from layout collage_4. FindControls binds the panels to static fields
 * and calls ApplyMasking to fill them, HeaderControl wires the header buttons and the drawing
 * cache, and onCreateView then requests a banner ad. The next button turns RLMain's drawing cache
 * into CommonUtilities.FinalBitmap and opens PhotoFilterActivity. The static clearBitmaps and
 * ManageDimantions reach the views of the most recent onCreateView through the static fields, so
 * they only work after FindControls has bound them.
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
 * Collage screen for layout collage_4: six masked panels, with the blurred copy in the first and
 * the plain CommonUtilities.bitmap in the other five. The view fields are static so that
 * clearBitmaps and ManageDimantions can reach them without an instance. They refer to the views of
 * the latest created instance, and they are null until onCreateView has run and after that view
 * is destroyed.
 */
public class CollageFragment4 extends Fragment implements View.OnClickListener {

    /**
     * Six panel containers; each gets its own mask_3_1 drawable in ApplyMasking, and clearBitmaps
     * removes it again.
     */
    static MaskableFrameLayout Img_Mask5, Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask6;
    public static int Counter = 0;
    static ImageView iv_Image5, iv_Image1, iv_Image3, iv_Image2, iv_Image4, iv_Image6;

    static ImageView imgButtonImage, imgReset;

    /**
     * Area whose drawing cache mergeAndSave copies; the cache is enabled in HeaderControl.
     */
    RelativeLayout RLMain;
    AdView adView;

    static Zoomable_View_Mirror zoomableViewGroupLeft1;


    /**
     * The next and reset buttons both use this fragment as their click listener, though only the
     * next button has a case in onClick.
     */
    public void HeaderControl(View view) {
        RLMain = (RelativeLayout) view.findViewById(R.id.RLMain);
        // Enabling the cache here is what lets mergeAndSave later read getDrawingCache.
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


        // Every call blurs BlurBitmap again (fastblur with 1f and 2) into the shared
        // BlurBitmapTemp, which clearBitmaps recycles. Here the blurred copy goes to iv_Image1,
        // and iv_Image2 to iv_Image6 show the plain bitmap.
        CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f, 2);

        // The same mask resource is loaded once per panel, giving six separate Drawable objects.
        Drawable mask1 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask1.setMask(mask1);
        iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);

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
        iv_Image5.setImageBitmap(CommonUtilities.bitmap);

        Drawable mask6 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask6.setMask(mask6);
        iv_Image6.setImageBitmap(CommonUtilities.bitmap);

    }

    /**
     * All steps share one try: a null field, as before onCreateView or after onDestroyView, ends
     * the clearing at that point, and later panels keep their content. The finally block runs
     * either way, logging and asking for a collection. After the recycle, BlurBitmapTemp is
     * unusable until ApplyMasking builds a new one.
     */
    public static void clearBitmaps() {

        try {
            CommonUtilities.BlurBitmapTemp.recycle();
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image4.setImageResource(0);
            iv_Image5.setImageResource(0);
            iv_Image6.setImageResource(0);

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

            // All six panels are hidden only after every one has been emptied.
            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
            Img_Mask6.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment4", "Clearing GC");
            System.gc();
        }

    }

    /**
     * These static assignments overwrite views bound by any earlier instance. ApplyMasking runs
     * last because it reads every mask and image field.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the try, so the counter reads 4 even when setup fails.
        PosterframAdapter.prevFragmentCounter = 4;
        View rootView = inflater.inflate(R.layout.collage_4, container, false);
        // A setup failure is printed and the partly initialised view is returned anyway. The
        // dia.dismiss at the end of the block does not run in that case.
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
                    // The banner view joins its container only after a successful load; on an
                    // error nothing is added.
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
        // imgReset reaches default and is ignored.
        switch (v.getId()) {

            case R.id.imgButtonImage: {
                // The dialog opened here is closed by mergeAndSave once the next activity has been
                // started.
                NewMirrorMainActivity.showProgress();
                mergeAndSave();
            }
            break;

            default:
                break;
        }
    }

    /**
     * The output is a new ARGB_8888 bitmap matching RLMain's size, for example 720 x 1280 takes
     * 3,686,400 bytes, with the drawing cache drawn at 0, 0. createBitmap is outside the try, so a
     * view with zero width or height makes it throw out of this method.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);

        try {
            CommonUtilities.FinalBitmap = bmOverlay;
            Intent i = new Intent(getActivity(), PhotoFilterActivity.class);
            startActivity(i);
            // The host activity finishes, and the right_in/left_out transition set next applies to
            // that exit.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            NewMirrorMainActivity.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same absolute scale and translation go to all six image views, so the panels stay
     * aligned. Values are replaced, not accumulated: a scale of 2 followed by 0.5 leaves 0.5. With
     * no views bound, the first line throws NullPointerException.
     */
    public static void ManageDimantions(float mScaleFactor, float dx, float dy) {
        iv_Image1.setScaleX(mScaleFactor);
        iv_Image2.setScaleX(mScaleFactor);
        iv_Image3.setScaleX(mScaleFactor);
        iv_Image4.setScaleX(mScaleFactor);
        iv_Image5.setScaleX(mScaleFactor);
        iv_Image6.setScaleX(mScaleFactor);
        iv_Image1.setScaleY(mScaleFactor);
        iv_Image2.setScaleY(mScaleFactor);
        iv_Image3.setScaleY(mScaleFactor);
        iv_Image4.setScaleY(mScaleFactor);
        iv_Image5.setScaleY(mScaleFactor);
        iv_Image6.setScaleY(mScaleFactor);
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
        // adView is still null if setup threw before the banner was constructed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
