/*
 * Shows a closing screen with two ad slots, a three-column grid of other apps, and a button that
 * shuts the whole app down. onCreate finds the views, initialises the Facebook SDK and starts both
 * ad loads, then builds the grid. Each ad slot moves through a chain of fallbacks driven by
 * listener callbacks. The top banner tries a Facebook banner, then an AdMob banner, then a
 * StartApp banner. The native slot tries a Facebook native banner, then an AdMob large banner, and
 * otherwise leaves the static image Img_Banner visible. The callbacks write to the container
 * fields and Img_Banner, so those must be looked up before the loads begin.
 */
package com.mirolio.removetouchretouch.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirolio.removetouchretouch.Adpater.MoreAppBannerAdapter;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.CommonAllApp;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class ThankyouActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the current instance; being static, it keeps that instance reachable
     * after the screen is destroyed, until another onCreate overwrites it.
     */
    public static AppCompatActivity activity;
    public NativeAd  dialogLargeNativeAd;
    public static UnifiedNativeAd unifideDialogNativeAdd;
    public static boolean fbLoadFlag = false;
    private final String TAG = ThankyouActivity.class.getSimpleName();
    RelativeLayout btn;
    FrameLayout frameLayout;
    private InterstitialAd interstitialAd;
    LinearLayout adContainer;
    RelativeLayout adViewContainer;
    private com.facebook.ads.AdView adView;
    NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;
    ImageView Img_Banner;
    FrameLayout BannerContainer;
    AdView LAdView;
    AdView admobbnnr;
    private LinearLayout adView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);

        // Img_Banner and nativeAdContainer are looked up here, before any ad load starts, because
        // the native-ad callbacks use both of them.
        btn = (RelativeLayout) findViewById(R.id.add1);
        Img_Banner = (ImageView) findViewById(R.id.Img_Banner);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // The SDK is initialised and the app activation logged before any Facebook ad object is
        // created; the registered test device gets test ads instead of live ones.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        // Both ad requests are only started here; their results arrive later through the
        // listeners, which touch only the ad containers and Img_Banner and never the grid built
        // below.
        fbBannerAd();
        loadFbNativeBanner();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity needs API 16 (Jelly Bean) or later, so on older devices only
                // System.exit runs. On newer ones it first finishes every activity in this task.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ThankyouActivity.this.finishAffinity();
                }
                // Ends the process with status 0 whatever API level the device has, so nothing in
                // the app keeps running after the button is pressed.
                System.exit(0);

            }
        });
        try {
            activity = ThankyouActivity.this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list order is the on-screen order: the grid below has 3 columns, so entries fill
        // rows left to right and these 30 entries make 10 full rows. Each entry holds a title, a
        // package name and a drawable.
        final ArrayList<CommonAllApp> AllAppList = new ArrayList<>();
        AllAppList.add(new CommonAllApp("All SIM USSD CODEs", "com.mirolio.allsimnetworkussd", R.drawable.all_sim_ad));
        AllAppList.add(new CommonAllApp("All Radio Stations-World FM Radio Stations", "com.mirolio.allrediostations", R.drawable.all_radio_ad));
        AllAppList.add(new CommonAllApp("All Village map", "com.mirolio.allvillagemap", R.drawable.all_village_ad));
        AllAppList.add(new CommonAllApp("Auto Cut Out-Photo Cut Paste", "com.mirolio.autocut", R.drawable.auto_cut_ad));
        AllAppList.add(new CommonAllApp("Background Changer Of Photo", "com.mirolio.bgchanger", R.drawable.background_changer_ad));
        AllAppList.add(new CommonAllApp("Caller Name -Location Tracker & True Caller ID", "com.mirolio.callername", R.drawable.caller_name_ad));
        AllAppList.add(new CommonAllApp("Call Log Monitor", "com.mirolio.calllogmonitor", R.drawable.call_log_ad));
        AllAppList.add(new CommonAllApp("Color Caller Screen", "com.mirolio.colorcaller", R.drawable.color_call_ad));
        AllAppList.add(new CommonAllApp("Color Phone Call Screen Slide TO Answer Dialer App ", "com.mirolio.colorphonecall", R.drawable.color_phone_ad));
        AllAppList.add(new CommonAllApp("Couple Photo Suit", "com.mirolio.couplephoto", R.drawable.couple_photo_ad));
        AllAppList.add(new CommonAllApp("Creative Photo Art- Photo Lab", "com.mirolio.creativephotoart", R.drawable.creative_photo_ad));
        AllAppList.add(new CommonAllApp("Document Scanner Camera Scanner", "com.mirolio.document", R.drawable.document_scanner_ad));
        AllAppList.add(new CommonAllApp("GPS Map Area Calculator", "com.mirolio.gpsmaparea", R.drawable.gps_map_ad));
        AllAppList.add(new CommonAllApp("How to Get Call History of Others Call Detail", "com.mirolio.howtogetcall", R.drawable.call_history_ad));
        AllAppList.add(new CommonAllApp("Lock Screen Finger Print", "com.mirolio.lockscreen", R.drawable.lock_screen_ad));
        AllAppList.add(new CommonAllApp("Mary Christmas 2018--Chriswiz", "com.mirolio.marychristmas", R.drawable.marry_christmas_ad));
        AllAppList.add(new CommonAllApp("Men Moto Photo Suit -Stylish Bike Photo Editor", "com.mirolio.menmotophoto", R.drawable.bike_photo_editor_ad));
        AllAppList.add(new CommonAllApp("My Photo Keyboard Themes", "com.mirolio.myphotokeyboard", R.drawable.my_photo_keyboard_ad));
        AllAppList.add(new CommonAllApp("My Photo Phone Dialer", "com.mirolio.myphotophonedialer", R.drawable.photo_phone_dialer_ad));
        AllAppList.add(new CommonAllApp("OTG USB Driver-For All Android", "com.mirolio.otgusb", R.drawable.otg_usb_drive_ad));
        AllAppList.add(new CommonAllApp("Photo caller Screen-\u2013HD Photo Caller ID", "com.mirolio.photocaller", R.drawable.photo_caller_screen_ad));
        AllAppList.add(new CommonAllApp("Remove Unwanted Content for Touch Retouch", "com.mirolio.removetouch.retouch", R.drawable.touch_retouch_ad));
        AllAppList.add(new CommonAllApp("RTO Vehicle Owner Details", "com.mirolio.rtovehicle", R.drawable.rto_vechicle_ad));
        AllAppList.add(new CommonAllApp("Sticker Pack For Whatsapp---100000+Sticker", "com.mirolio.stickers", R.drawable.sticker_pack_ad));
        AllAppList.add(new CommonAllApp("True Mobile Caller ID Locator & Call Blocker", "com.mirolio.truemobilecaller", R.drawable.call_blocker_ad));
        AllAppList.add(new CommonAllApp("Typography Photo Effect", "com.mirolio.typographyphoto", R.drawable.photo_effect_ad));
        AllAppList.add(new CommonAllApp("Universal AC Remote Control", "com.mirolio.universalacremote", R.drawable.remote_control_ad));
        AllAppList.add(new CommonAllApp("Universal TV Remote", "com.mirolio.universaltv", R.drawable.tv_remote_ad));
        AllAppList.add(new CommonAllApp("Video-Live-Wallpaper-App", "com.mirolio.livewallpaper", R.drawable.live_wallpaper_ad));
        AllAppList.add(new CommonAllApp("Voter ID Online Free Services", "com.mirolio.voteridonline", R.drawable.voter_id_ad));

        RecyclerView TrendingAllApps_recycler_view = (RecyclerView) findViewById(R.id.TrendingAllApps_recycler_view);
        // A span count of 3 sets three cells per row; entry 4 in the list, for example, starts the
        // second row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ThankyouActivity.this, 3);
        TrendingAllApps_recycler_view.setLayoutManager(layoutManager);
        MoreAppBannerAdapter moreAppBannerAdapter = new MoreAppBannerAdapter(AllAppList, ThankyouActivity.this);
        TrendingAllApps_recycler_view.setAdapter(moreAppBannerAdapter);
    }

    // Back is ignored on this screen; the exit button closes the app.
    @Override
    public void onBackPressed() {
        // Because super.onBackPressed is never called, the default finish does not happen, and the
        // screen stays open when Back is pressed.
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Step one of the top-banner chain: a 50dp-high Facebook banner is placed into
     * banner_container, and only an error moves the chain on to AdMob.
     */
    private void fbBannerAd() {
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Instantiate an AdView view
        adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Set an ad listener to get notified about a loading success (or failure)
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("BannerFb", "" + adError);
                // A Facebook error is the only way into the AdMob step. A successful load leaves
                // the Facebook banner in place and ends the chain.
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
        });
        // Request an ad
        adView.loadAd();
    }

    private void displayAdmobBanner() {
        admobbnnr = new AdView(this);
        // The request marks the configured test device. The ad size and unit id must be set on the
        // view before loadAd is called, or the request cannot be built.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        admobbnnr.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobbnnr.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

        admobbnnr.loadAd(adRequest);
        admobbnnr.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.removeAllViews();
                adContainer.addView(admobbnnr);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adContainer.removeAllViews();
                // The last fallback has no listener, so the chain ends here whether or not the
                // StartApp banner fills.
                Banner startAppBanner = new Banner(ThankyouActivity.this);
                adContainer.addView(startAppBanner);


            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.

            }
        });
    }

    /**
     * Step one of the native-slot chain: success replaces the placeholder image with a rendered
     * native banner, and an error hands over to the AdMob large banner.
     */
    private void loadFbNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(ThankyouActivity.this, CommonUtilities.BG_Native_Banner_KEY);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                Img_Banner.setVisibility(View.VISIBLE);
                displayAdmobLargeBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ad is loaded and ready to be displayed
                // Inflate Native Ad into Container
                // Create native UI using the ad metadata.
                View adView = NativeBannerAdView.render(ThankyouActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);

                Log.e("Native Ad", "Loaded");
                // The container is not cleared first; only the AdMob callbacks in
                // displayAdmobLargeBanner call removeAllViews on it.
                nativeAdContainer.addView(adView);
                // GONE, not INVISIBLE, so the placeholder image no longer takes up layout space
                // under the ad.
                Img_Banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeBannerAd.loadAd();
    }
    /**
     * The second step of the native slot. It uses the same ad unit id as the top AdMob banner but
     * the larger LARGE_BANNER size.
     */
    private void displayAdmobLargeBanner() {
        LAdView = new AdView(this);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();

        LAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);

        LAdView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

        LAdView.loadAd(adRequest);
        LAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                nativeAdContainer.removeAllViews();
                // Adding after removeAllViews means the container shows only this banner.
                nativeAdContainer.addView(LAdView);
                // As with the Facebook success path, the placeholder is removed from layout once a
                // real ad is present.
                Img_Banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                nativeAdContainer.removeAllViews();
                // The final state when both networks fail: the container is empty and the static
                // Img_Banner fills the slot. No further network is tried for this slot.
                Img_Banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.

            }
        });

    }
}
