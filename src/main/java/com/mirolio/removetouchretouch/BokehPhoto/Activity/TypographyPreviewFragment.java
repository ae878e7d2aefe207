/*
 * An activity that lists downloadable packs in a two-column grid. It loads the rows for the
 * category saved in preferences from the database and picks one of two inner adapters for that
 * category. Each adapter shows a local preview when the pack is already unpacked on external
 * storage and a remote preview otherwise. Tapping a row opens the detail screen with a lock state.
 * Each adapter also holds a download task that saves a pack zip into a temp folder, unzips it into
 * the category folder, posts a notification, and starts the next row queued in the activity's
 * shared stack list. The back key, the reset icon and low memory all return to the main screen.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mirolio.removetouchretouch.Activity.MainActivity;
import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.BokehPhoto.Fragment.CreativeDetailFragment;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.AddOptimization;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.mirolio.removetouchretouch.extra.ConnectionDetector;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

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
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The activity owns the stack list that both inner adapters read to show a progress overlay and
 * pop from when a download ends. Because the adapters are inner classes, they reach stack directly
 * instead of receiving it.
 */
public class TypographyPreviewFragment extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the most recent instance. onCreate sets it first, and AppPrefs, DatabaseAdapter,
     * AddOptimization and both adapters are then built with it as their context.
     */
    public static AppCompatActivity activity;
    /**
     * Fixed once, when the class loads, to the external storage root. The download tasks build
     * their temp and unzip paths from it, while the bind code and tempZipPath read the storage
     * directory again on each call.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    TextView txtHeaderName;
    AppPrefs appPrefs;
    /**
     * Row positions queued for download, in order. Index 0 is the job running now, and every
     * position in the list shows its progress overlay when bound. onPostExecute removes the head
     * and starts a task for the new head.
     */
    private ArrayList<Integer> stack;
    RecyclerView AppAddRecyclerView;
    /**
     * The rows read from the database for the chosen category. This same list object is handed to
     * the adapter, so both see the same rows.
     */
    ArrayList<ShimmerBean> arrayList;
    ImageView imgReset;
    RelativeLayout RL_BannerAd;
    DatabaseAdapter databaseAdapter;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks for a collection and does not force one.
        System.gc();
        Intent result = new Intent(TypographyPreviewFragment.this, MainActivity.class);
        startActivity(result);
        // finish takes this screen off the task, so going back from the main screen does not
        // return here.
        finish();
        // A transition override must be called right after startActivity or finish to apply to
        // that change of screen.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        System.gc();
        Intent result = new Intent(TypographyPreviewFragment.this, MainActivity.class);
        startActivity(result);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typography_frame);
        // Set before the try block, because every helper built below is given this reference as
        // its context.
        activity = TypographyPreviewFragment.this;
        // A setup error is only printed and onCreate continues. The category branch below needs
        // appPrefs, databaseAdapter, arrayList and the views found by findControls to be set.
        try {
            appPrefs = new AppPrefs(activity);
            databaseAdapter = new DatabaseAdapter(activity);
            // Each new instance starts with an empty download queue.
            stack = new ArrayList<>();
            arrayList = new ArrayList<>();
            // Must run before the category branch, which writes the header text and sets the
            // grid's layout manager and adapter.
            findControls();
            // The instance is built with this activity and no reference to it is kept. The static
            // loader is called right after.
            new AddOptimization(activity);
            AddOptimization.loadADAudiounce();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The match is exact and case-sensitive, against "BokehPhoto" and "PhotoEffects". Any
        // other value leaves the header text unchanged and the grid with no adapter.
        if (appPrefs.getCategoryName().equals("BokehPhoto")) {
            txtHeaderName.setText("Bokeh Effect");
            // Two columns. Each cell's image is sized by the adapter to 45% of the screen width,
            // so two cells fit across one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            AppAddRecyclerView.setLayoutManager(gridLayoutManager);
            // The category string is passed to the query, and the rows it returns are appended to
            // the list the adapter will hold.
            arrayList.addAll(databaseAdapter.getAllTypographyData("BokehPhoto"));
            BokehPhotoFramesAdapter bokehPhotoFramesAdapter = new BokehPhotoFramesAdapter(activity, arrayList);
            AppAddRecyclerView.setAdapter(bokehPhotoFramesAdapter);
        } else if (appPrefs.getCategoryName().equals("PhotoEffects")) {
            txtHeaderName.setText("Photo Effects");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            AppAddRecyclerView.setLayoutManager(gridLayoutManager);
            arrayList.addAll(databaseAdapter.getAllTypographyData("PhotoEffects"));
            // The same setup as the bokeh branch. This adapter builds its remote URLs from the
            // photo-effect base URL and handles position 0 differently.
            PhotoEffectsAdapter photoEffectsAdapter = new PhotoEffectsAdapter(activity, arrayList);
            AppAddRecyclerView.setAdapter(photoEffectsAdapter);
        }
    }

    /**
     * Looks up the header, the reset icon, the banner container and the grid. It then starts the
     * banner request and makes this activity the reset icon's click handler.
     */
    private void findControls() {
        txtHeaderName = (TextView) findViewById(R.id.txtHeaderName);

        imgReset = (ImageView) findViewById(R.id.imgReset);

        // Kept as a field, but BannerAdd looks the same container up again by id.
        RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        AppAddRecyclerView = (RecyclerView) findViewById(R.id.AppAddRecyclerView);
        // The banner request starts while onCreate is still running, after the container view has
        // been found.
        BannerAdd();
        // This is the only view given this activity as its listener, so onClick below handles the
        // reset icon only.
        imgReset.setOnClickListener(this);
    }

    /**
     * Builds a 50dp-high banner for the placement id in CommonUtilities and requests an ad. The
     * banner view goes into the container only when an ad has loaded, so on an error the container
     * stays empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            // The placement id and the height constant together decide which banner is requested.
            final AdView adView = new AdView(TypographyPreviewFragment.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

            // Set a listener to get notified on changes or when the user interact with the ad.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The view is added only after a successful load, so no blank ad frame takes
                    // up layout space before then.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Initiate a request to load an ad.
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Reset does the same as back: a gc hint, then the main screen is opened and this one is
        // closed.
        System.gc();
        Intent result = new Intent(TypographyPreviewFragment.this, MainActivity.class);
        startActivity(result);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Binds the bokeh rows and computes the cell size from the screen width. It also holds the
     * state of the download in progress (URL, connection, streams, buffer, byte counter, size,
     * progress), which its DownloadPipFrame tasks share. Because these are adapter fields, only
     * one task may run at a time, and the chain started in onPostExecute keeps them one after
     * another.
     */
    public class BokehPhotoFramesAdapter extends RecyclerView.Adapter<BokehPhotoFramesAdapter.ViewHolder> {
        Display display;
        private ArrayList<ShimmerBean> arrayList;
        private Activity activity;
        private Context mContext;
        /**
         * Bytes copied so far by the running task. It is the numerator of the progress percent and
         * is set back to 0 when a copy ends or fails.
         */
        private long totalSize = 0;
        public ProgressDialog progressDialog;
        Notification notification;
        NotificationManager notificationManager;
        private URL url;
        private URLConnection urlconnection;
        /**
         * The Content-Length the server reports. URLConnection returns -1 when no length is sent.
         * It is the divisor of the progress percent.
         */
        private int FileSize;
        String Pipid;
        private byte[] dataArray;
        private InputStream inputstream;
        private OutputStream outputstream;
        private ConnectionDetector cd;

        int width;

        int w;
        int h;
        int height;
        public int currentProgress;

        AppPrefs appPrefs;
        /**
         * Cleared when the queue runs out or a chained download finds no connection.
         */
        boolean currentDownloadingFlag = false;

        /**
         * ctx is cast to Activity, so any non-activity context makes this constructor throw
         * ClassCastException.
         */
        public BokehPhotoFramesAdapter(Context ctx, ArrayList<ShimmerBean> _arrayList) {
            this.mContext = ctx;
            this.arrayList = _arrayList;
            this.activity = (Activity) ctx;
            display = activity.getWindowManager().getDefaultDisplay();
            // A non-cancelable spinner dialog is built and configured here. Nothing in this
            // adapter calls show on it.
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight();

            cd = new ConnectionDetector(mContext);
            appPrefs = new AppPrefs(ctx);
            width = display.getWidth();
            // Cell size comes from the screen width with integer division. For a width of 1080, w
            // = 1080*45/100 = 486 and h = 1080*70/100 = 756. For 720 they are 324 and 504.
            w = (width * 45) / 100;
            h = (width * 70) / 100;
        }

        @Override
        public BokehPhotoFramesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_home_sub_adapter_layout, parent, false);
            // mContext is replaced with the parent's context each time a holder is made, and
            // Picasso in onBindViewHolder loads with it.
            mContext = parent.getContext();
            return new BokehPhotoFramesAdapter.ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final BokehPhotoFramesAdapter.ViewHolder holder, final int position) {

            try {
                // Positions 0, 5, 10 and so on are bound only when the detector reports a
                // connection. If it does not, nothing is set on the holder. Because each position
                // has its own view type, that holder is only ever used for that position.
                if (position % 5 == 0) {
                    if (cd.isConnectingToInternet()) {
                        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                        holder.card_view.setVisibility(View.VISIBLE);
                        holder.download_icon.setVisibility(View.VISIBLE);
                        // String.replace is literal here, so "Sunset.zip" is shown as "Sunset".
                        holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                        String Path = Environment.getExternalStorageDirectory().toString();
                        // The path is relative to the storage root: SDCardPath + frames +
                        // "Creative/" + the category with spaces removed + "/" + the pack name.
                        // replaceAll reads ".zip" as a regex, where the dot matches any character.
                        // The same call builds the folder name in every place, so they stay in
                        // agreement.
                        String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                        try {
                            // A .webp or .jpg named after the pack in its own folder means the zip
                            // has already been unpacked. The download icon is hidden in that case.
                            if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                    || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                holder.download_icon.setVisibility(View.GONE);

                                // The same folder as packFolder, with the storage root added to
                                // make it absolute, for the .webp preview.
                                File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                                if (f.exists()) {
                                    Uri bmpUriFrame = Uri.fromFile(f);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                } else {
                                    File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                    Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                }
                            } else {
                                Log.e("Path", appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                // Remote preview: bokeh base URL + Preview + the pack name with
                                // .jpg in place of .zip and spaces as %20. For example, "My
                                // Pack.zip" becomes "My%20Pack.jpg".
                                Picasso.with(mContext).load(appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                            }
                            // contains uses Integer equality, so a row shows the overlay when its
                            // position is queued, whether it is the head or waiting.
                            if (stack.contains(position)) {
                                holder.LL_Progress.setVisibility(View.VISIBLE);
                            } else {
                                holder.LL_Progress.setVisibility(View.GONE);
                            }
                            // The position is stored as a string tag on the image view.
                            holder.imageView.setTag("" + position);
                            // The handler reads the row at the position captured when this row was
                            // bound.
                            holder.imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        String CategoryName = arrayList.get(position).getCategoryName();
                                        String FileName = arrayList.get(position).getDirName();
                                        // The category is trimmed and its spaces removed before it
                                        // is used in the absolute local path below.
                                        CategoryName = CategoryName.trim().replaceAll(" ", "");
                                        // The remote preview URL, built as in the bind code. It is
                                        // passed to the detail screen when the pack is not on
                                        // disk.
                                        String IMAGEURL = appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                        String projectURL = "";
                                        String Unlock = "";
                                        // The zip URL is the bokeh base + PhotoFrame + the file
                                        // name, with spaces turned into %20.
                                        String ZIP = appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                        String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                        // The same unpacked test as the bind code. A local pack
                                        // opens with its on-disk preview path and "Unlock",
                                        // whatever its flag.
                                        if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                                || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                            String Path = Environment.getExternalStorageDirectory().toString();
                                            File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                            if (f.exists()) {
                                                // The local path is used in place of a URL, so the
                                                // detail screen gets a file path for an unpacked
                                                // pack.
                                                projectURL = f.getPath();
                                            } else {

                                                File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                                projectURL = jpgPreview.getPath();
                                            }
                                            Unlock = "Unlock";
                                            // Logs the row's flag before the local-pack launch.
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            // The tapped image view is passed along with the
                                            // preview source, the zip URL, the row id and the lock
                                            // state.
                                            CreativeDetailFragment.launch(activity, holder.imageView, projectURL, ZIP, arrayList.get(position).getID(), Unlock);
                                        } else {
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            // For a pack not on disk, a flag of "1" (compared
                                            // ignoring case) opens as "Lock" and any other value
                                            // as "Unlock". A null flag throws, and the catch below
                                            // leaves the tap with no effect.
                                            if (arrayList.get(position).getFlag().equalsIgnoreCase("1")) {
                                                CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Lock");
                                            } else {
                                                CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Unlock");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any error while building the arguments or launching is
                                        // printed, and the tap does nothing.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                else {
                    // Every cell gets the same w by h size in pixels, so the grid rows line up.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String Path = Environment.getExternalStorageDirectory().toString();
                    String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                    try {
                        // The unpacked test is checked again for this branch: .webp or .jpg inside
                        // the pack's own folder.
                        if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            holder.download_icon.setVisibility(View.GONE);

                            File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                            if (f.exists()) {
                                Uri bmpUriFrame = Uri.fromFile(f);
                                holder.imageView.setImageURI(bmpUriFrame);
                            } else {
                                File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                holder.imageView.setImageURI(bmpUriFrame);
                            }
                        } else {
                            Log.e("Path", appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                            // Remote preview for a pack not yet on disk, with spaces in the name
                            // turned into %20 before the load.
                            Picasso.with(mContext).load(appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                        }
                        // Queued positions keep their overlay each time they are bound again.
                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);
                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }
                        holder.imageView.setTag("" + position);
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The category is read when the row is tapped, so it reflects
                                    // the list contents at that moment.
                                    String CategoryName = arrayList.get(position).getCategoryName();
                                    String FileName = arrayList.get(position).getDirName();
                                    CategoryName = CategoryName.trim().replaceAll(" ", "");
                                    String IMAGEURL = appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                    String projectURL = "";
                                    String Unlock = "";
                                    String ZIP = appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                    String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                    // An unpacked pack always opens as "Unlock" with its local
                                    // preview path.
                                    if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                            || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                        String Path = Environment.getExternalStorageDirectory().toString();
                                        File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                        if (f.exists()) {
                                            projectURL = f.getPath();
                                        } else {

                                            File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                            projectURL = jpgPreview.getPath();
                                        }
                                        Unlock = "Unlock";
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        CreativeDetailFragment.launch(activity, holder.imageView, projectURL, ZIP, arrayList.get(position).getID(), Unlock);
                                    } else {
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        // Lock state for a remote pack: "1" means "Lock", and any
                                        // other flag means "Unlock".
                                        if (arrayList.get(position).getFlag().equalsIgnoreCase("1")) {
                                            CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Lock");
                                        } else {
                                            CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Unlock");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list, so rows added to it appear on the next
            // notifyDataSetChanged.
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so RecyclerView never rebinds a holder from one
            // position to another. The cost is a separate holder for each row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so ids change whenever rows shift.
            return position;
        }

        /**
         * Finds the row's child views once, when the holder is built.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;
            protected ImageView download_icon, lock;
            FrameLayout LL_Progress;
            RelativeLayout adViewContainer;
            TextView txtTName;
            CardView card_view;

            public ViewHolder(View v) {
                super(v);
                // The preview image that the bind code sizes, fills and sets a click handler on.
                imageView = (ImageView) v.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) v.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) v.findViewById(R.id.LL_Progress);
                lock = (ImageView) v.findViewById(R.id.lock);
                card_view = (CardView) v.findViewById(R.id.card_view);
                txtTName = (TextView) v.findViewById(R.id.txtTName);
                adViewContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
                FrameLayout.LayoutParams lockparam = new FrameLayout.LayoutParams((width * 4) / 100, (width * 4) / 100);
                lockparam.setMargins((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, 0);
            }

        }

        /**
         * Makes sure Creative/<category>/temp/ exists under the storage root, then returns the
         * full path of filename inside it. For example, "Sunset.zip" with "Bokeh" gives
         * .../Creative/Bokeh/temp/Sunset.zip.
         */
        public String tempZipPath(String filename, String CategoryName) {
            String path = Environment.getExternalStorageDirectory().toString();
            File directory = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The returned path must stay equal to the one the task checks and unzips, which is
            // built from the static root field.
            return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename;
        }

        /**
         * A background task that downloads one zip on a worker thread. onProgressUpdate and
         * onPostExecute run on the UI thread, so onPostExecute can safely change stack and rebind
         * rows.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {
            String MainURL;
            String filename;
            String CategoryName;

            /**
             * URL is the full zip address. _filename is the name used inside the temp folder, with
             * spaces already as %20 when chained. categoryName is the folder name with spaces
             * removed.
             */
            public DownloadPipFrame(String URL, String _filename, String categoryName) {
                MainURL = URL;
                filename = _filename;
                CategoryName = categoryName;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {
                    // The connection is checked first. When offline, nothing is fetched and
                    // onPostExecute still runs the unzip step on whatever is in the temp folder.
                    if (cd.isConnectingToInternet()) {
                        // This temp path must match what tempZipPath returns and what onPostExecute
                        // unzips. If the three disagree, the existence check, the write and the
                        // unzip touch different files.
                        File f = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + "temp/" + filename);
                        // A zip already in the temp folder is not fetched again. onPostExecute
                        // unzips and deletes it as if it had just been downloaded.
                        if (!f.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            // A 1 KB buffer, shared on the adapter, is read into on each pass of
                            // the copy loop.
                            dataArray = new byte[1024];
                            url = new URL(MainURL);
                            // This connection only supplies the length. url.openStream opens a
                            // separate connection to read the data.
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            FileSize = urlconnection.getContentLength();

                            inputstream = new BufferedInputStream(url.openStream());
                            // tempZipPath creates the category's temp folder first, so this
                            // FileOutputStream has a parent directory to write into.
                            outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));

                            int count = 0;

                            // read returns up to 1024 bytes, or -1 at the end of the stream. Only
                            // count bytes are written, so a short last read adds no stale bytes.
                            while ((count = inputstream.read(dataArray)) != -1) {
                                totalSize = totalSize + count;

                                // totalSize is a long, so totalSize*100 does not overflow int for
                                // large files. For 3072 of 10240 bytes, 307200/10240 gives "30".
                                publishProgress("" + (int) ((totalSize * 100) / FileSize));

                                // Each chunk is written right after its percent is published, so
                                // the file on disk grows along with the reported progress.
                                outputstream.write(dataArray, 0, count);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            // totalSize is an adapter field shared by every task of this adapter.
                            // It is zeroed here, and on a failed copy below, so the next queued
                            // download starts counting from 0.
                            totalSize = 0;
                        }
                    }
                } catch (Exception e) {
                    totalSize = 0;
                    // A partial zip is deleted, so the next try fetches it again.
                    new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                    e.printStackTrace();
                } finally {
                    // The streams are closed again here. A second close of these streams has no
                    // effect, and if they were never opened the exception is caught and ignored.
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception e) {
                    }
                }
                // The value passed to onPostExecute as result.
                return MainURL;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                // The percent arrives as a string and is stored as an int.
                currentProgress = Integer.parseInt(progress[0]);
            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread when the download ends. It posts the notification, rebinds
                // rows, unzips, deletes the temp zip, takes the head off stack, then chains the
                // next job or stops.
                super.onPostExecute(result);

                try {
                    // An empty Intent is wrapped as the notification's tap action.
                    // FLAG_AUTO_CANCEL below removes the notification when it is tapped.
                    Intent j = new Intent();
                    PendingIntent pi = PendingIntent.getActivity(mContext.getApplicationContext(), 0,
                            j, 0);

                    // An older Notification constructor with a custom RemoteViews layout. Its two
                    // text views are filled right after.
                    notification = new Notification(R.drawable.ic_file_download,
                            "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(mContext.getApplicationContext()
                            .getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = pi;

                    notification.contentView.setTextViewText(R.id.status_text,
                            "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text,
                            "Downloaded : " + filename.replace("%20", " "));

                    mContext.getApplicationContext();
                    notificationManager = (NotificationManager) mContext
                            .getApplicationContext().getSystemService(
                                    NOTIFICATION_SERVICE);

                    // The same id is used for every completed download, so each new notification
                    // replaces the last. The cancel below removes exactly this one.
                    notificationManager.notify(android.R.attr.id, notification);

                    // Rows are rebound here, before the unzip and before the head leaves stack, so
                    // this pass still shows the head row's overlay.
                    notifyDataSetChanged();

                    // If doInBackground wrote nothing, for example when offline, this file is
                    // missing. unzip then throws, and the job ends as a failed one below.
                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + "temp/" + filename);
                    try {
                        // The target is Creative/<category>/. The bind code finds the pack only if
                        // the zip's entries create <pack>/<pack>.webp or .jpg under this folder.
                        unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                    } catch (IOException e) {
                        // A failed or partial download: no success is shown, its temp zip is
                        // deleted and the queue goes on as below.
                        notificationManager.cancel(android.R.attr.id);
                        e.printStackTrace();
                    }
                    // The temp zip is deleted whether or not the unzip worked, so a later attempt
                    // downloads it again.
                    zipFile.delete();
                    // remove(int) removes by index, so the head job is dropped. Passing an Integer
                    // object would remove by value instead.
                    stack.remove(0);

                    // Start the next queued download, if any
                    if (stack.size() > 0) {
                        if (cd.isConnectingToInternet()) {
                            // The next job is the row at the new head. Spaces become %20 in both
                            // its URL and its temp file name.
                            String PipName = arrayList.get(stack.get(0)).getDirName();
                            PipName = PipName.trim().replaceAll(" ", "%20");

                            // The category folder comes from the first row of the list, not from
                            // the queued row, so every queued row is unpacked under that one
                            // category.
                            new DownloadPipFrame(appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + PipName,
                                    PipName.replace(" ", "%20"),
                                    arrayList.get(0).getCategoryName().replaceAll(" ", "")).execute();
                        } else {
                            // Offline: the queued rows are dropped, so none keeps its overlay.
                            stack.clear();
                            currentDownloadingFlag = false;
                            notifyDataSetChanged();
                        }
                    } else {
                        currentDownloadingFlag = false;
                        // Logs that the queue is empty and no further task is chained.
                        Log.e("Test D", "Services Stop");
                    }
                } catch (Exception e) {
                    // A failure in notification or delete still removes the head job, so one bad
                    // download does not block the queue. No next job is started from this path.
                    stack.remove(0);
                    notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }

        //Unzip Here
        public void unzip(File _zipFile, String _targetLocation) throws IOException {

            // Reads entries in archive order. Directories are created and files are written,
            // replacing any file of the same name. An exception partway leaves the entries already
            // written in place.
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
            try {

                byte[] buffer = new byte[8192]; // 8kb buffer

                ZipEntry zipEntry;

                while ((zipEntry = zipStream.getNextEntry()) != null) {

                    // Relative names resolve under the target. For example, "Sunset/Sunset.webp"
                    // becomes <target>/Sunset/Sunset.webp.
                    File targetFile = new File(_targetLocation, zipEntry.getName());
                    // Reject entries that would be written outside the target directory
                    if (!targetFile.getCanonicalPath().startsWith(new File(_targetLocation).getCanonicalPath() + File.separator)) {
                        throw new IOException("Entry outside target directory: " + zipEntry.getName());
                    }
                    // A directory entry is itself the folder to ensure. A file entry needs its
                    // parent folder.
                    File parent = zipEntry.isDirectory() ? targetFile : targetFile
                            .getParentFile();

                    // create parent folder if not exists
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: "
                                + parent.getAbsolutePath());
                    }

                    if (!zipEntry.isDirectory()) { // or else we already have the file
                        // Opening the stream truncates any existing file, so unpacking again
                        // replaces old content.
                        FileOutputStream fout = new FileOutputStream(targetFile);
                        try {

                            int count;
                            // ZipInputStream returns -1 at the end of the current entry, not the
                            // end of the archive, so this loop copies exactly one entry.
                            while ((count = zipStream.read(buffer)) != -1) {
                                fout.write(buffer, 0, count);
                            }

                        } finally {
                            // Each entry's file is closed even if a write fails, before the next
                            // entry is read.
                            fout.close();
                        }
                    }
                }
            } finally {
                // Closing the zip stream also closes the buffered and file streams it wraps.
                zipStream.close();
            }
        }
    }

    /**
     * Binds the photo-effect rows. It builds remote URLs from the photo-effect base URL and holds
     * its own download-task state, shared by its DownloadPipFrame tasks. Only one task may run at
     * a time, and onPostExecute chains the next one.
     */
    public class PhotoEffectsAdapter extends RecyclerView.Adapter<PhotoEffectsAdapter.ViewHolder> {
        Display display;
        private ArrayList<ShimmerBean> arrayList;
        private Activity activity;
        private Context mContext;
        /**
         * Bytes copied by the running task. It is the numerator of the percent and is reset after
         * each copy.
         */
        private long totalSize = 0;
        public ProgressDialog progressDialog;
        Notification notification;
        NotificationManager notificationManager;
        private URL url;
        private URLConnection urlconnection;
        /**
         * One of two connection detectors built from the same context. The bind code uses this
         * one, and the download task uses cd.
         */
        ConnectionDetector connectionDetector;
        private int FileSize;
        private byte[] dataArray;
        private InputStream inputstream;
        private OutputStream outputstream;
        private ConnectionDetector cd;

        int width;

        int w;
        int h;
        int height;
        public int currentProgress;

        AppPrefs appPrefs;
        boolean currentDownloadingFlag = false;

        /**
         * ctx must be an Activity, or the cast throws ClassCastException.
         */
        public PhotoEffectsAdapter(Context ctx, ArrayList<ShimmerBean> _arrayList) {
            this.mContext = ctx;
            this.arrayList = _arrayList;
            this.activity = (Activity) ctx;
            display = activity.getWindowManager().getDefaultDisplay();
            connectionDetector = new ConnectionDetector(mContext);
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight();
            cd = new ConnectionDetector(mContext);
            appPrefs = new AppPrefs(ctx);
            width = display.getWidth();
            // With a 1080 px screen, cells are 486 by 756 px. Integer division drops any
            // remainder.
            w = (width * 45) / 100;
            h = (width * 70) / 100;
        }

        @Override
        public PhotoEffectsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_home_sub_adapter_layout, parent, false);
            mContext = parent.getContext();
            return new PhotoEffectsAdapter.ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final PhotoEffectsAdapter.ViewHolder holder, final int position) {
            try {
                // Unlike the bokeh adapter, position 0 always takes the unconditional branch. Only
                // 5, 10, 15 and so on depend on a connection. When offline, those holders are left
                // unbound, and since each position has its own view type, no other row reuses
                // them.
                if (position != 0 && position % 5 == 0) {
                    if (connectionDetector.isConnectingToInternet()) {
                        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                        holder.card_view.setVisibility(View.VISIBLE);
                        holder.download_icon.setVisibility(View.VISIBLE);
                        // The visible label is the pack name with ".zip" removed literally.
                        holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                        String Path = Environment.getExternalStorageDirectory().toString();
                        // The pack folder under the storage root. Spaces are stripped from the
                        // category, and ".zip" is removed as a regex.
                        String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                        try {
                            if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                    || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                // A .webp or .jpg in the pack folder means the pack is unpacked,
                                // so the download icon is hidden.
                                holder.download_icon.setVisibility(View.GONE);

                                File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                                if (f.exists()) {
                                    Uri bmpUriFrame = Uri.fromFile(f);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                } else {
                                    File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                    Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                    holder.imageView.setImageURI(bmpUriFrame);
                                }
                            } else {
                                // The remote preview uses the photo-effect base + Preview +
                                // <pack>.jpg, with spaces as %20.
                                Picasso.with(mContext).load(appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                            }
                            // The overlay is shown for every position in the activity's stack.
                            if (stack.contains(position)) {
                                holder.LL_Progress.setVisibility(View.VISIBLE);
                            } else {
                                holder.LL_Progress.setVisibility(View.GONE);
                            }
                            holder.imageView.setTag("" + position);
                            holder.imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The row is read when the row is tapped, using the
                                        // position captured at bind time.
                                        String CategoryName = arrayList.get(position).getCategoryName();
                                        String FileName = arrayList.get(position).getDirName();
                                        CategoryName = CategoryName.trim().replaceAll(" ", "");
                                        String IMAGEURL = appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                        String projectURL = "";
                                        String Unlock = "";
                                        // The zip URL is built from the photo-effect base, so the
                                        // detail screen fetches from that server.
                                        String ZIP = appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                        String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                        // An unpacked pack always opens with its local preview
                                        // path and "Unlock".
                                        if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                                || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                            String Path = Environment.getExternalStorageDirectory().toString();
                                            File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                            if (f.exists()) {
                                                projectURL = f.getPath();
                                            } else {

                                                File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                                projectURL = jpgPreview.getPath();
                                            }
                                            Unlock = "Unlock";
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            CreativeDetailFragment.launch(activity, holder.imageView, projectURL, ZIP, arrayList.get(position).getID(), Unlock);
                                        } else {
                                            Log.e("Path", arrayList.get(position).getFlag());
                                            // A remote pack with flag "1" (ignoring case) opens as
                                            // "Lock", and any other flag as "Unlock".
                                            if (arrayList.get(position).getFlag().equalsIgnoreCase("1")) {
                                                CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Lock");
                                            } else {
                                                CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Unlock");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failure here is only printed, and the tap does
                                        // nothing.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Every position outside the gated set is bound here with no connection check.
                    holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                    holder.card_view.setVisibility(View.VISIBLE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                    holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                    String Path = Environment.getExternalStorageDirectory().toString();
                    String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                    try {
                        // The same unpacked test as above, on the same relative folder.
                        if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                            holder.download_icon.setVisibility(View.GONE);

                            File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                            if (f.exists()) {
                                Uri bmpUriFrame = Uri.fromFile(f);
                                holder.imageView.setImageURI(bmpUriFrame);
                            } else {
                                File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                                holder.imageView.setImageURI(bmpUriFrame);
                            }
                        } else {
                            // No local preview was found, so Picasso fetches the remote .jpg.
                            Picasso.with(mContext).load(appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                        }
                        // Queued rows keep their overlay when bound again.
                        if (stack.contains(position)) {
                            holder.LL_Progress.setVisibility(View.VISIBLE);
                        } else {
                            holder.LL_Progress.setVisibility(View.GONE);
                        }
                        holder.imageView.setTag("" + position);
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String CategoryName = arrayList.get(position).getCategoryName();
                                    String FileName = arrayList.get(position).getDirName();
                                    CategoryName = CategoryName.trim().replaceAll(" ", "");
                                    String IMAGEURL = appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20");
                                    String projectURL = "";
                                    String Unlock = "";
                                    // The same zip URL rule as the gated branch, on the
                                    // photo-effect base.
                                    String ZIP = appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + FileName.replaceAll(" ", "%20");
                                    String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                                    if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))
                                            || CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                                        String Path = Environment.getExternalStorageDirectory().toString();
                                        File f = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + FileName.replace(".zip", "") + "/" + FileName.replace(".zip", ".webp"));
                                        if (f.exists()) {
                                            projectURL = f.getPath();
                                        } else {

                                            File jpgPreview = new File(Path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                                            projectURL = jpgPreview.getPath();
                                        }
                                        Unlock = "Unlock";
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        // The local-pack launch: the on-disk preview path with
                                        // "Unlock".
                                        CreativeDetailFragment.launch(activity, holder.imageView, projectURL, ZIP, arrayList.get(position).getID(), Unlock);
                                    } else {
                                        Log.e("Path", arrayList.get(position).getFlag());
                                        if (arrayList.get(position).getFlag().equalsIgnoreCase("1")) {
                                            CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Lock");
                                        } else {
                                            CreativeDetailFragment.launch(activity, holder.imageView, IMAGEURL, ZIP, arrayList.get(position).getID(), "Unlock");
                                        }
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
            // The size of the list shared with the activity.
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position, so a holder stays with its own row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id.
            return position;
        }

        /**
         * Finds the row's child views by id once per holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView;
            protected ImageView download_icon, lock;
            FrameLayout LL_Progress;
            RelativeLayout adViewContainer;
            TextView txtTName;
            CardView card_view;

            public ViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) v.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) v.findViewById(R.id.LL_Progress);
                lock = (ImageView) v.findViewById(R.id.lock);
                card_view = (CardView) v.findViewById(R.id.card_view);
                txtTName = (TextView) v.findViewById(R.id.txtTName);
                adViewContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
                FrameLayout.LayoutParams lockparam = new FrameLayout.LayoutParams((width * 4) / 100, (width * 4) / 100);
                lockparam.setMargins((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, 0);
            }

        }

        /**
         * Creates Creative/<category>/temp/ if needed and returns filename's full path in it. It
         * must match the path the task checks and unzips.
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
         * Downloads one zip on a worker thread, then on the UI thread unpacks it, updates stack
         * and chains the next queued row.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {
            String MainURL;
            String filename;
            String CategoryName;

            /**
             * The full zip URL, the temp file name, and the category folder name with spaces
             * removed.
             */
            public DownloadPipFrame(String URL, String _filename, String categoryName) {
                MainURL = URL;
                filename = _filename;
                CategoryName = categoryName;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {
                    if (cd.isConnectingToInternet()) {
                        // A zip left in temp from an earlier run is not fetched again and is
                        // unpacked in onPostExecute.
                        File f = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + "temp/" + filename);
                        if (!f.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            dataArray = new byte[1024];
                            // Opened only to read Content-Length. The bytes come from a second
                            // connection made by openStream.
                            url = new URL(MainURL);
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            FileSize = urlconnection.getContentLength();

                            inputstream = new BufferedInputStream(url.openStream());
                            outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));

                            int count = 0;

                            while ((count = inputstream.read(dataArray)) != -1) {
                                totalSize = totalSize + count;

                                // The percent uses long arithmetic. For 5120 of 20480 bytes, the
                                // result is 25.
                                publishProgress("" + (int) ((totalSize * 100) / FileSize));

                                outputstream.write(dataArray, 0, count);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            // Reset the shared byte counter, here and on a failed copy below,
                            // because the next chained task reuses the same field.
                            totalSize = 0;
                        }
                    }
                } catch (Exception e) {
                    totalSize = 0;
                    // A partial zip is deleted, so the next try fetches it again.
                    new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                    e.printStackTrace();
                } finally {
                    // The streams are closed again, and any exception, such as from a stream that
                    // was never opened, is ignored.
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception e) {
                    }
                }
                return MainURL;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                // Stores the last published percent as an int.
                currentProgress = Integer.parseInt(progress[0]);
            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String result) {
                // Posts the notification, rebinds rows, unzips, deletes the temp zip, pops the
                // head from stack, then chains the next job or stops.
                super.onPostExecute(result);

                try {
                    Intent j = new Intent();
                    PendingIntent pi = PendingIntent.getActivity(mContext.getApplicationContext(), 0,
                            j, 0);

                    // A completion notification with a custom layout, removed when tapped because
                    // of FLAG_AUTO_CANCEL.
                    notification = new Notification(R.drawable.ic_file_download,
                            "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(mContext.getApplicationContext()
                            .getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = pi;

                    notification.contentView.setTextViewText(R.id.status_text,
                            "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text,
                            "Downloaded : " + filename.replace("%20", " "));

                    mContext.getApplicationContext();
                    notificationManager = (NotificationManager) mContext
                            .getApplicationContext().getSystemService(
                                    NOTIFICATION_SERVICE);

                    // A fixed id, so each completed pack replaces the previous notification.
                    // cancel below uses the same id.
                    notificationManager.notify(android.R.attr.id, notification);

                    // The rebind runs while the head is still in stack, so its overlay is still
                    // visible in this pass.
                    notifyDataSetChanged();

                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/" + "temp/" + filename);
                    try {
                        // Unpacks into Creative/<category>/. The zip's entries must produce
                        // <pack>/<pack>.webp or .jpg for the bind code to treat the pack as local.
                        unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                    } catch (IOException e) {
                        // A failed or partial download: no success is shown, its temp zip is
                        // deleted and the queue goes on as below.
                        notificationManager.cancel(android.R.attr.id);
                        e.printStackTrace();
                    }
                    // The temp zip is deleted after either outcome of the unzip.
                    zipFile.delete();
                    // The index overload of remove, so the head job is removed.
                    stack.remove(0);

                    // Start the next queued download, if any
                    if (stack.size() > 0) {
                        if (cd.isConnectingToInternet()) {
                            // The next job is read from the new head of stack, with spaces in its
                            // name turned into %20.
                            String PipName = arrayList.get(stack.get(0)).getDirName();
                            PipName = PipName.trim().replaceAll(" ", "%20");

                            // The category comes from the list's first row, so every chained
                            // download unpacks under that one category.
                            new DownloadPipFrame(appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + PipName,
                                    PipName.replace(" ", "%20"),
                                    arrayList.get(0).getCategoryName().replaceAll(" ", "")).execute();
                        } else {
                            // Offline: the queued rows are dropped, so none keeps its overlay.
                            stack.clear();
                            currentDownloadingFlag = false;
                            notifyDataSetChanged();
                        }
                    } else {
                        currentDownloadingFlag = false;
                        Log.e("Test D", "Services Stop");
                    }
                } catch (Exception e) {
                    // An error in notification, unzip setup or deletion still removes the head job
                    // and rebinds the rows. No next job is started from this path.
                    stack.remove(0);
                    notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }

        //Unzip Here
        public void unzip(File _zipFile, String _targetLocation) throws IOException {

            // Reads the archive one entry at a time. Each entry is checked to stay inside the
            // target, then written, and an existing file of the same name is replaced.
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
            try {

                byte[] buffer = new byte[8192]; // 8kb buffer

                ZipEntry zipEntry;

                while ((zipEntry = zipStream.getNextEntry()) != null) {

                    // Relative entry names resolve under the target folder.
                    File targetFile = new File(_targetLocation, zipEntry.getName());
                    // Reject entries that would be written outside the target directory
                    if (!targetFile.getCanonicalPath().startsWith(new File(_targetLocation).getCanonicalPath() + File.separator)) {
                        throw new IOException("Entry outside target directory: " + zipEntry.getName());
                    }
                    // A directory entry is ensured itself, and a file entry through its parent
                    // folder.
                    File parent = zipEntry.isDirectory() ? targetFile : targetFile
                            .getParentFile();

                    // create parent folder if not exists
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: "
                                + parent.getAbsolutePath());
                    }

                    if (!zipEntry.isDirectory()) { // or else we already have the file
                        // Truncates any existing file of this name before writing the entry.
                        FileOutputStream fout = new FileOutputStream(targetFile);
                        try {

                            int count;
                            // -1 marks the end of this entry only, so each pass of the outer loop
                            // copies one file.
                            while ((count = zipStream.read(buffer)) != -1) {
                                fout.write(buffer, 0, count);
                            }

                        } finally {
                            fout.close();
                        }
                    }
                }
            } finally {
                // Closes the zip stream along with the buffered and file streams it wraps.
                zipStream.close();
            }
        }
    }

}
