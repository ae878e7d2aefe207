/*
 * Plays a bundled tutorial video on a loop with a banner ad below it. If the banner fails, it
 * falls back from Facebook to AdMob to StartApp. The back icon only finishes the activity, while
 * the system back press opens TutorialsActivity before finishing.
 */
package com.mirolio.removetouchretouch.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

public class ClonetTutorialsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;

    VideoView videoView;

    private AdView adView;
    com.google.android.gms.ads.AdView mAdView;
    RelativeLayout adViewContainer;

    private void bindview() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoView);

        // The video is addressed by an android.resource URI built from the package name and the
        // raw resource ID.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.touchretouch_demo));
        videoView.start();

        // Looping is switched on only once the player is prepared, through the listener below.
        videoView.setOnPreparedListener(new ClonetTutorialsActivity.LoopingPreparedListener(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clonet_tutorials);
        bindview();
        // SDK setup runs after bindview, so playback has already been started before the banner
        // request is made.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        loadBannerAd();
    }

    /**
     * Turns on looping for the prepared MediaPlayer, so the video restarts each time it ends.
     */
    class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {

        final ClonetTutorialsActivity activity;

        LoopingPreparedListener(ClonetTutorialsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {

            mp.setLooping(true);
        }
    }

    private void loadBannerAd() {
        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        // The Facebook banner is added to the container only after it loads, so on error the AdMob
        // fallback starts with the container empty.
        adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                displayAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adViewContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.setAdListener(adListener);
        adView.loadAd();
    }

    private void displayAdmobBanner() {
        // Second step of the banner chain: on load the AdMob banner replaces the container
        // contents, and on failure a StartApp Banner is shown instead.
        mAdView = new com.google.android.gms.ads.AdView(ClonetTutorialsActivity.this);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adViewContainer.removeAllViews();
                adViewContainer.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adViewContainer.removeAllViews();
                Banner startAppBanner = new Banner(ClonetTutorialsActivity.this);
                adViewContainer.addView(startAppBanner);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // System back opens TutorialsActivity before finishing, unlike the back icon, which only
        // finishes.
        startActivity(new Intent(ClonetTutorialsActivity.this, TutorialsActivity.class));
        finish();
    }
}
