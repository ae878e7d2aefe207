/*
 * Shows a two-step introduction on first launch and then opens SplashActivity, using a stored flag
 * so later launches skip straight to the splash screen. The flag is read in onCreate and written
 * only after the user has tapped through both intro images.
 */
package com.mirolio.removetouchretouch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.Preferances;

public class AppIntro extends AppCompatActivity {

    Preferances appPreferances;
    LinearLayout rlNext;
    ImageView mainImage;
    int flag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferances=new Preferances(AppIntro.this);

        // The stored value must be the exact string TRUE to skip the intro; any other value shows
        // it.
        if(appPreferances.getIsFirstTimeLoading().equals("TRUE"))
        {
            Intent i = new Intent(AppIntro.this, SplashActivity.class);
            startActivity(i);
            finish();
        }
        else {
            setContentView(R.layout.activity_appintro);

            rlNext = (LinearLayout) findViewById(R.id.rlNext);
            mainImage = (ImageView) findViewById(R.id.mainImage);

            // flag tracks the intro step. It is 1 while the first image shows. The first tap swaps
            // to the second image and sets 2. The second tap opens SplashActivity and sets 3,
            // after which taps do nothing.
            flag = 1;

            rlNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag == 1) {
                        flag = 2;
                        mainImage.setImageResource(R.drawable.introtwo);
                    } else if (flag == 2) {
                        flag = 3;
                        Intent i = new Intent(AppIntro.this, SplashActivity.class);
                        startActivity(i);
                        // Completion is saved only here, so leaving before the second tap shows
                        // the intro again on the next launch.
                        appPreferances.setIsFirstTimeLoading("TRUE");
                        finish();
                    }
                }
            });
        }


    }
}
