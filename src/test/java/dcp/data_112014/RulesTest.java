/*
 * Drives the main activity under Robolectric to check the rules the jobs rest on. These cover
 * depth from the DCP zero plus rod extensions, blow prompts in auto mode, the zero-value check,
 * the comment needed below the target depth, the location fix, the GPS settings prompt and the
 * one-hour limit on restored state. Each test starts the activity and sets the dialog answers
 * before the step that asks for them. It then checks the recorded rows, the messages shown, the
 * saved file lines or widget state.
 */
package dcp.data_112014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The rules that the jobs rest on: their branches and error paths.
public class RulesTest extends Harness {
    /**
     * With a DCP zero of 50, depth is reading - 50 plus 400 for each checked rod: 450 gives 400,
     * 350 with one rod gives 700, and 100 with both gives 850. The second rod's button is still
     * disabled after 350 and enabled after 450.
     */
    @Test
    public void depthAddsBothCheckedRodsLessTheDcpZero() {
        start();
        details("50");
        reading(450);
        m()._extbutton1.setChecked(true);
        reading(350);
        assertFalse(m()._extbutton2.getObject().isEnabled());
        reading(450);
        assertTrue(m()._extbutton2.getObject().isEnabled());
        m()._extbutton2.setChecked(true);
        reading(100);
        assertEquals("[1,1,400, 1,2,700, 1,3,800, 1,4,850]", rows().toString());
    }

    /**
     * Rows hold blows, running blow total and depth. In auto mode the penetration per blow picks
     * the prompt. 20 mm over 10 blows asks for 5, and the cancel answer keeps 10. 100 mm over 10
     * asks for 1, which is accepted. 2 mm over 1 blow asks to increase to 2.
     */
    @Test
    public void autoModeStepsBlowsByPenetration() {
        start();
        details("50");
        reading(100);
        answer(-1, -1, -1);
        for (int i = 0; i < 3; i++) {
            view(R.id.button11).performClick();
        }
        assertEquals("10", m()._txtnumofblows.getText());
        assertFalse(view(R.id.button11).isEnabled());
        m()._togglebutton3.setChecked(true);
        answer(-3);
        reading(120);
        assertEquals("Please DECREASE Blows to 5", said.get(3));
        assertEquals(10, main._blowcount);
        answer(-1);
        reading(220);
        assertEquals("Please DECREASE Blows to 1", said.get(4));
        reading(222);
        answer(-1);
        reading(224);
        assertEquals("Please INCREASE blows UP to 2", said.get(5));
        assertEquals("[1,1,50, 10,11,70, 10,21,170, 1,22,172, 1,23,174]", rows().toString());
    }

    /**
     * Cancelling the confirmation of a zero DCP zero leaves tab 1 disabled, and that confirmation
     * is the only message shown.
     */
    @Test
    public void declinedZeroDcpZeroKeepsTheTabsLocked() {
        start();
        answer(-3);
        details("0");
        assertEquals("[The DCP Zero Value is Zero. Is This Correct?]", said.toString());
        assertFalse(m()._tabhost1.getObject().getTabWidget().getChildTabViewAt(1).isEnabled());
    }

    @Test
    public void belowTargetAsksForAComment() throws Exception {
        start();
        details("50");
        m()._target1000.setChecked(true);
        m()._otherrb.setChecked(true);
        m()._otherfoundtxt.setText("Clay");
        reading(550);
        answer(-3);
        view(R.id.btnsaveclear).performClick();
        answer("Hit rock", -3);
        view(R.id.btnsaveclear).performClick();
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles(File::isFile).length);
        assertEquals("[1,1,500]", rows().toString());
        answer("Hit rock", "Y1");
        view(R.id.btnsaveclear).performClick();
        assertEquals("You have not reached the required depth, please comment", said.get(0));
        List<String> lines = savedLines();
        assertEquals("[Comment: Hit rock, Material: Clay]", lines.subList(15, 17).toString());
        assertEquals("[0, 0, 1, 500]", lines.subList(19, lines.size()).toString());
    }

    /**
     * A typed target of 400 mm against a depth of 500 mm counts as reached, so the saved comment
     * names the typed figure.
     */
    @Test
    public void otherTargetDepthIsTyped() throws Exception {
        start();
        details("50");
        m()._targetother.setChecked(true);
        m()._targettext1.setText("400");
        m()._subbaserb.setChecked(true);
        reading(550);
        answer("Y1");
        view(R.id.btnsaveclear).performClick();
        assertEquals("[Comment: Reached or Exceeded Target Depth of 400mm, Material: Subbase]",
                savedLines().subList(15, 17).toString());
    }

    /**
     * A fix at 48.85, 2.35 lies outside the UK, so the easting and northing fields show the raw
     * latitude and longitude.
     */
    @Test
    public void fixOutsideTheUkShowsLatitudeAndLongitude() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        m()._togglebutton1.setChecked(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        shadowOf((LocationManager) m().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(10);
        assertEquals("48.85", m()._easttxt.getText());
        assertEquals("2.35", m()._northtxt.getText());
        assertTrue(m()._tgl1.getChecked());
        assertFalse(m()._tgl1.getObject().isEnabled());
    }

    /**
     * With GPS off at start, the activity shows a toast and opens the location-source settings.
     * Enabling the provider later gives a second toast.
     */
    @Test
    public void gpsOffAtResumeOpensItsSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(m()).getNextStartedActivity().getAction());
        m()._togglebutton1.setChecked(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle(10);
        assertEquals("GPS device enabled = true", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A save time of 61 * 60000 ms ago is just over the hour, so the rebuilt activity skips the
     * saved details and the client field stays empty.
     */
    @Test
    public void stateOlderThanAnHourIsNotRestored() throws Exception {
        start();
        details("50");
        // Destroying the activity writes main.state, which the test then rewrites.
        controller.pause().stop().destroy();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "main.state");
        Properties state = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            state.load(in);
        }
        state.setProperty("time", String.valueOf(System.currentTimeMillis() - 61 * 60000L));
        try (FileOutputStream out = new FileOutputStream(file)) {
            state.store(out, null);
        }
        controller = Robolectric.buildActivity(main.class).setup();
        idle(50);
        assertEquals("", m()._txtclient.getText());
    }
}
