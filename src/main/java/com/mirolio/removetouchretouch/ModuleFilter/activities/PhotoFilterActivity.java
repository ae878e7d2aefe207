/*
 * Hosts the photo editing screen: it puts an XProFinalImageFragment into R.id.Container and makes
 * the back key step back through that fragment's panels. The fragment's static Counter field holds
 * the shared state and records which panel level is open. onBackPressed reads Counter, calls the
 * fragment's static flyOut with the view for the current state and the view for its parent state,
 * writes the parent's number back and swaps the action button icon. Only when Counter is 0 does
 * back open a SweetAlertDialog asking whether to drop all changes and go to MainActivity. A
 * low-memory callback goes to StartMenu instead, and startWithUri launches the screen with an
 * image URI.
 */
package com.mirolio.removetouchretouch.ModuleFilter.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mirolio.removetouchretouch.Activity.MainActivity;
import com.mirolio.removetouchretouch.Activity.StartMenu;
import com.mirolio.removetouchretouch.Bean.ShimmerBean;
import com.mirolio.removetouchretouch.ModuleFilter.XProFinalImageFragment;
import com.mirolio.removetouchretouch.ModuleFilter.XProStickerSupplierFragment;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.AppPrefs;

import java.util.ArrayList;

public class PhotoFilterActivity extends AppCompatActivity {
    /**
     * Set to this instance in onCreate. The dialog's confirm listener below uses it as the Context
     * for the Intent to MainActivity.
     */
    public static AppCompatActivity activity;
    public static int Counter = 0;
    ArrayList<ShimmerBean> arrayList;

    AppPrefs appPrefs;

    /**
     * Requests a garbage collection, then opens StartMenu and finishes this activity, so the edit
     * in progress is left and back from StartMenu does not return here. The transition override
     * after startActivity and finish sets the animation for that switch.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();

        Intent startIntent = new Intent(PhotoFilterActivity.this, StartMenu.class);
        startActivity(startIntent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    /**
     * Loads typo_activity_main2, records the static activity reference and replaces whatever is in
     * R.id.Container with a new XProFinalImageFragment. Because replace runs on every onCreate, a
     * recreated activity also gets a new fragment. onBackPressed looks up the same container id,
     * so the panel navigation applies only while this fragment stays in R.id.Container.
     */
    @Override
    protected void onCreate(
        Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typo_activity_main2);
        activity = PhotoFilterActivity.this;
        arrayList = new ArrayList<>();

        appPrefs = new AppPrefs(PhotoFilterActivity.this);

        XProFinalImageFragment mainFragment = new XProFinalImageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.Container, mainFragment).commit();
    }

    /**
     * If the container holds any other fragment, or none, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Container);
        getSupportFragmentManager();
        if (fragment instanceof XProFinalImageFragment) {
            // Counter 0 is the state that every top-level case returns to, with LL_MainMenu as the
            // second view. Any other value is a nested state, and back goes up one level.
            if (XProFinalImageFragment.Counter != 0) {
                // Each case passes flyOut the view tied to the current state and then the view of
                // the state it returns to, and sets Counter to that state. The button shows
                // ic_next only when the new state is 0 and ic_true for every nested state. For
                // example, with Counter 6, back uses top_recycler_view and LL_TextMainLayout, sets
                // Counter to 5 and shows ic_true. A second back then hits case 5 and reaches 0.
                switch (XProFinalImageFragment.Counter) {
                    case 1:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterMainMenu, XProFinalImageFragment.LL_MainMenu);
                        XProFinalImageFragment.Counter = 0;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;

                    case 2:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.fragment_Blur, XProFinalImageFragment.LL_MainMenu);
                        XProFinalImageFragment.Counter = 0;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;

                    case 3:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.StickerCategory, XProFinalImageFragment.LL_MainMenu);
                        XProFinalImageFragment.Counter = 0;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;

                    // Case 4 is the only case below 5 that returns to a nested state. It steps
                    // back to 3, the StickerCategory view, not to the main menu.
                    case 4:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.Sticker_recycler_view, XProFinalImageFragment.StickerCategory);
                        XProFinalImageFragment.Counter = 3;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                        break;

                    // Leaving the text panel also hides imgTextClose, which no other case touches.
                    case 5:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_TextMainLayout, XProFinalImageFragment.LL_MainMenu);
                        XProFinalImageFragment.Counter = 0;
                        XProFinalImageFragment.imgTextClose.setVisibility(View.GONE);
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;

                    // Cases 6, 7 and 8 all return to state 5, the LL_TextMainLayout level, each
                    // from a different view.
                    case 6:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.top_recycler_view, XProFinalImageFragment.LL_TextMainLayout);
                        XProFinalImageFragment.Counter = 5;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                        break;

                    case 7:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.fragment_Blur, XProFinalImageFragment.LL_TextMainLayout);
                        XProFinalImageFragment.Counter = 5;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                        break;

                    case 8:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.Fonts_recycler_view, XProFinalImageFragment.LL_TextMainLayout);
                        XProFinalImageFragment.Counter = 5;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                        break;

                    // The parent of state 9 depends on CategoryName. Exactly "Sticker" returns to
                    // state 3 and reloads the data with StickerCategoryData. Any other value
                    // returns to state 11 and reloads with ABCCategoryData. Both branches pass
                    // DownloadFragment first and MainContainerArea second.
                    case 9:
                        if(XProFinalImageFragment.CategoryName.equals("Sticker"))
                        {
                            XProFinalImageFragment.flyOut(XProFinalImageFragment.DownloadFragment, XProFinalImageFragment.MainContainerArea);
                            XProFinalImageFragment.Counter = 3;
                            XProFinalImageFragment.StickerCategoryData();
                            XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);

                        }
                        else
                        {
                            XProFinalImageFragment.flyOut(XProFinalImageFragment.DownloadFragment, XProFinalImageFragment.MainContainerArea);
                            XProFinalImageFragment.Counter = 11;
                            XProFinalImageFragment.ABCCategoryData();
                            XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);

                        }

                        break;

                    // State 10 uses the static views of XProStickerSupplierFragment, not of
                    // XProFinalImageFragment. It rebinds that fragment's data with BindData and
                    // returns to state 9.
                    case 10:
                        XProFinalImageFragment.flyOut(XProStickerSupplierFragment.BackGroundFragment, XProStickerSupplierFragment.RL_SupplierMainFragment);
                        XProStickerSupplierFragment.BindData();
                        XProFinalImageFragment.Counter = 9;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                        break;

                    case 11:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.StickerCategory, XProFinalImageFragment.LL_MainMenu);
                        XProFinalImageFragment.Counter = 0;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    // State 12 returns to 1, the filter menu level, and from there case 1 returns
                    // to 0.
                    case 12:
                        XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterSubMenu, XProFinalImageFragment.LL_FilterMenu);
                        XProFinalImageFragment.Counter = 1;
                        XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                        break;
                    // Counter values outside 1 to 12 change nothing, so back has no effect.
                    default:
                        break;
                }
            } else {
                // At the top level, back does not leave at once; it asks first. Cancel only closes
                // the dialog, and the screen and its changes stay as they are.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener
                                (
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        }
                                )
                        .setConfirmClickListener
                                (
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // Confirming finishes this screen before starting
                                                // MainActivity, so this screen is not kept on the
                                                // back stack.
                                                finish();
                                                startActivity(new Intent(activity, MainActivity.class));
                                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                            }
                                        }
                                )
                        .show();
            }
        } else {
            super.onBackPressed();
        }
    }
    /**
     * The image URI travels in the Intent's data field, and the given context starts the activity.
     */
    public static void startWithUri(Context context, Uri bitmap_uri) {
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        intent.setData(bitmap_uri);
        context.startActivity(intent);
    }

}
