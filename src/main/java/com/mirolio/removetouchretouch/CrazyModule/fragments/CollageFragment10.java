/*
 * Builds a six-part collage over a blurred backdrop. FindControls blurs CommonUtilities.BlurBitmap
 * again into BlurBitmapTemp and shows that under the first mask. It puts the plain blur under
 * masks two to five and the sharp CommonUtilities.bitmap under the sixth. onCreateView runs the
 * binding, the header setup and a banner load. The next button copies RLMain into
 * CommonUtilities.FinalBitmap and moves to the filter activity. The views are static, so the
 * static clearBitmaps and ManageDimantions work on whichever instance bound them last.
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

public class CollageFragment10 extends Fragment implements View.OnClickListener{
/**
 * Static views stay null until an instance's onCreateView binds them, and onDestroyView nulls them
 * again while they are still that instance's.
 */
static ImageView iv_Image1,iv_Image2,iv_Image3,iv_Image4, iv_Image5, iv_Image6;
static ImageView imgButtonImage;
static ImageView imgReset;
public static int Counter = 0;


static MaskableFrameLayout  Img_Mask1 , Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask5, Img_Mask6;
static Zoomable_View_Mirror zoomableViewGroupLeft1;

RelativeLayout RLMain;
AdView adView;


    private void ApplyMasking(){
        iv_Image6.setImageBitmap(CommonUtilities.bitmap);
        iv_Image5.setImageBitmap(CommonUtilities.BlurBitmap);
        iv_Image4.setImageBitmap(CommonUtilities.BlurBitmap);
        iv_Image3.setImageBitmap(CommonUtilities.BlurBitmap);
        iv_Image2.setImageBitmap(CommonUtilities.BlurBitmap);
        iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);
    }

    @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

    // Marks layout 10 as current in the adapter before the try block, so the mark holds even if
    // setup fails.
    PosterframAdapter.prevFragmentCounter = 10;
    View rootView = inflater.inflate(R.layout.collage_10, container, false);
    // Failures are only printed and the view is still returned. In that case the progress dialog
    // is not dismissed, because the dismiss call comes last in the block.
    try{
        NewMirrorMainActivity.showProgress();
        FindControls(rootView);
        HeaderControl(rootView);

        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        final RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        // A fresh banner for each created view. onAdLoaded adds it to the container, and onError
        // leaves the container empty.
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
    }catch (Exception ex){
        ex.printStackTrace();
    }


    return rootView;
}

    /**
     * Binds the six image views and six mask layouts. Mask one gets mask_3_1 and masks two to six
     * all get mask_10_1, each through its own getDrawable call. It needs an attached activity for
     * getActivity().
     */
    private void FindControls(View v){
        iv_Image1 = (ImageView)v.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView)v.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView)v.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView)v.findViewById(R.id.iv_Image4);
        iv_Image5 = (ImageView)v.findViewById(R.id.iv_Image5);
        iv_Image6 = (ImageView)v.findViewById(R.id.iv_Image6);

        Img_Mask6 = (MaskableFrameLayout)v.findViewById(R.id.Img_Mask6);
        Img_Mask5 = (MaskableFrameLayout)v.findViewById(R.id.Img_Mask5);

        Img_Mask1 = (MaskableFrameLayout)v.findViewById(R.id.Img_Mask1);
        Img_Mask2 = (MaskableFrameLayout)v.findViewById(R.id.Img_Mask2);
        Img_Mask3 = (MaskableFrameLayout)v.findViewById(R.id.Img_Mask3);
        // The fourth mask's id is img_Mask4, lowercase, unlike the others. Renaming it in the
        // layout alone leaves this lookup null, and setMask below then throws.
        Img_Mask4 = (MaskableFrameLayout)v.findViewById(R.id.img_Mask4);


        zoomableViewGroupLeft1 = (Zoomable_View_Mirror) v.findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom = false;

        // BlurBitmapTemp is rebuilt from BlurBitmap each time this view is created, and
        // clearBitmaps recycles it. It is static in CommonUtilities, so every instance shares the
        // one copy.
        CommonUtilities.BlurBitmapTemp = CommonUtilities.fastblur(CommonUtilities.BlurBitmap, 1f, 2);

        Drawable drawOne = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
        Img_Mask1.setMask(drawOne);
        iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);

        Drawable drawTwo = getActivity().getResources().getDrawable(R.drawable.mask_10_1);
        Img_Mask2.setMask(drawTwo);
        iv_Image2.setImageBitmap(CommonUtilities.BlurBitmap);

        Drawable drawThree = getActivity().getResources().getDrawable(R.drawable.mask_10_1);
        Img_Mask3.setMask(drawThree);
        iv_Image3.setImageBitmap(CommonUtilities.BlurBitmap);

        Drawable drawFour = getActivity().getResources().getDrawable(R.drawable.mask_10_1);
        Img_Mask4.setMask(drawFour);
        iv_Image4.setImageBitmap(CommonUtilities.BlurBitmap);

        Drawable drawFive = getActivity().getResources().getDrawable(R.drawable.mask_10_1);
        Img_Mask5.setMask(drawFive);
        iv_Image5.setImageBitmap(CommonUtilities.BlurBitmap);

        Drawable drawSix = getActivity().getResources().getDrawable(R.drawable.mask_10_1);
        Img_Mask6.setMask(drawSix);
        iv_Image6.setImageBitmap(CommonUtilities.bitmap);

    }

    /**
     * Recycles BlurBitmapTemp, then empties all six image views and mask layouts and hides the
     * masks. Everything runs in one try block. A null BlurBitmapTemp or an unbound view throws at
     * that point, every later step is skipped and the trace is printed. The finally block still
     * logs and asks for garbage collection.
     */
    public static void clearBitmaps(){
        try{
            CommonUtilities.BlurBitmapTemp.recycle();

            iv_Image2.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image1.setImageResource(0);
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

            // Hidden only after every mask is cleared. Any earlier throw leaves the remaining
            // masks visible.
            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
            Img_Mask6.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Log.e("CollageFragment10", "Clearing GC");
            System.gc();
        }
    }

    /**
     * Here the container RLMain is bound and its drawing cache enabled, which mergeAndSave later
     * reads. Then the next and reset buttons get this fragment as their listener.
     */
    public void HeaderControl(View v) {
        RLMain = (RelativeLayout) v.findViewById(R.id.RLMain);
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();
        // FindControls
        imgButtonImage = (ImageView) v.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) v.findViewById(R.id.imgReset);

        // SetInitials
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);

        imgReset.setOnClickListener(this);

        TextView TxtHeaderNameCtl = (TextView) v.findViewById(R.id.txtHeaderName);
    }

    @Override
    public void onClick(View v) {
        // The next button is the only handled id. Reset is registered in HeaderControl but has no
        // case, so its taps do nothing.
        switch (v.getId()){
            case R.id.imgButtonImage:
                NewMirrorMainActivity.showProgress();
                mergeAndSave();
                break;
        }
    }

    /**
     * Draws the container's drawing cache into a new ARGB_8888 bitmap the size of RLMain. A
     * 720x960 container needs 720*960*4 = 2,764,800 bytes. The result is published as
     * CommonUtilities.FinalBitmap, then the filter activity opens and this one finishes with a
     * slide animation. Bitmap creation sits outside the try, so a zero size throws out of onClick.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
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
     * Gives all six images the same scale and translation so the blurred parts and the sharp sixth
     * part stay aligned. For example, scale 2 with YValue -30 doubles each image about its centre
     * and lifts it 30 px. Any unbound view throws NullPointerException.
     */
    public static void ManageDimantions(float scale, float Xvalue, float YValue){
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

        iv_Image1.setTranslationX(Xvalue);
        iv_Image2.setTranslationX(Xvalue);
        iv_Image3.setTranslationX(Xvalue);
        iv_Image4.setTranslationX(Xvalue);
        iv_Image5.setTranslationX(Xvalue);
        iv_Image6.setTranslationX(Xvalue);

        iv_Image1.setTranslationY(YValue);
        iv_Image2.setTranslationY(YValue);
        iv_Image3.setTranslationY(YValue);
        iv_Image4.setTranslationY(YValue);
        iv_Image5.setTranslationY(YValue);
        iv_Image6.setTranslationY(YValue);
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
        // Destroyed even when the static check skipped the nulling, because the banner is this
        // instance's own field.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }
}
