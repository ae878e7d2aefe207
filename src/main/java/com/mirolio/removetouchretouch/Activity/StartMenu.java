/*
 * Serves as the start menu: Start and Tutorials each open their screen on top of this one, and the
 * system Back key leaves through ThankyouActivity instead of simply closing.
 */
package com.mirolio.removetouchretouch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mirolio.removetouchretouch.R;

/**
 * The start menu: Start opens the photo features, Tutorials the tutorial list; Back goes to the
 * exit screen.
 */
public class StartMenu extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_menu);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnTutorials).setOnClickListener(this);
    }

    /**
     * Only the two buttons registered in onCreate reach here; other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                startActivity(new Intent(StartMenu.this, MainActivity.class));
                break;
            case R.id.btnTutorials:
                startActivity(new Intent(StartMenu.this, TutorialsActivity.class));
                break;
        }
    }

    /**
     * super.onBackPressed is not called; finish() removes this screen from the stack, so Back from
     * ThankyouActivity cannot return to it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(StartMenu.this, ThankyouActivity.class));
        finish();
    }
}
