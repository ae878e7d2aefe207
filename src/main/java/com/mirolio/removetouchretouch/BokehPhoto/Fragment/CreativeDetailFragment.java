/*
 * Shows one creative item picked by the pip id in the launch intent: its preview, two horizontal
 * lists of related records, and an action button whose label reflects whether the item's files are
 * already on external storage. When they are missing, a tap downloads the item's zip on a
 * background task, extracts it under the frames folder and turns the label to Select. When they
 * are present, a tap opens the gallery, crops the picked image with UCrop and passes it to
 * BrushActivity through static CommonUtilities fields. The two inner adapters bind the lists and
 * reopen this screen through launch for a tapped row.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolio.removetouchretouch.Bean.PhotoFrameBeans1;
import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypographyPreviewFragment;
import com.mirolio.removetouchretouch.BokehPhoto.Brush.BrushActivity;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.AddOptimization;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.mirolio.removetouchretouch.extra.ConnectionDetector;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An AppCompatActivity, not a fragment, started by launch with the four extras that onCreate and
 * bindDataContaint read. Its static fields outlive any single instance and are read and written
 * across the click, crop and ad code.
 */
public class CreativeDetailFragment extends AppCompatActivity implements View.OnClickListener {

    /**
     * Serves two purposes: it is the intent key for the preview location and the shared-element
     * transition name. launch passes it to makeSceneTransitionAnimation and bindDataContaint sets
     * it on FramePreviewBlur, so the tapped thumbnail animates into the large preview. The value
     * under this key is a remote URL when the item is not on disk and a local file path when it
     * is.
     */
    public static final String EXTRA_IMAGE = "DetailActivity:image";
    /**
     * Request code for the gallery chooser. onActivityResult matches it to send the picked image
     * to the crop step, so it must stay different from UCrop.REQUEST_CROP, which the same method
     * checks next.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    /**
     * Base name of the crop output. startCropActivity adds .jpg and writes it into the cache
     * directory, so each crop replaces the previous file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Static so that the end listener set in flyOut can reach the animation and detach itself from
     * it.
     */
    private static Animation animation;
    /**
     * Set to 1 by the Select click. handleCropResult opens BrushActivity only when it equals 1.
     * Being static, it keeps its value after this activity finishes and into the next instance.
     */
    public static int Cat = 0;
    /**
     * Chooses the crop preset in startCropActivity: 1 square, 2 a fixed 3:4 ratio, 3 a list of
     * wide ratios, 4 free-style crop; any other value uses UCrop's defaults. The Select click sets
     * it to 2.
     */
    public static int counter = 0;
    /**
     * The most recently created instance, set in onCreate. NativeAddView renders the ad against
     * it.
     */
    public static AppCompatActivity activity;
    /**
     * Root of external storage, read once when the class loads. The download tasks put it in front
     * of the relative SDCardPath and frames folders to build absolute paths for the temp zip and
     * the extraction folder.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * similar_theme_recyclerView lists arrayList1 and similar_theme_recyclerView1 lists arrayList,
     * as bound by bindCategoryData1 and bindCategoryData.
     */
    RecyclerView similar_theme_recyclerView, similar_theme_recyclerView1;
    String pipId, themetype;
    /**
     * Pixel width of the default display, set in onCreate before findControls, which sizes the
     * main preview from it.
     */
    int Width;
    TextView AppName, ThemeName, ThemeCategoryName, DownloadNowText;
    /**
     * Zip download URL from the launch intent. onClick passes it to the first download task, and
     * both outer tasks pass it again when they chain the next queued id.
     */
    String ZIP;
    AppPrefs appPrefs;
    ProgressBar progressBar2;
    DatabaseAdapter databaseAdapter;
    /**
     * arrayList is filled from getAllCreativeRecordRandom and arrayList1 from
     * getAllCreativeRecordByCategory, both queried with the item's category in onCreate. Each bind
     * method reads its first record to choose an adapter, so both need at least one entry.
     */
    ArrayList<ShimmerBean> arrayList, arrayList1;
    /**
     * Queue of pip ids for the outer download tasks. When it is not empty after a download, the
     * task reads its first id and starts a DownloadPipFrame for that record.
     */
    ArrayList<String> arrayListStack;
    /**
     * The record for the pip id in the intent. Every label, folder path and download choice on
     * this screen reads its category and dir name.
     */
    ShimmerBean photoFrameBeans;
    ProgressBar circular_progress_bar;
    RelativeLayout RL_download, progress_dialog;
    String Pipid;
    LinearLayout LL_MainAddArea;
    ImageView imgClose;
    FrameLayout DetailMainImage;
    ImageView FramePreviewBlur;
    ImageView FramePreview;
    /**
     * Written by the outer tasks' onPostExecute, which keeps the manager so their error path can
     * cancel the same notification.
     */
    NotificationManager notificationManager;
    Notification notification;
    SQLiteDatabase myDatabase;
    TextView txtCategoryName, txtCategoryName1;
    private ConnectionDetector cd;
    /**
     * FileSize, totalSize, the streams, the connection, the buffer and the URL are fields of the
     * activity, not of each task. Each outer task overwrites them when it starts copying, and
     * totalSize is set back to 0 after each copy, whether it completed or failed.
     */
    private int FileSize;
    private long totalSize = 0;
    private InputStream inputstream;
    private URLConnection urlconnection;
    private OutputStream outputstream;
    private byte[] dataArray;
    private URL url;
    /**
     * Last percentage published by an outer task. onProgressUpdate stores and logs it; no view on
     * this screen reads it.
     */
    public int currentProgress;
    /**
     * Queue of list positions used by both adapters and their download tasks. A row shows its
     * progress overlay while its position is in the list, and each adapter task removes the head
     * when it finishes.
     */
    private ArrayList<Integer> stack;
    private String TAG = "MainActivity";


    /**
     * Sets up the ad and analytics SDKs, loads the item and its related lists, then binds the
     * views. The order matters: findControls must run before bindCategoryData, bindDataContaint
     * and bindCategoryData1, because they use the views and the Width it sets. Any exception in
     * the outer block is logged and ends the setup early, so the click listeners further down are
     * then never attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creative_fragment_detail);
        try {

            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            new AddOptimization(CreativeDetailFragment.this);

            // AddCounter is a static counter in CommonUtilities. This screen increments it on each
            // creation and loads the audience ad only on every third value, for example 3, 6 or 9.
            CommonUtilities.AddCounter++;
            if ((CommonUtilities.AddCounter % 3) == 0)
                AddOptimization.loadADAudiounce();


            cd = new ConnectionDetector(this);
            activity = this;

            // Display.getWidth returns the width in pixels. It has to be read here, before
            // findControls uses Width.
            Display display = getWindowManager().getDefaultDisplay();
            Width = display.getWidth();

            appPrefs = new AppPrefs(CreativeDetailFragment.this);


            databaseAdapter = new DatabaseAdapter(CreativeDetailFragment.this);
            try {
                stack = new ArrayList<>();
                arrayList = new ArrayList<ShimmerBean>();
                arrayList1 = new ArrayList<ShimmerBean>();
                arrayListStack = new ArrayList<String>();
                // These extras are the ones launch writes: ZIP is the zip URL, position is the pip
                // id, and themetype is Lock or Unlock.
                ZIP = getIntent().getStringExtra("ZIP");
                pipId = getIntent().getStringExtra("position");
                themetype = getIntent().getStringExtra("themetype");

                // If getCreativeImage returns no record, getCategoryName throws here. The inner
                // catch only logs it, and the lists stay empty, so bindCategoryData then throws
                // into the outer catch.
                photoFrameBeans = databaseAdapter.getCreativeImage(pipId);
                arrayList.addAll(databaseAdapter.getAllCreativeRecordRandom(photoFrameBeans.getCategoryName()));
                arrayList1.addAll(databaseAdapter.getAllCreativeRecordByCategory(photoFrameBeans.getCategoryName()));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // findControls must come first because the three bind calls use the RecyclerViews,
            // labels and image views it looks up.
            findControls();
            bindCategoryData();
            bindDataContaint();
            bindCategoryData1();
            txtCategoryName = (TextView) findViewById(R.id.txtCategoryName);
            txtCategoryName1 = (TextView) findViewById(R.id.txtCategoryName1);


            txtCategoryName.setText(photoFrameBeans.getCategoryName());
            // Titles the random list with the category of its first record. This needs arrayList
            // to be non-empty.
            txtCategoryName1.setText(arrayList.get(0).getCategoryName());

            progress_dialog = (RelativeLayout) findViewById(R.id.progress_dialog);
            LL_MainAddArea = (LinearLayout) findViewById(R.id.LL_MainAddArea);
            imgClose = (ImageView) findViewById(R.id.imgClose);
            progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
            AppName = (TextView) findViewById(R.id.AppName);


            // onClick has no case for the overlay's own id, so a tap on progress_dialog itself
            // runs no action.
            progress_dialog.setOnClickListener(this);
            imgClose.setOnClickListener(this);


        } catch (Exception re) {
            re.printStackTrace();
        }

    }


    /**
     * Binds the random list horizontally, choosing the adapter from the category of its first
     * record. Only BokehPhoto and PhotoEffects get an adapter. Any other category leaves the list
     * without one, and an empty list throws on get(0).
     */
    private void bindCategoryData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similar_theme_recyclerView1.setLayoutManager(layoutManager);
        // Only the first record's category is checked, so every row is bound with the adapter
        // chosen for that category.
        if (arrayList.get(0).getCategoryName().equals("BokehPhoto")) {
            BokehPhotoFramesAdapter BokehPhotoFramesAdapter = new BokehPhotoFramesAdapter(CreativeDetailFragment.this, arrayList);
            similar_theme_recyclerView1.setAdapter(BokehPhotoFramesAdapter);
        } else if (arrayList.get(0).getCategoryName().equals("PhotoEffects")) {
            PhotoEffectsAdapter photoEffectsAdapter = new PhotoEffectsAdapter(CreativeDetailFragment.this, arrayList);
            similar_theme_recyclerView1.setAdapter(photoEffectsAdapter);
        }


    }

    /**
     * Same as bindCategoryData for arrayList1 in similar_theme_recyclerView, the list of all
     * records in the item's category.
     */
    private void bindCategoryData1() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similar_theme_recyclerView.setLayoutManager(layoutManager);
        if (arrayList1.get(0).getCategoryName().equals("BokehPhoto")) {
            BokehPhotoFramesAdapter BokehPhotoFramesAdapter1 = new BokehPhotoFramesAdapter(CreativeDetailFragment.this, arrayList1);
            similar_theme_recyclerView.setAdapter(BokehPhotoFramesAdapter1);
        } else if (arrayList1.get(0).getCategoryName().equals("PhotoEffects")) {
            PhotoEffectsAdapter photoEffectsAdapter1 = new PhotoEffectsAdapter(CreativeDetailFragment.this, arrayList1);
            similar_theme_recyclerView.setAdapter(photoEffectsAdapter1);
        }


    }

    /**
     * Fills the title labels, loads the large preview and sets the action label from what is on
     * disk. Shimmer, LovePhotoFrames, 3DWater and PhotoLab2018 live directly under frames and also
     * count as downloaded through preview.jpg or p_smallpreview.jpg. Every other category lives
     * under frames plus Creative/ and counts only through the dir name with .webp or .jpg.
     * Example: dir name Rose.zip in category Bokeh Photo gives the folder
     * Creative/BokehPhoto/Rose, which must hold Rose.webp or Rose.jpg.
     */
    private void bindDataContaint() {
        try {
            String CategoryName = photoFrameBeans.getCategoryName();
            String PipName = photoFrameBeans.getDirName();
            ThemeName.setText(CategoryName);
            // The second label shows the dir name without its .zip suffix, for example Rose.zip
            // shows Rose.
            ThemeCategoryName.setText(PipName.replace(".zip", ""));
            CategoryName = CategoryName.trim().replaceAll(" ", "%20");
            PipName = PipName.trim();
            if (!photoFrameBeans.getCategoryName().equals("Shimmer") && !photoFrameBeans.getCategoryName().equals("LovePhotoFrames") && !photoFrameBeans.getCategoryName().equals("3DWater") && !photoFrameBeans.getCategoryName().equals("PhotoLab2018")) {
                // A path relative to the storage root, in the form passed to
                // CommonUtilities.isFileFound. Inside this block it hides the static absolute path
                // field.
                String path = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + photoFrameBeans.getCategoryName().replace(" ", "") + "/" + photoFrameBeans.getDirName().replaceAll(".zip", "");

                if (!CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".jpg"))) {
                    // Neither preview file was found, so EXTRA_IMAGE holds a remote URL and
                    // Picasso downloads it. The spinner is scheduled because the load may take a
                    // while.
                    ViewCompat.setTransitionName(FramePreviewBlur, EXTRA_IMAGE);

                    ProgressBar mprogressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
                    // The spinner appears only if loading takes longer than 500 ms. flyOut hides it
                    // once the image arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mprogressBar.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    // Only onSuccess hides the spinner. onError does nothing, so after a failed
                    // load the spinner stays on screen.
                    Picasso.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE)).into(FramePreviewBlur, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            try {

                                flyOut(mprogressBar);

                            } catch (Exception e) {
                                e.printStackTrace();
                                flyOut(mprogressBar);
                            }
                        }

                        @Override
                        public void onError() {


                        }
                    });
                } else {

                    // A preview file is on disk, so EXTRA_IMAGE holds a local path. It is wrapped
                    // as a file Uri and no spinner is scheduled.
                    ViewCompat.setTransitionName(FramePreviewBlur, EXTRA_IMAGE);

                    Uri bmpUriFrame = null;

                    File filebackground = new File(getIntent().getStringExtra(EXTRA_IMAGE));
                    bmpUriFrame = Uri.fromFile(filebackground);
                    Picasso.with(this).load(bmpUriFrame).into(FramePreviewBlur);
                }
                // The label is the state that onClick switches on: Select with two spaces on each
                // side when a preview file is on disk, otherwise Download Now. The text must match
                // onClick's strings exactly, including the spaces.
                if (CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".webp")) || CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".jpg"))) {
                    DownloadNowText.setText("  Select  ");
                } else {
                    if (themetype.equalsIgnoreCase("Lock")) {
                        DownloadNowText.setText("Download Now");
                    } else {
                        DownloadNowText.setText("Download Now");
                    }
                }


            } else {

                // The four special categories sit under frames without the Creative/ segment. This
                // matches ShimmerTempZipPath and the folder that ShimmerDownloadPipFrame extracts
                // into.
                String path = CommonUtilities.SDCardPath + CommonUtilities.frames + photoFrameBeans.getCategoryName().replace(" ", "") + "/" + photoFrameBeans.getDirName().replaceAll(".zip", "");
                // Here any one of four file names marks the item as downloaded, a wider test than
                // the Creative branch above.
                if (!CommonUtilities.isFileFound(path, "preview.jpg") && !CommonUtilities.isFileFound(path, "p_smallpreview.jpg") && !CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".jpg"))) {
                    ViewCompat.setTransitionName(FramePreviewBlur, EXTRA_IMAGE);

                    ProgressBar mprogressBar = (ProgressBar) findViewById(R.id.circular_progress_bar);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mprogressBar.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    Picasso.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE)).into(FramePreviewBlur, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            try {

                                flyOut(mprogressBar);

                            } catch (Exception e) {
                                e.printStackTrace();
                                flyOut(mprogressBar);
                            }
                        }

                        @Override
                        public void onError() {


                        }
                    });
                } else {

                    ViewCompat.setTransitionName(FramePreviewBlur, EXTRA_IMAGE);

                    Uri bmpUriFrame = null;

                    File filebackground = new File(getIntent().getStringExtra(EXTRA_IMAGE));
                    bmpUriFrame = Uri.fromFile(filebackground);
                    Picasso.with(this).load(bmpUriFrame).into(FramePreviewBlur);


                }
                // Uses the same four names as the preview test above, so the label and the image
                // source always agree in this branch.
                if (CommonUtilities.isFileFound(path, "preview.jpg") || CommonUtilities.isFileFound(path, "p_smallpreview.jpg") || CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".webp")) || CommonUtilities.isFileFound(path, photoFrameBeans.getDirName().replaceAll(".zip", ".jpg"))) {
                    DownloadNowText.setText("  Select  ");
                } else {
                    if (themetype.equalsIgnoreCase("Lock")) {
                        DownloadNowText.setText("Download Now");
                    } else {
                        DownloadNowText.setText("Download Now");
                    }
                }

            }


            // The stars are random and not stored anywhere. nextFloat is in the range [0, 1), so
            // the rating falls in [3.5, 4.5). For example, a draw of 0.25 gives 0.25 + 1.5 + 2.0 =
            // 3.75.
            RatingBar YourRatings = (RatingBar) findViewById(R.id.YourRatings);

            try {
                Random r = new Random();
                float i1 = (r.nextFloat()) + 1.5f;
                DecimalFormat twoDForm = new DecimalFormat("#.#");
                float value = i1 + 2.0f;
                YourRatings.setRating(value);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the views shared by the bind methods and onClick, sizes the main preview, and makes
     * RL_download clickable. Width must already be set. The preview height is 120 percent of the
     * screen width, so a 1080 px wide screen gives 1080 * 120 / 100 = 1296 px.
     */
    private void findControls() {

        similar_theme_recyclerView = (RecyclerView) findViewById(R.id.similar_theme_recyclerView);
        similar_theme_recyclerView1 = (RecyclerView) findViewById(R.id.similar_theme_recyclerView1);
        DetailMainImage = (FrameLayout) findViewById(R.id.DetailMainImage);
        FramePreviewBlur = (ImageView) findViewById(R.id.FramePreviewBlur);
        FramePreview = (ImageView) findViewById(R.id.FramePreview);
        circular_progress_bar = (ProgressBar) findViewById(R.id.circular_progress_bar);

        ThemeName = (TextView) findViewById(R.id.ThemeName);
        ThemeCategoryName = (TextView) findViewById(R.id.ThemeCategoryName);
        DownloadNowText = (TextView) findViewById(R.id.DownloadNowText);
        RL_download = (RelativeLayout) findViewById(R.id.RL_download);
        // set Layout
        DetailMainImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Width * 120 / 100));

        // The preview frame also takes focus, so it can receive focus instead of the lists below
        // it.
        DetailMainImage.setFocusable(true);

        // set Click Listener
        RL_download.setOnClickListener(this);
    }


    /**
     * Opens this screen with a shared-element transition from transitionView. url is either a
     * remote preview URL or a local preview path, which is what bindDataContaint expects. ZIP,
     * PipId and themetype go into the extras that onCreate reads. Both adapters call this when a
     * row is tapped.
     */
    public static void launch(Activity activity, View transitionView, String url, String ZIP, String PipId, String themetype) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, EXTRA_IMAGE);
        Intent intent = new Intent(activity, CreativeDetailFragment.class);
        intent.putExtra(EXTRA_IMAGE, url);
        intent.putExtra("ZIP", ZIP);
        intent.putExtra("position", PipId);
        intent.putExtra("themetype", themetype);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }


    /**
     * Plays progress_fly_out on the view and hides it when the animation ends. The end listener
     * detaches itself and clears the view's animation before setting the view to GONE.
     */
    private void flyOut(final View view) {
        animation = AnimationUtils.loadAnimation(this, R.anim.progress_fly_out);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // Removing the listener on the static animation keeps a later reuse of that object
                // from running this hide step again.
                animation
                        .setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The action label is the screen's state. Select stores the choice and opens the gallery.
     * Download Now opens the overlay and may start a download. While the label reads Please Wait
     * ..., neither branch matches, so further taps on RL_download do nothing until a task or
     * showDownloadError changes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.RL_download:
                if (DownloadNowText.getText().equals("  Select  ")) {
                    // The chosen category and dir name are stored before the gallery opens, where
                    // CreativeEffectMainFragment reads them (getCategoryName, getPipName). Cat =
                    // 1 sends the crop result to BrushActivity, and counter = 2 selects the 3:4
                    // crop.
                    appPrefs.setCategoryName(photoFrameBeans.getCategoryName());
                    appPrefs.setPipName(photoFrameBeans.getDirName());

                    Cat = 1;
                    counter = 2;
                    pickFromGallery();
                } else if (DownloadNowText.getText().equals("Download Now")) {
                    // Changing the label first means a quick second tap matches neither branch
                    // while this download is being set up.
                    DownloadNowText.setText("Please Wait ...");
                    // Each tap starts with a new, empty queue, so ids collected during an earlier
                    // attempt are not fetched again.
                    arrayListStack = new ArrayList<String>();
                    int position1 = Integer.parseInt(pipId);
                    // flyinQualityDialog shows the progress_dialog overlay, and NativeAddView then
                    // fills its ad area.
                    CommonUtilities.flyinQualityDialog(progress_dialog, CreativeDetailFragment.this);
                    NativeAddView();
                    // The close button is hidden for the length of the download. Both the
                    // completion and error paths of the download tasks make it visible again, and
                    // so does every branch below that starts no task.
                    imgClose.setVisibility(View.INVISIBLE);
                    progressBar2.setVisibility(View.VISIBLE);
                    AppName.setText("Downloading...");
                    if (!databaseAdapter.isDownloading(pipId)) {

                        // A download starts only when the database lists no pip ids. Otherwise the
                        // click returns with the overlay in its error state.
                        if (databaseAdapter.getAllPipId().size() > 0) {
                            showDownloadError();
                            return;
                        } else {
                            Log.e("Download Services", "Services Start");
                            arrayListStack.addAll(databaseAdapter.getAllPipId());
                            // Without a connection no task is started, and the overlay shows its
                            // error state.
                            if (cd.isConnectingToInternet()) {
                                // The same four categories as in bindDataContaint use the Shimmer
                                // task, which extracts under frames without the Creative/ segment.
                                // Spaces in the dir name become %20 for the temp file name, and
                                // spaces in the category are removed for the folder. For example,
                                // Gold Frame.zip in Love Photo Frames becomes the file
                                // Gold%20Frame.zip in the folder LovePhotoFrames.
                                if (photoFrameBeans.getCategoryName().equals("Shimmer") || photoFrameBeans.getCategoryName().equals("LovePhotoFrames") || photoFrameBeans.getCategoryName().equals("3DWater") || photoFrameBeans.getCategoryName().equals("PhotoLab2018")) {
                                    new ShimmerDownloadPipFrame(ZIP, photoFrameBeans.getDirName().replace(" ", "%20"), photoFrameBeans.getCategoryName().replaceAll(" ", "")).execute();
                                } else {
                                    new DownloadPipFrame(ZIP, photoFrameBeans.getDirName().replace(" ", "%20"), photoFrameBeans.getCategoryName().replaceAll(" ", "")).execute();
                                }
                            } else {
                                showDownloadError();
                            }
                        }
                    } else {
                        Toast.makeText(CreativeDetailFragment.this, "Downloding is in Progress!", Toast.LENGTH_LONG).show();
                        showDownloadError();
                    }


                }
                break;

            // Hides the overlay. The label stays as the download left it: Select after success,
            // Download Now after an error.
            case R.id.imgClose:
                CommonUtilities.flyOutQualityDialog(progress_dialog, CreativeDetailFragment.this);
                break;

        }
    }

    /**
     * Requests a native ad for BG_Native_KEY. When it loads, the ad is rendered as a HEIGHT_300
     * view into LL_MainAddArea. Errors, clicks, impressions and media events are ignored, so a
     * failed load leaves the area as it was.
     */
    public void NativeAddView() {
        final NativeAd nativeAd = new NativeAd(CreativeDetailFragment.this, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders only an ad whose placement id equals the key. The empty-string
                // concatenation makes this a text comparison.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
                    View adView = NativeAdView.render(CreativeDetailFragment.activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    // Clearing the area first means a second load replaces the earlier ad instead
                    // of stacking a second one below it.
                    LL_MainAddArea.removeAllViews();
                    LL_MainAddArea.addView(adView);
                }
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
        nativeAd.loadAd();
    }


    /**
     * Horizontal list of items that loads remote previews and zips from the Bokeh base URL. Each
     * row shows its local preview when the item folder has one, otherwise the remote preview, and
     * a tap reopens this screen for that item through launch. The adapter shares the activity's
     * stack of positions with its own DownloadPipFrame, which chains downloads and redraws the
     * rows so the progress overlays follow the queue.
     */
    public class BokehPhotoFramesAdapter extends RecyclerView.Adapter<BokehPhotoFramesAdapter.ViewHolder> {
        private ArrayList<ShimmerBean> arrayList;
        private Context mContext;
        private Activity activity;
        AppPrefs appPrefs;
        Display display;
        int width, h, w;
        public ProgressDialog progressDialog;
        int height;
        private long totalSize = 0;
        private OutputStream outputstream;
        private InputStream inputstream;
        private URLConnection urlconnection;
        private URL url;
        private byte[] dataArray;
        private int FileSize;
        public int currentProgress;
        NotificationManager notificationManager;
        Notification notification;
        /**
         * currentDownloadingFlag is cleared when the queue empties or is dropped while offline.
         */
        boolean currentDownloadingFlag = false, rewardFlag = false;
        String Pipid;
        int pos;
        private ConnectionDetector cd;
        public boolean AddLoadedFlag = false;

        RewardedVideoAd mRewardedVideoAd;

        /**
         * Downloads one zip into the category's temp folder under Creative/, then extracts it on
         * the main thread in onPostExecute and moves on to the next position in stack. Its byte
         * count, streams and progress are fields of the adapter, shared by every task this adapter
         * starts.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {
            String filename;
            String MainURL;
            String CategoryName;

            public DownloadPipFrame(String url, String filename, String CategoryName) {
                this.MainURL = url;
                this.filename = filename;
                this.CategoryName = CategoryName;

            }

            protected void onPreExecute() {
                super.onPreExecute();

            }

            /**
             * Runs off the main thread and checks the connection again. A temp zip that is already
             * present is reused and not downloaded again. The copy reads 1 KB at a time and
             * publishes the percentage after each read: for example, 262144 of 1048576 bytes gives
             * 262144 * 100 / 1048576 = 25.
             */
            @Override
            protected String doInBackground(String... arg0) {
                try {
                    if (cd.isConnectingToInternet()) {

                        // An existing file at this path skips the download, so a leftover temp zip
                        // is extracted as it is.
                        File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                        if (!zipFile.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            dataArray = new byte[1024];
                            url = new URL(MainURL);
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            FileSize = urlconnection.getContentLength();
                            inputstream = new BufferedInputStream(url.openStream());
                            // tempZipPath creates the temp folder before the stream opens, because
                            // FileOutputStream does not create missing parent folders.
                            outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));

                            int read;
                            while ((read = inputstream.read(dataArray)) != -1) {
                                totalSize = totalSize + read;
                                // The product uses long arithmetic before dividing, so a large
                                // totalSize times 100 does not overflow int.
                                publishProgress("" + (int) ((totalSize * 100) / FileSize));
                                outputstream.write(dataArray, 0, read);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            totalSize = 0;
                        }

                    }
                } catch (Exception e) {
                    totalSize = 0;
                    // A partial zip is deleted, so the next try fetches it again.
                    new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                    e.printStackTrace();
                } finally {
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception e) {
                    }
                }
                return MainURL;
            }


            /**
             * Runs on the main thread with the value passed to publishProgress. Only the field is
             * updated here.
             */
            protected void onProgressUpdate(String... values) {
                currentProgress = Integer.parseInt(values[0]);

            }

            /**
             * Runs on the main thread once the copy returns, whether or not it succeeded. It posts
             * the completion notification, redraws the rows, extracts the zip into the category
             * folder, deletes the temp zip and pops the head of stack. If more positions are
             * waiting and the device is online, it starts a task for the new head.
             */
            @SuppressLint("NewApi")
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Intent i = new Intent();
                    PendingIntent intent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, i, 0);
                    notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = intent;
                    notification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " "));

                    notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Every task uses the same fixed id, so a new completion notification replaces
                    // the previous one, and cancel with that id removes it.
                    notificationManager.notify(android.R.attr.id, notification);

                    // Redraws before extracting. Rows still queued in stack keep their overlay,
                    // because the head is only removed further down.
                    notifyDataSetChanged();
                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                    try {
                        unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                    } catch (IOException e) {
                        // A failed or partial download: no success is shown, its temp zip is
                        // deleted and the queue goes on as below.
                        notificationManager.cancel(android.R.attr.id);
                        e.printStackTrace();
                    }
                    zipFile.delete();


                    // The head is removed before the size check, so stack must hold the position
                    // of this task when it finishes.
                    stack.remove(0);
                    if (stack.size() > 0) {
                        if (cd.isConnectingToInternet()) {

                            // The next position's dir name becomes the file name with spaces as
                            // %20: for example, Blue Sky.zip gives Blue%20Sky.zip. The category
                            // folder is taken from the list's first record.
                            String PipName = arrayList.get(stack.get(0)).getDirName();
                            PipName = PipName.trim().replaceAll(" ", "%20");

                            // The zip URL is the Bokeh base, then PhotoFrame, then the encoded
                            // name. This matches the ZIP built in the row click.
                            new DownloadPipFrame(appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + PipName, PipName.replace(" ", "%20"), arrayList.get(0).getCategoryName().replaceAll(" ", "")).execute();
                        } else {
                            // Offline: the queued positions are dropped, so none keeps its overlay.
                            stack.clear();
                            currentDownloadingFlag = false;
                            notifyDataSetChanged();
                        }

                    } else {
                        currentDownloadingFlag = false;
                        Log.e("Test D", "Services Stop");
                    }
                } catch (Exception e) {
                    // On a failure other than the unzip the head is still popped so the queue
                    // does not stay stuck on it. The next item is not started from here.
                    stack.remove(0);
                    notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

        }

        /**
         * Works out the card size from the display width. Each thumbnail is 45 percent of the
         * screen width wide and 70 percent of it tall, so 1080 px gives w = 486 and h = 756. The
         * context must be an Activity, because it is cast to reach the window manager and later
         * passed to launch.
         */
        public BokehPhotoFramesAdapter(Context context, ArrayList<ShimmerBean> arrayList) {
            mContext = context;
            this.arrayList = arrayList;
            this.activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight();
            cd = new ConnectionDetector(context);
            appPrefs = new AppPrefs(context);
            width = display.getWidth();
            // Integer math truncates, so 1079 px gives w = 485 rather than 485.55.
            w = width * 45 / 100;
            h = width * 70 / 100;


        }

        /**
         * mContext is replaced by the parent's context, which is the one Picasso uses in the bind.
         */
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_home_sub_adapter_layout, parent, false);
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        /**
         * Rows at positions divisible by 4 (0, 4, 8 and so on) are bound only when the device is
         * online. Offline, they keep the inflated layout with no image, title or click listener.
         * All other rows bind the same way whatever the connection. Failures are caught and logged
         * for each row, so one bad record does not stop the others from binding.
         */
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                if (position % 4 == 0) {

                    if (cd.isConnectingToInternet()) {

                        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));

                        holder.card_view.setVisibility(View.VISIBLE);
                        holder.download_icon.setVisibility(View.VISIBLE);
                        holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                        String path = Environment.getExternalStorageDirectory().toString();
                        String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                        try {
                            // Neither preview name in the item folder means the item is not
                            // downloaded. The remote preview is shown and the download icon stays
                            // visible, with spaces in the file name sent as %20 in the URL.
                            if (!CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                Log.e("Path", appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                Picasso.with(mContext).load(appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                            } else {
                                // Downloaded: the icon is hidden and the local .webp is preferred.
                                // If it is missing, the .jpg path is used without checking that it
                                // exists.
                                holder.download_icon.setVisibility(View.GONE);
                                File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));

                                if (file.exists()) {

                                    Uri bmpUriFrame = Uri.fromFile(file);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                } else {
                                    File jpgPreview = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));

                                    Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                }


                            }
                            // The overlay marks rows whose position is queued in stack. The task's
                            // notifyDataSetChanged calls bring it up to date.
                            if (stack.contains(position)) {
                                holder.LL_Progress.setVisibility(View.VISIBLE);

                            } else {
                                holder.LL_Progress.setVisibility(View.GONE);
                            }
                            holder.imageView.setTag("" + position);

                            // The tap repeats the bind's on-disk test. If the item is not
                            // downloaded, launch gets the remote preview URL, the zip URL, the
                            // record id, and Lock when getFlag is 1 (case ignored) or Unlock
                            // otherwise. If it is downloaded, launch gets the local .webp or .jpg
                            // path and always Unlock.
                            holder.imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        String CategoryName = arrayList.get(position).getCategoryName();
                                        String FileName = arrayList.get(position).getDirName();
                                        CategoryName = CategoryName.trim().replaceAll(" ", "");

                                        String uri = appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                        // The detail screen downloads from this URL, so it must
                                        // point at the same zip that the next task in
                                        // onPostExecute would fetch.
                                        String ZIP = appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                        String path = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                        if (!CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            if (arrayList.get(position).getFlag().equalsIgnoreCase("1"))
                                                launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Lock");
                                            else
                                                launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Unlock");
                                        } else {
                                            String path1 = Environment.getExternalStorageDirectory().toString();
                                            File file = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                            if (file.exists()) {
                                                // path now holds the absolute preview path that is
                                                // handed to launch as the image location.
                                                path = file.getPath();
                                            } else {
                                                File jpgPreview = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                                path = jpgPreview.getPath();
                                            }
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            // Downloaded items always open as Unlock, so the
                                            // detail screen shows Select whatever the record's
                                            // flag is.
                                            launch(activity, holder.imageView, path, ZIP, arrayList.get(position).getID(), "Unlock");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                } else {

                    // Same binding as the branch above, for positions that are not multiples of 4,
                    // with no connection check.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));

                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String path = Environment.getExternalStorageDirectory().toString();
                    String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                    try {
                        if (!CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            Log.e("Path", appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                            Picasso.with(mContext).load(appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                        } else {
                            holder.download_icon.setVisibility(View.GONE);
                            File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));

                            if (file.exists()) {

                                Uri bmpUriFrame = Uri.fromFile(file);
                                holder.imageView.setImageURI(bmpUriFrame);
                            } else {
                                File jpgPreview = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));

                                Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                holder.imageView.setImageURI(bmpUriFrame);
                            }


                        }
                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);

                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }
                        holder.imageView.setTag("" + position);

                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String CategoryName = arrayList.get(position).getCategoryName();
                                    String FileName = arrayList.get(position).getDirName();
                                    CategoryName = CategoryName.trim().replaceAll(" ", "");

                                    String uri = appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                    String ZIP = appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                    String path = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                    if (!CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        if (arrayList.get(position).getFlag().equalsIgnoreCase("1"))
                                            launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Lock");
                                        else
                                            launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Unlock");
                                    } else {
                                        String path1 = Environment.getExternalStorageDirectory().toString();
                                        File file = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                        if (file.exists()) {
                                            path = file.getPath();
                                        } else {
                                            File jpgPreview = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                            path = jpgPreview.getPath();
                                        }
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        launch(activity, holder.imageView, path, ZIP, arrayList.get(position).getID(), "Unlock");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        @Override
        public int getItemCount() {
            // Every record in arrayList gets a row. Positions 0, 4, 8 and so on still appear when
            // offline, just unbound.
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the
         * position it was created for and never rebinds it to a different row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the row views, looked up once for each inflated row from
         * creative_home_sub_adapter_layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            protected ImageView imageView, download_icon, lock;
            FrameLayout LL_Progress;
            CardView card_view;
            TextView txtTName;
            RelativeLayout adViewContainer;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
                lock = (ImageView) itemView.findViewById(R.id.lock);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                txtTName = (TextView) itemView.findViewById(R.id.txtTName);
                adViewContainer = (RelativeLayout) itemView.findViewById(R.id.adViewContainer);

                // The icon size is 4 percent of the screen width with 1 percent margins: 1080 px
                // gives 43 px and 10 px.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 4 / 100, width * 4 / 100);
                lp.setMargins(width * 1 / 100, width * 1 / 100, width * 1 / 100, 0);

            }

        }


        /**
         * Creates the category's temp folder if it is missing and returns the absolute path of the
         * temp zip. For example, the storage root + SDCardPath + frames +
         * Creative/BokehPhoto/temp/Rose.zip.
         */
        public String tempZipPath(String filename, String CategoryName) {
            String path = Environment.getExternalStorageDirectory().toString();
            File directory = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Builds the same path as the folder above, with the file name added to it.
            return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename;
        }

        /**
         * Extracts every entry of the zip at Path into targetDirectory. Each name is checked with
         * resolveEntry first. Folders are created for directory entries and for the parent of each
         * file, and file contents are copied in 8 KB chunks. Any failure throws IOException after
         * both streams are closed, and files already written stay in place.
         */
        public void unzip(File Path, String targetDirectory) throws IOException {
            int size;
            byte[] buffer = new byte[8 * 1024];

            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(Path)));
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    // resolveEntry throws for a name that resolves outside targetDirectory, which
                    // stops the whole extraction.
                    File file = resolveEntry(new File(targetDirectory), ze.getName());
                    // A directory entry is itself the folder to create. A file entry needs its
                    // parent, for example Rose for Rose/Rose.webp.
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    // Directory entries have no data, so once the folder exists the loop moves on
                    // to the next entry.
                    if (ze.isDirectory())
                        continue;
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        while ((size = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, size);
                    } finally {
                        fout.close();
                    }
                }
            } finally {
                zis.close();
            }
        }


    }


    /**
     * Horizontal list of PhotoEffects items with the same structure as BokehPhotoFramesAdapter.
     * Its preview and zip URLs start from getPhotoEffectURL instead of getBokehURL. It shares the
     * activity's stack of positions and runs its own download chain.
     */
    public class PhotoEffectsAdapter extends RecyclerView.Adapter<PhotoEffectsAdapter.ViewHolder> {
        private ArrayList<ShimmerBean> arrayList;
        private Context mContext;
        private Activity activity;
        AppPrefs appPrefs;
        Display display;
        int width, h, w;
        public ProgressDialog progressDialog;
        int height;
        private long totalSize = 0;
        private OutputStream outputstream;
        private InputStream inputstream;
        private URLConnection urlconnection;
        private URL url;
        private byte[] dataArray;
        private int FileSize;
        public int currentProgress;
        NotificationManager notificationManager;
        Notification notification;
        boolean currentDownloadingFlag = false;
        private ConnectionDetector cd;

        /**
         * Same download and extraction as BokehPhotoFramesAdapter.DownloadPipFrame, but the next
         * queued item is fetched from the PhotoEffects base URL.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {
            String filename;
            String MainURL;
            String CategoryName;

            public DownloadPipFrame(String url, String filename, String CategoryName) {
                this.MainURL = url;
                this.filename = filename;
                this.CategoryName = CategoryName;

            }

            protected void onPreExecute() {
                super.onPreExecute();

            }

            /**
             * Copies the zip to this adapter's temp path in 1 KB reads and skips the download when
             * the temp file already exists. Progress is totalSize * 100 / FileSize: for example,
             * 500000 of 2000000 bytes gives 25.
             */
            @Override
            protected String doInBackground(String... arg0) {
                try {
                    if (cd.isConnectingToInternet()) {

                        File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                        if (!zipFile.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            dataArray = new byte[1024];
                            url = new URL(MainURL);
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            FileSize = urlconnection.getContentLength();
                            inputstream = new BufferedInputStream(url.openStream());
                            outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));

                            int read;
                            while ((read = inputstream.read(dataArray)) != -1) {
                                totalSize = totalSize + read;
                                publishProgress("" + (int) ((totalSize * 100) / FileSize));
                                outputstream.write(dataArray, 0, read);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            totalSize = 0;
                        }

                    }
                } catch (Exception e) {
                    totalSize = 0;
                    // A partial zip is deleted, so the next try fetches it again.
                    new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                    e.printStackTrace();
                } finally {
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception e) {
                    }
                }
                return MainURL;
            }


            protected void onProgressUpdate(String... values) {
                currentProgress = Integer.parseInt(values[0]);

            }

            /**
             * Notifies, redraws, extracts into the category folder under Creative/, deletes the
             * temp zip and pops stack, then starts the next queued position if the device is
             * online. An unzip error only cancels the notification, and the queue still advances.
             */
            @SuppressLint("NewApi")
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {

                    Intent i = new Intent();
                    PendingIntent intent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, i, 0);
                    notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = intent;
                    notification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " "));

                    notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(android.R.attr.id, notification);

                    // The redraw happens while this task's position is still in stack, so that row
                    // keeps its overlay until a later redraw.
                    notifyDataSetChanged();
                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                    try {
                        unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                    } catch (IOException e) {
                        // A failed or partial download: no success is shown, its temp zip is
                        // deleted and the queue goes on as below.
                        notificationManager.cancel(android.R.attr.id);
                        e.printStackTrace();
                    }
                    zipFile.delete();


                    // Removing the head here relies on this task's position being first in stack.
                    stack.remove(0);
                    if (stack.size() > 0) {
                        if (cd.isConnectingToInternet()) {

                            String PipName = arrayList.get(stack.get(0)).getDirName();
                            PipName = PipName.trim().replaceAll(" ", "%20");

                            // The next zip URL is the PhotoEffects base, then PhotoFrame, then the
                            // encoded dir name, matching the row click's ZIP.
                            new DownloadPipFrame(appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + PipName, PipName.replace(" ", "%20"), arrayList.get(0).getCategoryName().replaceAll(" ", "")).execute();
                        } else {
                            // Offline: the queued positions are dropped, so none keeps its overlay.
                            stack.clear();
                            currentDownloadingFlag = false;
                            notifyDataSetChanged();
                        }

                    } else {
                        currentDownloadingFlag = false;
                        Log.e("Test D", "Services Stop");
                    }
                } catch (Exception e) {
                    // If notifying or creating the next task fails, the head is still removed so
                    // the queue does not stay on it, and nothing further starts from this path.
                    stack.remove(0);
                    notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

        }

        /**
         * Same sizing as the Bokeh adapter: w is 45 percent and h is 70 percent of the display
         * width, for example 486 by 756 on a 1080 px screen. The context must be an Activity.
         */
        public PhotoEffectsAdapter(Context context, ArrayList<ShimmerBean> arrayList) {
            mContext = context;
            this.arrayList = arrayList;
            this.activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight();
            cd = new ConnectionDetector(context);
            appPrefs = new AppPrefs(context);
            width = display.getWidth();
            w = width * 45 / 100;
            h = width * 70 / 100;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_home_sub_adapter_layout, parent, false);
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        /**
         * Binds like BokehPhotoFramesAdapter, including the rule that positions 0, 4, 8 and so on
         * are bound only when online. The difference is that remote previews come from the
         * PhotoEffects base URL.
         */
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Positions that are multiples of 4 need a connection to bind. Offline, these rows
                // keep the bare inflated layout.
                if (position % 4 == 0) {

                    if (cd.isConnectingToInternet()) {

                        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));

                        holder.card_view.setVisibility(View.VISIBLE);
                        holder.download_icon.setVisibility(View.VISIBLE);
                        holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                        String path = Environment.getExternalStorageDirectory().toString();
                        String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                        try {
                            // With no .webp or .jpg preview in the item folder, the row shows the
                            // remote preview and keeps its download icon.
                            if (!CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {

                                Picasso.with(mContext).load(appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                            } else {
                                holder.download_icon.setVisibility(View.GONE);
                                File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));

                                if (file.exists()) {

                                    Uri bmpUriFrame = Uri.fromFile(file);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                } else {
                                    File jpgPreview = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));

                                    Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                }


                            }
                            if (stack.contains(position)) {
                                holder.LL_Progress.setVisibility(View.VISIBLE);

                            } else {
                                holder.LL_Progress.setVisibility(View.GONE);
                            }
                            holder.imageView.setTag("" + position);

                            // Same tap routing as the Bokeh adapter: a remote URL with Lock or
                            // Unlock from the flag, or a local path with Unlock, with URLs built
                            // from the PhotoEffects base.
                            holder.imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        String CategoryName = arrayList.get(position).getCategoryName();
                                        String FileName = arrayList.get(position).getDirName();
                                        CategoryName = CategoryName.trim().replaceAll(" ", "");

                                        String uri = appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                        String ZIP = appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                        String path = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                        if (!CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            if (arrayList.get(position).getFlag().equalsIgnoreCase("1"))
                                                launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Lock");
                                            else
                                                launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Unlock");
                                        } else {
                                            String path1 = Environment.getExternalStorageDirectory().toString();
                                            File file = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                            if (file.exists()) {
                                                path = file.getPath();
                                            } else {
                                                File jpgPreview = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                                path = jpgPreview.getPath();
                                            }
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            launch(activity, holder.imageView, path, ZIP, arrayList.get(position).getID(), "Unlock");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                } else {

                    // Rows not at a multiple of 4 bind without checking the connection.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));

                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String path = Environment.getExternalStorageDirectory().toString();
                    String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                    try {
                        if (!CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            Picasso.with(mContext).load(appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                        } else {
                            holder.download_icon.setVisibility(View.GONE);
                            File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));

                            if (file.exists()) {

                                Uri bmpUriFrame = Uri.fromFile(file);
                                holder.imageView.setImageURI(bmpUriFrame);
                            } else {
                                File jpgPreview = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));

                                Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                holder.imageView.setImageURI(bmpUriFrame);
                            }


                        }
                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);

                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }
                        holder.imageView.setTag("" + position);

                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String CategoryName = arrayList.get(position).getCategoryName();
                                    String FileName = arrayList.get(position).getDirName();
                                    CategoryName = CategoryName.trim().replaceAll(" ", "");

                                    String uri = appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                    String ZIP = appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                    String path = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                    if (!CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) && !CommonUtilities.isFileFound(path, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        if (arrayList.get(position).getFlag().equalsIgnoreCase("1"))
                                            launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Lock");
                                        else
                                            launch(activity, holder.imageView, uri, ZIP, arrayList.get(position).getID(), "Unlock");
                                    } else {
                                        String path1 = Environment.getExternalStorageDirectory().toString();
                                        File file = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                        if (file.exists()) {
                                            path = file.getPath();
                                        } else {
                                            File jpgPreview = new File(path1 + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                            path = jpgPreview.getPath();
                                        }
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        launch(activity, holder.imageView, path, ZIP, arrayList.get(position).getID(), "Unlock");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

        /**
         * Every record in the list is a row.
         */
        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A view type per position keeps each holder tied to one row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            protected ImageView imageView, download_icon, lock;
            FrameLayout LL_Progress;
            CardView card_view;
            TextView txtTName;
            RelativeLayout adViewContainer;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
                lock = (ImageView) itemView.findViewById(R.id.lock);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                txtTName = (TextView) itemView.findViewById(R.id.txtTName);
                adViewContainer = (RelativeLayout) itemView.findViewById(R.id.adViewContainer);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 4 / 100, width * 4 / 100);
                lp.setMargins(width * 1 / 100, width * 1 / 100, width * 1 / 100, 0);
            }

        }


        /**
         * Same as the Bokeh adapter's tempZipPath: it makes sure the category's temp folder exists
         * and returns the zip path inside it.
         */
        public String tempZipPath(String filename, String CategoryName) {
            String path = Environment.getExternalStorageDirectory().toString();
            File directory = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename;
        }

        /**
         * Same extraction as the Bokeh adapter's unzip. Each entry name is checked by
         * resolveEntry, and contents are copied in 8 KB chunks.
         */
        public void unzip(File Path, String targetDirectory) throws IOException {
            int size;
            byte[] buffer = new byte[8 * 1024];

            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(Path)));
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    File file = resolveEntry(new File(targetDirectory), ze.getName());
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    if (ze.isDirectory())
                        continue;
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        while ((size = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, size);
                    } finally {
                        fout.close();
                    }
                }
            } finally {
                zis.close();
            }
        }


    }


    /**
     * Error state of the download overlay. Restoring "Download Now" lets the next tap start the
     * download again.
     */
    private void showDownloadError() {
        progressBar2.setVisibility(View.GONE);
        AppName.setText("Error");
        imgClose.setVisibility(View.VISIBLE);
        DownloadNowText.setText("Download Now");
    }

    /**
     * Downloads the zip for the four special categories into frames/Category/temp/, then on the
     * main thread extracts it into frames/Category/ and updates the overlay opened by onClick. It
     * uses the activity's shared download fields and arrayListStack, and hands any further queued
     * id to the outer DownloadPipFrame.
     */
    public class ShimmerDownloadPipFrame extends AsyncTask<String, String, String> {
        String filename;
        String MainURL;
        String CategoryName;

        public ShimmerDownloadPipFrame(String url, String filename, String CategoryName) {
            this.MainURL = url;
            this.filename = filename;
            this.CategoryName = CategoryName;

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread and skips the download when the temp zip already exists. The
         * percentage uses the reported content length: for example, 3145728 of 12582912 bytes
         * gives 25.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (cd.isConnectingToInternet()) {

                    // This path has no Creative/ segment, matching ShimmerTempZipPath.
                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename);
                    if (!zipFile.exists()) {
                        Log.e("Preview ", "Downloaded ... ");
                        dataArray = new byte[1024];
                        url = new URL(MainURL);
                        urlconnection = url.openConnection();
                        urlconnection.connect();
                        FileSize = urlconnection.getContentLength();
                        inputstream = new BufferedInputStream(url.openStream());
                        outputstream = new FileOutputStream(ShimmerTempZipPath(filename, CategoryName));

                        int read;
                        while ((read = inputstream.read(dataArray)) != -1) {
                            totalSize = totalSize + read;
                            // Each read publishes a new value, so onProgressUpdate logs once for
                            // every 1 KB received.
                            publishProgress("" + (int) ((totalSize * 100) / FileSize));
                            outputstream.write(dataArray, 0, read);
                        }
                        outputstream.flush();
                        outputstream.close();
                        inputstream.close();
                        // The counter is an instance field and is reset after a completed or a
                        // failed copy, so the next task reading it starts from zero.
                        totalSize = 0;
                    }
                }
            } catch (Exception e) {
                totalSize = 0;
                // A partial zip is deleted, so the next try fetches it again.
                new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename).delete();
                e.printStackTrace();
            } finally {
                try {
                    inputstream.close();
                    outputstream.close();
                } catch (Exception e) {
                }
            }
            return MainURL;
        }


        protected void onProgressUpdate(String... values) {
            currentProgress = Integer.parseInt(values[0]);
            Log.e("P :", "" + currentProgress);

        }

        /**
         * Shows the notification, removes the head of the id queue, extracts and deletes the zip,
         * then switches the overlay to Completed and the label to Select, so the next tap on
         * RL_download opens the gallery. If ids remain, the first one is fetched with the outer
         * DownloadPipFrame from the same ZIP URL, into the folder named after that record's
         * category.
         */
        @SuppressLint("NewApi")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Intent i = new Intent();
                PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
                notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.upload_completed);
                notification.contentIntent = intent;
                notification.contentView.setTextViewText(R.id.status_text, "Theme Downloaded Successfully");
                // The file name is shown without .zip and with %20 as spaces: Gold%20Frame.zip
                // reads Downloaded : Gold Frame.
                notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " ").replace(".zip", ""));

                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(android.R.attr.id, notification);

                // The guard stops remove(0) from throwing on an empty queue. The queue is empty
                // when onClick started this task, because it starts one only when the pip-id table
                // is empty.
                if (arrayListStack.size() > 0) {
                    arrayListStack.remove(0);
                }

                /*Unzip*/
                File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename);
                Shimmerunzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/");
                // The temp zip is removed here after a successful extraction. If unzip throws, the
                // error path below removes it, so the next task for the same name fetches it again.
                zipFile.delete();

                // These steps run only after a successful extraction, because any exception above
                // jumps to the catch.
                progressBar2.setVisibility(View.GONE);
                AppName.setText("Completed");
                imgClose.setVisibility(View.VISIBLE);
                DownloadNowText.setText("  Select  ");


                // The queue is checked again after the earlier removal, so it continues only if a
                // second id was waiting.
                if (arrayListStack.size() > 0) {
                    Pipid = arrayListStack.get(0);
                    PhotoFrameBeans1 objPipImageBean = databaseAdapter.getPipImage(Pipid);
                    if (cd.isConnectingToInternet()) {
                        String CategoryName = objPipImageBean.getCategoryName();
                        String PipName = objPipImageBean.getDirName();
                        CategoryName = CategoryName.trim().replaceAll(" ", "%20");
                        PipName = PipName.trim().replaceAll(" ", "%20");
                        // The next download reuses the ZIP URL of this screen's item, while the
                        // folder comes from the record for the queued id.
                        new DownloadPipFrame(ZIP, PipName, objPipImageBean.getCategoryName().replace(" ", "")).execute();
                    }

                } else {
                    Log.e("Test D", "Services Stop");
                }

            } catch (Exception e) {
                // Any failure, including a corrupt or partial zip, switches the overlay to its
                // error state. The nested try then removes the temp zip and the notification.
                showDownloadError();

                try {
                    File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename);
                    file.delete();
                    // notificationManager is still null if the failure came before it was set. The
                    // nested catch absorbs that, so the cleanup does not throw.
                    notificationManager.cancel(android.R.attr.id);
                } catch (Exception ex) {

                }
                e.printStackTrace();

            }
        }

    }

    /**
     * Downloads zips for the Creative categories. onClick starts it, and the Shimmer task and its
     * own onPostExecute chain further ones. It matches ShimmerDownloadPipFrame except that its
     * paths include Creative/ and it reads arrayListStack without removing an id.
     */
    public class DownloadPipFrame extends AsyncTask<String, String, String> {
        String filename;
        String MainURL;
        String CategoryName;

        public DownloadPipFrame(String url, String filename, String CategoryName) {
            this.MainURL = url;
            this.filename = filename;
            this.CategoryName = CategoryName;

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Copies the zip from MainURL into the Creative temp folder in 1 KB reads, unless a temp
         * file is already there. It publishes totalSize * 100 / FileSize after each read: 1048576
         * of 4194304 bytes gives 25.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (cd.isConnectingToInternet()) {

                    // Creative/CategoryName/temp/filename is the same file that tempZipPath
                    // returns and that onPostExecute later extracts.
                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                    if (!zipFile.exists()) {
                        Log.e("Preview ", "Downloaded ... ");
                        dataArray = new byte[1024];
                        url = new URL(MainURL);
                        urlconnection = url.openConnection();
                        urlconnection.connect();
                        FileSize = urlconnection.getContentLength();
                        inputstream = new BufferedInputStream(url.openStream());
                        outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));

                        int read;
                        while ((read = inputstream.read(dataArray)) != -1) {
                            totalSize = totalSize + read;
                            publishProgress("" + (int) ((totalSize * 100) / FileSize));
                            outputstream.write(dataArray, 0, read);
                        }
                        outputstream.flush();
                        outputstream.close();
                        inputstream.close();
                        totalSize = 0;
                    }

                }
            } catch (Exception e) {
                totalSize = 0;
                // A partial zip is deleted, so the next try fetches it again.
                new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                e.printStackTrace();
            } finally {
                try {
                    inputstream.close();
                    outputstream.close();
                } catch (Exception e) {
                }
            }
            return MainURL;
        }


        protected void onProgressUpdate(String... values) {
            currentProgress = Integer.parseInt(values[0]);
            Log.e("P :", "" + currentProgress);

        }

        /**
         * Posts the notification, extracts the zip into Creative/CategoryName/, deletes it, and
         * shows Completed with the label set to Select. Then it starts the first queued id, if
         * any, from the same ZIP URL.
         */
        @SuppressLint("NewApi")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Intent i = new Intent();
                PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
                notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.upload_completed);
                notification.contentIntent = intent;
                notification.contentView.setTextViewText(R.id.status_text, "Theme Downloaded Successfully");
                notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " ").replace(".zip", ""));

                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(android.R.attr.id, notification);

                // Extraction reads the file written by doInBackground, so both must build the temp
                // path the same way.
                File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                // Extraction runs on the main thread. An IOException skips the lines below, and
                // the catch shows the error state.
                unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                zipFile.delete();

                // The overlay's success state. Setting the label to Select sends the next tap on
                // RL_download to the gallery instead of another download.
                progressBar2.setVisibility(View.GONE);
                AppName.setText("Completed");
                imgClose.setVisibility(View.VISIBLE);
                DownloadNowText.setText("  Select  ");


                // The head of arrayListStack is read here but not removed, so it stays first for
                // the next check.
                if (arrayListStack.size() > 0) {
                    Pipid = arrayListStack.get(0);
                    PhotoFrameBeans1 objPipImageBean = databaseAdapter.getPipImage(Pipid);
                    if (cd.isConnectingToInternet()) {
                        String CategoryName = objPipImageBean.getCategoryName();
                        String PipName = objPipImageBean.getDirName();
                        CategoryName = CategoryName.trim().replaceAll(" ", "%20");
                        PipName = PipName.trim().replaceAll(" ", "%20");
                        new DownloadPipFrame(ZIP, PipName, objPipImageBean.getCategoryName().replace(" ", "")).execute();
                    }

                } else {
                    Log.e("Test D", "Services Stop");
                }

            } catch (Exception e) {
                // Error state plus cleanup: the temp zip is deleted so the next Download Now tap
                // fetches it again, and the notification is cancelled.
                showDownloadError();
                try {

                    File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                    file.delete();
                    notificationManager.cancel(android.R.attr.id);
                } catch (Exception ex) {

                }
                e.printStackTrace();

            }
        }

    }

    /**
     * Creates Creative/CategoryName/temp/ if it is missing and returns the absolute zip path
     * inside it. For example, category BokehPhoto and file Rose.zip give the storage root +
     * SDCardPath + frames + Creative/BokehPhoto/temp/Rose.zip.
     */
    public String tempZipPath(String filename, String CategoryName) {
        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename;
    }

    /**
     * Resolves a zip entry name against targetDirectory and throws IOException if the canonical
     * result is neither that folder nor inside it. With target /a/Bokeh, the entry Rose/Rose.webp
     * gives /a/Bokeh/Rose/Rose.webp, which is accepted, while ../x.jpg gives /a/x.jpg, which is
     * rejected.
     */
    private static File resolveEntry(File targetDirectory, String entryName) throws IOException {
        File file = new File(targetDirectory, entryName);
        String base = targetDirectory.getCanonicalPath();
        String canonical = file.getCanonicalPath();
        // The separator is added before the prefix test so that a sibling folder does not pass.
        // For example, /a/Bokeh2/y.jpg starts with /a/Bokeh but not with /a/Bokeh/.
        if (!canonical.equals(base) && !canonical.startsWith(base + File.separator))
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        return file;
    }

    /**
     * Extracts every entry under targetDirectory after resolveEntry has checked its name. It
     * creates the needed folders and copies each file in 8 KB chunks. It throws IOException on a
     * bad name, a folder that cannot be created or a read error, and the zip stream is always
     * closed.
     */
    public void unzip(File Path, String targetDirectory) throws IOException {
        int size;
        byte[] buffer = new byte[8 * 1024];

        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(Path)));
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File file = resolveEntry(new File(targetDirectory), ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((size = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, size);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Like tempZipPath but without the "Creative/" segment, matching the layout of the four
     * categories handled by ShimmerDownloadPipFrame.
     */
    public String ShimmerTempZipPath(String filename, String CategoryName) {
        // Used by ShimmerDownloadPipFrame.doInBackground before it opens the output stream, so the
        // temp folder exists when the file is created.
        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + CategoryName + "/temp/" + filename;
    }

    /**
     * Same extraction as unzip, used for the four special categories with their frames/Category/
     * folder as the target.
     */
    public void Shimmerunzip(File Path, String targetDirectory) throws IOException {
        int size;
        byte[] buffer = new byte[8 * 1024];

        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(Path)));
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File file = resolveEntry(new File(targetDirectory), ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((size = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, size);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Drives the Select flow. A picked image goes to the crop step, and a finished crop goes to
     * handleCropResult. A crop error is reported whatever the request code. Cancelled results do
     * nothing beyond the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues the flow, so backing out of the chooser or the crop screen
        // leaves this screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCropActivity(data.getData());
                } else {
                    Toast.makeText(CreativeDetailFragment.this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // This check sits outside the RESULT_OK block because UCrop reports failure through its
        // own result code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a chooser for any openable image. The result comes back to onActivityResult under
     * REQUEST_SELECT_PICTURE.
     */
    public void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent = Intent.createChooser(intent, "Select Picture");
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Starts UCrop on the picked image, writing a JPEG to the cache directory, with options chosen
     * by the static counter. The Select click sets counter to 2, so that flow crops at a fixed 3:4
     * ratio with free-style crop off and JPEG quality 100.
     */
    private void startCropActivity(@NonNull Uri uri) {
        UCrop uCrop;
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;

        destinationFileName += ".jpg";

        // The output always goes to the same cache file, SampleCropImage.jpg, overwriting the last
        // crop.
        uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));


        UCrop.Options options = new UCrop.Options();
        UCrop.Options options1;
        // Case 1 sets the ratio on the builder, while cases 2 and 3 pass ratios through the
        // options. Case 4 allows free-style crop, and any other value starts UCrop with no
        // options.
        switch (counter) {
            case 1:
                uCrop = uCrop.withAspectRatio(1, 1);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                uCrop = uCrop.withOptions(options);
                break;
            case 2:
                options1 = new UCrop.Options();
                options1.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options1.setCompressionQuality(100);
                options1.setHideBottomControls(false);
                options1.setFreeStyleCropEnabled(false);
                options1.setAspectRatioOptions(0, new AspectRatio("3:4", 3, 4));
                uCrop = uCrop.withOptions(options1);
                break;
            case 3:
                options1 = new UCrop.Options();
                options1.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options1.setCompressionQuality(100);
                options1.setHideBottomControls(false);
                options1.setFreeStyleCropEnabled(false);
                // The first argument picks the initial choice, so index 2 starts the crop at 2:1
                // among the five ratios listed.
                options1.setAspectRatioOptions(2,

                        new AspectRatio("4:3", 4, 3),
                        new AspectRatio("16:9", 16, 9),
                        new AspectRatio("2:1", 2, 1),
                        new AspectRatio("7:3", 7, 3),
                        new AspectRatio("24:9", 24, 9)
                );
                uCrop = uCrop.withOptions(options1);
                break;
            case 4:
                options1 = new UCrop.Options();
                options1.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options1.setCompressionQuality(100);
                options1.setHideBottomControls(false);
                options1.setFreeStyleCropEnabled(true);
                uCrop = uCrop.withOptions(options1);
                break;
        }

        uCrop.start(CreativeDetailFragment.this);
    }

    /**
     * Loads the cropped image into CommonUtilities.bitmap, stores a 10 percent copy as BlurBitmap,
     * and scales bitmap down to fit the screen while keeping its aspect ratio. When Cat is 1 it
     * opens BrushActivity, and after one second it finishes this screen and
     * TypographyPreviewFragment.activity. A missing output Uri only shows a toast.
     */
    private void handleCropResult(@NonNull Intent result) {

        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                CommonUtilities.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                // BlurBitmap is 10 percent of each side, taken before any screen fitting: a 3000
                // by 4000 crop gives 300 by 400.
                CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(CommonUtilities.bitmap, CommonUtilities.bitmap.getWidth() * 10 / 100, CommonUtilities.bitmap.getHeight() * 10 / 100, false);

                Display display = getWindowManager().getDefaultDisplay();
                int w = display.getWidth();
                int h = display.getHeight();

                // A portrait image is fitted by height first, then by width. Example on a 1080 by
                // 1920 screen: 1500 by 2000 becomes 1440 by 1920, then 1080 by 1440. A landscape
                // image goes width first: 4000 by 3000 becomes 1080 by 810, and the height test
                // then passes.
                if (CommonUtilities.bitmap.getHeight() > CommonUtilities.bitmap.getWidth()) {
                    if (CommonUtilities.bitmap.getHeight() > h) {
                        CommonUtilities.bitmap = CommonUtilities.scaleBitmap(CommonUtilities.bitmap, (CommonUtilities.bitmap.getWidth() * h / CommonUtilities.bitmap.getHeight()), h);
                    }
                    if (CommonUtilities.bitmap.getWidth() > w) {
                        CommonUtilities.bitmap = CommonUtilities.scaleBitmap(CommonUtilities.bitmap, w, (CommonUtilities.bitmap.getHeight() * w / CommonUtilities.bitmap.getWidth()));
                    }

                } else {
                    if (CommonUtilities.bitmap.getWidth() > w) {
                        CommonUtilities.bitmap = CommonUtilities.scaleBitmap(CommonUtilities.bitmap, w, (CommonUtilities.bitmap.getHeight() * w / CommonUtilities.bitmap.getWidth()));
                    }
                    if (CommonUtilities.bitmap.getHeight() > h) {
                        CommonUtilities.bitmap = CommonUtilities.scaleBitmap(CommonUtilities.bitmap, (CommonUtilities.bitmap.getWidth() * h / CommonUtilities.bitmap.getHeight()), h);
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            // CommonUtilities.Orizanal gets the fitted bitmap before BrushActivity starts, so it
            // is set when that screen opens.
            if (Cat == 1) {
                CommonUtilities.Orizanal = CommonUtilities.bitmap;
                BrushActivity.startWithUri(CreativeDetailFragment.this, resultUri);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            // The one second delay lets BrushActivity start before this screen and the preview
            // screen close.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The static reference may be null or belong to an activity that has
                        // already finished. The catch covers both cases, so this screen still
                        // finishes.
                        TypographyPreviewFragment.activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CreativeDetailFragment.this.finish();
                }
            }, 1000);


        } else {
            Toast.makeText(CreativeDetailFragment.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a UCrop failure with the error's message, or a generic toast when UCrop gives no
     * Throwable. The screen stays open so the user can try again.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            Toast.makeText(CreativeDetailFragment.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(CreativeDetailFragment.this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

}
