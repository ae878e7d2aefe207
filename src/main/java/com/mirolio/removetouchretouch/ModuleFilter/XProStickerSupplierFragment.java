/*
 * A Fragment that lists one catalogue category's files in a horizontal row, downloads them, and
 * opens a second panel of background images chosen by tab. The views, the context and the chosen
 * Folder and Category sit in static fields, so the static helpers and both AsyncTasks reach them
 * without a fragment reference; onCreateView must run first to fill them. Rows show the stored
 * file when it exists and otherwise load from the URL that ServerUrl builds. Each download shows
 * the progress overlay, fetches with Fetch off the main thread, then hides the overlay and rebinds
 * or applies the result.
 */
package com.mirolio.removetouchretouch.ModuleFilter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolio.removetouchretouch.Bean.BackgroundBean;
import com.mirolio.removetouchretouch.Bean.StickerCategoryBean;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The download screen (state 9) of a sticker or ABC category not yet in external storage: lists
 * the category's files from the content server and fetches them; its Backgrounds screen (state
 * 10) puts a background from the catalogue behind the picture.
 */
public class XProStickerSupplierFragment extends Fragment implements View.OnClickListener {

    // The catalogue folder (StickerCategories or ABCCategories) and category shown.
    public static String Folder = "StickerCategories";
    /**
     * Read when the view is created, for the title and the list, and again by each
     * DownloadCategory, so it must be set before those run.
     */
    public static String Category = "";

    /**
     * Taken from getActivity in onCreateView; every static helper here uses it for resources,
     * Picasso and toasts.
     */
    static Context mContext;
    public static RelativeLayout RL_SupplierMainFragment;
    public static LinearLayout BackGroundFragment;
    static RecyclerView Supplier_recycler_view, Background_recycler_view;
    static View RL_Progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpro_sticker_supplier_fragment, container, false);
        mContext = getActivity();
        RL_SupplierMainFragment = (RelativeLayout) view.findViewById(R.id.RL_SupplierMainFragment);
        BackGroundFragment = (LinearLayout) view.findViewById(R.id.BackGroundFragment);
        RL_Progress = view.findViewById(R.id.RL_Progress);
        Supplier_recycler_view = (RecyclerView) view.findViewById(R.id.Supplier_recycler_view);
        Background_recycler_view = (RecyclerView) view.findViewById(R.id.Background_recycler_view);
        // Both lists scroll sideways; a RecyclerView with no layout manager lays out no rows.
        Supplier_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        Background_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ((TextView) view.findViewById(R.id.txtSupplierTitle)).setText(Category);
        // This one listener serves all six buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.btnDownload, R.id.btnBackgrounds, R.id.btnBackgroundsTab, R.id.btnTexturesTab,
                R.id.btnPatternsTab, R.id.btnGradiantsTab}) {
            view.findViewById(id).setOnClickListener(this);
        }
        BindData();
        return view;
    }

    /**
     * Percent-encodes each part so spaces and reserved characters survive, e.g. folder
     * "StickerCategories", category "My Pack", name "a.png" gives server_address +
     * "/StickerCategories/My%20Pack/a.png"; a null category drops that segment.
     */
    static String ServerUrl(String folder, String category, String name) {
        String url = mContext.getString(R.string.server_address) + "/" + Uri.encode(folder) + "/";
        return url + (category == null ? "" : Uri.encode(category) + "/") + Uri.encode(name);
    }

    /**
     * Lists the category's files: the stored copy once downloaded, else the server's.
     */
    public static void BindData() {
        // The Binder captures this list, so its size must stay the count given to the adapter.
        final ArrayList<StickerCategoryBean> items = XProFinalImageFragment.Items(Folder, Category);
        Supplier_recycler_view.setAdapter(new XProItemAdapter(items.size(), new XProItemAdapter.Binder() {
            @Override
            public void bind(ImageView image, TextView text, int position) {
                String name = items.get(position).getDirName();
                File file = XProFinalImageFragment.ItemFile(Folder, Category, name);
                // A downloaded file is decoded from storage; otherwise Picasso loads the same name
                // from the server, so rows fill either way.
                if (file.exists()) {
                    image.setImageBitmap(XProFinalImageFragment.Decode(file));
                } else {
                    Picasso.with(mContext).load(ServerUrl(Folder, Category, name)).into(image);
                }
            }

            // Tapping a category item does nothing on this screen.
            @Override
            public void click(int position) {
            }
        }));
    }

    static void BindBackgrounds(final String categoryName) {
        // Copied into a new ArrayList so the Binder indexes a fixed snapshot of that category's
        // rows.
        final ArrayList<BackgroundBean> backgrounds = new ArrayList<BackgroundBean>(new DatabaseAdapter(mContext).getAllBackgrounds(categoryName));
        Background_recycler_view.setAdapter(new XProItemAdapter(backgrounds.size(), new XProItemAdapter.Binder() {
            @Override
            public void bind(ImageView image, TextView text, int position) {
                // Background images sit directly under their category folder on the server, hence
                // the null category.
                Picasso.with(mContext).load(ServerUrl(categoryName, null, backgrounds.get(position).getImageName())).into(image);
            }

            @Override
            public void click(int position) {
                // The tap only names the file; fetching and applying it happen in
                // DownloadBackground off the main thread.
                new DownloadBackground().execute(categoryName, backgrounds.get(position).getImageName());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownload:
                new DownloadCategory().execute(Folder, Category);
                break;
            case R.id.btnBackgrounds:
                // Fills the Backgrounds tab before the panel slides in so it is not empty, and
                // Counter 10 marks the backgrounds state.
                BindBackgrounds("Backgrounds");
                XProFinalImageFragment.flyOut(RL_SupplierMainFragment, BackGroundFragment);
                XProFinalImageFragment.Counter = 10;
                break;
            case R.id.btnBackgroundsTab:
                BindBackgrounds("Backgrounds");
                break;
            case R.id.btnTexturesTab:
                BindBackgrounds("Textures");
                break;
            case R.id.btnPatternsTab:
                BindBackgrounds("Patterns");
                break;
            case R.id.btnGradiantsTab:
                BindBackgrounds("Gradiants");
                break;
        }
    }

    /**
     * Copies url into file; false when the server did not answer with the file.
     */
    static boolean Fetch(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any code other than 200, redirects included, counts as failure and leaves the file
            // untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            // Creates the folder chain under external storage on the first download into it.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted on error, so a later file.exists() means a
            // completed copy.
            file.delete();
            return false;
        }
    }

    /**
     * Fetches every file of a category (folder, category) into external storage, then opens its
     * images in the editor.
     */
    static class DownloadCategory extends AsyncTask<String, Void, Boolean> {
        /**
         * Set from params in doInBackground and read in onPostExecute, which runs after it on the
         * main thread.
         */
        String folder, category;
        ArrayList<StickerCategoryBean> items;

        @Override
        protected void onPreExecute() {
            CommonUtilities.flyinQualityDialog(RL_Progress, mContext);
            // The item list is read on the main thread before the background loop starts.
            items = XProFinalImageFragment.Items(Folder, Category);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            folder = params[0];
            category = params[1];
            // Stops at the first failed file; files already fetched stay on disk, and the next
            // BindData shows them from storage.
            for (StickerCategoryBean item : items) {
                if (!Fetch(ServerUrl(folder, category, item.getDirName()), XProFinalImageFragment.ItemFile(folder, category, item.getDirName()))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            CommonUtilities.flyOutQualityDialog(RL_Progress, mContext);
            // Rebinds whether or not every file arrived, so rows that were fetched switch to their
            // stored copy.
            BindData();
            if (ok) {
                XProFinalImageFragment.OpenDownloaded(folder, category);
            } else {
                Toast.makeText(mContext, "Download failed, check the connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a background (categoryName, imageName) once and puts it behind the picture.
     */
    static class DownloadBackground extends AsyncTask<String, Void, File> {
        @Override
        protected void onPreExecute() {
            CommonUtilities.flyinQualityDialog(RL_Progress, mContext);
        }

        @Override
        protected File doInBackground(String... params) {
            // Stored under an empty category segment, matching the null category in the server
            // URL.
            File file = XProFinalImageFragment.ItemFile(params[0], "", params[1]);
            // || short-circuits: an existing file is reused with no network call, and only a
            // failed fetch returns null.
            return file.exists() || Fetch(ServerUrl(params[0], null, params[1]), file) ? file : null;
        }

        @Override
        protected void onPostExecute(File file) {
            CommonUtilities.flyOutQualityDialog(RL_Progress, mContext);
            if (file != null) {
                XProFinalImageFragment.imgBackground.setImageBitmap(XProFinalImageFragment.Decode(file));
            } else {
                Toast.makeText(mContext, "Download failed, check the connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
