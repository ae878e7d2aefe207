/*
 * Shows a nine-frame collage in which every masked image view displays CommonUtilities.bitmap
 * through the mask_3_1 resource, and turns the composed layout into a bitmap for the filter
 * screen. onCreateView binds the views into static fields, applies masks and images, wires the
 * header buttons and loads a banner ad. The next button snapshots RLMain into
 * CommonUtilities.FinalBitmap and opens PhotoFilterActivity. The static helpers pan, zoom or
 * release all nine images together, but only while a view of this fragment is bound.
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

public class CollageFragment6 extends Fragment implements View.OnClickListener {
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
	static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5,iv_Image6, iv_Image7, iv_Image8, iv_Image9;
	static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4,Img_Mask5, Img_Mask6, Img_Mask7, Img_Mask8, Img_Mask9;

	static ImageView imgButtonImage, imgReset;
	public static int Counter = 0;

	/**
	 * Binds all nine image views, all nine frames and the container to static fields, then applies
	 * the masks. The static helpers and the clean-up code use these fields without null checks, so
	 * they depend on this having run.
	 */
	private void FindControls(View rootView) {
		iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
		iv_Image4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
		iv_Image5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
		iv_Image6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
		iv_Image7 = (ImageView) rootView.findViewById(R.id.iv_Image7);
		iv_Image8 = (ImageView) rootView.findViewById(R.id.iv_Image8);
		iv_Image9 = (ImageView) rootView.findViewById(R.id.iv_Image9);

		Img_Mask5 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask5);
		Img_Mask1 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask1);
		Img_Mask2 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask2);
		Img_Mask3 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask3);
		// The fourth mask is looked up by the id img_Mask4, with a lower-case i, unlike the other
		// eight.
		Img_Mask4 = (MaskableFrameLayout) rootView.findViewById(R.id.img_Mask4);
		Img_Mask6 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask6);
		Img_Mask7 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask7);
		Img_Mask8 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask8);
		Img_Mask9 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask9);

		zoomableViewGroupLeft1 = (Zoomable_View_Mirror) rootView
				.findViewById(R.id.zoomableViewGroupLeft1);
		zoomableViewGroupLeft1.enablezoom = false;

		ApplyMasking();

	}

	/**
	 * Each frame receives its own Drawable loaded from mask_3_1, and each image view receives the
	 * same CommonUtilities.bitmap, so all nine frames show one picture under one mask resource.
	 * getActivity() must be non-null, which holds while the fragment is attached.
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
		Drawable drawable4 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask4.setMask(drawable4);
		iv_Image4.setImageBitmap(CommonUtilities.bitmap);
		Drawable drawable5 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask5.setMask(drawable5);
		iv_Image5.setImageBitmap(CommonUtilities.bitmap);
		Drawable drawable6 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask6.setMask(drawable6);
		iv_Image6.setImageBitmap(CommonUtilities.bitmap);

		Drawable drawable7 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask7.setMask(drawable7);
		iv_Image7.setImageBitmap(CommonUtilities.bitmap);

		Drawable drawable8 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask8.setMask(drawable8);
		iv_Image8.setImageBitmap(CommonUtilities.bitmap);

		Drawable drawable9 = getActivity().getResources().getDrawable(R.drawable.mask_3_1);
		Img_Mask9.setMask(drawable9);
		iv_Image9.setImageBitmap(CommonUtilities.bitmap);
	}

	/**
	 * Empties all nine image views, then removes the children, requests a redraw and drops the
	 * mask for each frame, then hides all nine. No bitmap is recycled here. If a field is null,
	 * for example before onCreateView or after onDestroyView, the exception is printed and the
	 * later steps are skipped. The finally block still logs and asks for a garbage collection.
	 */
	public static void clearBitmaps() {
		try {

			// Resource id 0 clears each view's drawable, dropping its reference to the shared
			// CommonUtilities.bitmap.
			iv_Image2.setImageResource(0);
			iv_Image1.setImageResource(0);
			iv_Image3.setImageResource(0);
			iv_Image4.setImageResource(0);
			iv_Image5.setImageResource(0);
			iv_Image6.setImageResource(0);
			iv_Image7.setImageResource(0);
			iv_Image8.setImageResource(0);
			iv_Image9.setImageResource(0);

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
			Img_Mask6.removeAllViews();
			Img_Mask6.invalidate();
			Img_Mask6.setMask(null);
			Img_Mask7.removeAllViews();
			Img_Mask7.invalidate();
			Img_Mask7.setMask(null);
			Img_Mask8.removeAllViews();
			Img_Mask8.invalidate();
			Img_Mask8.setMask(null);
			Img_Mask9.removeAllViews();
			Img_Mask9.invalidate();
			Img_Mask9.setMask(null);

			// GONE also removes the frames from layout, so they take no space until made visible
			// again.
			Img_Mask1.setVisibility(View.GONE);
			Img_Mask2.setVisibility(View.GONE);
			Img_Mask3.setVisibility(View.GONE);
			Img_Mask4.setVisibility(View.GONE);
			Img_Mask5.setVisibility(View.GONE);
			Img_Mask6.setVisibility(View.GONE);
			Img_Mask7.setVisibility(View.GONE);
			Img_Mask8.setVisibility(View.GONE);
			Img_Mask9.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.e("CollageFragment6", "Clearing GC");
			System.gc();
		}

	}

	/**
	 * Builds the view and its static bindings, shows and then dismisses the progress dialog, and
	 * starts the banner ad load. If any step throws, the stack trace is printed, the root view is
	 * still returned, and the dismiss at the end of the try block is skipped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before inflation, so the value 6 is recorded even if everything after it fails.
		PosterframAdapter.prevFragmentCounter = 6;

		View rootView = inflater.inflate(R.layout.collage_6, container, false);
		try {
			NewMirrorMainActivity.showProgress();
			// Views must be bound before HeaderControl and the ad setup run.
			FindControls(rootView);
			HeaderControl(rootView);

			// The SDK is initialised and app activation is logged each time this view is created,
			// before the banner is built.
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

	// Control handling for header..
	public void HeaderControl(View rootView) {
		// Enables the drawing cache that mergeAndSave reads, and routes both header buttons to
		// onClick. Only the next button has a case there, so a reset tap does nothing.
		RLMain = (RelativeLayout) rootView.findViewById(R.id.RLMain);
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
	 * Bitmap.createBitmap throws on a zero width or height outside the try. For example, a 720 by
	 * 900 layout needs 720 × 900 × 4 = 2,592,000 bytes.
	 */
	public void mergeAndSave() {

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
	 * Applies one scale factor to both axes and one x and y offset to all nine image views, so
	 * they zoom and pan in step. For example, (2, -30, 15) draws each view twice as large, shifted
	 * 30 px left and 15 px down. Nothing here catches a null, so call it only while a view of this
	 * fragment is bound.
	 */
	public static void ManageDimantions(float scalfactor,float xMove,float yMove)
	{
		  iv_Image1.setScaleX(scalfactor);iv_Image2.setScaleX(scalfactor);iv_Image3.setScaleX(scalfactor);iv_Image4.setScaleX(scalfactor);iv_Image5.setScaleX(scalfactor);iv_Image6.setScaleX(scalfactor);iv_Image7.setScaleX(scalfactor);iv_Image8.setScaleX(scalfactor);iv_Image9.setScaleX(scalfactor);
		  iv_Image1.setScaleY(scalfactor);iv_Image2.setScaleY(scalfactor);iv_Image3.setScaleY(scalfactor);iv_Image4.setScaleY(scalfactor);iv_Image5.setScaleY(scalfactor);iv_Image6.setScaleY(scalfactor);iv_Image7.setScaleY(scalfactor);iv_Image8.setScaleY(scalfactor);iv_Image9.setScaleY(scalfactor);
		  iv_Image1.setTranslationX(xMove);iv_Image2.setTranslationX(xMove);iv_Image3.setTranslationX(xMove);iv_Image4.setTranslationX(xMove);iv_Image5.setTranslationX(xMove);iv_Image6.setTranslationX(xMove);iv_Image7.setTranslationX(xMove);iv_Image8.setTranslationX(xMove);iv_Image9.setTranslationX(xMove);
		  iv_Image1.setTranslationY(yMove);iv_Image2.setTranslationY(yMove);iv_Image3.setTranslationY(yMove);iv_Image4.setTranslationY(yMove);iv_Image5.setTranslationY(yMove);iv_Image6.setTranslationY(yMove);iv_Image7.setTranslationY(yMove);iv_Image8.setTranslationY(yMove);iv_Image9.setTranslationY(yMove);
	}

	@Override
	public void onDestroyView() {
		// The static views are dropped only while they are still this view's: the collage
		// that a strip tap starts may have bound its own already.
		if (iv_Image1 == getView().findViewById(R.id.iv_Image1)) {
			iv_Image1 = iv_Image2 = iv_Image3 = iv_Image4 = iv_Image5 = iv_Image6 = null;
			iv_Image7 = iv_Image8 = iv_Image9 = null;
			Img_Mask1 = Img_Mask2 = Img_Mask3 = Img_Mask4 = Img_Mask5 = Img_Mask6 = null;
			Img_Mask7 = Img_Mask8 = Img_Mask9 = null;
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
