package com.mirolio.removetouchretouch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mirolio.removetouchretouch.R;

/**
 * Lists the tutorials. Opening one leaves this screen, since the tutorial's system Back opens it
 * again.
 */
public class TutorialsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);
        findViewById(R.id.btnCloneTutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TutorialsActivity.this, ClonetTutorialsActivity.class));
                finish();
            }
        });
    }
}
