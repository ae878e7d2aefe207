/*
 * A RecyclerView adapter that shows a grid of thumbnails decoded from the app's assets and turns a
 * tap on a thumbnail into a switch of collage layout. Each tap runs the same steps. It writes a
 * layout number into the shared static CommonUtilities.CurrentFragment and frees the bitmaps of
 * the collage named by prevFragmentCounter. It then finishes and restarts NewMirrorMainActivity
 * with a slide animation and dismisses NewMirrorMainActivity.dia. The adapter reads
 * NewMirrorMainActivity.activity directly, so that static must be set before this adapter is built
 * or used.
 */
package com.mirolio.removetouchretouch.CrazyModule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirolio.removetouchretouch.Bean.DataModel;
import com.mirolio.removetouchretouch.CrazyModule.activities.NewMirrorMainActivity;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment1;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment10;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment11;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment12;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment13;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment2;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment3;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment4;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment5;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment6;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment7;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment8;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment9;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PosterframAdapter extends RecyclerView.Adapter<PosterframAdapter.MyViewHolder> {
    /**
     * Shared by every instance of this adapter and read only by clearData. The static block below
     * sets it to 0, and 0 makes clearData do nothing.
     */
    public static int prevFragmentCounter;
    Context mContext;
    Activity mActivity;
    Fragment frag;
    AppPrefs appPrefs;
    ArrayList<DataModel> arrayList;
    FragmentManager fragmentManager;
    CollageFragment1 collageFragment1;
    CollageFragment10 collageFragment10;
    CollageFragment11 collageFragment11;
    CollageFragment12 collageFragment12;
    CollageFragment13 collageFragment13;
    CollageFragment2 collageFragment2;
    CollageFragment3 collageFragment3;
    CollageFragment4 collageFragment4;
    CollageFragment5 collageFragment5;
    CollageFragment6 collageFragment6;
    CollageFragment7 collageFragment7;
    CollageFragment8 collageFragment8;
    CollageFragment9 collageFragment9;



    /**
     * Holds the single ImageView of one grid cell, looked up once when the holder is made so that
     * each rebind only swaps its bitmap and listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = (ImageView) itemView.findViewById(R.id.imgStickerIcon);

        }
    }

    static {
        prevFragmentCounter = 0;
    }

    /**
     * The activity argument is kept only to call overridePendingTransition after a restart. The
     * context is used for asset access and AppPrefs.
     */
    public PosterframAdapter(Context context, FragmentActivity activity, ArrayList<DataModel> arrayList) {
        mActivity = activity;
        mContext = context;
        this.arrayList = arrayList;
        this.appPrefs = new AppPrefs(context);
        // The fragment manager comes from the static NewMirrorMainActivity.activity, not from the
        // activity argument. If that static is null here, the constructor throws
        // NullPointerException.
        fragmentManager = NewMirrorMainActivity.activity.getSupportFragmentManager();
        // One instance of each collage fragment is created per adapter, while clearData works
        // through the classes' static clearBitmaps methods rather than these instances.
        collageFragment1 = new CollageFragment1();
        collageFragment10 = new CollageFragment10();
        collageFragment11 = new CollageFragment11();
        collageFragment12 = new CollageFragment12();
        collageFragment13 = new CollageFragment13();
        collageFragment2 = new CollageFragment2();
        collageFragment3 = new CollageFragment3();
        collageFragment4 = new CollageFragment4();
        collageFragment5 = new CollageFragment5();
        collageFragment6 = new CollageFragment6();
        collageFragment7 = new CollageFragment7();
        collageFragment8 = new CollageFragment8();
        collageFragment9 = new CollageFragment9();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the cell to the RecyclerView, which adds
        // and recycles item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The DataModel's getDirName value is used as an asset path and decoded at full size
            // on every bind. A failed open gives a null bitmap, so the cell shows no image.
            holder.imageViewIcon.setImageBitmap(getBitmapFromAsset(arrayList.get(position).getDirName()));
            // The position is stored as a String tag on the view. Nothing in this adapter reads it
            // back.
            holder.imageViewIcon.setTag("" + position);

            // The listener captures the position passed to this bind, so a cell reports the index
            // it was last bound with.
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Positions map to layout numbers out of order: 0→1, 1→10, 2→11, 3→12,
                        // 4→13, 5→2, 6→3, 7→4, 8→5, 9→6, 10→8, 11→9, 12→7. For example, tapping
                        // the sixth cell (position 5) sets CurrentFragment to 2. A position above
                        // 12 matches no branch and only reaches the dialog dismissal below.
                        if (position == 0) {
                            // CurrentFragment is written before the restart so that the new
                            // NewMirrorMainActivity can read which layout to show.
                            CommonUtilities.CurrentFragment = 1;
                            System.gc();
                            // Bitmaps of the previous collage are released before the old activity
                            // finishes, while the static references are still in place.
                            clearData();
                            // The intent and the startActivity call both go through the old
                            // activity. The relaunch is issued right after finish, so the new
                            // instance replaces the old one instead of sitting on top of it.
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            // The transition override goes through the activity passed to the
                            // constructor, right after startActivity, so the right_in and left_out
                            // animations apply to this switch.
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 1) {
                            CommonUtilities.CurrentFragment = 10;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 2) {
                            CommonUtilities.CurrentFragment = 11;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 3) {
                            CommonUtilities.CurrentFragment = 12;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 4) {
                            CommonUtilities.CurrentFragment = 13;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 5) {
                            CommonUtilities.CurrentFragment = 2;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 6) {
                            CommonUtilities.CurrentFragment = 3;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 7) {
                            CommonUtilities.CurrentFragment = 4;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 8) {
                            CommonUtilities.CurrentFragment = 5;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 9) {
                            CommonUtilities.CurrentFragment = 6;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 10) {
                            CommonUtilities.CurrentFragment = 8;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 11) {
                            CommonUtilities.CurrentFragment = 9;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else if (position == 12) {
                            CommonUtilities.CurrentFragment = 7;
                            System.gc();
                            clearData();
                            Intent i = new Intent(NewMirrorMainActivity.activity, NewMirrorMainActivity.class);
                            NewMirrorMainActivity.activity.finish();
                            NewMirrorMainActivity.activity.startActivity(i);
                            mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    } catch (Exception e) {
                        // A failure anywhere in the restart steps is logged and returns early, so
                        // the dialog dismissal below is skipped in that case.
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // This runs after every tap that did not throw, including taps on
                        // positions with no branch. Any exception here, for example a null dialog,
                        // is silently ignored.
                        NewMirrorMainActivity.dia.dismiss();
                    } catch (Exception e2) {
                    }
                }
            });
        } catch (Exception e) {
            // A bind failure, such as an index beyond the list, is logged. The cell is then left
            // without this bind's image or click listener.
            e.printStackTrace();
        }
    }

    /**
     * Calls the static clearBitmaps of exactly one collage class, chosen by prevFragmentCounter.
     * The numbering here is direct (1 clears CollageFragment1, 10 clears CollageFragment10),
     * unlike the reordered position mapping in the click handler. Each case returns at once, so at
     * most one collage is cleared. 0 or any value outside 1–13 clears nothing.
     */
    private void clearData() {
        switch (prevFragmentCounter) {
            case 1:
                CollageFragment1.clearBitmaps();
                return;
            case 2:
                CollageFragment2.clearBitmaps();
                return;
            case 3:
                CollageFragment3.clearBitmaps();
                return;
            case 4:
                CollageFragment4.clearBitmaps();
                return;
            case 5:
                CollageFragment5.clearBitmaps();
                return;
            case 6:
                CollageFragment6.clearBitmaps();
                return;
            case 7:
                CollageFragment7.clearBitmaps();
                return;
            case 8:
                CollageFragment8.clearBitmaps();
                return;
            case 9:
                CollageFragment9.clearBitmaps();
                return;
            case 10:
                CollageFragment10.clearBitmaps();
                return;
            case 11:
                CollageFragment11.clearBitmaps();
                return;
            case 12:
                CollageFragment12.clearBitmaps();
                return;
            case 13:
                CollageFragment13.clearBitmaps();
                return;
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows whatever the caller puts in it. The
        // RecyclerView only redraws for such changes after a notify call.
        return arrayList.size();
    }


    /**
     * Opens the asset at the given path relative to the assets root and decodes it without
     * scaling. If open throws IOException, the stream stays null. BitmapFactory.decodeStream then
     * returns null, so the caller gets null instead of an exception.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        // The stream is closed only when it was opened. It is closed after decoding, since
        // decodeStream reads the whole stream before returning.
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
