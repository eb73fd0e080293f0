/*
 * Robolectric tests for the launch path: the splash reads settings into SharePerf, copies every
 * table into the app's local databases, and then requests a home activity. One test compares each
 * table's row count with the JSON that the server serves. Another reruns the sync over an edited
 * file to check that rows are replaced, not added. The remaining tests delay the settings endpoint
 * through a proxy to check the order of decisions, and cut the network to drive the offline
 * dialog. Servers and system properties come from AppTestBase.
 */
package app.zenrevia.dev0006.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.object.SharePerf;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's settings read, table sync and choice of home screen. */
public class SplashSyncTest extends AppTestBase {

    /**
     * Pairs each synced table with the kind of database that holds it. mytv and mytv_channel share
     * the tv database, and five tables live in the drama database.
     */
    private static final String[][] TABLES = {
            {"myradio", "radio"}, {"mysocial", "social"}, {"mytv", "tv"}, {"mytv_channel", "tv"},
            {"video_channel", "yt"}, {"drama", "drama"}, {"drama_channel", "drama"},
            {"playlist_category", "drama"}, {"playlist_channel", "drama"}, {"playlist_items", "drama"}};

    /**
     * Runs sql on the database chosen by kind and returns the first cell of the first row. Any
     * kind not listed falls to the drama database, and at least one row is assumed.
     */
    private static String one(String kind, String sql) {
        Context c = RuntimeEnvironment.getApplication();
        AppsResources r = AppsResources.getInstance();
        String[][] rows;
        switch (kind) {
            case "radio": rows = r.getDbRadio(c).selectRawQuery(sql, 1, ""); break;
            case "social": rows = r.getDBFB(c).selectRawQuery(sql, 1, ""); break;
            case "tv": rows = r.getTVDatabase(c).selectRawQuery(sql, 1, ""); break;
            case "yt": rows = r.getDatabaseYT(c).selectRawQuery(sql, 1, ""); break;
            default: rows = r.getDBDrama(c).selectRawQuery(sql, 1, "");
        }
        return rows[0][0];
    }

    @Test
    public void syncFillsEveryTableReadsSettingsAndOpensHome() throws Exception {
        Activity home = startFromLauncher();

        assertEquals(MainActivity.class, home.getClass());
        JSONObject tables = stubData().getJSONObject("tables");
        for (String[] t : TABLES) {
            // The table name serves as the failure message. Counts are compared as strings,
            // because the query returns text cells.
            assertEquals(t[0], String.valueOf(tables.getJSONArray(t[0]).length()), one(t[1], "select count(*) from " + t[0]));
        }
        JSONObject settings = stubData().getJSONObject("settings");
        // Each setting is stored under its own key: banner_id as am_banner, menu as am_menuunlock,
        // and fb_token as am_fb_token.
        assertEquals(settings.getString("banner_id"), SharePerf.getInstance().getStringValue("am_banner"));
        assertEquals(settings.getString("menu"), SharePerf.getInstance().getStringValue("am_menuunlock"));
        assertEquals(settings.getString("fb_token"), SharePerf.getInstance().getStringValue("am_fb_token"));
    }

    @Test
    public void secondStartInsertsNothingNewAndAChangedRowReplacesItsCopy() throws Exception {
        JSONObject data = stubData();
        // A temp file, which the server reads again when it changes, so the same path can later
        // serve the edited data.
        File file = write(null, data);
        pointAt(startServer(file.getPath()));
        startFromLauncher();
        // Drama row count after the first sync, used as the baseline.
        String dramas = one("drama", "select count(*) from drama");

        JSONArray rows = data.getJSONObject("tables").getJSONArray("drama");
        // A later dupdate marks row 0 as changed, and the new name shows whether the stored copy
        // was replaced.
        rows.getJSONObject(0).put("name", "Renamed").put("dupdate", "2030-01-01 00:00:00");
        write(file, data);
        // resetApp clears the app singletons and repoints the app at the shared server, while the
        // first sync's rows stay for this test.
        resetApp();
        // A second server on the rewritten file, because resetApp has just pointed the app back at
        // the shared one.
        pointAt(startServer(file.getPath()));
        startFromLauncher();

        // The count is unchanged and there is one row for the id, so the changed row replaced its
        // copy instead of adding another.
        assertEquals(dramas, one("drama", "select count(*) from drama"));
        String id = rows.getJSONObject(0).getString("id");
        assertEquals("1", one("drama", "select count(*) from drama where id = '" + id + "'"));
        assertEquals("Renamed", one("drama", "select name from drama where id = '" + id + "'"));
    }

    @Test
    public void menuOffOpensTheDramaHomeEvenWhenTheSettingsAnswerAfterTheSync() throws Exception {
        JSONObject data = stubData();
        data.getJSONObject("settings").put("menu", "menu=off");
        // serve has already pointed all three properties at the new server. Only zenrevia.ads is
        // moved to the slow proxy below.
        String server = serve(data);
        // The settings answer comes two seconds late, after the table sync is done
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> {
            // Forwards the request path and query to the real server, waits two seconds, and then
            // reads and relays the body.
            try (InputStream in = new URL(server + ex.getRequestURI()).openStream()) {
                Thread.sleep(2000);
                byte[] body = in.readAllBytes();
                // The full body length is sent in the headers before the body is written.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ex.close();
        });
        late.start();
        // Routing only zenrevia.ads through the proxy delays that one endpoint and leaves the
        // table sync at full speed.
        System.setProperty("zenrevia.ads", "http://127.0.0.1:" + late.getAddress().getPort());
        try {
            // The splash must wait for the late menu value instead of choosing MainActivity on its
            // defaults.
            assertEquals(MainActivityDrama.class, startFromLauncher().getClass());
        } finally {
            // Stopped with no delay, even when the assertion fails.
            late.stop(0);
        }
    }

    @Test
    public void offlineShowsTheDialogWhoseButtonClosesTheAppOrOnceOnlineSyncs() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second splash can be brought back online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash take the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashLoadScreen.class).setup().get();
        // The dialog may appear only after the looper runs.
        loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // With the network still off, the positive button closes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loopUntil(splash::isFinishing, 5);
        assertTrue(splash.isFinishing());

        // A second splash, again offline, shows its own dialog, which is told apart from the first
        // by identity.
        Activity again = Robolectric.buildActivity(SplashLoadScreen.class).setup().get();
        loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 5);
        // The network is restored before the click, so the same button now starts the sync instead
        // of closing the screen.
        shadowOf(cm).setActiveNetworkInfo(online);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Allows up to 20 seconds for the full sync before a home activity is requested.
        assertTrue(loopUntil(() -> nextStarted(again) != null, 20));
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
