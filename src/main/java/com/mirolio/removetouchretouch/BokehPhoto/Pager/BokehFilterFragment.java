/*
 * Shows a two-column grid of the frame packs stored under the "BokehPhoto" key, and lets the user
 * open a pack that is already unpacked or queue it for download. The shared `stack` list holds the
 * queued grid positions; its head is the pack being fetched. `currentDownloadingFlag` makes sure
 * only one `DownloadPipFrame` runs at a time. Each finished task unzips its archive, posts a
 * notice, drops the head and starts the next queued pack. While a download runs, a slide-in panel
 * shows progress text and a native ad, and `imgClose` slides the panel out again.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Pager;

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
import android.support.v4.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypoPhotoFrameActivity;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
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

public class BokehFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Read once, when the class loads. `DownloadPipFrame` builds its temp zip paths from this
     * value, while the adapter methods read the storage root again on each call.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    RecyclerView mainPip;
    AppPrefs appPrefs;
    /**
     * The download queue of grid positions, shared by the fragment and the adapter. Index 0 is the
     * pack being downloaded. A row whose position is in this list shows its progress overlay when
     * bound.
     */
    ArrayList<Integer> stack;
    ArrayList<ShimmerBean> arrayList;
    DatabaseAdapter databaseAdapter;
    AdView adView;
    RelativeLayout adViewContainer;
    RelativeLayout progress_dialog;
    ImageView imgClose, imageview, fl_adplaceholder1;
    ProgressBar progressBar2;
    TextView txtMessage, txtClose, AppName, AddAppName;
    LinearLayout LL_MainAddArea;

    /**
     * Each call creates and requests a fresh native ad. It is called each time a download chain
     * starts. Nothing happens on error, so the ad area keeps whatever it last showed.
     */
    public void NativeAddView() {

        NativeAd nativeAd = new NativeAd(getActivity(), CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new NativeAdListener() {


            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
                    View adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");

                    // Clearing first means each load replaces the previous ad instead of adding
                    // another one below it.
                    LL_MainAddArea.removeAllViews();

                    LL_MainAddArea.addView(adView);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_effect, container, false);

        // The SDK and event logging are set up here, before `NativeAddView` can be called from a
        // grid click.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        appPrefs = new AppPrefs(getActivity());
        stack = new ArrayList<>();
        arrayList = new ArrayList<>();
        databaseAdapter = new DatabaseAdapter(getActivity());
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mainPip.setLayoutManager(gridLayoutManager);
        // The adapter receives this same list object, so rows and download lookups index into it
        // by grid position.
        arrayList.addAll(databaseAdapter.getAllTypographyData("BokehPhoto"));
        // `getActivity()` is passed as the Context because the adapter constructor casts it to
        // Activity.
        mainPip.setAdapter(new PhotoFiltersAdapter(getActivity(), arrayList));


        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);
        progress_dialog = (RelativeLayout) rootView.findViewById(R.id.progress_dialog);
        LL_MainAddArea = (LinearLayout) rootView.findViewById(R.id.LL_MainAddArea);
        imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
        fl_adplaceholder1 = (ImageView) rootView.findViewById(R.id.fl_adplaceholder1);
        imageview = (ImageView) rootView.findViewById(R.id.imageview);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        txtMessage = (TextView) rootView.findViewById(R.id.txtMessage);
        txtClose = (TextView) rootView.findViewById(R.id.txtClose);
        AppName = (TextView) rootView.findViewById(R.id.AppName);
        AddAppName = (TextView) rootView.findViewById(R.id.AddAppName);

        // Both views use this fragment as their listener, but `onClick` acts only on `imgClose`.
        // Taps on the panel itself are taken and do nothing.
        imgClose.setOnClickListener(this);
        progress_dialog.setOnClickListener(this);


        return rootView;
    }


    /**
     * Binds pack rows, starts and chains downloads, and unpacks finished archives. It reads and
     * writes the enclosing fragment's `stack` and panel views directly.
     */
    public class PhotoFiltersAdapter extends RecyclerView.Adapter<PhotoFiltersAdapter.ViewHolder> {

        private Context mContext;
        Notification notification;
        NotificationManager notificationManager;
        private Activity activity;
        Display display;
        /**
         * `w` and `h` size each preview from the screen width only. For a width of 1080: `w` =
         * 1080*45/100 = 486 and `h` = 1080*70/100 = 756.
         */
        int height, width, h, w;
        private ConnectionDetector cd;
        private ArrayList<ShimmerBean> arrayList;
        String Pipid;
        public int currentProgress;
        private URL url;
        private URLConnection urlconnection;
        private InputStream inputstream;
        private OutputStream outputstream;
        /**
         * `FileSize` and `totalSize` belong to the adapter, not to one task, so `totalSize` is set
         * back to 0 after every download or failure. That keeps the next pack's percentage
         * starting at zero.
         */
        private int FileSize;
        private long totalSize = 0;
        private byte dataArray[];
        AppPrefs appPrefs;
        public ProgressDialog progressDialog;
        /**
         * True from the click that starts a download until the queue empties or the head cannot be
         * started while offline.
         */
        boolean currentDownloadingFlag = false;
        boolean rewardFlag = false;

        public boolean AddLoadedFlag = false;
        RewardedVideoAd mRewardedVideoAd;
        int pos;

        /**
         * The cast makes this constructor throw if the Context is not an Activity. The dialog
         * built here is replaced by a new one in the click handler before it is shown.
         */
        public PhotoFiltersAdapter(Context c, ArrayList<ShimmerBean> _arrayList) {
            mContext = c;
            arrayList = _arrayList;
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight(); // deprecated
            cd = new ConnectionDetector(c);
            appPrefs = new AppPrefs(c);

            width = display.getWidth();  // deprecated
            w = (width * 45) / 100;
            h = (width * 70) / 100;

        }


        @Override
        public PhotoFiltersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_home_sub_adapter_layout, parent, false);

            // From here on `mContext` is the RecyclerView's context, which Picasso and the dialogs
            // use.
            mContext = parent.getContext();
            return new PhotoFiltersAdapter.ViewHolder(rowView);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                holder.imageView
                        .setLayoutParams(new FrameLayout.LayoutParams(w, h));
                holder.card_view.setVisibility(View.VISIBLE);

                // A flag of "1" shows the lock. Other rows show the download icon, which the
                // local-preview check below can hide again.
                if (arrayList.get(position).getFlag().equalsIgnoreCase("1")) {
                    holder.lock.setVisibility(View.VISIBLE);
                } else {
                    holder.lock.setVisibility(View.GONE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                }
                holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));

                String root = Environment.getExternalStorageDirectory().toString();
                String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames;
                // `packFolder` is built without the storage root, while the preview File below
                // adds `root` in front of the same relative path.
                packFolder = packFolder + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                try {
                    // A pack counts as present if either its .webp or its .jpg preview is in its
                    // folder. The local file is then shown, preferring .webp.
                    if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp")) ||
                            CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                        holder.download_icon.setVisibility(View.GONE);

                        File checkpreview = new File(root + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                        if (checkpreview.exists()) {
                            Uri bmpUriFrame = Uri.fromFile(checkpreview);
                            holder.imageView.setImageURI(bmpUriFrame);
                        } else {
                            checkpreview = new File(root + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                            Uri bmpUriFrame = Uri.fromFile(checkpreview);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }

                    } else {
                        // The log shows the raw name. The Picasso request below also turns spaces
                        // into %20 so the URL is valid.
                        Log.e("Path", appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                        Picasso.with(mContext).load(appPrefs.getBokehURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20"))
                                .into(holder.imageView);

                    }
                    // Both branches set the overlay, so a recycled row never keeps an overlay that
                    // belonged to another position.
                    if (stack.contains(position)) {
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    } else {
                        holder.LL_Progress.setVisibility(View.GONE);
                    }
                    // The tag carries the position into the click, where it becomes `pos`. It
                    // equals the captured `position` because both are set in the same bind.
                    holder.imageView.setTag("" + position);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                int pos = Integer.parseInt(v.getTag().toString());
                                // `def.json` in the pack folder marks a pack that is fully
                                // unpacked. Name and category are written to prefs before the
                                // activity is restarted. Both this activity and the one held in
                                // `TypoPhotoFrameActivity.activity` are finished first.
                                if (CommonUtilities.isFileFound(CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ""), "def.json")) {
                                    appPrefs.setPipName(arrayList.get(position).getDirName().replace(".zip", ""));
                                    appPrefs.setCategoryName(arrayList.get(position).getCategoryName());
                                    getActivity().finish();
                                    TypoPhotoFrameActivity.activity.finish();
                                    Intent i = new Intent(getActivity(), TypoPhotoFrameActivity.class);
                                    startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                } else {
                                    // When `loadcounter()` returns true, an ad spinner is shown. A
                                    // plain thread sleeps 5000 ms and then dismisses it, while the
                                    // ad load is requested alongside.
                                    if (CommonUtilities.loadcounter()) {
                                        progressDialog = new ProgressDialog(mContext);
                                        progressDialog.setMessage("Loading AD...");
                                        progressDialog.setTitle("Advertisement");
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(5000);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                progressDialog.dismiss();
                                            }
                                        }).start();

                                        AddOptimization.loadADAudiounce();
                                    }
                                    // Queue the item for download once
                                    if (!stack.contains(pos)) {
                                        stack.add(pos);
                                    }

                                    // If a chain is already running, the click only enqueues;
                                    // `onPostExecute` will reach this entry later. The name comes
                                    // from the queue head, which is `pos` when the queue was
                                    // empty.
                                    if (!currentDownloadingFlag) {
                                        currentDownloadingFlag = true;
                                        String PipName = arrayList.get(stack.get(0)).getDirName();
                                        PipName = PipName.trim();
                                        // For example, "Pack One.zip" becomes "Pack%20One.zip".
                                        // The same string serves as the URL tail and as the temp
                                        // file name. The second `replace` below finds no spaces
                                        // left, and `onPostExecute` turns %20 back into spaces for
                                        // the notice.
                                        PipName = PipName.replaceAll(" ", "%20");

                                        // Stays 1 while the download panel is open; closing it
                                        // with `imgClose` sets it back to 0.
                                        PagerMainFragment.DialogAddCounter = 1;
                                        NativeAddView();
                                        CommonUtilities.flyinQualityDialog(progress_dialog, getActivity());
                                        imgClose.setVisibility(View.INVISIBLE);
                                        progressBar2.setVisibility(View.VISIBLE);
                                        AppName.setText("Downloading...");
                                        new PhotoFiltersAdapter.DownloadPipFrame(appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + PipName, PipName.replace(" ", "%20"), arrayList.get(position).getCategoryName().replaceAll(" ", "")).execute();
                                    }
                                    // The tapped row shows its overlay at once, without waiting
                                    // for a rebind.
                                    holder.LL_Progress.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the stable id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        /**
         * Creates the category's temp folder if it is missing and returns the full path of the zip
         * inside it. `doInBackground` writes the download to this path.
         */
        public String tempZipPath(String filename, String CategoryName) {
            String root = Environment.getExternalStorageDirectory().toString();
            File directory = new File(root + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename;

        }

        // ********** Background download of a frame zip ************

        public class DownloadPipFrame extends AsyncTask<String, String, String> {

            /**
             * The URL already has spaces encoded, and `filename` is the encoded name.
             * `CategoryName` has its spaces removed and picks the Creative subfolder.
             */
            String MainURL, filename, CategoryName;

            public DownloadPipFrame(String URL, String _filename, String CategoryName) {
                MainURL = URL;
                this.filename = _filename;
                this.CategoryName = CategoryName;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * The varargs are unused. Nothing is fetched when offline or when the temp zip already
             * exists, and in both cases `onPostExecute` still runs. The returned URL reaches
             * `onPostExecute` only as the argument it passes to super.
             */
            @Override
            protected String doInBackground(String... strings) {
                try {
                    if (cd.isConnectingToInternet()) {
                        File temp = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                        if (!temp.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            dataArray = new byte[1024];
                            url = new URL(MainURL);
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            // `getContentLength()` is -1 when the server gives no length. The
                            // percentage check below depends on that.
                            FileSize = urlconnection.getContentLength();
                            // The bytes are read from a second stream opened by
                            // `url.openStream()`; the connection above is used only to read the
                            // length.
                            inputstream = new BufferedInputStream(url.openStream());
                            outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));
                            int readByte = 0;
                            while ((readByte = inputstream.read(dataArray)) != -1) {
                                totalSize = totalSize + readByte;
                                // Progress is a whole percent: 512 of 2048 bytes gives 25. With no
                                // length given (-1) there is none.
                                if (FileSize > 0) {
                                    publishProgress("" + (int) ((totalSize * 100) / FileSize));
                                }
                                outputstream.write(dataArray, 0, readByte);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            // Reset here and in the catch, because `totalSize` is shared by every
                            // task.
                            totalSize = 0;
                            //Download Completed.
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial zip is deleted: kept, it would be taken as downloaded by every
                    // later try. onPostExecute then finds no zip and shows the error.
                    new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                    totalSize = 0;
                } finally {
                    // When no download ran, these fields are null or still hold an earlier
                    // download's closed streams. The empty catch takes whatever `close` throws.
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception e) {
                    }
                }
                return MainURL;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                // Only stored; the shown code never reads `currentProgress` back.
                currentProgress = Integer.parseInt(values[0]);
            }

            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String s) {

                super.onPostExecute(s);
                try {
                    Intent notificationIntent = new Intent();
                    // The notice carries an empty Intent with flags 0, and auto-cancel removes it
                    // when tapped.
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, notificationIntent, 0);
                    notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    @SuppressWarnings("deprecation")
                    RemoteViews contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(),
                            R.layout.upload_completed);
                    notification.contentView = contentView;
                    notification.contentIntent = contentIntent;
                    notification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " "));
                    notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    // The panel says "Completed" before unzipping. If unzipping then throws, the
                    // catch below changes it to "Error".
                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Completed");
                    imgClose.setVisibility(View.VISIBLE);

                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                    // The archive is unpacked into the category folder. A zip that was never
                    // downloaded makes the `FileInputStream` throw, which sends control to the
                    // catch.
                    unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                    // The zip is deleted only after a successful unpack. A failed unpack leaves it
                    // in temp, and a later try for that name skips the download because the file
                    // already exists.
                    zipFile.delete();
                    // Every completion uses the same notification id, so each new notice replaces
                    // the previous one. It is posted only once the zip is unpacked.
                    notificationManager.notify(android.R.attr.id, notification);

                    // The finished head is dropped and every row rebound, so its overlay hides and
                    // its icons reflect the new local files.
                    stack.remove(0);
                    notifyDataSetChanged();
                    // The next queued pack is chained straight from here, while the flag stays
                    // true, so clicks in the meantime only enqueue.
                    if (stack.size() > 0) {
                        if (cd.isConnectingToInternet()) {
                            String PipName = arrayList.get(stack.get(0)).getDirName();
                            PipName = PipName.trim();
                            PipName = PipName.replaceAll(" ", "%20");
                            new PhotoFiltersAdapter.DownloadPipFrame(appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + PipName, PipName.replace(" ", "%20"), arrayList.get(0).getCategoryName().replaceAll(" ", "")).execute();
                        } else {
                            // Offline, the queue waits: the next click starts its head.
                            currentDownloadingFlag = false;
                        }
                    } else {
                        // With the queue empty the flag is cleared, so new clicks start a download
                        // themselves again.
                        currentDownloadingFlag = false;
                        Log.e("Test D", "Services Stop");
                    }


                } catch (Exception e) {
                    // On any failure the panel shows "Error" and the head entry is dropped, so the
                    // queue moves on to the next entry, as after a success, instead of retrying it.
                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Error");
                    imgClose.setVisibility(View.VISIBLE);
                    stack.remove(0);
                    notifyDataSetChanged();
                    e.printStackTrace();
                    // The next pack starts only if one is queued and the device is online;
                    // otherwise the flag is cleared so a later click restarts the queue.
                    if (stack.size() > 0 && cd.isConnectingToInternet()) {
                        String PipName = arrayList.get(stack.get(0)).getDirName().trim().replaceAll(" ", "%20");
                        new PhotoFiltersAdapter.DownloadPipFrame(appPrefs.getBokehURL() + CommonUtilities.PhotoFrame + PipName, PipName, arrayList.get(0).getCategoryName().replaceAll(" ", "")).execute();
                    } else {
                        currentDownloadingFlag = false;
                    }
                }
            }
        }

        /**
         * Reads the entries in order and writes each file through an 8 KB buffer. `zin.read`
         * returns -1 at the end of the current entry, not of the archive. Any exception stops the
         * unpack, and files already written stay in place.
         */
        public void unzip(File zipfile, String directory) throws IOException {

            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
            try {
                byte[] buffer = new byte[8192];
                // The trailing separator stops a sibling folder from passing the prefix test. For
                // a target of /a/Creative, "/a/CreativeX/f" fails, while "/a/Creative/f" passes.
                // An entry like "../x" resolves outside and throws.
                String targetPath = new File(directory).getCanonicalPath() + File.separator;
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    File unzipFile = new File(directory, ze.getName());
                    // reject entries that would land outside the target directory
                    if (!unzipFile.getCanonicalPath().startsWith(targetPath)) {
                        throw new IOException("Entry outside target directory: " + ze.getName());
                    }
                    File dir;
                    if (ze.isDirectory()) {
                        dir = unzipFile;
                    } else {
                        dir = unzipFile.getParentFile();
                    }
                    // The folder is created only when it does not already exist. If `mkdirs`
                    // fails, the unpack stops with the folder's path in the message.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    }
                    if (!ze.isDirectory()) {
                        // unzip the file
                        FileOutputStream fout = new FileOutputStream(unzipFile);
                        try {
                            int read = 0;
                            while ((read = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, read);
                            }
                        } finally {
                            fout.close();
                        }

                    }
                }
            } finally {

                zin.close();
            }
        }

        /**
         * Holds one row's views; `imageView` gets its size and click handler in
         * `onBindViewHolder`.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView, download_icon, lock;
            FrameLayout LL_Progress;
            CardView card_view;
            TextView txtTName;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);

                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
                lock = (ImageView) itemView.findViewById(R.id.lock);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                txtTName = (TextView) itemView.findViewById(R.id.txtTName);

                // Icon size and margins are each a fraction of the screen width, read from the
                // adapter: 4% and 1%, so 43 px and 10 px for a width of 1080.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((width * 4) / 100, (width * 4) / 100);
                params.setMargins((width * 1) / 100, (width * 1) / 100, (width * 1) / 100, 0);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgClose:

                // Closing only hides the panel and resets the counter. Queued downloads keep
                // running, and the panel still receives their later status text.
                PagerMainFragment.DialogAddCounter = 0;
                CommonUtilities.flyOutQualityDialog(progress_dialog, getActivity());
                break;
            default:
                break;
        }
    }
}
