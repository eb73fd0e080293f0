/*
 * Runs a splash screen that, when the device is online, refreshes remote settings and local
 * content tables before opening the main screen. The background task first calls asyncData, which
 * blocks on a latch until the settings request returns and stores its values in AppsResources and
 * SharePerf. It then reads each table's newest dupdate, asks the web service for newer rows and
 * writes them back, one table after another. Afterwards the menu setting picks which activity
 * starts. When offline at launch, a dialog lets the user retry or leave.
 */
package app.zenrevia.dev0006.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.ObjectService;
import app.zenrevia.dev0006.object.ServiceConfig;
import app.zenrevia.dev0006.object.SharePerf;
import app.zenrevia.dev0006.object.WebService;

import com.crashlytics.android.Crashlytics;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.rey.material.widget.ProgressView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashLoadScreen extends AppCompatActivity {
    private ProgressView progressView;
    private Handler handler;
    Activity activity;
    private TextView txtUpdate;
    /*Date Server*/
    String maxDateServRadio = "2015-08-24 00:00:00";
    /**
     * Each of these fields is reassigned from getMaxDateServ in doInBackground before its request
     * is built, so the sync never reads these initial values; getMaxDateServ supplies its own
     * fallback date.
     */
    String maxDateServSocial = "2015-08-24 00:00:00";
    String maxDateServTV = "2015-08-24 00:00:00";
    String maxDateServVideoChannel = "2015-08-24 00:00:00";
    String maxDateServTVChannel = "2015-10-22 00:00:00";
    String MaxDateServDrama = "2016-05-20 00:00:00";
    String MaxDateServDramaChannel = "2016-05-20 00:00:00";
    String MaxDateServPlaylistCategory = "2016-05-20 00:00:00";
    String MaxDateServPlaylistChannel = "2016-05-20 00:00:00";
    String MaxDateServPlaylistItems = "2016-05-20 00:00:00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers Crashlytics with Fabric before the layout is set, so it is already active for
        // the rest of onCreate.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash_screen);
        progressView = (ProgressView) findViewById(R.id.progressView);
        activity = this;
        txtUpdate = (TextView) findViewById(R.id.txtUpdate);
        AppsResources.getInstance().setTypeFaceTextView(this, txtUpdate, 18);

        // The Handler is created on the main thread, so the Runnable posted from onPostExecute
        // runs on the UI thread.
        handler = new Handler();
        // Connectivity is checked once here. Online starts the sync, and offline shows the retry
        // dialog instead.
        if (AppsResources.getInstance().isOnline(activity)) {
            executeTask();
        } else {
            dialogOffLine();
        }
    }

    /**
     * Wraps the whole sync in an AsyncTask: the progress view starts on the UI thread, the network
     * and database work runs in doInBackground, and navigation happens in onPostExecute. It is
     * also called again from the offline dialog.
     */
    private void executeTask() {
        AsyncTask task = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressView.start();

            }

            @Override
            protected Object doInBackground(Object[] params) {
                // Connectivity is checked again on the worker thread. If it is lost, nothing is
                // synced, but onPostExecute still navigates using whatever am_menuunlock already
                // holds.
                if (AppsResources.getInstance().isOnline(getApplicationContext())) {
                    // asyncData must come first: it waits until the settings answer is handled, so
                    // am_menuunlock is set before onPostExecute reads it.
                    asyncData();
                    // All ten newest dates are read before any table is updated, each from the
                    // database that holds that table.
                    maxDateServRadio = getMaxDateServ("myradio");
                    maxDateServSocial = getMaxDateServ("mysocial");
                    maxDateServTV = getMaxDateServ("mytv");
                    maxDateServVideoChannel = getMaxDateServ("video_channel");
                    maxDateServTVChannel = getMaxDateServ("mytv_channel");
                    MaxDateServDrama = getMaxDateServ("drama");
                    MaxDateServDramaChannel = getMaxDateServ("drama_channel");
                    MaxDateServPlaylistCategory = getMaxDateServ("playlist_category");
                    MaxDateServPlaylistChannel = getMaxDateServ("playlist_channel");
                    MaxDateServPlaylistItems = getMaxDateServ("playlist_items");
                    // Each table follows the same three steps: fetch rows newer than its date from
                    // a named endpoint, turn the reply into ObjectService entries, and write them
                    // into the named table. The tables are processed strictly in this order.
                    String strMyRadio = WebService.getInstance().getStringFrom("get_radio", maxDateServRadio);
                    ArrayList<ObjectService> arrMyRadio = WebService.getInstance().setupObjectDatabase(strMyRadio);
                    WebService.getInstance().processUpdateDatabase(arrMyRadio, "myradio", SplashLoadScreen.this);
                    String strMySocial = WebService.getInstance().getStringFrom("get_social", maxDateServSocial);
                    ArrayList<ObjectService> arrMySocial = WebService.getInstance().setupObjectDatabase(strMySocial);
                    WebService.getInstance().processUpdateDatabase(arrMySocial, "mysocial", SplashLoadScreen.this);
                    String strMyTV = WebService.getInstance().getStringFrom("get_tv2", maxDateServTV);
                    ArrayList<ObjectService> arrMyTV = WebService.getInstance().setupObjectDatabase(strMyTV);
                    WebService.getInstance().processUpdateDatabase(arrMyTV, "mytv", SplashLoadScreen.this);
                    String strVideoChannel = WebService.getInstance().getStringFrom("get_yt", maxDateServVideoChannel);
                    ArrayList<ObjectService> arrVideoChannel = WebService.getInstance().setupObjectDatabase(strVideoChannel);
                    WebService.getInstance().processUpdateDatabase(arrVideoChannel, "video_channel", SplashLoadScreen.this);
                    String strMyTv_channel = WebService.getInstance().getStringFrom("get_tv_channel", maxDateServTVChannel);
                    ArrayList<ObjectService> arrMyTV_Channel = WebService.getInstance().setupObjectDatabase(strMyTv_channel);
                    WebService.getInstance().processUpdateDatabase(arrMyTV_Channel, "mytv_channel", SplashLoadScreen.this);
                    Log.e("MaxDateServDrama", "MaxDateServDrama : " + MaxDateServDrama);
                    String strDrama = WebService.getInstance().getStringFrom("getTableDrama", MaxDateServDrama);
                    ArrayList<ObjectService> arrDrama = WebService.getInstance().setupObjectDatabase(strDrama);
                    WebService.getInstance().processUpdateDatabase(arrDrama, "drama", SplashLoadScreen.this);
                    String strDramaChannel = WebService.getInstance().getStringFrom("getTableDramaChannel", MaxDateServDramaChannel);
                    ArrayList<ObjectService> arrDramaChannel = WebService.getInstance().setupObjectDatabase(strDramaChannel);
                    WebService.getInstance().processUpdateDatabase(arrDramaChannel, "drama_channel", SplashLoadScreen.this);
                    String strPlaylistCategory = WebService.getInstance().getStringFrom("getTablePlaylistCategory", MaxDateServPlaylistCategory);
                    ArrayList<ObjectService> arrPlaylistCategory = WebService.getInstance().setupObjectDatabase(strPlaylistCategory);
                    WebService.getInstance().processUpdateDatabase(arrPlaylistCategory, "playlist_category", SplashLoadScreen.this);
                    String strPlaylistChannel = WebService.getInstance().getStringFrom("getTablePlaylistChannel", MaxDateServPlaylistChannel);
                    ArrayList<ObjectService> arrPlaylistChannel = WebService.getInstance().setupObjectDatabase(strPlaylistChannel);
                    WebService.getInstance().processUpdateDatabase(arrPlaylistChannel, "playlist_channel", SplashLoadScreen.this);
                    String strPlaylistItems = WebService.getInstance().getStringFrom("getTablePlaylistItems", MaxDateServPlaylistItems);
                    ArrayList<ObjectService> arrPlaylistItems = WebService.getInstance().setupObjectDatabase(strPlaylistItems);
                    WebService.getInstance().processUpdateDatabase(arrPlaylistItems, "playlist_items", SplashLoadScreen.this);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The 50 ms delay queues the switch on the main thread's Handler instead of
                // running it inside onPostExecute itself.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent;
                        // Only the exact value "menu=off" opens MainActivityDrama; any other value
                        // opens MainActivity. For example, details "a#menu=off#c#d#e" give sp[1] =
                        // "menu=off".
                        if (AppsResources.getInstance().am_menuunlock.equals("menu=off")) {
                            intent = new Intent(getApplicationContext(), MainActivityDrama.class);
                        } else {
                            intent = new Intent(SplashLoadScreen.this.getApplicationContext(), MainActivity.class);
                        }
                        SplashLoadScreen.this.startActivity(intent);
                        // The transition is applied right after startActivity, so the new screen
                        // slides in from the right.
                        SplashLoadScreen.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        progressView.stop();
                        // Finishing the splash removes it from the back stack, so Back from the
                        // main screen does not return here.
                        SplashLoadScreen.this.finish();
                    }
                }, 50);
            }
        };
        task.execute();
    }

    // Latest local update date of the table, or a default date when none is stored
    public String getMaxDateServ(String tb_name) {
        // This fallback is returned when the table name is unknown, or when the query yields a
        // null or empty value.
        String Max_Date_Serv = "2015-08-24 00:00:00";
        // The table name is joined into the SQL text directly. Within this class it only ever
        // comes from fixed literals in doInBackground.
        String order = "select max(dupdate) from " + tb_name + " limit 1";
        String[][] result = null;
        // Tables map to their databases: myradio to getDbRadio, mysocial to getDBFB, the two tv
        // tables to getTVDatabase, video_channel to getDatabaseYT, and the drama and playlist
        // tables to getDBDrama. A name outside these leaves result null.
        if (tb_name.equals("myradio")) {
            result = AppsResources.getInstance().getDbRadio(activity).selectRawQuery(order, 1, "");
        } else if (tb_name.equals("mysocial")) {
            result = AppsResources.getInstance().getDBFB(activity).selectRawQuery(order, 1, "");
        } else if (tb_name.equals("mytv") || tb_name.equals("mytv_channel")) {
            result = AppsResources.getInstance().getTVDatabase(activity).selectRawQuery(order, 1, "");
        } else if (tb_name.equals("video_channel")) {
            result = AppsResources.getInstance().getDatabaseYT(activity).selectRawQuery(order, 1, "");
        } else if (tb_name.equals("drama") || tb_name.equals("drama_channel") || tb_name.equals("playlist_category") || tb_name.equals("playlist_channel") || tb_name.equals("playlist_items")) {
            result = AppsResources.getInstance().getDBDrama(activity).selectRawQuery(order, 1, "");
        }
        if (result != null) {
            // max() over an empty table gives a null cell, so a fresh install falls back to the
            // default date. A stored value such as "2016-06-01 10:00:00" is returned unchanged.
            if (result[0][0] == null || result[0][0].length() == 0) {
                Log.e("DATA", "1DATA : " + result[0][0]);
                Max_Date_Serv = "2015-08-24 00:00:00";
            } else {
                Log.e("DATA", "2DATA : " + result[0][0]);
                Max_Date_Serv = result[0][0];
            }
        }
        return Max_Date_Serv;
    }

    /**
     * Fetches the settings JSON array and blocks the calling background thread until the callback
     * finishes. It stores banner and fullscreen ids, status, message fields and the values packed
     * in details.
     */
    private void asyncData() {
        if (AppsResources.getInstance().isOnline(SplashLoadScreen.this)) {
            // The host comes from ServiceConfig.ads(), with a fixed path and id.
            String query = ServiceConfig.ads() + "/ads_state.php?id=42";
            Log.e("jsonApps", "query url : " + query);
            // The start screen depends on the menu setting, so the sync waits for this answer
            final CountDownLatch read = new CountDownLatch(1);
            AsyncHttpClient.getDefaultInstance().executeJSONArray(new AsyncHttpGet(query), new AsyncHttpClient.JSONArrayCallback() {
                @Override
                public void onCompleted(Exception e, AsyncHttpResponse source, JSONArray result) {
                    try {
                        Log.e("jsonApps", "result : " + result + " | " + (result != null ? result.length() : 0));
                        if (e != null) {
                            Log.e("jsonApps", "1result : " + e);

                        } else {
                            if (result == null) {
                                Log.e("jsonApps", "result is null");
                            } else {
                                Log.e("jsonApps", "result not null");
                                // Every element writes the same singleton fields and preference
                                // keys, so with several elements the last one wins.
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonChildNode = result.getJSONObject(i);
                                    String am_ads_id = jsonChildNode.getString("banner_id");
                                    String am_fullscreen = jsonChildNode.getString("fullscreen_id");
                                    String am_status = jsonChildNode.getString("status");
                                    String am_details = jsonChildNode.getString("details");
                                    // These three values go only to AppsResources and are not
                                    // written to SharePerf, unlike the fields below.
                                    AppsResources.getInstance().am_message = jsonChildNode.getString("message");
                                    AppsResources.getInstance().am_message_go = jsonChildNode.getString("message_go");
                                    AppsResources.getInstance().am_help_url = jsonChildNode.getString("help_url");
                                    // details must hold at least five '#'-separated parts. With
                                    // "a#b", sp has length 2, so sp[2] throws. By then
                                    // am_logo_status and am_menuunlock are already set, nothing
                                    // from that element reaches SharePerf, and the exception is
                                    // logged below.
                                    String[] sp = am_details.split("#");
                                    AppsResources.getInstance().am_banner = am_ads_id;
                                    AppsResources.getInstance().am_fullscreen = am_fullscreen;
                                    AppsResources.getInstance().am_status = am_status;
                                    AppsResources.getInstance().am_logo_status = sp[0];
                                    AppsResources.getInstance().am_menuunlock = sp[1];
                                    AppsResources.getInstance().am_modAds = sp[2];
                                    AppsResources.getInstance().am_yt_url = sp[3];
                                    AppsResources.getInstance().fbToken = sp[4];
                                    // setup with this activity is done before each group of
                                    // writes, so the preference store is ready before
                                    // setStringValue is called.
                                    SharePerf.getInstance().setup(SplashLoadScreen.this);
                                    SharePerf.getInstance().setStringValue("am_banner", am_ads_id);
                                    SharePerf.getInstance().setStringValue("am_fullscreen", am_fullscreen);
                                    SharePerf.getInstance().setStringValue("am_status", am_status);
                                    SharePerf.getInstance().setStringValue("am_logo_status", sp[0]);
                                    SharePerf.getInstance().setStringValue("am_menuunlock", sp[1]);
                                    SharePerf.getInstance().setStringValue("am_modAds", sp[2]);
                                    SharePerf.getInstance().setStringValue("am_yt_url", sp[3]);
                                    SharePerf.getInstance().setStringValue("am_fb_token", sp[4]);

                                }
                                SplashLoadScreen.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }
                    } catch (Exception e1) {
                        // Any JSON or index error ends the loop here, and the values set so far
                        // remain in AppsResources.
                        Log.e("jsonApps", "err : " + e1);
                    } finally {
                        // countDown sits in finally, so the waiting thread is released whether the
                        // request failed, returned null or threw while parsing.
                        read.countDown();
                    }
                }
            });
            try {
                // await has no timeout, so the background sync continues only after the callback
                // has run.
                read.await();
            } catch (InterruptedException e) {
                // If interrupted, the sync continues with whatever settings were already stored.
                Log.e("jsonApps", "err : " + e);
            }
        }

    }

    /**
     * Builds the dialog inside runOnUiThread, so it may be called from any thread. It uses
     * activity as the context.
     */
    private void dialogOffLine() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("ขออภัย คุณจำเป็นต้องเชื่อมต่อ Internet!");
                dialog.setPositiveButton("รับทราบ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing the button checks connectivity again. If the device is still
                        // offline the splash closes, and if it is online the full sync starts as
                        // it does at launch.
                        if (!AppsResources.getInstance().isOnline(getApplicationContext())) {
                            finish();
                        } else {
                            executeTask();
                        }

                    }
                });
                dialog.create().show();
            }
        });
    }
}
