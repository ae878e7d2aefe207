/*
 * Shows one collage in which a blurred copy of CommonUtilities.BlurBitmap and two copies of
 * CommonUtilities.bitmap are each clipped by a mask drawable, with a banner ad below. onCreateView
 * binds the views into static fields, applies the masks and starts the ad load. The static
 * ManageDimantions and clearBitmaps then act on whichever views were bound last. Tapping the next
 * button snapshots RLMain into CommonUtilities.FinalBitmap and hands over to PhotoFilterActivity,
 * finishing the host activity.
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

public class CollageFragment13 extends Fragment implements
		View.OnClickListener {

	/**
	 * Static so the static methods can reach them; they hold the views of the latest onCreateView
	 * and stay null before it runs and after that view is destroyed.
	 */
	static ImageView iv_Image1,iv_Image2,iv_Image3;
	static MaskableFrameLayout Img_Mask1,Img_Mask2,Img_Mask3;
	/**
	 * Root of the collage; mergeAndSave copies its drawing cache, which HeaderControl enables.
	 */
	RelativeLayout RLMain;
	com.facebook.ads.AdView adView;
	static ImageView imgButtonImage;
	static ImageView imgReset;
	public static int Counter = 0;
	static Zoomable_View_Mirror zoomableViewGroupLeft1;

	/**
	 * Releases the images of the last bound view. Recycling BlurBitmapTemp comes first, so if that
	 * throws, for instance while it is still null, none of the clearing below runs. Any exception
	 * is only printed, and the finally block still logs and requests a collection.
	 */
	public static void clearBitmaps() {
		try {
			CommonUtilities.BlurBitmapTemp.recycle();
			iv_Image2.setImageResource(0);
			iv_Image1.setImageResource(0);
			iv_Image3.setImageResource(0);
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
		}finally {
			Log.e("CollageFragment13", "Clearing GC");
			System.gc();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		PosterframAdapter.prevFragmentCounter = 13;
		View rootView = inflater.inflate(R.layout.collage_13, container,
				false);
		// Everything after inflation shares one try, so a failure in lookup or ad setup is only
		// printed and the inflated view is still returned.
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
			// The banner joins its container only once an ad has loaded; on error the container
			// stays empty.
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
	 * Needs getActivity() and the views bound by FindControls, which calls it last. The blurred
	 * copy is stored in BlurBitmapTemp, which clearBitmaps later recycles. The second and third
	 * layers share mask_14_1 and the same source bitmap.
	 */
	private void ApplyMasking() {
		CommonUtilities.BlurBitmapTemp = CommonUtilities
				.fastblur(CommonUtilities.BlurBitmap, 1, 2);

		Drawable Mask = getActivity().getResources().getDrawable(
				R.drawable.mask_3_1);

		Img_Mask1.setMask(Mask);
		iv_Image1.setImageBitmap(CommonUtilities.BlurBitmapTemp);

		Drawable Mask1 = getActivity().getResources().getDrawable(
				R.drawable.mask_14_1);

		Img_Mask2.setMask(Mask1);
		iv_Image2.setImageBitmap(CommonUtilities.bitmap);

		Drawable Mask2 = getActivity().getResources().getDrawable(
				R.drawable.mask_14_1);

		Img_Mask3.setMask(Mask2);
		iv_Image3.setImageBitmap(CommonUtilities.bitmap);
	}

	private void FindControls(View rootView) {

		iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
		Img_Mask1 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask1);
		Img_Mask2 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask2);
		Img_Mask3 = (MaskableFrameLayout) rootView.findViewById(R.id.Img_Mask3);
		zoomableViewGroupLeft1 = (Zoomable_View_Mirror) rootView
				.findViewById(R.id.zoomableViewGroupLeft1);
		zoomableViewGroupLeft1.enablezoom = false;
		ApplyMasking();
	}
	public void HeaderControl(View V) {
		RLMain = (RelativeLayout) V.findViewById(R.id.RLMain);
		// Enabling the cache here lets mergeAndSave read RLMain.getDrawingCache() later.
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgButtonImage:

				NewMirrorMainActivity.showProgress();

				mergeAndSave();

		}
	}

	/**
	 * RLMain must already be laid out, because createBitmap rejects a zero width or height and
	 * this step runs before the try. At ARGB_8888 each pixel takes 4 bytes, so a 1080 by 1080
	 * layout needs 4,665,600 bytes.
	 */
	public void mergeAndSave() {

		Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(),
				RLMain.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);

		try {
			// The snapshot reaches PhotoFilterActivity through this static field, not through the
			// Intent.
			CommonUtilities.FinalBitmap = bmOverlay;
			Intent k = new Intent(getActivity(), PhotoFilterActivity.class);
			startActivity(k);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
            NewMirrorMainActivity.dia.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Gives all three image views one scale and one translation, so the masked pieces move as one
	 * picture. For example, scale 1.5, imgleft -40 and imgtop 10 enlarge each view by half about
	 * its pivot and shift it 40 px left and 10 px down. There is no null check, so calling it
	 * before onCreateView or after onDestroyView throws.
	 */
	public static void ManageDimantions(float scale,float imgleft,float imgtop)
	{
		iv_Image1.setScaleX(scale);
		iv_Image2.setScaleX(scale);
		iv_Image3.setScaleX(scale);
		iv_Image1.setScaleY(scale);
		iv_Image2.setScaleY(scale);
		iv_Image3.setScaleY(scale);
		iv_Image1.setTranslationX(imgleft);
		iv_Image2.setTranslationX(imgleft);
		iv_Image3.setTranslationX(imgleft);
		iv_Image1.setTranslationY(imgtop);
		iv_Image2.setTranslationY(imgtop);
		iv_Image3.setTranslationY(imgtop);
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
		if (adView != null) {
			// adView is null only if setup failed before the banner was created.
			adView.destroy();
		}
		super.onDestroyView();
	}
}
