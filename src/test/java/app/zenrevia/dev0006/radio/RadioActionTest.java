/*
 * Covers MainActivityAction, which nothing in the app starts, so the test first runs the launcher
 * sync and then builds the activity itself. It checks the message text, then a play that sets the
 * fixed station URL and starts the player service with START_PLAY, and a stop that stops that
 * service.
 */
package app.zenrevia.dev0006.radio;

import android.app.Activity;
import android.content.Intent;

import app.zenrevia.dev0006.Activity.MainActivityAction;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.MyMediaPlayerService;
import app.zenrevia.dev0006.object.RadioResources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivityAction (started by nothing in the app, so started directly after the sync). */
public class RadioActionTest extends AppTestBase {

    @Test
    public void showsTheMessageRadioOnPlaysTheFixedStationAndStopStopsIt() throws Exception {
        // The launcher start is needed only for the sync it performs; the returned home activity
        // is not used.
        startFromLauncher();
        Activity a = Robolectric.buildActivity(MainActivityAction.class).setup().get();
        assertEquals("ฟังวิทยุได้ทุกที่", RadioStationTest.text(a, R.id.txtMessage));

        // The service is listed as not running, so the radio-on button must start it rather than
        // stop it.
        RadioStationTest.running(false);
        a.findViewById(R.id.btRadioOn).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(start.getBooleanExtra(MyMediaPlayerService.START_PLAY, false));
        assertEquals("http://prdonline.prd.go.th:8200", RadioResources.getInstance().stationURL);

        // Listing the service as running makes the stop button send a stop for
        // MyMediaPlayerService.
        RadioStationTest.running(true);
        a.findViewById(R.id.btRadioStop).performClick();
        assertEquals(MyMediaPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
