/*
 * Runs the launch screen: it sets up the ad and analytics SDKs, then either opens BackActivity at
 * once or, when the device is online and the local database has no sticker categories yet, fills
 * that database first. The first-fill path loads PIP names from a bundled JSON asset, reports the
 * install with a POST, runs key-generation tasks, and then fetches a catalogue. The catalogue's
 * eight JSON arrays are kept in fields and stored one category at a time by a chain of
 * DecodeAppSettingData tasks. Each task opens the shared myDatabase field, inserts inside a
 * transaction, closes the handle and then starts the next task. The last task, like the offline
 * path and a failed catalogue request, ends in callHome. Tasks started with execute() run one
 * after another on AsyncTask's default serial executor, so their uses of myDatabase do not
 * overlap.
 */
package com.mirolio.removetouchretouch.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mirolio.removetouchretouch.Encryption.BokehDHKeyAgreement;
import com.mirolio.removetouchretouch.Encryption.PhotoEffectDHKeyAgreement;
import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.Service.DownloadService;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.BASEKey;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.mirolio.removetouchretouch.extra.ConnectionDetector;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private Context mcontext;
    JsonObjectRequest jsonObjRequest;
    /**
     * One Volley queue, created in onCreate before getData2 can queue anything. Both the install
     * report and the catalogue request go through it.
     */
    private RequestQueue mVolleyQueue;
    /**
     * Tag set on every request this class queues, so RequestQueue.cancelAll(TAG_REQUEST) would
     * drop them together.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    DatabaseAdapter objDb;
    AppPrefs objPref;
    ConnectionDetector cd;
    /**
     * Whole catalogue response. The JSONArray fields below are read from it in getAppSettingData
     * and handed, one per step, to the DecodeAppSettingData chain, so all of them must be set
     * before the first task's onPostExecute runs.
     */
    JSONObject responseAppData;
    JSONArray jsonstickerdata;
    JSONArray jsonABCdata;
    JSONArray jsonBackgrounds;
    JSONArray jsonTextures;
    JSONArray jsonPatterns;
    JSONArray jsonGradiants;
    JSONArray jsonphotoeffect;
    JSONArray jsonBokehphoto;
    /**
     * Open database handle shared by the decode tasks. Each task assigns it in doInBackground and
     * closes it in its finally block, which relies on those tasks running one at a time.
     */
    SQLiteDatabase myDatabase;
    /**
     * JSON body of the install report. It is set in getDataSetDown before the request is queued
     * and read back by that request's getBody when Volley sends it.
     */
    String requestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDKs are set up before any other work, on both the online and the offline path.
        StartAppSDK.init(SplashActivity.this, CommonUtilities.StartAppkey, true);

        setContentView(R.layout.activity_splash);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        mcontext = SplashActivity.this;
        objPref = new AppPrefs(SplashActivity.this);
        objDb = new DatabaseAdapter(SplashActivity.this);
        cd = new ConnectionDetector(SplashActivity.this);
        mVolleyQueue = Volley.newRequestQueue(SplashActivity.this);

        // Runs the BASEKey generator in the background on every launch, online or not. It is
        // queued first, so on the serial executor it finishes before any decode or key task that
        // getData2 starts.
        new BASE_AGREEMENT_CIPHER().execute();

        try {
            // Offline starts skip all fetching and go home with whatever the database already
            // holds. An exception from either branch is only printed.
            if (cd.isConnectingToInternet()) {
                getData2();
                Log.e("Service", "Started from splashbg");
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the catalogue with a GET and hands its arrays to the decode chain. It is called only
     * from DHKEY_AGREEMENT_CIPHER.onPostExecute, so it runs after both of that task's key
     * generators.
     */
    private void getAppSettingData() {
        String url = getString(R.string.server_address) + "/admin/apps/TouchRetouch/getdir.php?oauth_tocken=YOUR_OAUTH_TOKEN";

        Uri.Builder builder = Uri.parse(url).buildUpon();

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // All eight arrays are read before any task starts, because later
                            // steps of the chain take theirs from these fields. If a key is
                            // missing, getJSONArray throws, the catch prints the error and no
                            // decode task or callHome follows. Arrays read before that key stay
                            // set.
                            responseAppData = response;
                            jsonstickerdata = responseAppData.getJSONArray("StickerCategories");
                            jsonABCdata = responseAppData.getJSONArray("ABCCategories");
                            jsonBackgrounds = responseAppData.getJSONArray("Backgrounds");
                            jsonTextures = responseAppData.getJSONArray("Textures");
                            jsonPatterns = responseAppData.getJSONArray("Patterns");
                            jsonGradiants = responseAppData.getJSONArray("Gradiants");
                            jsonBokehphoto = responseAppData.getJSONArray("BokehPhotoFrames");
                            jsonphotoeffect = responseAppData.getJSONArray("PhotoEffects");

                            // Starts the chain with sticker categories; each task's onPostExecute
                            // starts the next category.
                            new DecodeAppSettingData(jsonstickerdata, "StickerCategories").execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The type checks take no action; whatever the error type, the activity goes home.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Without the catalogue the app goes on as it does offline.
                callHome();
            }
        });
        // The first attempt gets 30000 ms. With the library's default count of one retry and
        // multiplier 1, the retry's timeout grows to 30000 + 30000 × 1 = 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Chooses between first fill and a normal start. The sticker category count stays zero until
     * the StickerCategories step of the decode chain has stored rows, so any online start where
     * that step has not stored rows takes the first-fill branch again.
     */
    private void getData2() {
        if (objDb.getStickerCategoryCount() == 0) {
            try {
                // The asset's THEMES array feeds DecodeLatestPipData, which writes one
                // XProPipMaster row per entry. A JSONException here skips only that insert; the
                // install report and the key task still run.
                JSONObject obj = new JSONObject(loadJSONFromAsset());

                new DecodeLatestPipData(obj.getJSONArray("THEMES"), "PipMaster").execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The install report is queued on Volley and neither waits for the database work nor
            // holds it up.
            getDataSetDown();
            // The flag is stored as the string "false" right after the work is queued, before any
            // of it has finished.
            objPref.setIsFirstTimeLoading("false");
            // When this task finishes, its onPostExecute calls getAppSettingData.
            new DHKEY_AGREEMENT_CIPHER().execute();
        } else {
            Log.e("Service", "Started from splashbg");
            // When the database already holds categories, DownloadService is started and the home
            // screen opens at once, with no fetch.
            startService(new Intent(this, DownloadService.class));
            callHome();
        }

    }

    /**
     * Copies every PIP name from the database into the static CommonUtilities list, opens
     * BackActivity and finishes this activity, so Back does not return to the splash screen.
     */
    private void callHome() {

        // The shared static list is refilled, so a second call leaves no duplicates.
        CommonUtilities.ArrayListPipName.clear();
        CommonUtilities.ArrayListPipName.addAll(objDb.getAllPipName());
        Intent intent = new Intent(SplashActivity.this, BackActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the install by POSTing the app's package name. The success response is ignored and
     * nothing waits on the request.
     */
    private void getDataSetDown() {
        String url = getString(R.string.server_address) + "/appAdmin/index.php/api/setdownload";

        try {
            JSONObject jsonBody = new JSONObject();
            // Example body: {"aId":"<package name>"}. If building it throws, requestBody stays
            // null on the first call and getBody sends no body.
            jsonBody.put("aId", getApplicationContext().getPackageName());

            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Uri.Builder builder = Uri.parse(url).buildUpon();

        // The body argument is null, so the JSON is supplied by the getBody and getBodyContentType
        // overrides below instead.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // For a server error that carries a response, its bytes are decoded with the
                // charset named in the response headers and parsed as JSON. The parsed object is
                // not used further.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        JSONObject obj = new JSONObject(res);

                        Log.e("", "");


                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        }) {
            // Declares the body as UTF-8 JSON, matching the bytes getBody produces.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Read at send time, so the request carries whatever requestBody holds then; null
                // gives a request with no body.
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Reads the bundled themedata.json into a string as UTF-8. It returns null when the asset
     * can't be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("themedata.json");

            // The buffer size comes from available(), and a single read call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Writes the PIP names from the bundled asset into XProPipMaster on a background thread. Only
     * the type "PipMaster" has an insert branch.
     */
    public class DecodeLatestPipData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr;
        String type;

        public DecodeLatestPipData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opens the database file that DatabaseAdapter names, in private mode, and stores
                // the handle in the activity's shared myDatabase field.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                String InsertImageMasterQuery;
                SQLiteStatement InsertImageMasterStatement;
                JSONObject jsonObject = null;
                if (type.equalsIgnoreCase("PipMaster")) {
                    InsertImageMasterQuery = "INSERT INTO XProPipMaster(PipFrame) VALUES (?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    // The transaction is opened only inside the PipMaster branch, and
                    // setTransactionSuccessful below needs an open transaction.
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            jsonObject = jsonArr.getJSONObject(i);

                            // Bindings are cleared before each row, so no value from the previous
                            // entry carries over. For example, a THEMES array of 3 entries gives 3
                            // PipFrame rows, one per PipName string.
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, jsonObject.getString("PipName").toString());

                            InsertImageMasterStatement.execute();
                        }

                    } catch (Exception e) {
                        // A bad entry stops the loop here. Because this catch swallows the error,
                        // the rows inserted before that entry are still committed below.
                        e.printStackTrace();
                    }

                }


                // Committed and ended in one place, after the type branch. endTransaction keeps
                // the rows only because setTransactionSuccessful was called first.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {

                Log.e("Insert ", "Success");
                // Closing in finally releases the handle even after an exception, so the next task
                // can open it afresh.
                myDatabase.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Stores one catalogue category per instance into SQLite on a background thread, then starts
     * the instance for the next category, so the eight categories are written strictly in
     * sequence.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr;
        String type;
        /**
         * Inner array of the current category entry, used by the two nested branches.
         */
        JSONArray jsonArrayabc;

        public DecodeAppSettingData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opens the database file that DatabaseAdapter names and keeps the handle in the
                // shared field, as DecodeLatestPipData does.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                String InsertImageMasterQuery;
                SQLiteStatement InsertImageMasterStatement;
                // Sticker categories are nested. Each outer entry names a category and holds a
                // Sticker array, and one row is written per inner entry. For example, two
                // categories with 3 and 4 stickers give 7 rows, each with LockFlag "1" and
                // DownloadFlag "false".
                if (type.equalsIgnoreCase("StickerCategories")) {
                    InsertImageMasterQuery = "INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            // Cleared once per category, which is enough because all four
                            // parameters are bound again for every inner row.
                            InsertImageMasterStatement.clearBindings();

                            jsonArrayabc = jObj.getJSONArray("Sticker");
                            for (int j = 0; j < jsonArrayabc.length(); j++) {
                                JSONObject jObj2 = jsonArrayabc.getJSONObject(j);

                                InsertImageMasterStatement.bindString(1, jObj.getString("StickerCategories").toString());
                                InsertImageMasterStatement.bindString(2, jObj2.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");

                                InsertImageMasterStatement.execute();
                            }
                        }

                        // Logs the last category's name. With an empty array the index is -1, so
                        // getJSONObject throws and the catch below handles it; the loop has
                        // inserted nothing.
                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("StickerCategories ", " :: " + jObjLst.getString("StickerCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("ABCCategories")) {
                    // Same nested layout as the sticker branch, with the ABC array as the inner
                    // list and ABCCategories as the category name key.
                    InsertImageMasterQuery = "INSERT INTO ABCCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            jsonArrayabc = jObj.getJSONArray("ABC");
                            for (int j = 0; j < jsonArrayabc.length(); j++) {
                                JSONObject jObj2 = jsonArrayabc.getJSONObject(j);

                                InsertImageMasterStatement.bindString(1, jObj.getString("ABCCategories").toString());
                                InsertImageMasterStatement.bindString(2, jObj2.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");

                                InsertImageMasterStatement.execute();
                            }
                        }

                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABCCategories ", " :: " + jObjLst.getString("ABCCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Backgrounds")) {

                    // Backgrounds, Textures, Patterns and Gradiants all go into the Backgrounds
                    // table, one row per entry. The literal CategoryName bound in each branch is
                    // the only thing that tells them apart.
                    InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Backgrounds");
                            InsertImageMasterStatement.bindString(2, jObj.getString("Background").toString());
                            InsertImageMasterStatement.execute();
                        }
                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Background ", " :: " + jObjLst.getString("Background"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Textures")) {

                    // Texture entries are stored under CategoryName "Textures", with each entry's
                    // Texture key as the image name.
                    InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Textures");
                            InsertImageMasterStatement.bindString(2, jObj.getString("Texture").toString());

                            InsertImageMasterStatement.execute();
                        }
                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Textures ", " :: " + jObjLst.getString("Texture"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Patterns")) {

                    // Pattern entries are stored under CategoryName "Patterns", with the Pattern
                    // key as the image name.
                    InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Patterns");
                            InsertImageMasterStatement.bindString(2, jObj.getString("Pattern").toString());

                            InsertImageMasterStatement.execute();
                        }
                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Pattern ", " :: " + jObjLst.getString("Pattern"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Gradiants")) {

                    // Gradient entries are stored under CategoryName "Gradiants", with the
                    // Gradiant key as the image name.
                    InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Gradiants");
                            InsertImageMasterStatement.bindString(2, jObj.getString("Gradiant").toString());

                            InsertImageMasterStatement.execute();
                        }
                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Gradiant ", " :: " + jObjLst.getString("Gradiant"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("BokehPhotoFrames")) {
                    // Every bokeh frame goes into CreativeMaster under CategoryName "BokehPhoto"
                    // with LockFlag "0", whatever its position in the array.
                    InsertImageMasterQuery = "INSERT INTO CreativeMaster(CategoryName,DirName,LockFlag) VALUES (?,?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "BokehPhoto");
                            InsertImageMasterStatement.bindString(2, jObj.getString("BokehPhotoFrames").toString());
                            InsertImageMasterStatement.bindString(3, "0");

                            InsertImageMasterStatement.execute();
                        }

                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("BokehPhoto ", " :: " + jObjLst.getString("BokehPhotoFrames"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("PhotoEffects")) {
                    // Photo effects share CreativeMaster with the bokeh frames; the CategoryName
                    // "PhotoEffects" tells them apart.
                    InsertImageMasterQuery = "INSERT INTO CreativeMaster(CategoryName, DirName, LockFlag) VALUES (?,?,?);";
                    InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            // The first six effects are stored unlocked, the rest locked
                            if (i > 5) {
                                // Indices 6 and above get LockFlag "1". With eight effects,
                                // indices 0 to 5 are stored with "0" and indices 6 and 7 with "1".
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

                        JSONObject jObjLst = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("PhotoEffects ", " :: " + jObjLst.getString("PhotoEffects").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached after every branch, so a category whose loop failed partway is still
                // committed up to the failing entry.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // Requests a garbage collection after any exception that escapes the branch, such
                // as a failure to open the database.
                System.gc();
            } finally {

                Log.e("Insert ", "Success");
                myDatabase.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Store the next category in turn; after the last one open the home screen
            if (type.equalsIgnoreCase("StickerCategories")) {
                // Each step passes the next array field from the catalogue. The order is stickers,
                // ABC, backgrounds, textures, patterns, gradients, bokeh frames, photo effects.
                new DecodeAppSettingData(jsonABCdata, "ABCCategories").execute();
            } else if (type.equalsIgnoreCase("ABCCategories")) {
                new DecodeAppSettingData(jsonBackgrounds, "Backgrounds").execute();
            } else if (type.equalsIgnoreCase("Backgrounds")) {
                new DecodeAppSettingData(jsonTextures, "Textures").execute();
            } else if (type.equalsIgnoreCase("Textures")) {
                new DecodeAppSettingData(jsonPatterns, "Patterns").execute();
            } else if (type.equalsIgnoreCase("Patterns")) {
                new DecodeAppSettingData(jsonGradiants, "Gradiants").execute();
            } else if (type.equalsIgnoreCase("Gradiants")) {
                new DecodeAppSettingData(jsonBokehphoto, "BokehPhotoFrames").execute();
            } else if (type.equalsIgnoreCase("BokehPhotoFrames")) {
                new DecodeAppSettingData(jsonphotoeffect, "PhotoEffects").execute();
            } else if (type.equalsIgnoreCase("PhotoEffects")) {
                // Only the last step leaves the splash screen, so the home screen opens after all
                // eight categories have been written.
                callHome();
            }

        }
    }

    /**
     * Runs the BASEKey 256-bit key generator once in the background with the application context.
     * Any exception is printed, and the result is always null.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR
                        ("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", SplashActivity.this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs the BokehDHKeyAgreement and PhotoEffectDHKeyAgreement generators one after the other in
     * the background, then starts the catalogue fetch.
     */
    public class DHKEY_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground returns, so the catalogue request is
            // queued only after both generators have finished or failed.
            getAppSettingData();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Each generator has its own try, so a failure in the first is printed and the second
            // still runs.
            try {
                BokehDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR
                        ("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", SplashActivity.this.getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();

            }


            try {
                PhotoEffectDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR
                        ("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", SplashActivity.this.getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();

            }


            return null;
        }

    }

}
