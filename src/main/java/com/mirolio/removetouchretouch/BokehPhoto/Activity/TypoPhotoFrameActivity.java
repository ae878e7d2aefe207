package com.mirolio.removetouchretouch.BokehPhoto.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mirolio.removetouchretouch.BokehPhoto.Fragment.CreativeEffectMainFragment;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.AppPrefs;

/**
 * The effect editor: hosts CreativeEffectMainFragment in R.id.Container.
 */
public class TypoPhotoFrameActivity extends AppCompatActivity {
    /**
     * The running editor, so the pack screens can close it before opening a fresh one.
     */
    public static Activity activity;
    /**
     * Read by CreativeEffectMainFragment: 0 opens on a new photo, 1 redraws the current picture
     * with the stored pack (and, inside the fragment, marks edit mode).
     */
    public static int Counter = 0;
    /**
     * The pack category the editor and the pack screens (PagerMainFragment) work on.
     */
    public static String CategoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typo_activity_main2);
        activity = TypoPhotoFrameActivity.this;
        CategoryName = new AppPrefs(this).getCategoryName();

        getSupportFragmentManager().beginTransaction().replace(R.id.Container, new CreativeEffectMainFragment()).commit();
    }
}
