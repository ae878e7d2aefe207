/*
 * Application subclass that, at process start, keeps static references to itself and the
 * application context and creates the database through DatabaseAdapter. Any exception during that
 * setup is only printed, so startup continues.
 */
package com.mirolio.removetouchretouch;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;

public class GlobalApplication extends Application {
    private static GlobalApplication mInstance;
    private static Context mContext;

    DatabaseAdapter objDb;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            mContext = getApplicationContext();
            mInstance = this;

            objDb = new DatabaseAdapter(mContext);
            objDb.createDatabase();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
