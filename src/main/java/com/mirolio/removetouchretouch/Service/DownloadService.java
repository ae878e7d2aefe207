/*
 * Runs as a started service that, once created, fetches one JSON document of content lists from
 * the server and copies it into the local SQLite database. onCreate sends the Volley request. The
 * response handler keeps eight JSON arrays in fields and starts a DecodeAppSettingData task for
 * the first one. Each task writes one category in a single transaction on a worker thread. Its
 * onPostExecute on the main thread starts the task for the next array, so only one task uses the
 * shared myDatabase field at a time. The chain runs StickerCategories, ABCCategories, Backgrounds,
 * Textures, Patterns, Gradiants, BokehPhotoFrames and PhotoEffects, and the service stops after
 * the last one or when the request fails.
 */
package com.mirolio.removetouchretouch.Service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    AppPrefs objPref;

    public static String name = "";

    /**
     * One queue per service instance, created in onCreate and used only for the settings request.
     */
    private RequestQueue mVolleyQueue;
    /**
     * Set on the request so it can be found in the queue by tag, for example with cancelAll.
     */
    private static final String TAG_REQUEST = "MY_TAG";

    JsonObjectRequest jsonObjRequest;
    JSONObject responseAppData;
    /**
     * All eight are filled together in onResponse and read later by the onPostExecute chain. Each
     * array feeds exactly one task.
     */
    JSONArray jsonstickerdata, jsonABCdata, jsonBackgrounds, jsonTextures, jsonPatterns, jsonGradiants, jsonBokehphoto, jsonphotoeffect;

    DatabaseAdapter objDb;
    /**
     * Shared by the tasks. Each doInBackground assigns its own handle here and closes it in
     * finally. This works because the next task starts only after the previous one has finished.
     */
    SQLiteDatabase myDatabase;

    /**
     * All work starts here rather than in onStartCommand, so it runs once per service instance.
     * Starting the service again while it is still running does not fetch again.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(this);
        objDb = new DatabaseAdapter(DownloadService.this);
        mVolleyQueue = Volley.newRequestQueue(DownloadService.this);
        getAppSettingData();
    }

    /**
     * Returning null means clients cannot bind, so the service is used only in started mode.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        this.stopSelf();
    }

    /**
     * Builds the GET URL from the server_address string resource plus a fixed path and query. No
     * parameters are appended to the builder, so the request goes to that URL as written.
     */
    private void getAppSettingData() {
        String URL = getString(R.string.server_address) + "/admin/getdir.php?oauth_tocken=YOUR_OAUTH_TOKEN";
        Uri.Builder builder = Uri.parse(URL).buildUpon();

        jsonObjRequest = new JsonObjectRequest(
                Request.Method.GET,
                builder.toString(),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // All eight arrays must be present. getJSONArray throws on a missing key
                        // or a non-array value, the catch only prints the trace, and then no task
                        // is started.
                        try {
                            responseAppData = response;
                            jsonstickerdata = responseAppData.getJSONArray("StickerCategories");
                            jsonABCdata = responseAppData.getJSONArray("ABCCategories");
                            jsonBackgrounds = responseAppData.getJSONArray("Backgrounds");
                            jsonTextures = responseAppData.getJSONArray("Textures");
                            jsonPatterns = responseAppData.getJSONArray("Patterns");
                            jsonGradiants = responseAppData.getJSONArray("Gradiants");
                            jsonBokehphoto = responseAppData.getJSONArray("BokehPhotoFrames");
                            jsonphotoeffect = responseAppData.getJSONArray("PhotoEffects");

                            // Only the first task is started here. The other seven are chained
                            // from onPostExecute, which reads the remaining fields.
                            new DecodeAppSettingData(jsonstickerdata,"StickerCategories").execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            // Volley delivers this on the main thread once the retry policy is used up.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
                // Nothing to store: the service ends as it does after the last category.
                stopSelf();
            }
        });

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonObjRequest.setTag(TAG_REQUEST);

        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Writes one category's JSON array into SQLite. The type string, matched with
     * equalsIgnoreCase, picks the table, the JSON keys and the rows to delete first. The only
     * types passed in are the eight names used in onResponse and onPostExecute.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;
        public DecodeAppSettingData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread. Every branch compiles its INSERT, begins a transaction and
         * inserts one row per entry. The commit after the branches is shared by all of them.
         */
        @Override
        protected String doInBackground(Object... params) {

            try {
                // Opened again for every task because the previous task closed it in finally. Each
                // category's rows are deleted before its rows are inserted again, so running the
                // service again leaves no duplicates.
                myDatabase = DownloadService.this.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                JSONObject jObj;
                JSONArray jsonArrayabc;

                // Each array element is a category object with its name under "StickerCategories"
                // and a "Sticker" array of objects that carry DirName. For
                // {"StickerCategories":"Love","Sticker":[{"DirName":"a"},{"DirName":"b"}]}, the
                // rows for Love are deleted, then (Love, a, 1, false) and (Love, b, 1, false) are
                // inserted.
                if(type.equalsIgnoreCase("StickerCategories"))
                {
                    String InsertImageMasterQuery = "INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            // Cleared once per category. The inner loop rebinds all four
                            // parameters before each execute, so no value carries over between
                            // rows.
                            InsertImageMasterStatement.clearBindings();
                            jsonArrayabc = jObj.getJSONArray("Sticker");
                            // The delete shares the transaction with the inserts below, so both
                            // are committed together at the end.
                            objDb.DeleteAllRecordByCategory("StickerCategories", jObj.getString("StickerCategories"), myDatabase);

                            for(int j=0 ; j < jsonArrayabc.length(); j++)
                            {
                                JSONObject jObjint = jsonArrayabc.getJSONObject(j);
                                InsertImageMasterStatement.bindString(1, jObj.getString("StickerCategories").toString());
                                InsertImageMasterStatement.bindString(2, jObjint.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                // New rows start with LockFlag "1" and DownloadFlag "false", and
                                // the ABC branch uses the same values.
                                InsertImageMasterStatement.bindString(4, "false");
                                InsertImageMasterStatement.execute();
                            }

                        }
                        // Used only for the log line. On an empty array the index is -1 and
                        // getJSONObject throws. The catch below absorbs that, and the commit still
                        // runs.
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("StickerCategories ", " :: " + jObj.getString("StickerCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("ABCCategories"))
                {
                    // Same shape as the sticker branch, but the category name is under
                    // "ABCCategories", the entries are under "ABC" and the rows go into the
                    // ABCCategories table.
                    String InsertImageMasterQuery = "INSERT INTO ABCCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();
                            jsonArrayabc = jObj.getJSONArray("ABC");
                            objDb.DeleteAllRecordByCategory("ABCCategories", jObj.getString("ABCCategories"), myDatabase);

                            for(int j=0 ; j < jsonArrayabc.length(); j++)
                            {
                                JSONObject jObjint = jsonArrayabc.getJSONObject(j);
                                InsertImageMasterStatement.bindString(1, jObj.getString("ABCCategories").toString());
                                InsertImageMasterStatement.bindString(2, jObjint.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");
                                InsertImageMasterStatement.execute();
                            }

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABCCategories ", " :: " + jObj.getString("ABCCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("Backgrounds"))
                {
                    // Backgrounds, Textures, Patterns and Gradiants all go into the Backgrounds
                    // table and are told apart only by CategoryName. So each branch deletes just
                    // the rows with its own name before inserting. Each element is a flat object,
                    // and here the image name comes from its "Background" key.
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    // Unlike the category branches, this delete sits outside the inner try. If it
                    // fails, the exception goes to the outer catch, which skips this type's
                    // inserts and the commit.
                    objDb.DeleteAllRecordByCategory("Backgrounds", "Backgrounds", myDatabase);

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Backgrounds");
                            InsertImageMasterStatement.bindString(2, object.getString("Background").toString());
                            InsertImageMasterStatement.execute();

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Background ", " :: " + jObj.getString("Background"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("Textures"))
                {
                    // Same as Backgrounds except that the rows are named "Textures" and the value
                    // is read from each element's singular "Texture" key.
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    objDb.DeleteAllRecordByCategory("Backgrounds", "Textures", myDatabase);

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Textures");
                            InsertImageMasterStatement.bindString(2, object.getString("Texture").toString());
                            InsertImageMasterStatement.execute();

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Textures ", " :: " + jObj.getString("Texture"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("Patterns"))
                {
                    // Rows are named "Patterns" and the value is read from each element's
                    // "Pattern" key.
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    objDb.DeleteAllRecordByCategory("Backgrounds", "Patterns", myDatabase);

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Patterns");
                            InsertImageMasterStatement.bindString(2, object.getString("Pattern").toString());
                            InsertImageMasterStatement.execute();

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Pattern ", " :: " + jObj.getString("Pattern"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("Gradiants"))
                {
                    // Rows are named "Gradiants" and the value is read from each element's
                    // "Gradiant" key.
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    objDb.DeleteAllRecordByCategory("Backgrounds", "Gradiants", myDatabase);

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Gradiants");
                            InsertImageMasterStatement.bindString(2, object.getString("Gradiant").toString());
                            InsertImageMasterStatement.execute();

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Gradiant ", " :: " + jObj.getString("Gradiant"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("BokehPhotoFrames"))
                {
                    // BokehPhotoFrames entries are stored in CreativeMaster under the category
                    // name "BokehPhoto", not under the JSON key, and the delete below uses the
                    // same stored name. Every one of these rows gets LockFlag "0".
                    String InsertImageMasterQuery = "INSERT INTO CreativeMaster(CategoryName,DirName,LockFlag) VALUES (?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    objDb.DeleteAllRecordByCategory("CreativeMaster", "BokehPhoto", myDatabase);

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "BokehPhoto");
                            InsertImageMasterStatement.bindString(2, object.getString("BokehPhotoFrames").toString());
                            InsertImageMasterStatement.bindString(3, "0");
                            InsertImageMasterStatement.execute();

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("BokehPhoto ", " :: " + jObj.getString("BokehPhotoFrames"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(type.equalsIgnoreCase("PhotoEffects"))
                {
                    // Also stored in CreativeMaster, under "PhotoEffects", with LockFlag set by
                    // each entry's position in the array.
                    String InsertImageMasterQuery = "INSERT INTO CreativeMaster(CategoryName, DirName, LockFlag) VALUES (?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    objDb.DeleteAllRecordByCategory("CreativeMaster", "PhotoEffects", myDatabase);

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            // For example, with ten effects, indexes 0 to 5 are written with
                            // LockFlag "0" and indexes 6 to 9 with "1".
                            InsertImageMasterStatement.clearBindings();

                            // the first six effects are stored unlocked, the rest locked
                            if (i > 5) {
                                InsertImageMasterStatement.bindString(1, "PhotoEffects");
                                InsertImageMasterStatement.bindString(2, jObj.getString("PhotoEffects").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.execute();
                            } else {
                                InsertImageMasterStatement.bindString(1, "PhotoEffects");
                                InsertImageMasterStatement.bindString(2, jObj.getString("PhotoEffects").toString());
                                InsertImageMasterStatement.bindString(3, "0");
                                InsertImageMasterStatement.execute();
                            }

                        }
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("PhotoEffects ", " :: " + jObj.getString("PhotoEffects").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Marks and ends the transaction that the chosen branch began, so its deletes and
                // inserts are written in one commit.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // Closes this task's handle whether or not the task failed. The next task opens a
                // new one.
                myDatabase.close();
            }
            // The result is not used; onPostExecute looks only at type.
            return null;
        }

        // each category is stored in turn; the service stops after the last one
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, so starting the next AsyncTask
            // from here keeps the tasks strictly one after another. The chain moves on even if
            // this category failed, because doInBackground catches every exception.
            super.onPostExecute(result);
            if(type.equalsIgnoreCase("StickerCategories"))
            {
                new DecodeAppSettingData(jsonABCdata,"ABCCategories").execute();
            }
            else if(type.equalsIgnoreCase("ABCCategories"))
            {
                new DecodeAppSettingData(jsonBackgrounds,"Backgrounds").execute();
            }
            else if(type.equalsIgnoreCase("Backgrounds"))
            {
                new DecodeAppSettingData(jsonTextures,"Textures").execute();
            }
            else if(type.equalsIgnoreCase("Textures"))
            {
                new DecodeAppSettingData(jsonPatterns,"Patterns").execute();
            }
            else if(type.equalsIgnoreCase("Patterns"))
            {
                new DecodeAppSettingData(jsonGradiants,"Gradiants").execute();
            }
            else if(type.equalsIgnoreCase("Gradiants"))
            {
                new DecodeAppSettingData(jsonBokehphoto,"BokehPhotoFrames").execute();
            }
            else if(type.equalsIgnoreCase("BokehPhotoFrames"))
            {
                new DecodeAppSettingData(jsonphotoeffect,"PhotoEffects").execute();
            }
            else if(type.equalsIgnoreCase("PhotoEffects"))
            {
                // Stopping here ends the service, and onDestroy then runs.
                stopSelf();
            }

        }
    }
}
