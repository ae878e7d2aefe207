/*
 * Builds a five-part collage: CommonUtilities.bitmap is shown in five image views, each clipped by
 * its own mask drawable from mask_2_1 to mask_2_5, above a banner ad. onCreateView binds the views
 * into static fields through FindControls, which masks them at once, then wires the header and
 * starts the ad load. The static ManageDimantions moves all five views together, and clearBitmaps
 * strips and hides them; both work on the last bound view. The next button saves a snapshot of
 * RLMain to CommonUtilities.FinalBitmap and switches to PhotoFilterActivity.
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
import com.facebook.appevents.AppEventsLogger;

public class CollageFragment2 extends Fragment implements
		View.OnClickListener {

	/**
	 * Static so the static methods can reach them; they hold the views of the latest onCreateView
	 * and stay null before it runs and after that view is destroyed.
	 */
	static ImageView iv_Image1, iv_Image2, iv_Image3,iv_Image4,iv_Image5;
	static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4,Img_Mask5;
	/**
	 * Root whose drawing cache becomes the saved collage in mergeAndSave.
	 */
	RelativeLayout RLMain;
	/**
	 * Created anew in each onCreateView and destroyed in onDestroyView.
	 */
	com.facebook.ads.AdView adView;
	static ImageView imgButtonImage;
	static ImageView imgReset;
	static Zoomable_View_Mirror zoomableViewGroupLeft1;

	public static int Counter = 0;

	/**
	 * Builds RLMain's drawing cache so mergeAndSave has a rendered copy to read. It also sets the
	 * next icon and makes this fragment the click listener of both header buttons. V must be the
	 * same inflated root that FindControls searched.
	 */
	public void HeaderControl(View V) {
		RLMain = (RelativeLayout) V.findViewById(R.id.RLMain);
		RLMain.setDrawingCacheEnabled(true);
		RLMain.buildDrawingCache();
		imgButtonImage = (ImageView) V.findViewById(R.id.imgButtonImage);
		imgReset = (ImageView) V.findViewById(R.id.imgReset);
		imgButtonImage.setImageResource(R.drawable.ic_next);
		imgButtonImage.setOnClickListener(this);
		imgReset.setOnClickListener(this);
		TextView txtHeaderName = (TextView) V.findViewById(R.id.txtHeaderName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Tells PosterframAdapter that collage 2 is the one now shown.
		PosterframAdapter.prevFragmentCounter = 2;

		View rootView = inflater.inflate(R.layout.collage_2, container, false);
		// A failure anywhere in setup is only printed, and the inflated view is still returned,
		// possibly without masks or banner.
		try {
			NewMirrorMainActivity.showProgress();
			FindControls(rootView);
			HeaderControl(rootView);
			FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
			AppEventsLogger.activateApp(getActivity());
			AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
			AddOptimization.loadADAudiounce();
			final RelativeLayout RL_BannerAd = (RelativeLayout) rootView
					.findViewById(R.id.adViewContainer);
			adView = new com.facebook.ads.AdView(
					getActivity(), CommonUtilities.BG_BANNER_ON_HOME,
					AdSize.BANNER_HEIGHT_50);
			// The banner is attached only after a successful load, so the container stays empty
			// when onError fires.
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {}
				@Override
				public void onAdLoaded(Ad ad) {
					RL_BannerAd.addView(adView);
				}
				@Override
				public void onAdClicked(Ad ad) {}
				@Override
				public void onLoggingImpression(Ad ad) {}
			});
			adView.loadAd();
			NewMirrorMainActivity.dia.dismiss();
       } catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}
	
	/**
	 * Every layer gets the same source bitmap and only the mask differs, so the five pieces show
	 * parts of one image. Unlike the other collage, nothing is blurred here. getActivity() must be
	 * non-null, which holds when this runs from onCreateView.
	 */
	private void ApplyMasking() {

		Drawable Mask = getActivity().getResources().getDrawable(
				R.drawable.mask_2_1);

		Img_Mask1.setMask(Mask);
		iv_Image1.setImageBitmap(CommonUtilities.bitmap);
		
		Drawable Mask1 = getActivity().getResources().getDrawable(
				R.drawable.mask_2_2);

		Img_Mask2.setMask(Mask1);
		iv_Image2.setImageBitmap(CommonUtilities.bitmap);
		
		Drawable Mask2 = getActivity().getResources().getDrawable(
				R.drawable.mask_2_3);

		Img_Mask3.setMask(Mask2);
		iv_Image3.setImageBitmap(CommonUtilities.bitmap);
		
		

		Drawable Mask3 = getActivity().getResources().getDrawable(
				R.drawable.mask_2_4);

		Img_Mask4.setMask(Mask3);
		iv_Image4.setImageBitmap(CommonUtilities.bitmap);
		
		

		Drawable Mask4 = getActivity().getResources().getDrawable(
				R.drawable.mask_2_5);

		Img_Mask5.setMask(Mask4);
		iv_Image5.setImageBitmap(CommonUtilities.bitmap);
	
		
		
	}

	/**
	 * Empties all five image views, drops each layout's children and mask, then hides the layouts.
	 * Any exception, such as a null view when no collage 2 view is bound, stops the remaining
	 * steps and is only printed. The finally block still logs and asks for a garbage collection.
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

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			Log.e("CollageFragment2", "Clearing GC");
			System.gc();
		}
	}

	/**
	 * Copies the current look of RLMain into a new bitmap of the same size. createBitmap rejects a
	 * zero width or height and runs outside the try, so RLMain must be laid out first. At 4 bytes
	 * per ARGB_8888 pixel, a 720 by 1280 layout takes 3,686,400 bytes.
	 */
	public void mergeAndSave() {

		Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(),
				RLMain.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);

		try {
			// The next screen reads the collage from this static field; the Intent carries no
			// data.
			CommonUtilities.FinalBitmap = bmOverlay;
			Intent k = new Intent(getActivity(), PhotoFilterActivity.class);
			startActivity(k);
			getActivity().finish();
			// overridePendingTransition has to follow startActivity or finish to affect this
			// switch.
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
            NewMirrorMainActivity.dia.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onClick(View v) {
		// Only imgButtonImage has a case; showProgress opens the dialog that mergeAndSave closes
		// after launching the filter screen.
		switch (v.getId()) {
		case R.id.imgButtonImage:

			NewMirrorMainActivity.showProgress();

			mergeAndSave();

		}
	}

	/**
	 * ApplyMasking is called last because it needs every view assigned above.
	 */
	private void FindControls(View rootView) {

		iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
		iv_Image4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
		iv_Image5 = (ImageView) rootView.findViewById(R.id.iv_Image5);

		Img_Mask5 = (MaskableFrameLayout) rootView
				.findViewById(R.id.Img_Mask5);

		Img_Mask1 = (MaskableFrameLayout) rootView
				.findViewById(R.id.Img_Mask1);
		Img_Mask2 = (MaskableFrameLayout) rootView
				.findViewById(R.id.Img_Mask2);
		Img_Mask3 = (MaskableFrameLayout) rootView
				.findViewById(R.id.Img_Mask3);
		Img_Mask4 = (MaskableFrameLayout) rootView
				.findViewById(R.id.img_Mask4);
		zoomableViewGroupLeft1 = (Zoomable_View_Mirror) rootView
				.findViewById(R.id.zoomableViewGroupLeft1);
		zoomableViewGroupLeft1.enablezoom = false;
		ApplyMasking();
	}

	/**
	 * Keeps the five pieces aligned by giving each the same scale and translation. For example,
	 * scale 2 with imgleft 0 and imgtop -30 doubles every view about its pivot and lifts it 30 px.
	 * The static fields are used unchecked, so this works only while a collage 2 view is bound.
	 */
	public static void ManageDimantions(float scale,float imgleft,float imgtop)
	{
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
		
		iv_Image1.setTranslationX(imgleft);
		iv_Image2.setTranslationX(imgleft);
		iv_Image3.setTranslationX(imgleft);
		iv_Image4.setTranslationX(imgleft);
		iv_Image5.setTranslationX(imgleft);
		
		iv_Image1.setTranslationY(imgtop);
		iv_Image2.setTranslationY(imgtop);
		iv_Image3.setTranslationY(imgtop);
		iv_Image4.setTranslationY(imgtop);
		iv_Image5.setTranslationY(imgtop);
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
		// Frees the banner created in onCreateView; it is null only if setup failed before
		// creation.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroyView();
	}
}
