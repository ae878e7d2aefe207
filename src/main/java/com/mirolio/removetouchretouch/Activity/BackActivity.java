/*
 * Screen with a three-column grid of promoted apps plus banner, native and interstitial ads. Each
 * ad slot loads through a fallback chain: Facebook Audience Network first, then AdMob, then
 * StartApp, with each network tried only after the previous one fails. The interstitial chain
 * loads in the background, so an ad may be ready by the time the skip button is tapped. The skip
 * button sets CommonUtilities.ADFlag to 1 and calls showIntertitialAD. That method shows the first
 * ready interstitial or moves on at once, and callNextActivityAfterAD opens StartMenu after the ad
 * closes or the chain fails. Back press closes the task instead.
 */
package com.mirolio.removetouchretouch.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirolio.removetouchretouch.Adpater.MoreAppBannerAdapter;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.CommonAllApp;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class BackActivity extends AppCompatActivity {

    private final String TAG = BackActivity.class.getSimpleName();
    /**
     * Facebook banner, added to adContainer before it loads.
     */
    private com.facebook.ads.AdView adView;
    LinearLayout adContainer;

    Button btn;
    private LinearLayout nativeAdContainer;
    NativeBannerAd nativeBannerAd;
    AdView admobbnnr;

    /**
     * AdMob interstitial, static, created only after the Facebook interstitial reports an error;
     * it stays null until then, which showIntertitialAD checks.
     */
    private static InterstitialAd interstitial;
    /**
     * StartApp interstitial, created only when the AdMob interstitial fails to load; null until
     * then.
     */
    private StartAppAd startAppAd;
    /**
     * Facebook interstitial, static and recreated on every onCreate; it is the first ad
     * showIntertitialAD tries.
     */
    private static com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Static reference to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static AppCompatActivity activity;

    /**
     * AdMob large banner shown in the native ad slot when the Facebook native banner fails.
     */
    AdView LAdView;
    /**
     * Placeholder image in the native slot, visible whenever neither the native banner nor the
     * large banner is displayed.
     */
    ImageView Img_Banner;

    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        btn = (Button) findViewById(R.id.btn_skip);
        Img_Banner = (ImageView) findViewById(R.id.Img_Banner);

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // The Facebook SDK is initialised and the test device registered before any of the three
        // Facebook ad loads below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        // All three ad chains start here at once. The interstitial is loaded now so it can be
        // ready when the skip button is tapped.
        fbBannerAd();
        loadFbNativeBanner();
        loadFBInterstitialAd();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callNextActivityAfterAD navigates only while ADFlag is 1, so this must be set
                // before showing the ad. Ad callbacks that end the chain earlier then do nothing.
                CommonUtilities.ADFlag = 1;
                showIntertitialAD();
            }
        });

        try {
            activity = BackActivity.this;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each entry is built from a display title, a package name and a drawable resource, and
        // MoreAppBannerAdapter renders them in the grid below.
        ArrayList<CommonAllApp> appBannerArrayList = new ArrayList<CommonAllApp>();
        appBannerArrayList.add(new CommonAllApp("All SIM USSD CODEs", "com.mirolio.allsimnetworkussd", R.drawable.all_sim_ad));
        appBannerArrayList.add(new CommonAllApp("All Radio Stations-World FM Radio Stations", "com.mirolio.allrediostations", R.drawable.all_radio_ad));
        appBannerArrayList.add(new CommonAllApp("All Village map", "com.mirolio.allvillagemap", R.drawable.all_village_ad));
        appBannerArrayList.add(new CommonAllApp("Auto Cut Out-Photo Cut Paste", "com.mirolio.autocut", R.drawable.auto_cut_ad));
        appBannerArrayList.add(new CommonAllApp("Background Changer Of Photo", "com.mirolio.bgchanger", R.drawable.background_changer_ad));
        appBannerArrayList.add(new CommonAllApp("Caller Name -Location Tracker & True Caller ID", "com.mirolio.callername", R.drawable.caller_name_ad));
        appBannerArrayList.add(new CommonAllApp("Call Log Monitor", "com.mirolio.calllogmonitor", R.drawable.call_log_ad));
        appBannerArrayList.add(new CommonAllApp("Color Caller Screen", "com.mirolio.colorcaller", R.drawable.color_call_ad));
        appBannerArrayList.add(new CommonAllApp("Color Phone Call Screen Slide TO Answer Dialer App ", "com.mirolio.colorphonecall", R.drawable.color_phone_ad));
        appBannerArrayList.add(new CommonAllApp("Couple Photo Suit", "com.mirolio.couplephoto", R.drawable.couple_photo_ad));
        appBannerArrayList.add(new CommonAllApp("Creative Photo Art- Photo Lab", "com.mirolio.creativephotoart", R.drawable.creative_photo_ad));
        appBannerArrayList.add(new CommonAllApp("Document Scanner Camera Scanner", "com.mirolio.document", R.drawable.document_scanner_ad));
        appBannerArrayList.add(new CommonAllApp("GPS Map Area Calculator", "com.mirolio.gpsmaparea", R.drawable.gps_map_ad));
        appBannerArrayList.add(new CommonAllApp("How to Get Call History of Others Call Detail", "com.mirolio.howtogetcall", R.drawable.call_history_ad));
        appBannerArrayList.add(new CommonAllApp("Lock Screen Finger Print", "com.mirolio.lockscreen", R.drawable.lock_screen_ad));
        appBannerArrayList.add(new CommonAllApp("Mary Christmas 2018--Chriswiz", "com.mirolio.marychristmas", R.drawable.marry_christmas_ad));
        appBannerArrayList.add(new CommonAllApp("Men Moto Photo Suit -Stylish Bike Photo Editor", "com.mirolio.menmotophoto", R.drawable.bike_photo_editor_ad));
        appBannerArrayList.add(new CommonAllApp("My Photo Keyboard Themes", "com.mirolio.myphotokeyboard", R.drawable.my_photo_keyboard_ad));
        appBannerArrayList.add(new CommonAllApp("My Photo Phone Dialer", "com.mirolio.myphotophonedialer", R.drawable.photo_phone_dialer_ad));
        appBannerArrayList.add(new CommonAllApp("OTG USB Driver-For All Android", "com.mirolio.otgusb", R.drawable.otg_usb_drive_ad));
        appBannerArrayList.add(new CommonAllApp("Photo caller Screen-\u2013HD Photo Caller ID", "com.mirolio.photocaller", R.drawable.photo_caller_screen_ad));
        appBannerArrayList.add(new CommonAllApp("Remove Unwanted Content for Touch Retouch", "com.mirolio.removetouch.retouch", R.drawable.touch_retouch_ad));
        appBannerArrayList.add(new CommonAllApp("RTO Vehicle Owner Details", "com.mirolio.rtovehicle", R.drawable.rto_vechicle_ad));
        appBannerArrayList.add(new CommonAllApp("Sticker Pack For Whatsapp---100000+Sticker", "com.mirolio.stickers", R.drawable.sticker_pack_ad));
        appBannerArrayList.add(new CommonAllApp("True Mobile Caller ID Locator & Call Blocker", "com.mirolio.truemobilecaller", R.drawable.call_blocker_ad));
        appBannerArrayList.add(new CommonAllApp("Typography Photo Effect", "com.mirolio.typographyphoto", R.drawable.photo_effect_ad));
        appBannerArrayList.add(new CommonAllApp("Universal AC Remote Control", "com.mirolio.universalacremote", R.drawable.remote_control_ad));
        appBannerArrayList.add(new CommonAllApp("Universal TV Remote", "com.mirolio.universaltv", R.drawable.tv_remote_ad));
        appBannerArrayList.add(new CommonAllApp("Video-Live-Wallpaper-App", "com.mirolio.livewallpaper", R.drawable.live_wallpaper_ad));
        appBannerArrayList.add(new CommonAllApp("Voter ID Online Free Services", "com.mirolio.voteridonline", R.drawable.voter_id_ad));


        RecyclerView TrendingAllApps_recycler_view = (RecyclerView) findViewById(R.id.TrendingAllApps_recycler_view);
        // Three columns; the thirty entries above fill ten rows.
        GridLayoutManager layoutManager = new GridLayoutManager(BackActivity.this, 3);
        TrendingAllApps_recycler_view.setLayoutManager(layoutManager);
        MoreAppBannerAdapter moreAppBannerAdapter = new MoreAppBannerAdapter(appBannerArrayList, BackActivity.this);
        TrendingAllApps_recycler_view.setAdapter(moreAppBannerAdapter);
    }

    @Override
    public void onBackPressed() {

        try {
            // finishAffinity closes this activity and every activity below it in the same task, on
            // API 16 and above. Older versions only finish this one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance being destroyed from clearing a reference
        // that a newer instance has already set.
        if (activity == BackActivity.this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    //Banner ADs
    private void fbBannerAd() {
        // The Facebook banner view goes into the container before loading, so a successful load
        // needs no further view work. An error hands over to displayAdmobBanner.
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);

        com.facebook.ads.AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("BannerFb", "" + error);
                displayAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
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

        // Second step of the banner chain: a standard AdMob banner whose listener replaces the
        // container contents on both load and failure.
        admobbnnr = new AdView(BackActivity.this);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        admobbnnr.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobbnnr.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

        admobbnnr.loadAd(adRequest);
        admobbnnr.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // removeAllViews drops the Facebook view that was added before its load failed.
                adContainer.removeAllViews();
                adContainer.addView(admobbnnr);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.removeAllViews();
                // StartApp is the last banner fallback. Its banner is added without a listener, so
                // nothing else is tried after it.
                Banner startAppBanner = new Banner(BackActivity.this);
                adContainer.addView(startAppBanner);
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

    //Native Add
    private void loadFbNativeBanner() {

        // First step of the native slot chain. On load, the Facebook native banner is rendered
        // with the HEIGHT_120 template into nativeAdContainer, and the placeholder is hidden.
        nativeBannerAd = new NativeBannerAd(BackActivity.this, CommonUtilities.BG_Native_Banner_KEY);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the placeholder stays visible while the AdMob large banner loads.
                Img_Banner.setVisibility(View.VISIBLE);
                displayAdmobLargeBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(BackActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                Log.e("Native Ad", "Loaded");
                nativeAdContainer.addView(adView);
                Img_Banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    private void displayAdmobLargeBanner() {
        // Second and last step of the native slot chain. It reuses the home banner unit ID with
        // the LARGE_BANNER size, and on failure it leaves only the placeholder visible.
        LAdView = new AdView(BackActivity.this);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        LAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        LAdView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
        LAdView.loadAd(adRequest);
        LAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(LAdView);
                Img_Banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                nativeAdContainer.removeAllViews();
                Img_Banner.setVisibility(View.VISIBLE);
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

    //Interstitial ADs
    public void loadFBInterstitialAd() {
        // Built with the application context. Dismissing the ad continues navigation, and an error
        // starts the AdMob fallback.
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), CommonUtilities.BG_Intertitial_KEY);
        com.facebook.ads.InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Navigation happens only after the user dismisses the ad, not when it is
                // displayed.
                callNextActivityAfterAD();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("FB", "Add Error");
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {
        try {
            // Second step of the interstitial chain, loaded in the background rather than shown
            // straight away.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        try {
            interstitial.loadAd(adRequest);
            // The listener is attached after loadAd. A load failure leads to StartAppLoadAds, and
            // closing the ad leads to callNextActivityAfterAD.
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                Intent localIntent;

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    callNextActivityAfterAD();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    StartAppLoadAds();
                    Log.e("AM", "Add Error");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
        }
    }

    private void StartAppLoadAds() {
        // Last step of the interstitial chain. A failed StartApp load calls
        // callNextActivityAfterAD directly, which navigates only if the skip button has already
        // set ADFlag to 1.
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                callNextActivityAfterAD();
            }
        });
    }

    private void StartAppShowAds() {
        // Shows the loaded StartApp ad. Only adHidden continues navigation; adNotDisplayed only
        // logs.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                callNextActivityAfterAD();
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adDisplayed");
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adClicked");
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adNotDisplayed");
            }
        });
    }

    /**
     * Shows the first ready interstitial in chain order: Facebook, then AdMob, then StartApp. If
     * none is ready, it navigates at once instead of waiting. For example, if Facebook failed and
     * AdMob loaded, the second branch shows the AdMob ad and its onAdClosed opens StartMenu.
     */
    public void showIntertitialAD() {

        try {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();

            } else if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else if (startAppAd != null && startAppAd.isReady()) {
                StartAppShowAds();
            } else {
                callNextActivityAfterAD();
            }
        } catch (Exception ex) {
            // An exception from any branch is only logged, and that tap ends without opening
            // StartMenu.
            ex.printStackTrace();
        }

    }

    /**
     * Shared end point of every interstitial callback. It opens StartMenu and finishes this screen
     * only when ADFlag is 1, so callbacks arriving before the skip tap do nothing.
     */
    private void callNextActivityAfterAD() {
        if (CommonUtilities.ADFlag == 1) {
            startActivity(new Intent(BackActivity.this, StartMenu.class));
            finish();
        }
    }
}
