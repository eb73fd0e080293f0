/*
 * Checks how the shared RadioResources singleton maps each service status to status text, button
 * text and button background, and how clickStop picks between stopping and playing. The singleton
 * outlives each test's app, so every test first resets it through RadioStationTest's reset. The
 * first test walks the statuses in order, then switches the menu off to show that only the stored
 * text changes. The second drives clickStop against a faked running-service list and watches the
 * shadow application's queues of started and stopped services.
 */
package app.zenrevia.dev0006.object;

import android.app.Activity;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Activity.MainActivityAction;
import app.zenrevia.dev0006.AppTestBase;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.radio.RadioStationTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The status rules of RadioResources.setServiceStatus and clickStop. */
public class RadioResourcesTest extends AppTestBase {
    /**
     * The same instance the app itself uses, so setting fields here changes what the app's screens
     * show.
     */
    private final RadioResources radio = RadioResources.getInstance();

    @Before
    public void resetRadio() {
        // A new RadioStationTest instance is made only to reach its reset method.
        new RadioStationTest().resetRadio();
    }

    @Test
    public void eachStatusShowsItsTextAndColourOnTheStatusButtonUnlessTheMenuIsOff() throws Exception {
        Activity home = startFromLauncher();
        // The radio "all" list shows the status button that the rules below read.
        RadioStationTest.pick(home, 1, "all");
        loopUntil(() -> home.findViewById(R.id.btStatus) != null, 10);
        // Each row holds a status, the button text it must show, and the drawable resource the
        // button's background must come from. NONE comes last, so the button ends at rest.
        Object[][] rules = {
                {RadioResources.STATUS_PREPARE, "กำลัง\nโหลด", R.drawable.button_blue_rect_no_border},
                {RadioResources.STATUS_PLAY, "หยุด", R.drawable.button_green_rect_no_border},
                {RadioResources.STATUS_ERROR, "พบปัญหา", R.drawable.button_red_rect_no_border},
                {RadioResources.STATUS_NONE, "เล่น", R.drawable.button_blue_rect_no_border}};
        for (Object[] r : rules) {
            radio.setServiceStatus((Integer) r[0]);
            assertEquals(r[0], radio.STATUS_CURRENT);
            assertEquals(r[1], RadioStationTest.text(home, R.id.btStatus));
            // The drawable shadow reports the resource id the background was loaded from, which
            // identifies the colour.
            assertEquals(r[2], shadowOf(home.findViewById(R.id.btStatus).getBackground()).getCreatedFromResId());
        }

        // With the menu set to "menu=off", strStatus still follows the status, but the button
        // keeps the text that the last loop step, NONE, gave it.
        AppsResources.getInstance().am_menuunlock = "menu=off";
        radio.setServiceStatus(RadioResources.STATUS_PLAY);
        assertEquals("หยุด", radio.strStatus);
        assertEquals("เล่น", RadioStationTest.text(home, R.id.btStatus));
    }

    @Test
    public void clickStopStopsAnActiveStatusAndOtherwisePlaysTheStationIfThereIsOne() {
        // Built directly without a launcher sync; clickStop only needs an activity to work from.
        Activity a = Robolectric.buildActivity(MainActivityAction.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int s : new int[]{RadioResources.STATUS_PREPARE, RadioResources.STATUS_PLAY, RadioResources.STATUS_ERROR}) {
            radio.setServiceStatus(s);
            // Each active status, with the service listed as running, must end in a stop request,
            // status NONE and its text.
            RadioStationTest.running(true);
            radio.clickStop(a);
            // getNextStoppedService takes the request off the queue, so every pass checks its own
            // stop.
            assertNotNull(app.getNextStoppedService());
            assertEquals(RadioResources.STATUS_NONE, radio.STATUS_CURRENT);
            assertEquals("เล่น", radio.strStatus);
        }

        // With the service not running and a station URL set, clickStop starts the service with
        // START_PLAY.
        RadioStationTest.running(false);
        radio.stationURL = "http://127.0.0.1/none.mp3";
        radio.clickStop(a);
        assertEquals(true, app.getNextStartedService().getBooleanExtra(MyMediaPlayerService.START_PLAY, false));

        // With an empty URL nothing is started; the queue was emptied by the previous read, so
        // null shows no new start.
        radio.stationURL = "";
        radio.clickStop(a);
        assertNull(app.getNextStartedService());
    }
}
