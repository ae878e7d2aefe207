/*
 * Shows one collage layout and a strip for picking another, rebuilding both each time the activity
 * is created. onCreate stores the instance in the static activity field, commits the fragment that
 * getCollageFragment picks for CommonUtilities.CurrentFragment, and lists a thumbnail path for
 * each layout in a horizontal RecyclerView. showProgress builds its dialog on that static field,
 * so it uses whichever instance onCreate ran for most recently.
 */
package com.mirolio.removetouchretouch.CrazyModule.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mirolio.removetouchretouch.Bean.DataModel;
import com.mirolio.removetouchretouch.CrazyModule.adapter.PosterframAdapter;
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
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import java.util.ArrayList;

/**
 * The collage screen: CollageFragment number CommonUtilities.CurrentFragment in R.id.Container and
 * the strip of the 13 layouts under it. A tap on the strip restarts this activity with another
 * number (see PosterframAdapter).
 */
public class NewMirrorMainActivity extends AppCompatActivity {
    /** The latest instance; PosterframAdapter and the fragments reach the screen through it. */
    public static AppCompatActivity activity;
    /** The progress dialog last shown by showProgress. */
    public static ProgressDialog dia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mirror_main);
        // Stored before the fragment and the adapter are created, so code they run later can reach
        // this instance through the field.
        activity = NewMirrorMainActivity.this;

        // replace removes whatever fragment the container holds. commit schedules the change
        // instead of running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.Container, getCollageFragment(CommonUtilities.CurrentFragment)).commit();

        // Thumbnails in the order PosterframAdapter maps positions to layout numbers.
        int[] order = {1, 10, 11, 12, 13, 2, 3, 4, 5, 6, 8, 9, 7};
        // One DataModel per strip position, in the same order as the array above.
        ArrayList<DataModel> arrayList = new ArrayList<DataModel>();
        for (int number : order) {
            // Builds the path from the layout number. For example, 10 gives
            // "collage/collage_10.png", which sits at position 1 of the strip.
            arrayList.add(new DataModel("collage/collage_" + number + ".png"));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvCollage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The activity is passed as both of the adapter's first two arguments.
        recyclerView.setAdapter(new PosterframAdapter(this, this, arrayList));
    }

    /**
     * Returns a new fragment instance on each call, so a restart never reuses the old one.
     */
    private Fragment getCollageFragment(int number) {
        switch (number) {
            case 2:
                return new CollageFragment2();
            case 3:
                return new CollageFragment3();
            case 4:
                return new CollageFragment4();
            case 5:
                return new CollageFragment5();
            case 6:
                return new CollageFragment6();
            case 7:
                return new CollageFragment7();
            case 8:
                return new CollageFragment8();
            case 9:
                return new CollageFragment9();
            case 10:
                return new CollageFragment10();
            case 11:
                return new CollageFragment11();
            case 12:
                return new CollageFragment12();
            case 13:
                return new CollageFragment13();
            default:
                // Handles 1 and any number outside 2–13, such as 0 or 14, so the screen always
                // gets a layout.
                return new CollageFragment1();
        }
    }

    /** Shows a new "Please Wait ..." dialog that only dismiss closes. */
    public static void showProgress() {
        // Each call makes a new dialog and overwrites dia, so dismissing through dia only closes
        // the most recent one.
        dia = new ProgressDialog(activity);
        dia.setMessage("Please Wait ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }
}
