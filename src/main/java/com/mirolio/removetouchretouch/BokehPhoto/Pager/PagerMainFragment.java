/*
 * Hosts either the photo-effect or the bokeh-filter fragment, depending on
 * TypoPhotoFrameActivity.CategoryName, and sets the header to match. It hides the Done button and
 * loads a banner ad into RL_BannerAd. Going back resets the static state of
 * CreativeEffectMainFragment and closes the screen, except while DialogAddCounter is 1.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypoPhotoFrameActivity;
import com.mirolio.removetouchretouch.BokehPhoto.Fragment.CreativeEffectMainFragment;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;

public class PagerMainFragment extends AppCompatActivity implements View.OnClickListener {
    /**
     * While DialogAddCounter is 1 the press is ignored and the activity stays open. Otherwise the
     * counter is reset, stickers are rebound for the current category, the theme list is hidden,
     * the category list is shown and the activity finishes. This relies on the static members of
     * CreativeEffectMainFragment already being set.
     */
    @Override
    public void onBackPressed() {
        this.getSupportFragmentManager().findFragmentById(R.id.template_container);
        if (DialogAddCounter != 1) {
            TypoPhotoFrameActivity.Counter = 0;
            CreativeEffectMainFragment.BindStickerDataByCategory(TypoPhotoFrameActivity.CategoryName);
            CreativeEffectMainFragment.stickerAdapter.notifyDataSetChanged();
            CreativeEffectMainFragment.Theme_recycler_view.setVisibility(View.GONE);
            CreativeEffectMainFragment.LLCategory.setVisibility(View.VISIBLE);
            finish();
        }
    }

    /**
     * Static, so any class can set it to block back navigation from this screen.
     */
    public static int DialogAddCounter = 0;
    AppPrefs appPrefs;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creative_fragment_pip_pager);

        // The SDK is initialised before app activation is logged.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Registers the test device id for ad requests.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        appPrefs = new AppPrefs(this);

        LinearLayout LL_Done = (LinearLayout) findViewById(R.id.LL_Done);
        TextView txtHeaderName = (TextView) findViewById(R.id.txtHeaderName);
        LL_Done.setVisibility(View.GONE);

        Fragment mFragment;
        // The match is exact and case-sensitive. Any other category leaves the container empty and
        // the header unchanged.
        if (TypoPhotoFrameActivity.CategoryName.equals("PhotoEffects")) {
            mFragment = new PhotoEffectFragment();
            txtHeaderName.setText("Photo Effects");

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            mTransaction.replace(R.id.template_container, mFragment).commit();
        } else if (TypoPhotoFrameActivity.CategoryName.equals("BokehPhoto")) {
            mFragment = new BokehFilterFragment();
            txtHeaderName.setText("Bokeh Effects");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction mTransaction = fragmentManager.beginTransaction();
            mTransaction.replace(R.id.template_container, mFragment).commit();
        }


        try {
            adViewContainer = (RelativeLayout) findViewById(R.id.RL_BannerAd);
            // A local banner that the listener captures.
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(PagerMainFragment.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The banner is added only after a successful load. onError does nothing, so
                    // on failure the container stays empty.
                    adViewContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request the banner; it shows once onAdLoaded adds it.
            adView.loadAd();

        } catch (Exception e) {
            // Any failure while setting up the banner is only logged, and the rest of the screen
            // still works.
            e.printStackTrace();
        }

    }

    RelativeLayout adViewContainer;


    @Override
    public void onClick(View v) {
    }



}
