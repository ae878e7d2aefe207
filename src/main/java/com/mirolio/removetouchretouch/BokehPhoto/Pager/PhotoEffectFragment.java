/*
 * Shows the downloadable photo-effect packs stored under "PhotoEffects" in a two-column grid and
 * downloads and unpacks the packs the user taps. Each row shows a local preview if the pack folder
 * holds one, and otherwise loads it from the remote preview URL. Tapping an installed pack (one
 * whose folder holds def.json) saves its name and category in AppPrefs and reopens
 * TypoPhotoFrameActivity. Tapping any other pack appends its position to the shared stack queue.
 * Downloads run one at a time through DownloadPipFrame, and each finished task starts the next
 * queued one. While a chain runs, an overlay with a native ad and a progress bar is shown until
 * imgClose dismisses it.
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

/**
 * The fragment owns the queue, the row list and the overlay views; the inner adapter and its
 * download task read and change them directly, so all of them must be set up in onCreateView
 * before any row is tapped.
 */
public class PhotoEffectFragment extends Fragment implements View.OnClickListener {
    RecyclerView mainPip;
    // Adapter positions queued for download, head is the one currently downloading
    ArrayList<Integer> stack;
    /**
     * Rows loaded from the database in onCreateView; the adapter holds this same list object, and
     * queued positions in stack are indexes into it.
     */
    ArrayList<ShimmerBean> arrayList;
    DatabaseAdapter databaseAdapter;
    AppPrefs appPrefs;
    RelativeLayout adViewContainer, progress_dialog;
    LinearLayout LL_MainAddArea;
    ImageView imgClose, fl_adplaceholder1, imageview;
    TextView txtMessage, txtClose, AppName, AddAppName;
    ProgressBar progressBar2;
    AdView adView;

    /**
     * Binds one card per pack, turns taps into queue entries, and runs the download-and-unzip
     * chain; currentDownloadingFlag is true while a DownloadPipFrame chain is running.
     */
    public class PhotoFiltersAdapter extends RecyclerView.Adapter<PhotoFiltersAdapter.ViewHolder> {
        URL url;
        URLConnection urlconnection;
        InputStream inputstream;
        OutputStream outputstream;
        byte data[];
        private Context mContext;
        NotificationManager notificationManager;
        Notification notification;
        public int currentProgress;
        private Activity activity;
        private ArrayList<ShimmerBean> arrayList;
        public ProgressDialog progressDialog;
        AppPrefs appPrefs;
        int width, height;
        Display display;
        private ConnectionDetector cd;
        String Pipid;
        int w, h;

        /**
         * The context must be an Activity because it is cast to read the default display size,
         * which sizes every preview card.
         */
        public PhotoFiltersAdapter(Context mContext, ArrayList<ShimmerBean> _arrayList) {
            this.mContext = mContext;
            this.arrayList = _arrayList;
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            height = display.getHeight();
            cd = new ConnectionDetector(mContext);
            appPrefs = new AppPrefs(mContext);
            width = display.getWidth();
            // Card size comes from screen width only: on a 1080 px wide screen w = 1080*45/100 =
            // 486 and h = 1080*70/100 = 756, so two cards fit per grid row.
            w = width * 45 / 100;
            h = width * 70 / 100;

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position gets its own view type, so RecyclerView does not hand a holder bound for
         * one position to a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Builds the path of the downloaded zip under
         * <storage>/<SDCardPath><frames>Creative/<category>/temp/ and creates that temp folder
         * first, so the FileOutputStream opened on the result does not fail for a missing
         * directory.
         */
        public String tempZipPath(String filename, String CategoryName) {
            String path = Environment.getExternalStorageDirectory().toString();
            File directory = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creative_home_sub_adapter_layout, parent, false);
            // The inflating parent's context replaces the constructor's, and this is the context
            // later used by Picasso, the ad dialog and the notification.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        int pos;

        /**
         * Binding sets the card size, lock or download icon, title, preview and progress overlay,
         * then attaches a click handler that either opens an installed pack or queues its
         * download.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                holder.card_view.setVisibility(View.VISIBLE);
                final String path = Environment.getExternalStorageDirectory().toString();
                // A flag of "1" shows the lock; for any other flag the download icon is shown here
                // and hidden again below when a local preview exists.
                if (arrayList.get(position).getFlag().equalsIgnoreCase("1")) {
                    holder.lock.setVisibility(View.VISIBLE);
                } else {
                    holder.lock.setVisibility(View.GONE);
                    holder.download_icon.setVisibility(View.VISIBLE);
                }
                holder.txtTName.setText(arrayList.get(position).getDirName().replace(".zip", ""));
                // For a pack "Neon Glow.zip" in category "Light Leaks" this is
                // <SDCardPath><frames>Creative/LightLeaks/Neon Glow, the folder the zip unpacks
                // into and where the preview and def.json are looked for.
                String packFolder = CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "");
                try {
                    // A local preview counts as present if either Neon Glow.webp or Neon Glow.jpg
                    // is in the pack folder; the webp is shown when it exists, otherwise the jpg.
                    if (CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".webp"))|| CommonUtilities.isFileFound(packFolder, arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"))) {
                        holder.download_icon.setVisibility(View.GONE);
                        File file = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".webp"));
                        if(file.exists()) {
                            Uri bmpUriFrame = Uri.fromFile(file);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }else{
                            File jpgPreview = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                            Uri bmpUriFrame = Uri.fromFile(jpgPreview);
                            holder.imageView.setImageURI(bmpUriFrame);
                        }
                    } else {
                        Log.e("Path", appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg"));
                        // Without a local preview the remote one is fetched from
                        // getPhotoEffectURL() + Preview + "Neon%20Glow.jpg", spaces being escaped
                        // for the URL.
                        Picasso.with(mContext).load(appPrefs.getPhotoEffectURL() + CommonUtilities.Preview + arrayList.get(position).getDirName().replaceAll(".zip", ".jpg").replaceAll(" ", "%20")).into(holder.imageView);
                    }
                    // Every queued position shows the progress overlay, including the head that is
                    // downloading; after notifyDataSetChanged a row removed from the queue hides
                    // it again.
                    if (stack.contains(position)) {
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    } else {
                        holder.LL_Progress.setVisibility(View.GONE);
                    }
                    // The position is stored as a string tag and parsed back in the click handler
                    // to get the index that is queued.
                    holder.imageView.setTag("" + position);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final int pos = Integer.parseInt(v.getTag().toString());
                                // def.json in the pack folder marks the pack as unpacked; only
                                // then is it opened instead of downloaded.
                                if (CommonUtilities.isFileFound(CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + arrayList.get(position).getCategoryName().replace(" ", "") + "/" + arrayList.get(position).getDirName().replaceAll(".zip", ""), "def.json")) {
                                    // The pack name without ".zip" and the raw category are
                                    // written to AppPrefs before the new editor activity is
                                    // started.
                                    appPrefs.setPipName(arrayList.get(position).getDirName().replace(".zip", ""));
                                    appPrefs.setCategoryName(arrayList.get(position).getCategoryName());
                                    // Both the host activity and the running
                                    // TypoPhotoFrameActivity instance held in its static field are
                                    // finished before a fresh editor is started with a slide-in
                                    // transition.
                                    getActivity().finish();
                                    TypoPhotoFrameActivity.activity.finish();
                                    Intent intent = new Intent(getActivity(), TypoPhotoFrameActivity.class);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                } else {
                                    // When loadcounter() returns true, a non-cancelable "Loading
                                    // AD..." dialog is shown and a background thread dismisses it
                                    // after 5000 ms, while AddOptimization.loadADAudiounce() is
                                    // called.
                                    if (CommonUtilities.loadcounter()) {
                                        progressDialog = new ProgressDialog(mContext);
                                        progressDialog.setMessage("Loading AD...");
                                        progressDialog.setTitle("Advertisement");
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        Thread th = new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    Thread.sleep(5000);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                progressDialog.dismiss();
                                            }
                                        });
                                        th.start();
                                        AddOptimization.loadADAudiounce();
                                    }
                                    // A position is queued once; tapping a queued row again adds
                                    // nothing. Tapping rows 1 and then 3 gives the queue [1, 3].
                                    if (!stack.contains(pos)) {
                                        stack.add(pos);
                                    }
                                    // Only the tap that finds no chain running starts a download,
                                    // and it starts the queue head, not necessarily the tapped
                                    // row; later taps only enqueue and the running chain picks
                                    // them up.
                                    if (!currentDownloadingFlag) {
                                        currentDownloadingFlag = true;
                                        String PipName = arrayList.get(stack.get(0).intValue()).getDirName();
                                        // Spaces become %20 in both the URL and the local temp
                                        // file name, so "Blue Sky.zip" is saved as
                                        // temp/Blue%20Sky.zip.
                                        PipName = PipName.trim().replaceAll(" ", "%20");
                                        // DialogAddCounter is set to 1 while the overlay is shown
                                        // and back to 0 when imgClose dismisses it.
                                        PagerMainFragment.DialogAddCounter = 1;
                                        NativeAddView();
                                        // The overlay is shown with a fresh native ad; imgClose is
                                        // hidden so the overlay stays up until the task reports
                                        // "Completed" or "Error".
                                        CommonUtilities.flyinQualityDialog(progress_dialog, getActivity());
                                        imgClose.setVisibility(View.INVISIBLE);
                                        progressBar2.setVisibility(View.VISIBLE);
                                        AppName.setText("Downloading...");
                                        // The zip URL is getPhotoEffectURL() + PhotoFrame + the
                                        // escaped file name, and the category has its spaces
                                        // removed to match the folder names used in binding.
                                        new DownloadPipFrame(appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + PipName,
                                                PipName.replace(" ", "%20"),arrayList.get(position).getCategoryName().replaceAll(" ","")).execute();
                                    }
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

        private long totalSize = 0L;
        /**
         * Content length of the current download as reported by the connection, -1 when the server
         * sends none.
         */
        private int FileSize;
        boolean currentDownloadingFlag = false;
        boolean rewardFlag = false;
        public boolean AddLoadedFlag = false;
        RewardedVideoAd mRewardedVideoAd;

        @Override
        public int getItemCount() {
            return arrayList.size();
        }


        /**
         * Holds the card's views; the width-based size and margins are computed from the adapter's
         * screen width.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView, download_icon, lock;
            FrameLayout LL_Progress;
            CardView card_view;
            TextView txtTName;

            public ViewHolder(View view) {
                super(view);
                lock = (ImageView) view.findViewById(R.id.lock);
                imageView = (ImageView) view.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) view.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) view.findViewById(R.id.LL_Progress);
                card_view = (CardView) view.findViewById(R.id.card_view);
                txtTName = (TextView) view.findViewById(R.id.txtTName);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 4 / 100, width * 4 / 100);
                params.setMargins(width * 1 / 100, width * 1 / 100, width * 1 / 100, 0);
            }
        }

        /**
         * Extracts every entry of the zip beneath _targetLocation, creating folders as needed. Any
         * I/O failure, or an entry whose path leaves the target, throws and leaves already written
         * files in place.
         */
        public void unzip(File _zipFile, String _targetLocation) throws IOException {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
            try {
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[8192];
                // The trailing separator makes the prefix test whole-folder: with target /a/b/ an
                // entry resolving to /a/bc/x gives /a/bc/x/, which does not start with /a/b/ and
                // is rejected.
                String targetCanonical = new File(_targetLocation).getCanonicalPath() + File.separator;
                while ((ze = zis.getNextEntry()) != null) {
                    File file = new File(_targetLocation, ze.getName());
                    // Reject entries that would be written outside the target directory
                    if (!(file.getCanonicalPath() + File.separator).startsWith(targetCanonical))
                        throw new IOException("Entry outside target directory: " + ze.getName());
                    // For a file entry its parent folder is created, so an archive that lists no
                    // folder entries still unpacks into the right subfolders.
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    if (ze.isDirectory())
                        continue;
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry in 8192-byte chunks.
                        while ((count = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, count);
                    } finally {
                        fout.close();
                    }
                }
            } finally {
                zis.close();
            }
        }

        /**
         * Downloads one pack zip into the category temp folder in the background, then on the UI
         * thread unpacks it, posts a notification, removes the queue head and starts the next
         * queued download.
         */
        public class DownloadPipFrame extends AsyncTask<String, String, String> {

            String MainURL, filename, CategoryName;

            public DownloadPipFrame(String mainURL, String filename, String categoryName) {
                MainURL = mainURL;
                this.filename = filename;
                CategoryName = categoryName;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * The execute() arguments are not read; the URL, file name and category come from the
             * constructor. It returns MainURL whether the download worked, was skipped or failed.
             */
            @Override
            protected String doInBackground(String[] params) {
                try {
                    // When offline nothing is fetched; onPostExecute then finds no zip, unzip
                    // throws, and the error branch runs.
                    if (cd.isConnectingToInternet()) {
                        File zipFile = new File(path + CommonUtilities.SDCardPath+ CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                        // A zip already in temp is not fetched again and goes straight to
                        // unpacking, which is why a partial file must not be left behind.
                        if (!zipFile.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            data = new byte[1024];
                            url = new URL(MainURL);
                            // The first connection is only used to read the content length; the
                            // bytes come from a second request opened by url.openStream().
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            FileSize = urlconnection.getContentLength();
                            inputstream = new BufferedInputStream(url.openStream());
                            // tempZipPath resolves to the same file checked above and unpacked
                            // later, and it creates the temp folder first.
                            outputstream = new FileOutputStream(tempZipPath(filename, CategoryName));
                            for (int count = 0; (count = inputstream.read(data)) != -1; ) {
                                totalSize += count;
                                // The percentage comes from the running byte total; 500,000 bytes
                                // of a 2,000,000 byte file give 25. With no length given (-1)
                                // there is none.
                                if (FileSize > 0)
                                    publishProgress("" + (int) ((totalSize * 100) / FileSize));
                                outputstream.write(data, 0, count);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            // Reset after a full download, and after a failed one below, because
                            // the total is a field shared by every download started from this
                            // adapter.
                            totalSize = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial zip is deleted: kept, it would be taken as downloaded by every
                    // later try. onPostExecute then finds no zip and shows the error.
                    new File(path + CommonUtilities.SDCardPath+ CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename).delete();
                    totalSize = 0;
                } finally {
                    // Closing is attempted on every path; when nothing was opened, or one close
                    // throws, the exception is dropped so the task still returns normally.
                    try {
                        inputstream.close();
                        outputstream.close();
                    } catch (Exception e) {
                    }
                }
                return MainURL;
            }

            @Override
            protected void onProgressUpdate(String[] values) {
                currentProgress = Integer.parseInt(values[0]);
            }

            /**
             * Runs on the UI thread, so it updates the overlay and the list directly; whichever
             * branch runs, the queue head is removed and either the next download starts or
             * currentDownloadingFlag is cleared.
             */
            @SuppressLint("NewApi")
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Intent notificationIntent = new Intent();
                    // The notification's content intent wraps an empty Intent, and its body is a
                    // RemoteViews built from the upload_completed layout showing the file name
                    // with %20 turned back into spaces.
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, notificationIntent, 0);
                    notification = new Notification(R.drawable.ic_file_download, "Downloading file", System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.upload_completed);
                    notification.contentIntent = contentIntent;
                    notification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    notification.contentView.setTextViewText(R.id.Progress_status_text, "Downloaded : " + filename.replace("%20", " "));
                    mContext.getApplicationContext();
                    notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // The overlay switches to "Completed" before unzipping; if unzip throws, the
                    // catch below overwrites it with "Error".
                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Completed");
                    imgClose.setVisibility(View.VISIBLE);
                    File zipFile = new File(path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/temp/" + filename);
                    // Entries are placed relative to the category folder, not inside the temp
                    // folder that held the zip.
                    unzip(zipFile, path + CommonUtilities.SDCardPath + CommonUtilities.frames + "Creative/" + CategoryName + "/");
                    // The zip is deleted only after a successful unpack, because an exception in
                    // unzip jumps to the catch first.
                    zipFile.delete();
                    // A fixed id is used, so each new notification replaces the one before it. It
                    // is posted only once the zip is unpacked.
                    notificationManager.notify(android.R.attr.id, notification);
                    // The finished position is the head because every download in the chain is
                    // started from stack.get(0).
                    stack.remove(0);
                    notifyDataSetChanged();
                    // The next download is started from this callback, so at most one
                    // DownloadPipFrame of the chain runs at a time.
                    if (stack.size() > 0) {
                        if (cd.isConnectingToInternet()) {
                            String PipName = arrayList.get(stack.get(0).intValue()).getDirName();
                            PipName = PipName.trim().replaceAll(" ", "%20");
                            new DownloadPipFrame(appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + PipName,
                                    PipName.replace(" ", "%20"),arrayList.get(0).getCategoryName().replaceAll(" ","")).execute();
                        } else {
                            // Offline, the queue waits: the next tap starts its head.
                            currentDownloadingFlag = false;
                        }
                    } else {
                        // Cleared when the queue is empty, so the next tap starts a new chain.
                        currentDownloadingFlag = false;
                        Log.e("Test D", "Services Stop");
                    }
                } catch (Exception e) {
                    // Reached when the zip is missing or unpacking fails; imgClose becomes visible
                    // so the overlay can be dismissed.
                    progressBar2.setVisibility(View.GONE);
                    AppName.setText("Error");
                    imgClose.setVisibility(View.VISIBLE);
                    // On failure the head is still removed, so that row stops showing progress, and
                    // the next queued position starts as after a success.
                    stack.remove(0);
                    notifyDataSetChanged();
                    e.printStackTrace();
                    if (stack.size() > 0 && cd.isConnectingToInternet()) {
                        String PipName = arrayList.get(stack.get(0).intValue()).getDirName().trim().replaceAll(" ", "%20");
                        new DownloadPipFrame(appPrefs.getPhotoEffectURL() + CommonUtilities.PhotoFrame + PipName,
                                PipName,arrayList.get(0).getCategoryName().replaceAll(" ","")).execute();
                    } else {
                        currentDownloadingFlag = false;
                    }
                }
            }
        }
    }

    /**
     * Builds the fragment: initialises the Facebook SDK, fills the grid from the database, and
     * finds the overlay views used by the adapter and the download task.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_effect, container, false);
        // The SDK is initialised and the test device registered before NativeAddView can be called
        // from a row tap.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        appPrefs = new AppPrefs(getActivity());
        // The queue and list are created before the adapter is attached, since binding reads stack
        // on every row.
        stack = new ArrayList<Integer>();
        arrayList = new ArrayList<ShimmerBean>();
        databaseAdapter = new DatabaseAdapter(getActivity());
        // Two columns match the 45%-of-width card size set in the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mainPip.setLayoutManager(gridLayoutManager);
        // Only rows stored under the "PhotoEffects" key are shown; the list is filled once per
        // view creation.
        arrayList.addAll(databaseAdapter.getAllTypographyData("PhotoEffects"));
        // getActivity() is passed because the adapter constructor casts its context to Activity.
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

        // Registering the overlay itself makes it take taps; onClick ignores them through the
        // default branch, so only imgClose dismisses it.
        imgClose.setOnClickListener(this);
        progress_dialog.setOnClickListener(this);
        return rootView;
    }

    /**
     * Requests one native ad for BG_Native_KEY and, once loaded, shows it in LL_MainAddArea; load
     * errors, clicks and impressions are ignored.
     */
    public void NativeAddView() {
        final NativeAd nativeAd;
        nativeAd = new NativeAd(getActivity(), CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The placement check ensures only an ad for BG_Native_KEY is rendered into the
                // overlay.
                if (ad.getPlacementId().equals("" + CommonUtilities.BG_Native_KEY)) {
                    View adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
                    Log.e("Native Ad", "Loaded");
                    // Earlier ad views are removed first, so a new download chain shows one
                    // 300-high ad instead of stacking them.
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
        // Loading is asynchronous; the overlay is already shown, and the ad appears in it when
        // onAdLoaded fires.
        nativeAd.loadAd();
    }

    /**
     * Only imgClose acts: it resets DialogAddCounter and slides the overlay out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                PagerMainFragment.DialogAddCounter = 0;
                CommonUtilities.flyOutQualityDialog(progress_dialog, getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * The external storage root, read once when the class loads; DownloadPipFrame builds every zip
     * and unzip path from it.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
}
