/*
 * Shows one collage layout in which six masked image views display the shared source picture, and
 * turns the composed layout into a bitmap for the filter screen. The first view shows the result
 * of fastblur on CommonUtilities.BlurBitmap. onCreateView binds the views into static fields,
 * applies masks and images, wires the header buttons and loads a banner ad. Tapping the next
 * button snapshots RLMain into CommonUtilities.FinalBitmap and hands off to PhotoFilterActivity.
 * The static helpers pan, zoom or release all six images together, but only while a view of this
 * fragment is bound.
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

public class CollageFragment5 extends Fragment implements View.OnClickListener{
	/**
	 * Root of the composed collage. HeaderControl enables its drawing cache, and mergeAndSave
	 * copies that cache into the output bitmap.
	 */
	RelativeLayout RLMain;
	/**
	 * Created in onCreateView and left null if that method throws before reaching it, which is why
	 * onDestroyView checks it.
	 */
	AdView adView;
	/**
	 * These are static so clearBitmaps and ManageDimantions work without an instance. They hold
	 * the views of the most recently created fragment and stay null until onCreateView runs and
	 * after that view is destroyed.
	 */
	static Zoomable_View_Mirror zoomableViewGroupLeft1;
	static ImageView iv_Image1,iv_Image2,iv_Image3,iv_Image4,iv_Image5,iv_Image6;
	static MaskableFrameLayout Img_Mask1,Img_Mask2,Img_Mask3,Img_Mask4,Img_Mask5,Img_Mask6;
   
    static ImageView imgButtonImage,imgReset;
    public static int Counter=0;
    /**
     * Binds every static view field to this root view and then applies the masks. Anything that
     * uses these fields without a null check, including the static helpers, must run after this.
     * The fourth mask is looked up by the id img_Mask4, with a lower-case i.
     */
    private void FindControls(View rootView) {
		  iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		  iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		  iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
		  iv_Image4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
		  iv_Image5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
    	  iv_Image6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
		
    	  Img_Mask5 =(MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask5);
  		  Img_Mask1 =(MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask1);
  		  Img_Mask2 =(MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask2);
  		  Img_Mask3 =(MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask3);
  		  Img_Mask4 =(MaskableFrameLayout) rootView.findViewById(R.id.img_Mask4);
  		  Img_Mask6 =(MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask6);
  		  
  		zoomableViewGroupLeft1 =(Zoomable_View_Mirror) rootView.findViewById(R.id.zoomableViewGroupLeft1);
  		zoomableViewGroupLeft1.enablezoom=false;
  		
  		ApplyMasking();
  	    
	}
    /**
     * Gives each frame a mask drawable and an image. Frames 1 and 6 share mask_3_1, and frames 2
     * to 5 use mask_5_1 to mask_5_4. Only frame 1 shows BlurBitmapTemp; the other five show
     * CommonUtilities.bitmap. getActivity() must be non-null, which holds while the fragment is
     * attached.
     */
    private void ApplyMasking()
    {
    	// Kept in a shared static so that clearBitmaps can recycle this copy later.
    	CommonUtilities.BlurBitmapTemp=CommonUtilities.fastblur(CommonUtilities.BlurBitmap,1f,2);
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask1.setMask(drawable);
		iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);
		Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.mask_5_1);
		Img_Mask2.setMask(drawable2);
		iv_Image2.setImageBitmap(CommonUtilities.bitmap);
		Drawable drawable3 = getActivity().getResources().getDrawable(R.drawable.mask_5_2);
		Img_Mask3.setMask(drawable3);
		iv_Image3.setImageBitmap(CommonUtilities.bitmap);
		Drawable drawable4 = getActivity().getResources().getDrawable(R.drawable.mask_5_3);
		Img_Mask4.setMask(drawable4);
		iv_Image4.setImageBitmap(CommonUtilities.bitmap);
		Drawable drawable5 = getActivity().getResources().getDrawable(R.drawable.mask_5_4);
		Img_Mask5.setMask(drawable5);
		iv_Image5.setImageBitmap(CommonUtilities.bitmap);
		Drawable drawable6 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask6.setMask(drawable6);
		iv_Image6.setImageBitmap(CommonUtilities.bitmap);
		iv_Image6.setImageBitmap(CommonUtilities.bitmap);
		iv_Image5.setImageBitmap(CommonUtilities.bitmap);
		iv_Image4.setImageBitmap(CommonUtilities.bitmap);
		iv_Image3.setImageBitmap(CommonUtilities.bitmap);
		iv_Image2.setImageBitmap(CommonUtilities.bitmap);
		iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);
    }
    
    /**
     * Recycles BlurBitmapTemp, empties each image view, strips the children and mask from each
     * frame and hides all six. Any exception is caught and printed, for example one from a null
     * field before onCreateView or after onDestroyView. Every step after the throwing one is
     * skipped, but the finally block still logs and requests a garbage collection.
     */
    public static void clearBitmaps()
	 {
	   try {
		   // This runs first, so if BlurBitmapTemp is null the exception is thrown here and none
		   // of the views below are cleared.
		   CommonUtilities.BlurBitmapTemp.recycle();
		   
		   // Resource id 0 clears each view's drawable, so the views stop referencing the shared
		   // bitmaps.
		   iv_Image2.setImageResource(0);iv_Image1.setImageResource(0);iv_Image3.setImageResource(0);iv_Image4.setImageResource(0);iv_Image5.setImageResource(0);iv_Image6.setImageResource(0);
			Img_Mask1.removeAllViews();Img_Mask6.removeAllViews();Img_Mask6.invalidate();Img_Mask6.setMask(null);Img_Mask1.invalidate();Img_Mask1.setMask(null);Img_Mask2.removeAllViews();Img_Mask2.invalidate();	Img_Mask2.setMask(null);Img_Mask3.removeAllViews();Img_Mask3.invalidate();	Img_Mask3.setMask(null);
			Img_Mask4.removeAllViews();Img_Mask4.invalidate();Img_Mask4.setMask(null);Img_Mask5.removeAllViews();Img_Mask5.invalidate();Img_Mask5.setMask(null);
			
			 Img_Mask1.setVisibility(View.GONE);
			 Img_Mask2.setVisibility(View.GONE);
			 Img_Mask3.setVisibility(View.GONE);
			 Img_Mask4.setVisibility(View.GONE);
			 Img_Mask5.setVisibility(View.GONE);
			 Img_Mask6.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			Log.e("CollageFragment5", "Clearing GC");
			System.gc();
		}
		
		
	}
    
    /**
     * Builds the view and its static bindings, shows and then dismisses the progress dialog, and
     * starts the banner ad load. If any step throws, the stack trace is printed, the root view is
     * still returned, and the dismiss at the end of the try block is skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {PosterframAdapter.prevFragmentCounter=5;
    	
        View rootView = inflater.inflate(R.layout.collage_5, container, false);
        try {
        	NewMirrorMainActivity.showProgress();
            // Views must be bound before HeaderControl and the ad setup run.
            FindControls(rootView);
            HeaderControl(rootView);

            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
			AppEventsLogger.activateApp(getActivity());
			AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
			AddOptimization.loadADAudiounce();

			// Declared final so that the anonymous listener below can add the ad to it.
			final RelativeLayout RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
			adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

			// The ad view joins the container only after an ad has loaded. Errors, clicks and
			// impressions are ignored, so a failed load leaves the container empty.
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
    
  //Control handling for header..
    public void HeaderControl(View rootView)
    {
    	// Enables the drawing cache that mergeAndSave reads, and routes both header buttons to
    	// onClick. onClick has a case only for the next button, so a reset tap falls to default
    	// and does nothing.
    	RLMain = (RelativeLayout)rootView.findViewById(R.id.RLMain);
    	RLMain.setDrawingCacheEnabled(true);
		RLMain.buildDrawingCache();
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) rootView.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        TextView txtHeader = (TextView) rootView.findViewById(R.id.txtHeaderName);
    }

	@Override
	public void onClick(View v) {
		// The progress dialog shown for the next button is dismissed at the end of mergeAndSave's
		// try block.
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
     * Copies RLMain's drawing cache at 0,0 into a new ARGB_8888 bitmap of the same size and
     * publishes it as CommonUtilities.FinalBitmap. RLMain must already be laid out, because
     * Bitmap.createBitmap throws on a zero width or height and that call sits outside the try. For
     * example, a 1080 by 1200 layout needs 1080 × 1200 × 4 = 5,184,000 bytes.
     */
    public void mergeAndSave()
    {
    	
       Bitmap bmOverlay = Bitmap.createBitmap(
			    RLMain.getWidth(),
			    RLMain.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(

					RLMain.getDrawingCache(), 0, 0, null);
		try {
			// The static field hands the bitmap to PhotoFilterActivity; the Intent carries no
			// extras.
			CommonUtilities.FinalBitmap=bmOverlay;
			Intent a = new Intent(getActivity(), PhotoFilterActivity.class);
			startActivity(a);
			// overridePendingTransition is called right after finish, so it selects the slide
			// animations used when switching to the filter screen.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out); 
			NewMirrorMainActivity.dia.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Applies one scale factor to both axes and one x and y offset to all six image views, so they
     * zoom and pan in step. For example, (1.5, 20, -10) draws each view 1.5 times larger, shifted
     * 20 px right and 10 px up. Nothing here catches a null, so call it only while a view of this
     * fragment is bound.
     */
    public static void ManageDimantions(float scalfactor,float xMove,float yMove)
	{
    	  iv_Image1.setScaleX(scalfactor);iv_Image2.setScaleX(scalfactor);iv_Image3.setScaleX(scalfactor);iv_Image4.setScaleX(scalfactor);iv_Image5.setScaleX(scalfactor);iv_Image6.setScaleX(scalfactor);
		  iv_Image1.setScaleY(scalfactor);iv_Image2.setScaleY(scalfactor);iv_Image3.setScaleY(scalfactor);iv_Image4.setScaleY(scalfactor);iv_Image5.setScaleY(scalfactor);iv_Image6.setScaleY(scalfactor);
		  iv_Image1.setTranslationX(xMove);iv_Image2.setTranslationX(xMove);iv_Image3.setTranslationX(xMove);iv_Image4.setTranslationX(xMove);iv_Image5.setTranslationX(xMove);iv_Image6.setTranslationX(xMove);
		  iv_Image1.setTranslationY(yMove);iv_Image2.setTranslationY(yMove);iv_Image3.setTranslationY(yMove);iv_Image4.setTranslationY(yMove);iv_Image5.setTranslationY(yMove);iv_Image6.setTranslationY(yMove);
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
		// The adView null check covers an onCreateView that threw before the ad was created.
		// destroy releases the banner together with the view.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroyView();
	}
}
