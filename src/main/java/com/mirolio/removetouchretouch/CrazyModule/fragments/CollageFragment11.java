/*
 * Builds a six-panel collage screen in which one shared source bitmap is shown in six image views,
 * each clipped by its own mask drawable, inside a container that can later be captured as a single
 * picture. onCreateView records 11 in PosterframAdapter.prevFragmentCounter, binds the views into
 * static fields, applies the masks, wires the header buttons and loads a banner ad, with the host
 * activity's progress dialog shown around that setup. The static clearBitmaps and ManageDimantions
 * act on whichever views were bound last, so they only reach live views between onCreateView and
 * onDestroyView. Tapping the next button renders the container into CommonUtilities.FinalBitmap
 * and moves on to PhotoFilterActivity, finishing the host activity.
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

public class CollageFragment11 extends Fragment implements View.OnClickListener {

	public static int Counter = 0;

	/**
	 * Static so the static clearBitmaps and ManageDimantions can reach the six panels without an
	 * instance; each onCreateView overwrites them with the newest view's children.
	 */
	static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4,
			iv_Image5, iv_Image6;

	static Zoomable_View_Mirror zoomableViewGroupLeft1;

	/**
	 * The six mask layouts, one per panel; each clips its content to the drawable given in
	 * ApplyMasking.
	 */
	static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3,
			Img_Mask4, Img_Mask5, Img_Mask6;

	static ImageView imgReset, imgButtonImage;
	/**
	 * The collage container; its drawing cache is what mergeAndSave turns into the output bitmap.
	 */
	RelativeLayout RLMain;
	/**
	 * Created in onCreateView and destroyed in onDestroyView; it stays null if setup threw before
	 * it was built.
	 */
	com.facebook.ads.AdView adView;

	/**
	 * Empties every panel, detaches each mask layout's children, drops its mask and hides it. Any
	 * exception, such as a NullPointerException once onDestroyView has nulled the fields, ends the
	 * clearing at that point and is only printed.
	 */
	public static void clearBitmaps() {
		try {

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

			Img_Mask1.setVisibility(View.GONE);
			Img_Mask2.setVisibility(View.GONE);
			Img_Mask3.setVisibility(View.GONE);
			Img_Mask4.setVisibility(View.GONE);
			Img_Mask5.setVisibility(View.GONE);
			Img_Mask6.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.e("CollageFragment11", "Clearing GC");
			// Runs on success and on failure alike, logging and asking the runtime to collect the
			// bitmaps just released.
			System.gc();
		}
	}

	/**
	 * Pairs each mask layout with its own mask drawable, mask_12_1 to mask_12_6, while all six
	 * image views get the same CommonUtilities.bitmap, so one picture repeats in six clipped
	 * regions. It reads the static fields, so FindControls must bind them first.
	 */
	private void ApplyMasking() {

		Drawable myb = getActivity().getResources().getDrawable(
				R.drawable.mask_12_1);
		Img_Mask1.setMask(myb);
		iv_Image1.setImageBitmap(CommonUtilities.bitmap);

		Drawable myb2 = getActivity().getResources().getDrawable(
				R.drawable.mask_12_2);
		Img_Mask2.setMask(myb2);
		iv_Image2.setImageBitmap(CommonUtilities.bitmap);

		Drawable myb3 = getActivity().getResources().getDrawable(
				R.drawable.mask_12_3);
		Img_Mask3.setMask(myb3);
		iv_Image3.setImageBitmap(CommonUtilities.bitmap);

		Drawable myb4 = getActivity().getResources().getDrawable(
				R.drawable.mask_12_4);
		Img_Mask4.setMask(myb4);
		iv_Image4.setImageBitmap(CommonUtilities.bitmap);

		Drawable myb5 = getActivity().getResources().getDrawable(
				R.drawable.mask_12_5);
		Img_Mask5.setMask(myb5);
		iv_Image5.setImageBitmap(CommonUtilities.bitmap);

		Drawable myb6 = getActivity().getResources().getDrawable(
				R.drawable.mask_12_6);
		Img_Mask6.setMask(myb6);
		iv_Image6.setImageBitmap(CommonUtilities.bitmap);

	}

	/**
	 * Binds every panel view into the static fields, then applies the masks; ApplyMasking is
	 * called last because it dereferences all twelve fields.
	 */
	private void FindControls(View rootView) {

		iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);

		iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);

		iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);

		iv_Image4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
		iv_Image5 = (ImageView) rootView.findViewById(R.id.iv_Image5);

		iv_Image6 = (ImageView) rootView.findViewById(R.id.iv_Image6);

		Img_Mask5 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask5);
		Img_Mask1 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask1);
		Img_Mask2 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask2);
		Img_Mask3 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask3);
		Img_Mask4 = (MaskableFrameLayout) rootView.findViewById(R.id.img_Mask4);
		Img_Mask6 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask6);

		zoomableViewGroupLeft1 = (Zoomable_View_Mirror) rootView
				.findViewById(R.id.zoomableViewGroupLeft1);
		zoomableViewGroupLeft1.enablezoom = false;

		ApplyMasking();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tells the adapter that collage 11 was the last one opened.
		PosterframAdapter.prevFragmentCounter = 11;
		View rootView = inflater.inflate(R.layout.collage_11, container, false);
		try {
			// The matching dismiss at the end of the try is reached only if no step before it
			// throws.
			NewMirrorMainActivity.showProgress();
			FindControls(rootView);

			HeaderControl(rootView);

			// The ads and app-events SDK is initialised before the banner below is built.
			FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
			AppEventsLogger.activateApp(getActivity());

			AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
			AddOptimization.loadADAudiounce();
			final RelativeLayout RL_BannerAd = (RelativeLayout) rootView
					.findViewById(R.id.adViewContainer);

			adView = new com.facebook.ads.AdView(
					getActivity(), CommonUtilities.BG_BANNER_ON_HOME,
					AdSize.BANNER_HEIGHT_50);

			// Set a listener to get notified on changes in state for the
			// banner.
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// The banner joins its container only once it has loaded; onError does
					// nothing, so a failed load leaves the container empty.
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
		// The inflated view is returned even when setup threw, so the screen can appear
		// half-bound.
		return rootView;
	}

	/**
	 * Binds the container and header buttons and wires both buttons to this fragment's onClick.
	 */
	public void HeaderControl(View rootView) {

		RLMain = (RelativeLayout) rootView.findViewById(R.id.RLMain);
		// The drawing cache is enabled and built here so mergeAndSave can read it with
		// getDrawingCache.
		RLMain.setDrawingCacheEnabled(true);
		RLMain.buildDrawingCache();

		imgButtonImage = (ImageView) rootView
				.findViewById(R.id.imgButtonImage);
		imgReset = (ImageView) rootView.findViewById(R.id.imgReset);

		imgButtonImage.setImageResource(R.drawable.ic_next);
		imgButtonImage.setOnClickListener(this);
		imgReset.setOnClickListener(this);

		TextView txtHeaderName = (TextView) rootView
				.findViewById(R.id.txtHeaderName);

	}

	@Override
	public void onClick(View v) {
		// Only the next button acts; imgReset is registered too but lands in the default branch
		// and does nothing.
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
	 * Copies the container's drawing cache onto a new ARGB_8888 bitmap of the container's size and
	 * hands it on through CommonUtilities.FinalBitmap. The size comes from the laid-out container;
	 * a zero width or height makes createBitmap throw, and that call sits outside the try.
	 */
	public void mergeAndSave() {
		Bitmap bmpOverlay = Bitmap.createBitmap(RLMain.getWidth(),
				RLMain.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(bmpOverlay);

		comboImage.drawBitmap(RLMain.getDrawingCache(), 0f, 0f, null);

		try {
			// The next screen reads the result from this static field rather than from the Intent.
			CommonUtilities.FinalBitmap = bmpOverlay;
			Intent in = new Intent(getActivity(), PhotoFilterActivity.class);
			startActivity(in);
			// The transition animation is set right after finish so it applies to the switch away
			// from this activity.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
			NewMirrorMainActivity.dia.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives all six panels the same scale and offset so the repeated picture moves in step. For
	 * example, ImgScale 1.5 and TransX 20 draw each panel 1.5 times larger about its centre pivot
	 * and 20 px to the right. It dereferences the static fields, so it throws if they are null.
	 */
	public static void ManageDimantions(float ImgScale, float TransX,
			float TransY) {

		iv_Image1.setScaleX(ImgScale);

		iv_Image2.setScaleX(ImgScale);

		iv_Image3.setScaleX(ImgScale);

		iv_Image4.setScaleX(ImgScale);
		iv_Image5.setScaleX(ImgScale);

		iv_Image6.setScaleX(ImgScale);

		iv_Image1.setScaleY(ImgScale);
		iv_Image2.setScaleY(ImgScale);
		iv_Image3.setScaleY(ImgScale);
		iv_Image4.setScaleY(ImgScale);
		iv_Image5.setScaleY(ImgScale);
		iv_Image6.setScaleY(ImgScale);

		iv_Image1.setTranslationX(TransX);
		iv_Image2.setTranslationX(TransX);
		iv_Image3.setTranslationX(TransX);
		iv_Image4.setTranslationX(TransX);
		iv_Image5.setTranslationX(TransX);
		iv_Image6.setTranslationX(TransX);

		iv_Image1.setTranslationY(TransY);
		iv_Image2.setTranslationY(TransY);
		iv_Image3.setTranslationY(TransY);
		iv_Image4.setTranslationY(TransY);
		iv_Image5.setTranslationY(TransY);
		iv_Image6.setTranslationY(TransY);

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
		// Releases the banner; the null check covers a setup that failed before the banner was
		// created.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroyView();
	}
}
