/*
 * Builds a collage screen from one shared photo. onCreateView inflates the layout, binds and masks
 * the image views in FindControls, wires the header buttons and starts a banner ad load. Tapping
 * the next button copies the container's drawing cache into a new bitmap and hands it on through
 * CommonUtilities.FinalBitmap. It then replaces the activity with the filter screen. The static
 * helpers reset the views, or scale and move every image at once, and act on whatever views were
 * bound last.
 */
package com.mirolio.removetouchretouch.CrazyModule.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.percent.PercentFrameLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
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
 * Collage layout 1: five masked views, all showing CommonUtilities.bitmap. The views sit in static
 * fields so the static clearBitmaps and ManageDimantions can reach them; they point at whichever
 * instance ran FindControls last, stay null until then and are dropped when its view is destroyed.
 */
public class CollageFragment1 extends Fragment implements View.OnClickListener {
    public static int Counter = 0;
    static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
    static ImageView imgButtonImage;
    static ImageView imgReset;
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask5;
    static Zoomable_View_Mirror zoomableViewGroupLeft1;
    PercentFrameLayout PFL;
    RelativeLayout RLMain;
    AdView adView;
    Display display;
    int displayHeight;
    int displayWidth;

    /**
     * Empties each image view (resource id 0 clears its drawable), strips every mask layout of
     * children and mask, then hides it. All steps share one try block. If the views were never
     * bound, or onDestroyView has nulled them, the first call throws NullPointerException, the
     * rest is skipped and only the stack trace is printed. The finally block still logs and
     * requests garbage collection in every case.
     */
    public static void clearBitmaps() {
        try {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Log.e("CollageFragment1", "Clearing GC");
            System.gc();
        }
    }

    /**
     * Binds the next and reset buttons and makes this fragment their click listener. The next
     * button gets its icon here rather than from the layout.
     */
    public void HeaderControl(View v) {

        // FindControls
        imgButtonImage = (ImageView) v.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) v.findViewById(R.id.imgReset);

        // SetInitials
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);

        imgReset.setOnClickListener(this);

        TextView TxtHeaderNameCtl = (TextView) v.findViewById(R.id.txtHeaderName);
    }

    /**
     * Binds the static image and mask views from the inflated layout. It gives mask layouts one to
     * five their own drawables, mask1 to mask5, over the same CommonUtilities.bitmap, so every
     * shape shows one photo. It needs getActivity() to be non-null, so it is called only from
     * onCreateView while attached.
     */
    private void FindControls(View v){
        iv_Image1 = (ImageView)v.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView)v.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView)v.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView)v.findViewById(R.id.iv_Image4);
        iv_Image5 = (ImageView)v.findViewById(R.id.iv_Image5);

        Img_Mask1 = (MaskableFrameLayout) v.findViewById(R.id.Img_Mask1);
        Img_Mask2 = (MaskableFrameLayout) v.findViewById(R.id.Img_Mask2);
        Img_Mask3 = (MaskableFrameLayout) v.findViewById(R.id.Img_Mask3);
        // The fourth mask's id is spelled img_Mask4, unlike the others. It must stay matched with
        // the layout, or the lookup returns null and setMask below throws.
        Img_Mask4 = (MaskableFrameLayout) v.findViewById(R.id.img_Mask4);
        Img_Mask5 = (MaskableFrameLayout) v.findViewById(R.id.Img_Mask5);

        RLMain = (RelativeLayout) v.findViewById(R.id.RLMain);


        // Enabled so that mergeAndSave can read the container's pixels through getDrawingCache
        // when the user taps next.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();


        zoomableViewGroupLeft1 = (Zoomable_View_Mirror) v.findViewById(R.id.zoomableViewGroupLeft1);
        // Zooming on the group is switched off for this layout. The images' scale and offset can
        // still be set from outside through ManageDimantions.
        zoomableViewGroupLeft1.enablezoom = false;
        Drawable drawOne = getActivity().getResources().getDrawable(R.drawable.mask1);
        Img_Mask1.setMask(drawOne);
        iv_Image1.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawTwo = getActivity().getResources().getDrawable(R.drawable.mask2);
        Img_Mask2.setMask(drawTwo);
        iv_Image2.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawThree = getActivity().getResources().getDrawable(R.drawable.mask3);
        Img_Mask3.setMask(drawThree);
        iv_Image3.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawFour = getActivity().getResources().getDrawable(R.drawable.mask4);
        Img_Mask4.setMask(drawFour);
        iv_Image4.setImageBitmap(CommonUtilities.bitmap);

        Drawable drawFive = getActivity().getResources().getDrawable(R.drawable.mask5);
        Img_Mask5.setMask(drawFive);
        iv_Image5.setImageBitmap(CommonUtilities.bitmap);
    }

    private void ApplyMasking(){
        iv_Image4.setImageBitmap(CommonUtilities.bitmap);
        iv_Image3.setImageBitmap(CommonUtilities.bitmap);
        iv_Image2.setImageBitmap(CommonUtilities.bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Set before the try block, so the adapter's counter names layout 1 even if the setup
        // below fails.
        PosterframAdapter.prevFragmentCounter = 1;
        View rootView = inflater.inflate(R.layout.collage_1, container, false);
        // An exception here is only printed, and the inflated view is still returned. The screen
        // can then appear with views unbound or without an ad. The progress dialog stays open,
        // since dismissing it is the try block's last step.
        try {
            display = getActivity().getWindowManager().getDefaultDisplay();
            displayHeight = display.getHeight();
            displayWidth = display.getWidth();

            // Static dialog on the activity, shown for the setup and dismissed through
            // NewMirrorMainActivity.dia at the end of this block.
            NewMirrorMainActivity.showProgress();
            FindControls(rootView);
            HeaderControl(rootView);

            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());

            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();

            final RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            // A new banner is made for every created view. It joins the container only in
            // onAdLoaded, so a failed load, where onError does nothing, leaves the container
            // empty.
            adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the next button has a case. A tap on the reset button, which HeaderControl also
        // registers, falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.imgButtonImage:
                NewMirrorMainActivity.showProgress();
                mergeAndSave();
                break;
        }
    }

    /**
     * Copies the container's drawing cache into a new ARGB_8888 bitmap of the container's size. A
     * 1080x1200 container takes 1080*1200*4 = 5,184,000 bytes. The bitmap is made outside the try,
     * so a zero width or height before layout throws IllegalArgumentException straight out of the
     * click handler.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            CommonUtilities.FinalBitmap = bmOverlay;
            startActivity(new Intent(getActivity(), PhotoFilterActivity.class));
            // The transition is overridden right after startActivity and finish, where the
            // platform applies it to this switch of screens.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            NewMirrorMainActivity.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one scale and one translation to all five images so they stay aligned under their
     * masks. For example, scale 1.5 with Xvalue 40 draws each image 1.5 times larger about its
     * centre and shifts it 40 px right. It is static and needs bound views, or it throws
     * NullPointerException.
     */
    public static void ManageDimantions(float scale, float Xvalue, float YValue) {
        iv_Image1.setScaleX(scale);
        iv_Image2.setScaleX(scale);
        iv_Image3.setScaleX(scale);
        iv_Image4.setScaleX(scale);
        iv_Image5.setScaleX(scale);

        iv_Image1.setScaleY(scale);
        iv_Image2.setScaleY(scale);
        iv_Image3.setScaleY(scale);
        iv_Image4.setScaleY(scale);
        iv_Image5.setScaleY(scale);

        iv_Image1.setTranslationX(Xvalue);
        iv_Image2.setTranslationX(Xvalue);
        iv_Image3.setTranslationX(Xvalue);
        iv_Image4.setTranslationX(Xvalue);
        iv_Image5.setTranslationX(Xvalue);

        iv_Image1.setTranslationY(YValue);
        iv_Image2.setTranslationY(YValue);
        iv_Image3.setTranslationY(YValue);
        iv_Image4.setTranslationY(YValue);
        iv_Image5.setTranslationY(YValue);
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
        // The banner is destroyed whatever the static check found, because adView belongs to this
        // instance alone.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
