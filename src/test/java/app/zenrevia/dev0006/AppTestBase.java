/*
 * Shared Robolectric base for the app tests. Before each test it makes sure the shared server is
 * running, points the app's three service properties at it, and clears the app's singleton
 * Instance fields. startFromLauncher opens the launcher activity, runs the looper through
 * loopUntil until that activity requests another, and opens the requested one. serve, startServer,
 * write and pointAt let a test run extra servers over edited JSON and switch the app to them.
 */
package app.zenrevia.dev0006;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.zenrevia.dev0006.Activity.SplashLoadScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android's launcher would, against the stub web service in stubs/server.py,
 * which is started once per test JVM on a free port of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Address of the shared server. It is set on first use and kept for the rest of the JVM, so
     * later tests reuse the same process.
     */
    private static String base;

    /** Starts the stub server (once) on stubs/data.json and points the app's settings at it. */
    public static synchronized String stubServer() throws Exception {
        if (base == null) {
            // The stub.data property can pick another data file for the shared server, while
            // stubData always reads stubs/data.json.
            base = startServer(System.getProperty("stub.data", "stubs/data.json"));
        }
        // Repoints the properties on every call, which undoes any pointAt made by an earlier test.
        return pointAt(base);
    }

    /** Starts another stub server on the given data file; it ends with the test JVM. */
    public static String startServer(String data) throws Exception {
        // Port 0 lets the script choose a free port. Its error output goes to the test's own
        // output.
        Process p = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data", data)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Each server process is destroyed only at JVM shutdown, by this hook.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        return "http://127.0.0.1:" + line.split(" ")[1];
    }

    /** The stub server's sample data, stubs/data.json. */
    public static JSONObject stubData() throws Exception {
        // Parsed afresh on every call, so a test can edit its copy without affecting other tests.
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Writes data for a stub server, which reads the file again when it changes; null: a new file. */
    public static File write(File file, JSONObject data) throws Exception {
        // Null creates a temp file that is deleted when the JVM exits. Otherwise the file is
        // overwritten in place, keeping the path a running server watches.
        if (file == null) {
            file = File.createTempFile("stub-data", ".json");
            file.deleteOnExit();
        }
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Starts another stub server on this data and points the app's settings at it. */
    public static String serve(JSONObject data) throws Exception {
        return pointAt(startServer(write(null, data).getPath()));
    }

    /** Points the app's service settings at a stub server. */
    public static String pointAt(String server) {
        // zenrevia.service and zenrevia.ads get the bare address, and zenrevia.graph gets the
        // address with a trailing slash.
        System.setProperty("zenrevia.service", server);
        System.setProperty("zenrevia.ads", server);
        System.setProperty("zenrevia.graph", server + "/");
        return server;
    }

    @Before
    public void resetApp() throws Exception {
        // Runs first, so every test starts pointed at the shared server.
        stubServer();
        // As on a device: Retrofit then delivers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // The app keeps its state in singletons; each test starts the app afresh.
        for (String name : new String[]{"Activity.AppsResources", "object.WebService", "object.SharePerf",
                "object.QueryCategory", "object.Widget", "Drama.WebServiceDrama", "Yt.playlist.WebServicePlayList"}) {
            // Sets the non-final Instance field of each listed class to null, and skips final
            // ones. Passing null as the target requires the field to be static.
            for (Field f : Class.forName("app.zenrevia.dev0006." + name).getDeclaredFields()) {
                if (f.getName().equals("Instance") && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper and the background work until the condition holds (or seconds pass). */
    public static boolean loopUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The deadline is in wall-clock time, so 10 seconds means now plus 10000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper by 100 ms and runs what is due. The short sleep then
            // gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition runs on the test thread between looper steps, so it can read views
            // without racing the looper.
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // False on a timeout. Some callers assert on the result, and others only use the wait to
        // let work settle.
        return false;
    }

    /** The next activity an activity asked for, or null. */
    public static Intent nextStarted(Activity from) {
        // Peeking leaves the intent recorded, unlike getNextStartedActivity in startFromLauncher,
        // which consumes it.
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Starts the activity named by the intent, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name one explicitly.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The intent becomes the activity's getIntent, and then the full lifecycle up to resumed
        // runs.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Launches SplashLoadScreen, lets it sync, and opens the home screen it asks for. */
    public static Activity startFromLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity splash = open(launch);
        // Up to 60 seconds, which covers a full sync from the local server.
        if (!loopUntil(() -> nextStarted(splash) != null, 60)) {
            throw new AssertionError("the splash screen opened nothing");
        }
        // Consumes the recorded intent and opens that activity.
        return open(shadowOf(splash).getNextStartedActivity());
    }
}
