/*
 * Runs main end to end under Robolectric. Each test starts the activity, types details and
 * readings through its fields and keypad, and answers the dialogs it expects. It then checks what
 * the screen, the recorded messages, the saved file or the system services show. Readings are
 * counted from a DCP zero of 50, so a reading of 120 becomes a depth of 70 in the table. Dialog
 * answers are queued before the step that raises them, so the order of answer calls follows the
 * order in which the dialogs appear.
 */
package dcp.data_112014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.DateTime;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// One short test a job of ../shared/JOBS.md, each run as its user runs it.
public class JobsTest extends Harness {
    /**
     * Lists tab titles in order, marking disabled tabs with (off), for example "Details
     * Extension(off)".
     */
    private static String tabs() {
        TabWidget tabs = m()._tabhost1.getObject().getTabWidget();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            text.append(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText())
                    .append(tabs.getChildTabViewAt(i).isEnabled() ? " " : "(off) ");
        }
        return text.toString().trim();
    }

    private static String header() {
        // Child 0 of the tab panel is the table header, so this reads the title of the second
        // column.
        return rows().size() + " rows under " + ((TextView) ((android.view.ViewGroup) m()._paneltab.getObject()
                .getChildAt(0)).getChildAt(1)).getText();
    }

    private static RoboMenu menu() {
        // Builds a new menu on each call, filled by main itself, so repeated calls do not add
        // items twice.
        RoboMenu menu = new RoboMenu(m());
        m().onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void startsOnAPhone() {
        start();
        // On a phone only Details is enabled until the details pass their checks.
        assertEquals("Details Extension(off) Input(off) Save(off)", tabs());
        assertEquals(DateTime.Date(DateTime.getNow()), m()._txtdate.getText());
        assertEquals("0 rows under Total blows", header());
        assertEquals(2, menu().size());
        assertNotNull(menu().findMenuItem("Credits"));
        assertNotNull(menu().findMenuItem("Settings"));
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void startsOnATablet() {
        start();
        // The tablet layout shows two tabs, both enabled.
        assertEquals("Details Logging", tabs());
        assertEquals("0 rows under Total blows", header());
        // A dialog raised by the tablet start is cancelled before the easting field is asked to
        // take focus.
        answer(-3);
        assertTrue(m()._easttxt.getObject().requestFocus());
    }

    @Test
    public void detailsAreCheckedThenUnlockTheOtherTabs() {
        start();
        m()._txtclient.setText("Acme");
        // Next on the client field moves focus to site and stores the name in main's static field.
        m()._txtclient.getObject().onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(m()._txtsite.getObject().hasFocus());
        assertEquals("Acme", main._clientname);
        // A valid field's background is the drawable kept in its tag.
        assertEquals(m()._txtclient.getTag(), m()._txtclient.getBackground());
        answer(-3);
        // Leaving site empty and moving focus on raises the site warning and turns the site field
        // red (-65536 is opaque red).
        m()._txtlocation.getObject().requestFocus();
        assertEquals("[You Must enter a Site!]", said.toString());
        assertEquals(-65536, ((GradientDrawable) m()._txtsite.getBackground()).getColor().getDefaultColor());
        answer(-3);
        // With every field but the DCP zero filled, the other tabs stay locked. The dialog
        // cancelled here is the second entry in said.
        walk(1, "Yard", "North", "J7", "C1", "0");
        assertEquals("Details Extension(off) Input(off) Save(off)", tabs());
        answer(-1);
        // A DCP zero of 0 asks for confirmation. Accepting it unlocks every tab and moves to the
        // Extension tab.
        walk(6, "0");
        assertEquals("The DCP Zero Value is Zero. Is This Correct?", said.get(2));
        assertEquals("Details Extension Input Save", tabs());
        assertEquals(1, m()._tabhost1.getObject().getCurrentTab());
    }

    @Test
    public void extensionRodsAddTheirLength() {
        start();
        details("50");
        // Next from the first extension field leads to the second. Typing 300 there and pressing
        // Done moves to the Input tab.
        m()._ext1text1.getObject().onEditorAction(EditorInfo.IME_ACTION_NEXT);
        m()._exttext2.setText("300");
        m()._exttext2.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, m()._tabhost1.getObject().getCurrentTab());
        // The extension switch stays off until a first reading exists.
        assertFalse(m()._extbutton1.getObject().isEnabled());
        reading(420);
        assertTrue(m()._extbutton1.getObject().isEnabled());
        m()._extbutton1.setChecked(true);
        reading(100);
        // Reading 420 gives depth 370 (420 - 50). Once the extension is checked, a reading of 100
        // gives 450, deeper than the first even though the reading is smaller.
        assertEquals("[1,1,370, 1,2,450]", rows().toString());
    }

    @Test
    public void keypadEditsTheReading() {
        start();
        // Delete removes the last digit, so 12 becomes 1. With the reading empty the 0 key is
        // hidden, and it shows again after 3 is typed.
        key("1").performClick();
        key("2").performClick();
        key("").performClick();
        assertEquals("1", m()._lblresult.getText());
        key("").performClick();
        assertEquals(View.GONE, m()._btn0.getObject().getVisibility());
        key("3").performClick();
        key("0").performClick();
        assertEquals("30", m()._lblresult.getText());
        assertEquals(View.VISIBLE, m()._btn0.getObject().getVisibility());
    }

    @Test
    public void readingsAddRowsOrAreRefused() {
        start();
        details("50");
        answer(-3);
        // Enter with nothing typed is refused.
        view(R.id.btnent).performClick();
        assertEquals("Invalid Input. Please Re-enter", said.get(0));
        answer(-3);
        // 30 lies below the DCP zero of 50 and is refused.
        reading(30);
        assertEquals("The Reading is Less Than the Start Depth. Please Check the Ruler!", said.get(1));
        reading(120);
        reading(150);
        reading(180);
        // Each row has 1 blow, a running total of 1, 2, 3, and a depth equal to the reading minus
        // 50.
        assertEquals("[1,1,70, 1,2,100, 1,3,130]", rows().toString());
        answer(-3);
        // 160 is below the previous 180, so it is refused.
        reading(160);
        assertEquals("The Reading Entered is Less than the Previous. Please Check the Ruler!", said.get(2));
    }

    @Test
    public void blowsStepAfterConfirming() {
        start();
        details("50");
        reading(120);
        answer(-1);
        // Each blow-count button asks first. Accepting lets the count go from 1 to 2, then from 2
        // to 5, then from 5 down to 2, as the recorded messages show.
        view(R.id.button11).performClick();
        answer(-1);
        view(R.id.button11).performClick();
        assertEquals("5", m()._txtnumofblows.getText());
        answer(-1);
        view(R.id.button12).performClick();
        assertEquals("[Please INCREASE blows UP to 2, Please INCREASE blows UP to 5, Please DECREASE Blows to 2]",
                said.toString());
        // With this toggle on, the next reading asks to drop the blows to 1, and accepting sets
        // main's count to 1.
        m()._togglebutton3.setChecked(true);
        answer(-1);
        reading(150);
        assertEquals("Please DECREASE Blows to 1", said.get(3));
        assertEquals(1, main._blowcount);
    }

    @Test
    public void undoRemovesTheLastRow() {
        start();
        details("50");
        answer(-3);
        // Undo with no readings only warns.
        view(R.id.buttoncl).performClick();
        assertEquals("[You Are at the Start of the Dataset]", said.toString());
        reading(120);
        reading(150);
        // Undo drops the row for 150, and the reading count goes back to 1.
        view(R.id.buttoncl).performClick();
        assertEquals("[1,1,70]", rows().toString());
        assertEquals(1, main._readingcount);
    }

    @Test
    public void clearAllAfterConfirming() {
        start();
        details("50");
        reading(450);
        answer(-1);
        // Clear all, once confirmed, empties the table, resets the count, blanks details such as
        // location and locks the tabs again.
        view(R.id.btnclr).performClick();
        assertEquals("[Are you sure you want to clear all the data?]", said.toString());
        assertEquals("[]", rows().toString());
        assertEquals(0, main._readingcount);
        assertEquals("", m()._txtlocation.getText());
        assertEquals("Details Extension(off) Input(off) Save(off)", tabs());
        // Only the fields from location on are refilled before the next reading enables the
        // extension switch again.
        walk(2, "North", "J7", "1", "0", "50");
        reading(450);
        assertTrue(m()._extbutton1.getObject().isEnabled());
    }

    @Test
    public void saveWritesTheEncryptedFile() throws Exception {
        start();
        saveATest();
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Y1 test").isFile());
        List<String> lines = savedLines();
        assertEquals("########## D C P Data Recording Software ###########", lines.get(0));
        assertEquals("Client: Acme", lines.get(5));
        assertEquals("Comment: Reached or Exceeded Target Depth of 1000mm", lines.get(15));
        assertEquals("Material: Formation", lines.get(16));
        // The data is pairs of total blows and depth: the zero row, then 550 and 1100 less the DCP
        // zero of 50.
        assertEquals("[DATA FROM TEST, 0, 0, 1, 500, 2, 1050]", lines.subList(18, lines.size()).toString());
        // Saving asks the media scanner to index the file, and with no network a toast says so.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // A save also clears the table.
        assertEquals("[]", rows().toString());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void gpsFixFillsTheGridReference() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        m()._togglebutton1.setChecked(true);
        Location bigBen = new Location(LocationManager.GPS_PROVIDER);
        bigBen.setLatitude(51.5007);
        bigBen.setLongitude(-0.1246);
        LocationManager manager = (LocationManager) m().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(bigBen);
        idle(10);
        // Eastings and northings are checked to within 20 of the expected grid values.
        assertEquals(530269, Integer.parseInt(m()._easttxt.getText()), 20);
        assertEquals(179640, Integer.parseInt(m()._northtxt.getText()), 20);
        // This toggle switches the two fields to latitude and longitude.
        m()._tgl1.setChecked(true);
        assertEquals("Latitude", m()._lbleasrlat.getText());
        assertEquals("51.5007", m()._easttxt.getText());
        // A pause and resume keeps location updates registered, while turning GPS off removes the
        // listener.
        controller.pause().resume();
        idle(10);
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        m()._togglebutton1.setChecked(false);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void dropboxLinksUploadsAndLists() throws Exception {
        // With Wi-Fi reported as on, the save below leaves exactly one file in the app's dropbox
        // folder.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wifi_on", "1");
        start();
        m()._togglebutton2.setChecked(true);
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(log -> log.msg.equals("Has linked account = true")));
        saveATest();
        String[] uploaded = new java.io.File(m().getFilesDir(), "dropbox").list();
        assertEquals(1, uploaded.length);
        m()._togglebutton2.setChecked(false);
        // Relinking logs each uploaded file's name followed by ", false".
        m()._togglebutton2.setChecked(true);
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(log -> log.msg.equals(uploaded[0] + ", false")));
    }

    @Test
    public void batteryWarnsAt15And5Percent() {
        start();
        // Only the 15 and 5 percent levels raise a dialog, so only those get an answer queued.
        for (int level : new int[]{50, 15, 5}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
            if (level < 50) {
                answer(-3);
            }
            idle(10);
        }
        assertEquals("[The Battery level is down to 15% Consider recharging or replacing the battery!, "
                + "The Battery level is down to 5% You Risk Losing Data. RECHARGE OR REPLACE THE BATTERY NOW!]",
                said.toString());
    }

    @Test
    public void menuShowsCreditsAndSettings() {
        start();
        menu().findMenuItem("Credits").click();
        assertNotNull(find(m().layout, ImageView.class));
        // After 3.2 seconds the credits image is gone and the splash flag is cleared.
        idle(3200);
        assertNull(find(m().layout, ImageView.class));
        assertFalse(main._splashactive);
        menu().findMenuItem("Settings").click();
        assertEquals(View.VISIBLE, m()._panelsettings.getObject().getVisibility());
        // Only a touch-down is sent, so the settings panel closes on the press itself.
        view(R.id.btnsetclose).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, m()._panelsettings.getObject().getVisibility());
    }

    @Test
    public void backAsksBeforeClosing() {
        start();
        // With no readings, back asks once, and cancelling keeps the activity open.
        m().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(-3);
        idle(10);
        assertFalse(m().isFinishing());
        details("50");
        reading(120);
        reading(150);
        reading(180);
        // With unsaved readings the close question differs, and accepting it finishes the
        // activity.
        m().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(-1);
        idle(10);
        assertEquals("[Do you wish to close the application?, "
                + "The current data has NOT been saved. Do you want to close?]", said.toString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void stateIsKeptUntilTheUserCloses() throws Exception {
        start();
        details("50");
        reading(120);
        // A recreate keeps the details and the rows.
        controller.recreate();
        idle(50);
        assertEquals("Acme", m()._txtclient.getText());
        assertEquals("[1,1,70]", rows().toString());
        controller.get().finish();
        controller.pause().stop().destroy();
        // After the user finishes and a new process starts, nothing comes back.
        newProcess();
        start();
        assertEquals("", m()._txtclient.getText());
    }
}
