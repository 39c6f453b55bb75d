/*
 * Runs the main screen of a dynamic cone penetrometer recorder. It collects site details, turns
 * ruler readings typed on a keypad into penetration depths with running blow totals, and shows
 * them in a three-column table. It saves the test as an encrypted text file that can also be
 * uploaded to Dropbox. The Android lifecycle methods forward to event subs raised by name through
 * processBA. Startup runs in a fixed order: onCreate, WaitForLayout polling until the layout has a
 * width, then afterFirstLayout, which runs _process_globals once per process, then _globals,
 * _activity_create and _activity_resume. Test data lives in static fields and arrays, while view
 * wrappers hang off mostCurrent, so the static handlers need a live current instance.
 */
package dcp.data_112014;

import adr.splashfadelibrary.splashfade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.encryption.Base64;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.agraham.gpstoosgb.GPStoOSGB;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.dropbox.DbxAccountManagerWrapper;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.Accessibility;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;

import com.dropbox.sync.android.DbxFileInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.tabhostextras.TabHostExtras;

/**
 * Implements B4AActivity so the runtime can queue menu items through addMenuItem before the
 * options menu is built.
 */
public class main extends Activity implements B4AActivity {
    /**
     * Set by WaitForLayout once the layout has a non-zero width and reset by each onCreate, so
     * afterFirstLayout runs once per created instance.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * The instance that is currently created or resumed. onPause sets it to null, so static
     * handlers reached while paused would find no views to work on.
     */
    public static main mostCurrent;
    /**
     * Held weakly so a paused instance can be finished when a new one is created, without keeping
     * it alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime object created on the first onCreate and reused by every later
     * instance. Event subs are raised by name through it.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised, which then receives firstTime true.
     * Later creations in the same process pass false.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the static data arrays are allocated only once per
     * process and survive activity recreation.
     */
    private static boolean processGlobalsRun = false;
    public static String _filename = "";
    public static String _jobnumber = "";
    public static String _scratchnote = "";
    /**
     * Holds the answer of the last confirmation dialog. Handlers compare it with
     * DialogInterface.BUTTON_POSITIVE.
     */
    public static int _dialogresult = 0;
    public static String _clientname = "";
    public static String _sitename = "";
    public static String _sparetext = "";
    public static String _testdate = "";
    public static String _comment = "";
    /**
     * Blows per reading, stepped through the values 1, 2, 5 and 10 by _increment_blows and
     * _decrement_blows. A fresh session starts it at 1.
     */
    public static int _blowcount = 0;
    /**
     * Index of the latest stored reading. Slot 0 of the reading arrays is the zero origin, so
     * readings occupy indices 1 through _readingcount.
     */
    public static int _readingcount = 0;
    /**
     * Holds the typed ruler value at first. After _chk_ext_val it holds the depth below the zero
     * point, which _update_pen stores.
     */
    public static int _currentreading = 0;
    public static int _spareindex = 0;
    /**
     * Index of the reading before the latest, used for depth steps in _chk_blow_change and
     * _decrement_blows.
     */
    public static int _previndex = 0;
    public static int _prevprevindex = 0;
    public static int _spareindex2 = 0;
    public static int _loopindex = 0;
    public static int _loopindex2 = 0;
    /**
     * Target penetration in the same units as the depths: 1000, 1500 or a typed value. _chk_target
     * compares it with the last stored depth.
     */
    public static int _targetdepth = 0;
    /**
     * Running total of blows at each reading index. It is allocated with 500 slots in
     * _process_globals, so an index of 500 or more throws ArrayIndexOutOfBoundsException.
     */
    public static double[] _totalblows = null;
    /**
     * Depth at each reading index, with the same 500-slot size as _totalblows.
     */
    public static double[] _depths = null;
    /**
     * Blows used for each reading, read back when the table is rebuilt after a state restore.
     */
    public static double[] _blowsperreading = null;
    public static double[] _emptydepths = null;
    public static double[][] _depthgroups = null;
    public static String _location = "";
    public static String _locationnumber = "";
    public static int _startdepth = 0;
    /**
     * Ruler value at the zero point, subtracted from every typed reading in _chk_ext_val. It is
     * locked once the keypad is used before the second reading.
     */
    public static int _dcpzero = 0;
    /**
     * Length of the first extension rod. It is 400 when its field is blank.
     */
    public static int _ext1length = 0;
    public static int _ext2length = 0;
    public static String _materialtype = "";
    public static String _sparetext2 = "";
    public static String _sparetext3 = "";
    /**
     * Shared gate for the Enter pipeline: _update_pen, _chk_tot_blows, _display_update and
     * _chk_blow_change act only while it is empty.
     */
    public static String _invalidreason = "";
    /**
     * True while the test has data not yet written. _savedata clears it, and _activity_keypress
     * uses it to pick a stronger warning.
     */
    public static boolean _unsaved = false;
    public static int _flagone = 0;
    public static int _flagtwo = 0;
    public static int _flagthree = 0;
    /**
     * Next row number for the row arrays. It starts at 1 after activity_create or _clear_data, and
     * _savedata writes rows 1 through _rowcount - 1.
     */
    public static int _rowcount = 0;
    /**
     * One of five 25-slot arrays indexed from 1 by _rowcount. _savedata writes them to the file as
     * plain text.
     */
    public static int[] _rowflags = null;
    public static int[] _rowdepths = null;
    public static int[] _rowcounts = null;
    public static int[] _rowtypes = null;
    public static int[] _rowextras = null;
    public static int _spareint1 = 0;
    public static int _spareint2 = 0;
    public static int _spareint3 = 0;
    public static String _sparetext4 = "";
    /**
     * Selects the IV in _encrypt: 1 for the header line that carries the IV values, 2 for every
     * later line.
     */
    public static int _ivmode = 0;
    /**
     * Sixteen values from 0 to 255 drawn by _generateiv, one per byte of the AES block. _encrypt
     * narrows them to bytes.
     */
    public static int[] _ivbytes = null;
    public static GPS _gps = null;
    /**
     * Display name of the default locale. _gps_locationchanged compares it with "English (United
     * Kingdom)" to choose between grid and latitude/longitude display.
     */
    public static String _locale = "";
    public static Phone.PhoneWakeState _wakestate = null;
    public static String _cleanedtext = "";
    public static String _encodedstring = "";
    public static DbxAccountManagerWrapper _dropbox = null;
    public static String _dropboxkey = "";
    public static String _dropboxsecret = "";
    /**
     * Blocks a second credits splash while one is showing. _splash_complete clears it.
     */
    public static boolean _splashactive = false;
    public static double _latitude = 0.0;
    public static double _longitude = 0.0;
    public static double _altitude = 0.0;
    /**
     * Whole-number OSGB easting and northing, or 0 outside the UK locale.
     */
    public static int _eastings = 0;
    public static int _northings = 0;
    public static String _gridreftext = "";
    /**
     * Two corner radii passed to the tab gradient. They are allocated in _globals.
     */
    public static float[] _tabcornerradii = null;
    /**
     * Approximate screen size from the layout values. A value of 6 or more selects the tablet
     * layout with two tabs. Anything smaller selects the phone layout with four tabs, three of
     * them locked until the details form is complete.
     */
    public static int _screensizeclass = 0;
    /**
     * Set by _manager_accountready. _savedata uploads directly when it is true and links the
     * account first when it is false.
     */
    public static boolean _dropboxready = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether activity_keypress exists, so the lookup happens only on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public GPStoOSGB _gpsconverter = null;
    public EditTextWrapper _txtdate = null;
    public EditTextWrapper _txtclient = null;
    public EditTextWrapper _txtdcpzero = null;
    public EditTextWrapper _txtjobnumber = null;
    public EditTextWrapper _txtlocation = null;
    public EditTextWrapper _txtlocationno = null;
    public EditTextWrapper _txtsite = null;
    public EditTextWrapper _txtstartdepth = null;
    public EditTextWrapper _ext1text1 = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _extbutton1 = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _extbutton2 = null;
    public EditTextWrapper _exttext2 = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _target1000 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _target1500 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _targetother = null;
    public EditTextWrapper _targettext1 = null;
    public EditTextWrapper _easttxt = null;
    public CompoundButtonWrapper.RadioButtonWrapper _formationrb = null;
    public EditTextWrapper _northtxt = null;
    public EditTextWrapper _otherfoundtxt = null;
    public CompoundButtonWrapper.RadioButtonWrapper _otherrb = null;
    public CompoundButtonWrapper.RadioButtonWrapper _subbaserb = null;
    public CompoundButtonWrapper.RadioButtonWrapper _subformationrb = null;
    /**
     * Result table with columns for blows, total blows and depth, holding one row per stored
     * reading.
     */
    public table _resulttable = null;
    public TabHostWrapper _tabhost1 = null;
    public TabHostExtras _tabhostextras = null;
    public PanelWrapper _paneltab = null;
    /**
     * Entry field that collects the keypad characters of the current ruler reading.
     */
    public EditTextWrapper _lblresult = null;
    public ButtonWrapper _btn0 = null;
    public EditTextWrapper _txtnumofblows = null;
    public ButtonWrapper _button11 = null;
    public ButtonWrapper _button12 = null;
    public ScrollViewWrapper _scrollview = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _tgl1 = null;
    public LabelWrapper _lbleasrlat = null;
    public LabelWrapper _lbllongnoth = null;
    public PanelWrapper _panel1 = null;
    public PanelWrapper _paneldet = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton1 = null;
    public forder _forderobject = null;
    public PhoneEvents _thephoneevents = null;
    public splashfade _splash = null;
    public CompoundButtonWrapper.CheckBoxWrapper _checkboxsave = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton2 = null;
    public PanelWrapper _panelsettings = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton3 = null;
    public statemanager _sm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first creation in a process builds processBA, loads the sub table and records the
        // display density. A later creation finishes the previous instance if it still exists.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "", "dcp.data_112014.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        mostCurrent = this;
        // Drops the old activity runtime reference. A new one is set only in afterFirstLayout,
        // once the layout has a size.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The layout size is unknown until the first layout pass, so event raising is deferred to
        // WaitForLayout, which polls every 5 ms.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout. In that case
        // nothing is initialized here.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "", "dcp.data_112014.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resets the view id counter so views created for this instance start from fresh ids.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode the runtime is told about the new activity before any sub runs.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "dcp.data_112014.main", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters. Process globals run once, then the per-instance globals create the
            // view wrappers, and only then does activity_create run, which uses those wrappers.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after the create event, so only the first activity_create in the process
            // sees firstTime true.
            isFirst = false;
            // Checked again because mostCurrent can change while activity_create runs.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists from Honeycomb on and is called by reflection. A
                // failure only prints the stack trace.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on first use. onCreateOptionsMenu later turns the items into real
        // menu entries.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled by reflection only when an actionbarhomeclick
            // sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation. Otherwise each queued item becomes a
        // menu entry and the menu is reported as handled.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                // Placing an item in the action bar needs Honeycomb. Older devices keep it in the
                // menu only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Event names are lower-cased, so an item named "Credits" raises credits_click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the home button is routed to a sub here. Other items are handled by their own click
        // listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returns true so the menu is shown whether or not the hook does anything.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The sub lookup runs on every focus change. No event is raised when the sub does not
        // exist.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Handlers pass this class to runtime objects such as the table and the splash as their event
     * target.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // onKeySubExist is filled on the first key press and reused afterwards.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // the back key is handled after the event returns on newer devices
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The delayed runner raises activity_keypress later on the handler thread while
                // the key is consumed at once. A false result therefore finishes the activity from
                // runDirectly, not from here.
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.keyCode = keyCode;
                BA.handler.post(delayed);
                return handled;
            }
            // For other keys the sub runs at once. If it consumes the key, the default handling is
            // skipped.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return handled;
            }
        }
        // Keys not consumed by the sub fall back to the default Activity handling.
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A missing result is treated as consumed, the same as an explicit true.
            if (result == null || result) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the first layout, _activity is still null and no pause event is raised.
        if (_activity != null) {
            // Open message boxes are dismissed before the pause sub runs.
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            // Static handlers must not touch this instance's views after this point.
            mostCurrent = null;
            // A paused instance that is not finishing is remembered, so a new instance can finish
            // it in onCreate.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null while the first layout is pending
        if (activityBA != null) {
            // Resume is posted rather than raised directly, so it runs after this lifecycle call
            // returns. ResumeMessage checks that this instance is still current.
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the runtime first, then to the hook with only the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals sub, which maps to _globals and creates this instance's view
        // wrappers.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * False whenever mostCurrent is null, which is the case after onPause until the next onResume.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * Builds the screen for the current size class and styles the toggle buttons. It then either
     * restores saved state or starts a fresh session, and finally refills the result table from
     * the static arrays.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        _splashactive = false;
        LayoutValues values = Common.GetDeviceLayoutValues(mostCurrent.activityBA);
        // The Dropbox manager is initialized on every create with the stored key and secret, and
        // again below on the first create.
        _dropbox.Initialize(_dropboxkey, _dropboxsecret, "manager");
        // The approximate screen size is truncated to an int. For example, 6.8 becomes 6 and
        // selects the tablet layout.
        _screensizeclass = (int) values.getApproximateScreenSize();
        if (_screensizeclass >= 6) {
            // Tablet layout: two tabs, larger tab text and a wider table. None of its tabs are
            // locked.
            mostCurrent._activity.LoadLayout("Tablet", mostCurrent.activityBA);
            mostCurrent._tabhost1.AddTab(mostCurrent.activityBA, "Details", "Tab1");
            mostCurrent._tabhost1.AddTab(mostCurrent.activityBA, "Logging", "Tab2");
            mostCurrent._tabhostextras.setTabTextSize(mostCurrent._tabhost1.getObject(), 20.0F);
            _tabcornerradii[0] = 10.0F;
            _tabcornerradii[1] = 0.0F;
            TabHostExtras.setTabGradientDrawable2(mostCurrent._tabhost1.getObject(), "TOP_BOTTOM",
                    Colors.ARGB(255, 61, 12, 73), Colors.ARGB(255, 157, 193, 246), _tabcornerradii);
            // three columns, centred cells
            mostCurrent._resulttable._initialize(mostCurrent.activityBA, getObject(), "Table1", 3,
                    Gravity.CENTER, false);
            // The table is placed at the top-left of _paneltab, 255 by 500 dip, with three 85-dip
            // columns filling that width.
            mostCurrent._resulttable._addtoactivity(AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(),
                    mostCurrent._paneltab.getObject()), Common.DipToCurrent(0),
                    Common.DipToCurrent(0), Common.DipToCurrent(255), Common.DipToCurrent(500));
            mostCurrent._resulttable._setheadercolor(Color.LTGRAY);
            mostCurrent._resulttable._settextcolor(Color.BLACK);
            mostCurrent._resulttable._settextsize(14.0F);
            mostCurrent._resulttable._setheader(new String[]{"Blows", "Total blows", ""});
            mostCurrent._resulttable._setcolumnswidths(new int[]{Common.DipToCurrent(85),
                    Common.DipToCurrent(85), Common.DipToCurrent(85)});
        } else {
            // The phone layout is locked to portrait and builds four tabs, with the details form
            // inside a scroll view.
            Phone.SetScreenOrientation(processBA, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
            Common.LoadBitmap(File.getDirAssets(), "info_black.png");
            CanvasWrapper.BitmapWrapper extensionIcon = Common.LoadBitmap(File.getDirAssets(), "length_measure.png");
            CanvasWrapper.BitmapWrapper saveIcon = Common.LoadBitmap(File.getDirAssets(), "3_disk.png");
            CanvasWrapper.BitmapWrapper inputIcon = Common.LoadBitmap(File.getDirAssets(), "input_keyboard.png");
            // The scroll view is as tall as the whole screen height.
            mostCurrent._scrollview.Initialize(mostCurrent.activityBA,
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
            mostCurrent._tabhost1.AddTab2("Details", mostCurrent._scrollview.getObject());
            mostCurrent._scrollview.getPanel().LoadLayout("details", mostCurrent.activityBA);
            // The inner panel takes the height of _paneldet, so the full details form lies inside
            // the scroll area.
            mostCurrent._scrollview.getPanel().setHeight(mostCurrent._paneldet.getHeight());
            mostCurrent._tabhost1.AddTabWithIcon(mostCurrent.activityBA, "Extension", extensionIcon.getObject(),
                    extensionIcon.getObject(), "exttarget");
            mostCurrent._tabhost1.AddTabWithIcon(mostCurrent.activityBA, "Input", inputIcon.getObject(),
                    inputIcon.getObject(), "Input");
            mostCurrent._tabhost1.AddTabWithIcon(mostCurrent.activityBA, "Save", saveIcon.getObject(),
                    saveIcon.getObject(), "Save");
            mostCurrent._tabhostextras.setTabTextSize(mostCurrent._tabhost1.getObject(), 10.0F);
            _tabcornerradii[0] = 10.0F;
            _tabcornerradii[1] = 0.0F;
            TabHostExtras.setTabGradientDrawable2(mostCurrent._tabhost1.getObject(), "TOP_BOTTOM",
                    Colors.ARGB(255, 3, 99, 240), Colors.ARGB(255, 157, 193, 246), _tabcornerradii);
            // the other tabs stay disabled until the details are complete
            TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), false, 1);
            // Tab indexes 1, 2 and 3 are Extension, Input and Save. _check_act enables them again
            // once every detail field is filled.
            TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), false, 2);
            TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), false, 3);
            // three columns, centred cells
            mostCurrent._resulttable._initialize(mostCurrent.activityBA, getObject(), "Table1", 3,
                    Gravity.CENTER, false);
            // Phone table: 150 by 380 dip with three 50-dip columns.
            mostCurrent._resulttable._addtoactivity(AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(),
                    mostCurrent._paneltab.getObject()), Common.DipToCurrent(0),
                    Common.DipToCurrent(0), Common.DipToCurrent(150), Common.DipToCurrent(380));
            mostCurrent._resulttable._setheadercolor(Color.LTGRAY);
            mostCurrent._resulttable._settextcolor(Color.BLACK);
            mostCurrent._resulttable._settextsize(12.0F);
            mostCurrent._resulttable._setheader(new String[]{"Blows", "Total blows", ""});
            mostCurrent._resulttable._setcolumnswidths(new int[]{Common.DipToCurrent(50),
                    Common.DipToCurrent(50), Common.DipToCurrent(50)});
        }
        // These become credits_click and settings_click through the lower-casing in
        // onCreateOptionsMenu.
        mostCurrent._activity.AddMenuItem("Credits", "Credits");
        mostCurrent._activity.AddMenuItem("Settings", "Settings");
        // The off state is orange-red and the on state green, both with 5-dip rounded corners.
        // Each extension toggle gets its own StateListDrawable built from these two colors.
        ColorDrawable offColor = new ColorDrawable();
        ColorDrawable onColor = new ColorDrawable();
        offColor.Initialize(Colors.RGB(245, 93, 47), Common.DipToCurrent(5));
        onColor.Initialize(Colors.RGB(150, 227, 123), Common.DipToCurrent(5));
        StateListDrawable states = new StateListDrawable();
        states.Initialize();
        states.AddState2(new int[]{-android.R.attr.state_checked}, offColor.getObject());
        states.AddState2(new int[]{android.R.attr.state_checked}, onColor.getObject());
        mostCurrent._extbutton1.setBackground(states.getObject());
        StateListDrawable extButton2States = new StateListDrawable();
        extButton2States.Initialize();
        extButton2States.AddState2(new int[]{-android.R.attr.state_checked}, offColor.getObject());
        extButton2States.AddState2(new int[]{android.R.attr.state_checked}, onColor.getObject());
        mostCurrent._extbutton2.setBackground(extButton2States.getObject());
        // The GPS toggle shows the gpson image when checked.
        CanvasWrapper.BitmapWrapper gpsOn = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper.BitmapWrapper gpsOff = new CanvasWrapper.BitmapWrapper();
        gpsOn.Initialize(File.getDirAssets(), "gpson.png");
        gpsOff.Initialize(File.getDirAssets(), "");
        BitmapDrawable gpsOffDrawable = new BitmapDrawable();
        BitmapDrawable gpsOnDrawable = new BitmapDrawable();
        gpsOffDrawable.Initialize(gpsOff.getObject());
        gpsOnDrawable.Initialize(gpsOn.getObject());
        states.Initialize();
        states.AddState2(new int[]{-android.R.attr.state_checked}, gpsOffDrawable.getObject());
        states.AddState2(new int[]{android.R.attr.state_checked}, gpsOnDrawable.getObject());
        mostCurrent._togglebutton1.setBackground(states.getObject());
        CanvasWrapper.BitmapWrapper dropboxOn = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper.BitmapWrapper dropboxOff = new CanvasWrapper.BitmapWrapper();
        dropboxOn.Initialize(File.getDirAssets(), "DropboxOn.png");
        dropboxOff.Initialize(File.getDirAssets(), "Dropboxoff.png");
        BitmapDrawable dropboxOffDrawable = new BitmapDrawable();
        BitmapDrawable dropboxOnDrawable = new BitmapDrawable();
        dropboxOffDrawable.Initialize(dropboxOff.getObject());
        dropboxOnDrawable.Initialize(dropboxOn.getObject());
        states.Initialize();
        states.AddState2(new int[]{-android.R.attr.state_checked}, dropboxOffDrawable.getObject());
        states.AddState2(new int[]{android.R.attr.state_checked}, dropboxOnDrawable.getObject());
        mostCurrent._togglebutton2.setBackground(states.getObject());
        // togglebutton3 shows the auto icon when checked and the manual icon when unchecked.
        // _btnent_click runs the automatic blow-count checks only when it is checked.
        CanvasWrapper.BitmapWrapper autoIcon = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper.BitmapWrapper manualIcon = new CanvasWrapper.BitmapWrapper();
        autoIcon.Initialize(File.getDirAssets(), "Auto-icon.png");
        manualIcon.Initialize(File.getDirAssets(), "Manual-icon.png");
        BitmapDrawable manualDrawable = new BitmapDrawable();
        BitmapDrawable autoDrawable = new BitmapDrawable();
        manualDrawable.Initialize(manualIcon.getObject());
        autoDrawable.Initialize(autoIcon.getObject());
        states.Initialize();
        states.AddState2(new int[]{-android.R.attr.state_checked}, manualDrawable.getObject());
        states.AddState2(new int[]{android.R.attr.state_checked}, autoDrawable.getObject());
        mostCurrent._togglebutton3.setBackground(states.getObject());
        // When no saved "Main" state is restored, a fresh session starts: today's date, reading
        // count 0, one blow per reading, disabled extension toggles and focus on the client field.
        if (!statemanager._restorestate(mostCurrent.activityBA, mostCurrent._activity, "Main", 60)) {
            _locale = _getlocalename();
            DateTime.setDateFormat(DateTime.getDeviceDefaultDateFormat());
            _testdate = DateTime.Date(DateTime.getNow());
            mostCurrent._txtdate.setText(_testdate);
            _readingcount = 0;
            _currentreading = 0;
            // Slot 0 is the origin of the test, with zero depth and zero blows.
            _totalblows[_readingcount] = 0.0;
            _blowcount = 1;
            _depths[_readingcount] = 0.0;
            mostCurrent._extbutton1.setTag("");
            mostCurrent._extbutton2.setTag("");
            _unsaved = true;
            _previndex = 0;
            _prevprevindex = 0;
            // Starts the row arrays at index 1.
            _rowcount = 1;
            DateTime.setTimeFormat("");
            // Registers phone events under the prefix thePhoneEvents, which routes battery changes
            // to _thephoneevents_batterychanged.
            mostCurrent._thephoneevents.Initialize(processBA, "thePhoneEvents");
            mostCurrent._txtclient.RequestFocus();
            // Passes the eleven entry fields in form order: client, site, location, job number,
            // location number, start depth, zero, both extension lengths, target and the reading
            // entry.
            mostCurrent._forderobject._initialize(processBA,
                    Common.ArrayToList(new Object[]{mostCurrent._txtclient.getObject(),
                    mostCurrent._txtsite.getObject(), mostCurrent._txtlocation.getObject(),
                    mostCurrent._txtjobnumber.getObject(), mostCurrent._txtlocationno.getObject(),
                    mostCurrent._txtstartdepth.getObject(), mostCurrent._txtdcpzero.getObject(),
                    mostCurrent._ext1text1.getObject(), mostCurrent._exttext2.getObject(),
                    mostCurrent._targettext1.getObject(), mostCurrent._lblresult.getObject()}), false);
            // The extension toggles stay disabled until _chk_ext_use sees a reading beyond an
            // extension length.
            mostCurrent._extbutton1.setEnabled(false);
            mostCurrent._extbutton1.setChecked(false);
            mostCurrent._extbutton2.setEnabled(false);
            mostCurrent._extbutton2.setChecked(false);
            mostCurrent._txtdate.setTag(mostCurrent._txtdate.getBackground());
            mostCurrent._txtclient.setTag(mostCurrent._txtclient.getBackground());
            mostCurrent._txtdcpzero.setTag(mostCurrent._txtdcpzero.getBackground());
            mostCurrent._txtjobnumber.setTag(mostCurrent._txtjobnumber.getBackground());
            mostCurrent._txtlocation.setTag(mostCurrent._txtlocation.getBackground());
            mostCurrent._txtlocationno.setTag(mostCurrent._txtlocationno.getBackground());
            mostCurrent._txtsite.setTag(mostCurrent._txtsite.getBackground());
            mostCurrent._txtstartdepth.setTag(mostCurrent._txtstartdepth.getBackground());
            // Both arrays are empty, so the loop over _depthgroups runs zero times.
            _emptydepths = new double[0];
            _depthgroups = new double[0][];
            int length = _depthgroups.length;
            for (int i = 0; i < length; i++) {
                _depthgroups[i] = new double[0];
            }
        }
        // the tags keep the original backgrounds to restore them after a validation error
        mostCurrent._txtdate.setTag(mostCurrent._txtdate.getBackground());
        // This runs on every create, including after a restore, so the focus handlers can always
        // put back a field's own background from its tag.
        mostCurrent._txtclient.setTag(mostCurrent._txtclient.getBackground());
        mostCurrent._txtdcpzero.setTag(mostCurrent._txtdcpzero.getBackground());
        mostCurrent._txtjobnumber.setTag(mostCurrent._txtjobnumber.getBackground());
        mostCurrent._txtlocation.setTag(mostCurrent._txtlocation.getBackground());
        mostCurrent._txtlocationno.setTag(mostCurrent._txtlocationno.getBackground());
        mostCurrent._txtsite.setTag(mostCurrent._txtsite.getBackground());
        mostCurrent._txtstartdepth.setTag(mostCurrent._txtstartdepth.getBackground());
        // The table widget is built anew on each create, so stored readings 1 through
        // _readingcount are added back from the static arrays. Slot 0 is not shown.
        if (_readingcount > 0) {
            int lastReading = _readingcount;
            _loopindex = 1;
            while (_loopindex <= lastReading) {
                String blows = _numbertostring((int) _blowsperreading[_loopindex]);
                String total = _numbertostring((int) _totalblows[_loopindex]);
                String depth = _numbertostring((int) _depths[_loopindex]);
                mostCurrent._resulttable._addrow(new String[]{blows, total, depth});
                _loopindex++;
            }
            // With more than 10 rows, the table scrolls to the last reading.
            if (_readingcount > 10) {
                mostCurrent._resulttable._jumptorow(_readingcount);
            }
        }
        BA.ObjectToBoolean(statemanager._getsetting2(mostCurrent.activityBA, "AutoUpdate", BA.ObjectToString(false)));
        // GPS is initialized only on the first create in the process, with event prefix GPS, so
        // location updates reach _gps_locationchanged.
        if (firstTime) {
            _gps.Initialize("GPS");
            _dropbox.Initialize(_dropboxkey, _dropboxsecret, "manager");
        }
        return "";
    }

    public static boolean _activity_keypress(int keyCode) throws Exception {
        // The stronger warning appears only when data is unsaved and more than two readings exist.
        String message = _unsaved && _readingcount > 2 ? "The current data has NOT been saved. Do you want to close?"
                : "Do you wish to close the application?";
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key, a Yes answer returns false and runDirectly then finishes the
            // activity. Any other answer returns true and keeps the activity open. Other keys
            // return false and fall through to the default handling.
            int answer = Common.Msgbox2(message, "", "Yes", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
            // a positive answer lets the activity close
            consumed = answer != DialogInterface.BUTTON_POSITIVE;
        } else {
            consumed = false;
        }
        return consumed;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        // GPS and the wake lock are released on every pause. _activity_resume restarts them.
        _gps.Stop();
        Phone.PhoneWakeState.ReleaseKeepAlive();
        // A user close discards the saved state, so the next start is fresh. Otherwise the screen
        // is saved under "Main" for the _restorestate call in activity_create.
        if (userClosed) {
            statemanager._resetstate(mostCurrent.activityBA, "Main");
        } else {
            statemanager._savestate(mostCurrent.activityBA, mostCurrent._activity, "Main");
        }
        // Settings are written on every pause, whatever the close reason.
        statemanager._savesettings(mostCurrent.activityBA);
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Keeps the device awake while this screen is active. _activity_pause releases it.
        Phone.PhoneWakeState.KeepAlive(processBA, true);
        // With GPS off, the user is sent to the location settings and the GPS toggle is left as it
        // is. With GPS on, the toggle is enabled and tracking restarts if it was checked.
        if (!_gps.getGPSEnabled()) {
            Common.ToastMessageShow("Please enable the GPS device.", true);
            Common.StartActivity(mostCurrent.activityBA, _gps.getLocationSettingsIntent());
        } else {
            mostCurrent._togglebutton1.setEnabled(true);
            if (mostCurrent._togglebutton1.getChecked()) {
                // Zero minimum time and zero minimum distance request every location update.
                _gps.Start(processBA, 0L, 0.0F);
            }
        }
        return "";
    }

    public static String _btnclr_click() throws Exception {
        _dialogresult = 0;
        // Only the positive YES button clears the data. Dismissing the dialog keeps it.
        _dialogresult = Common.Msgbox2("Are you sure you want to clear all the data?", "", "YES", "", "",
                Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
        if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
            _clear_data();
        }
        return "";
    }

    public static String _btnent_click() throws Exception {
        // _previndex is refreshed before any step, so later checks see the reading before the
        // latest.
        if (_readingcount > 1) {
            _previndex = _readingcount - 1;
        }
        // An empty entry leaves _currentreading at its last value, which was already converted to
        // a depth.
        if (!mostCurrent._lblresult.getText().equals("")) {
            _currentreading = _toint(mostCurrent._lblresult.getText());
        }
        _invalidreason = "";
        // Before any extension is checked and for the first readings, a ruler value below the zero
        // point is rejected and the entry cleared. For example, with a zero of 100, a typed 80 is
        // refused.
        if (!mostCurrent._lblresult.getText().equals("") && _currentreading != 0 && _currentreading < _dcpzero
                && !mostCurrent._extbutton1.getChecked() && !mostCurrent._extbutton2.getChecked() && _readingcount <= 2) {
            Common.Msgbox2("The Reading is Less Than the Start Depth. Please Check the Ruler!", "", "", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(), mostCurrent.activityBA);
            mostCurrent._lblresult.setText("");
        } else if (_currentreading == 0) {
            Common.Msgbox2("Invalid Input. Please Re-enter", "", "", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(), mostCurrent.activityBA);
        } else if (!mostCurrent._lblresult.getText().equals("") && _currentreading > 0) {
            // Order matters. Extension use is checked on the raw ruler value before _chk_ext_val
            // turns it into a depth, and _step_on advances the index before _update_pen and the
            // total use it. Example with zero 100, no extensions, one blow and a fresh test:
            // typing 250 gives depth 150 at index 1 with a total of 1.
            _chk_ext_use();
            _chk_ext_val();
            _step_on();
            _update_pen();
            _chk_tot_blows();
            _display_update();
            // Automatic blow-count suggestions run only in auto mode.
            if (mostCurrent._togglebutton3.getChecked()) {
                _chk_blow_change();
            }
        }
        return "";
    }

    public static String _btnevent_click() throws Exception {
        // Every keypad button shares this handler and is told apart by its tag.
        ButtonWrapper button = new ButtonWrapper();
        button.setObject((Button) Common.Sender(mostCurrent.activityBA));
        // While fewer than two readings exist, the zero field is read and then locked, so the zero
        // point cannot change during the test.
        if (_readingcount < 2) {
            if (!mostCurrent._txtdcpzero.getText().equals("")) {
                _dcpzero = _toint(mostCurrent._txtdcpzero.getText());
            }
            mostCurrent._txtdcpzero.setEnabled(false);
        }
        // an empty tag marks the delete key, every other tag is appended
        switch (BA.switchObjectToInt(button.getTag(), "")) {
            case 0:
                // Removes the last character. An empty entry is left as it is.
                if (mostCurrent._lblresult.getText().length() > 0) {
                    mostCurrent._lblresult.setText(mostCurrent._lblresult.getText()
                            .substring(0, mostCurrent._lblresult.getText().length() - 1));
                }
                break;
            default:
                // Any other tag text is appended, so a key tagged "7" turns "12" into "127".
                mostCurrent._lblresult.setText(mostCurrent._lblresult.getText() + BA.ObjectToString(button.getTag()));
                break;
        }
        // _btn0 is hidden while the entry is empty and shown as soon as it has a character.
        if (mostCurrent._lblresult.getText().length() == 0) {
            mostCurrent._btn0.setVisible(false);
        } else {
            mostCurrent._btn0.setVisible(true);
        }
        return "";
    }

    public static String _btnsaveclear_click() throws Exception {
        // Material and target are evaluated first. The save runs here only when both a comment and
        // a material are set.
        _chk_material_type();
        _chk_target();
        if (!_comment.equals("") && !_materialtype.equals("")) {
            _savedata();
        }
        return "";
    }

    public static String _btnsetclose_down() throws Exception {
        // Hides the settings panel that _settings_click shows.
        mostCurrent._panelsettings.setVisible(false);
        return "";
    }

    public static String _button11_click() throws Exception {
        // Steps the blow count up one rung of the ladder after confirmation.
        _increment_blows();
        return "";
    }

    public static String _button12_click() throws Exception {
        // Steps the blow count down, using the rules in _decrement_blows.
        _decrement_blows();
        return "";
    }

    public static String _buttoncl_click() throws Exception {
        // The latest slot is zeroed first. With readings present, the count drops and the matching
        // table row is removed. For example, with 3 readings, slot 3 is cleared, the count becomes
        // 2, and row 2 (the third row) is removed.
        _depths[_readingcount] = 0.0;
        _totalblows[_readingcount] = 0.0;
        if (_readingcount > 0) {
            _readingcount--;
            mostCurrent._resulttable._removerow(_readingcount);
            mostCurrent._lblresult.setText("");
        } else {
            // At count 0 only the message is shown. Slot 0 has already been set to zero.
            Common.Msgbox2("You Are at the Start of the Dataset", "", "", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(), mostCurrent.activityBA);
        }
        return "";
    }

    public static boolean _isconnected() throws Exception {
        // Mobile data in state CONNECTED, or the wifi_on system setting equal to "1", counts as
        // online.
        return Phone.GetDataState().equals("CONNECTED") || Phone.GetSettings("wifi_on").equals(BA.NumberToString(1));
    }

    public static String _check_act() throws Exception {
        _screensizeclass = 0;
        // Recomputed on each call so the tab logic follows the current screen size.
        _screensizeclass = (int) Common.GetDeviceLayoutValues(mostCurrent.activityBA)
                .getApproximateScreenSize();
        if (_screensizeclass < 6) {
            // Counts the EditText children of _paneldet whose trimmed text is empty. Other kinds
            // of view are skipped.
            int lastIndex = mostCurrent._paneldet.getNumberOfViews() - 1;
            int emptyCount = 0;
            for (int index = 0; index <= lastIndex; index++) {
                if (mostCurrent._paneldet.GetView(index).getObjectOrNull() instanceof EditText) {
                    EditTextWrapper field = new EditTextWrapper();
                    field.setObject((EditText) mostCurrent._paneldet.GetView(index).getObject());
                    if (field.getText().trim().length() == 0) {
                        emptyCount++;
                    }
                }
            }
            // all detail fields filled: unlock the other tabs
            if (emptyCount == 0) {
                if (_screensizeclass < 6) {
                    TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), true, 1);
                    TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), true, 2);
                    TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), true, 3);
                    // Opens tab 1, the Extension tab, and focus then moves to the first extension
                    // length.
                    mostCurrent._tabhost1.setCurrentTab(1);
                }
                mostCurrent._ext1text1.RequestFocus();
            }
            // Tablets return with no change, since their tabs are never locked.
            return "";
        }
        return "";
    }

    public static String _cleantext(String text) throws Exception {
        // Each match found is replaced by a single space. Because String.replace swaps every
        // occurrence of the matched text, equal text elsewhere is replaced too. The result goes to
        // _cleanedtext as well as the return value, and callers use either one.
        Regex.MatcherWrapper matcher = Regex.Matcher("", text);
        while (matcher.Find()) {
            text = text.replace(matcher.getMatch(), " ");
        }
        _cleanedtext = text;
        return text;
    }

    public static String _chk_blow_change() throws Exception {
        // Skipped when the entry was rejected.
        if (_invalidreason.equals("")) {
            if (_readingcount > 2) {
                _prevprevindex = _readingcount - 2;
            }
            if (_readingcount > 1) {
                _previndex = _readingcount - 1;
            }
            // A step of 15 or more since the previous reading suggests fewer blows. For example,
            // depths of 100 and then 130 give a step of 30.
            if (_readingcount > 1 && _blowcount > 1 && _depths[_readingcount] - _depths[_previndex] >= 15.0) {
                _decrement_blows();
            }
            // From the fourth reading on, small combined progress suggests more blows. Only the
            // older step is divided by 3: with depths 200, 203 and 205 the value is 2 + 3/3 = 3,
            // which is at most 5, so _increment_blows is offered.
            if (_readingcount >= 4 && _blowcount <= 10
                    && _depths[_readingcount] - _depths[_previndex] + (_depths[_previndex] - _depths[_prevprevindex]) / 3.0 <= 5.0) {
                _increment_blows();
            }
        }
        return "";
    }

    public static String _chk_ext_use() throws Exception {
        // A blank length field falls back to 400.
        if (mostCurrent._ext1text1.getText().equals("")) {
            _ext1length = 400;
        }
        if (!mostCurrent._ext1text1.getText().equals("")) {
            _ext1length = _toint(mostCurrent._ext1text1.getText());
        }
        if (mostCurrent._exttext2.getText().equals("")) {
            _ext2length = 400;
        }
        if (!mostCurrent._exttext2.getText().equals("")) {
            _ext2length = _toint(mostCurrent._exttext2.getText());
        }
        // The first extension toggle is enabled once the raw reading passes its length. With
        // length 400, typing 450 gives 50 > 0. The "Shown" tag stops it from being enabled again.
        // The second toggle follows the same rule, but only once the first is checked.
        if (!mostCurrent._extbutton1.getChecked() && !mostCurrent._extbutton1.getTag().equals("Shown")
                && _currentreading - _ext1length > 0) {
            mostCurrent._extbutton1.setEnabled(true);
            mostCurrent._extbutton1.setTag("Shown");
        } else if (mostCurrent._extbutton1.getChecked() && !mostCurrent._extbutton2.getTag().equals("Shown")
                && _currentreading - _ext2length > 0) {
            mostCurrent._extbutton2.setEnabled(true);
            mostCurrent._extbutton2.setTag("Shown");
        }
        return "";
    }

    public static String _chk_ext_val() throws Exception {
        // Converts the ruler value to a depth by adding the checked extension lengths and
        // subtracting the zero point. Example: both checked, lengths 400 and 400, zero 100, ruler
        // 300 gives 300 + 800 - 100 = 1000.
        if (mostCurrent._extbutton1.getChecked() && mostCurrent._extbutton2.getChecked()) {
            _currentreading = _currentreading + (_ext1length + _ext2length) - _dcpzero;
        } else if (mostCurrent._extbutton1.getChecked() && !mostCurrent._extbutton2.getChecked()) {
            _currentreading = _currentreading + _ext1length - _dcpzero;
        } else if (!mostCurrent._extbutton1.getChecked() && !mostCurrent._extbutton2.getChecked()) {
            // Without extensions, the depth is the ruler value minus the zero: 250 - 100 = 150.
            _currentreading -= _dcpzero;
        }
        return "";
    }

    public static String _chk_material_type() throws Exception {
        // The checks run in sequence, so if several buttons were checked the last one wins. Other
        // takes the free text of _otherfoundtxt, which may be empty.
        if (mostCurrent._subbaserb.getChecked()) {
            _materialtype = "Subbase";
        }
        if (mostCurrent._formationrb.getChecked()) {
            _materialtype = "Formation";
        }
        if (mostCurrent._subformationrb.getChecked()) {
            _materialtype = "Subformation";
        }
        if (mostCurrent._otherrb.getChecked()) {
            _materialtype = mostCurrent._otherfoundtxt.getText();
        }
        return "";
    }

    public static String _chk_target() throws Exception {
        // The same sequence rule applies. A typed target overrides the presets only when its field
        // is not empty. With nothing checked, the previous _targetdepth remains.
        if (mostCurrent._target1000.getChecked()) {
            _targetdepth = 1000;
        }
        if (mostCurrent._target1500.getChecked()) {
            _targetdepth = 1500;
        }
        if (mostCurrent._targetother.getChecked() && !mostCurrent._targettext1.getText().equals("")) {
            _targetdepth = _toint(mostCurrent._targettext1.getText());
        }
        // Short of the target, the user is asked for a comment. Cancel returns an empty string,
        // which stops _btnsaveclear_click from saving.
        if (_depths[_readingcount] < _targetdepth) {
            if (_depths[_readingcount] >= _targetdepth) {
                _comment = "Reached or Exceeded Target Depth of " + BA.NumberToString(_targetdepth) + "mm";
            }
            _comment = _input("You have not reached the required depth, please comment",
                    "", "", "");
        }
        // At or past the target, the comment is fixed text such as "Reached or Exceeded Target
        // Depth of 1000mm", and the file is saved straight away.
        if (_depths[_readingcount] >= _targetdepth) {
            _comment = "Reached or Exceeded Target Depth of " + BA.NumberToString(_targetdepth) + "mm";
            _savedata();
        }
        return "";
    }

    public static String _chk_tot_blows() throws Exception {
        // From the second reading on, each total is the previous total plus the current blow
        // count. For blows of 1, 1 and then 2, the totals are 1, 2 and 4.
        if (_invalidreason.equals("") && _readingcount > 1) {
            _totalblows[_readingcount] = _totalblows[_readingcount - 1] + _blowcount;
        }
        // The first reading adds to its own slot, which starts at zero after a fresh start or
        // _clear_data.
        if (_invalidreason.equals("") && _readingcount <= 1) {
            _totalblows[_readingcount] = _totalblows[_readingcount] + _blowcount;
        }
        return "";
    }

    public static int _toint(Object value) throws Exception {
        // Floors the numeric value, so "12.7" gives 12 and "-0.5" gives -1.
        return (int) Common.Floor(BA.ObjectToNumber(value));
    }

    public static String _clear_data() throws Exception {
        // Resets the test but leaves the client, site and job number fields filled, so the next
        // test can reuse them.
        _loopindex = 0;
        _currentreading = 0;
        _blowcount = 1;
        _sparetext2 = "";
        _sparetext3 = "";
        _unsaved = true;
        _comment = "";
        mostCurrent._extbutton1.setEnabled(false);
        mostCurrent._extbutton2.setEnabled(false);
        mostCurrent._extbutton1.setChecked(false);
        mostCurrent._extbutton2.setChecked(false);
        mostCurrent._extbutton1.setTag("");
        mostCurrent._extbutton2.setTag("");
        // Zeroes reading slots 1 through the current count. Slot 0 stays at zero.
        int lastReading = _readingcount;
        _loopindex = 1;
        while (_loopindex <= lastReading) {
            _depths[_loopindex] = 0.0;
            _totalblows[_loopindex] = 0.0;
            _loopindex++;
        }
        // The row arrays are zeroed up to _rowcount before it is reset to 1 below.
        int lastRow = _rowcount;
        _loopindex2 = 1;
        while (_loopindex2 <= lastRow) {
            _rowcounts[_loopindex2] = 0;
            _rowtypes[_loopindex2] = 0;
            _rowflags[_loopindex2] = 0;
            _rowdepths[_loopindex2] = 0;
            _loopindex2++;
        }
        _readingcount = 0;
        _testdate = DateTime.Date(DateTime.getNow());
        mostCurrent._txtdate.setText(_testdate);
        mostCurrent._txtlocation.setText("");
        mostCurrent._txtlocationno.setText("");
        mostCurrent._txtstartdepth.setText("");
        mostCurrent._txtdcpzero.setText("");
        mostCurrent._lblresult.setText("");
        // The blows display goes back to 1 to match _blowcount.
        mostCurrent._txtnumofblows.setText("1");
        _location = "";
        _locationnumber = "";
        _dcpzero = 0;
        _startdepth = 0;
        mostCurrent._txtdcpzero.setEnabled(true);
        // On phones, the Extension, Input and Save tabs lock again until the details are complete.
        if (_screensizeclass < 6) {
            TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), false, 1);
            TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), false, 2);
            TabHostExtras.setTabEnabled2(mostCurrent._tabhost1.getObject(), false, 3);
        }
        mostCurrent._tabhost1.setCurrentTab(0);
        mostCurrent._txtlocation.RequestFocus();
        _rowcount = 1;
        // The table is emptied after the arrays it mirrors.
        mostCurrent._resulttable._clearall();
        return "";
    }

    public static String _credits_click() throws Exception {
        // Menu clicks pass the item title as sender, so only the Credits item reaches case 0.
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Credits")) {
            case 0:
                // Only one splash shows at a time. _splash_complete resets the flag.
                if (!_splashactive) {
                    _splashactive = true;
                    // Tablets center the image and phones fill the screen. The break skips the
                    // phone call.
                    if (_screensizeclass >= 6) {
                        mostCurrent._splash._initialize(mostCurrent.activityBA, mostCurrent._activity, getObject(),
                                "untitled.png", Gravity.CENTER, 3000, 100, "Left", false);
                        break;
                    }
                    mostCurrent._splash._initialize(mostCurrent.activityBA, mostCurrent._activity, getObject(),
                            "untitled.png", Gravity.FILL, 3000, 100, "Left", false);
                }
                break;
            default:
                break;
        }
        return "";
    }

    public static String _numbertostring(int number) throws Exception {
        // Returns the runtime's text form of a whole number, for example 150 as "150".
        return "" + BA.NumberToString(number);
    }

    public static String _decrement_blows() throws Exception {
        int depthStep = 0;
        // The last depth step, or 0 until a second reading exists. It is cast to int, so 24.9
        // counts as 24.
        if (_readingcount > 1) {
            depthStep = (int) (_depths[_readingcount] - _depths[_previndex]);
        }
        _dialogresult = 0;
        // Auto mode picks the new count from the step size. Manual mode moves down one rung.
        if (mostCurrent._togglebutton3.getChecked()) {
            if (_blowcount == 2) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 1", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 1;
                    mostCurrent._txtnumofblows.setText("1");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 5 && depthStep < 25) {
                // From 5 blows, a step under 25 suggests 2 and a step of 25 or more suggests 1.
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 2", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 2;
                    mostCurrent._txtnumofblows.setText("2");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 5 && depthStep >= 25) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 1", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 1;
                    mostCurrent._txtnumofblows.setText("1");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 10 && depthStep < 25) {
                // From 10 blows, a step under 25 suggests 5, 25 to 75 suggests 2 and above 75
                // suggests 1. A step of exactly 75 matches the 25-to-75 branch first and gives 2.
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 5", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 5;
                    mostCurrent._txtnumofblows.setText("5");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 10 && depthStep >= 25 && depthStep <= 75) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 2", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 2;
                    mostCurrent._txtnumofblows.setText("2");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 10 && depthStep >= 75) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 1", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 1;
                    mostCurrent._txtnumofblows.setText("1");
                    mostCurrent._lblresult.RequestFocus();
                }
            }
        } else if (!mostCurrent._togglebutton3.getChecked()) {
            if (_blowcount == 2) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 1", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 1;
                    mostCurrent._txtnumofblows.setText("1");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 5) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 2", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 2;
                    mostCurrent._txtnumofblows.setText("2");
                    mostCurrent._lblresult.RequestFocus();
                }
            } else if (_blowcount == 10) {
                _dialogresult = Common.Msgbox2("Please DECREASE Blows to 5", "Decrement", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                    _blowcount = 5;
                    mostCurrent._txtnumofblows.setText("5");
                    mostCurrent._lblresult.RequestFocus();
                }
            }
        }
        // The increase button is enabled from the first reading while blows are below 10. The
        // decrease button is enabled from the second reading while blows are above 1. With one
        // reading and 1 blow, only increase is enabled.
        if (_readingcount >= 1 && _blowcount >= 1 && _blowcount < 10) {
            mostCurrent._button11.setEnabled(true);
        } else {
            mostCurrent._button11.setEnabled(false);
        }
        if (_readingcount > 1 && _blowcount > 1 && _blowcount <= 10) {
            mostCurrent._button12.setEnabled(true);
        } else {
            mostCurrent._button12.setEnabled(false);
        }
        // Keeps the display in step with _blowcount, even when the dialog was declined.
        switch (_blowcount) {
            case 1:
                mostCurrent._txtnumofblows.setText("1");
                break;
            case 2:
                mostCurrent._txtnumofblows.setText("2");
                break;
            case 5:
                mostCurrent._txtnumofblows.setText("5");
                break;
            case 10:
                mostCurrent._txtnumofblows.setText("10");
                break;
            default:
                break;
        }
        mostCurrent._txtnumofblows.Invalidate();
        return "";
    }

    public static String _display_update() throws Exception {
        // Appends blows, total and depth for the latest index. Past 8 readings, the table scrolls
        // to the new row.
        if (_invalidreason.equals("")) {
            String blows = _numbertostring(_blowcount);
            String total = _numbertostring((int) _totalblows[_readingcount]);
            String depth = _numbertostring((int) _depths[_readingcount]);
            mostCurrent._resulttable._addrow(new String[]{blows, total, depth});
            if (_readingcount > 8) {
                mostCurrent._resulttable._jumptorow(_readingcount);
            }
        }
        return "";
    }

    public static String _edtitem_focuschanged(boolean hasFocus) throws Exception {
        EditTextWrapper field = new EditTextWrapper();
        if (hasFocus) {
            field.setObject((EditText) Common.Sender(mostCurrent.activityBA));
            // Scrolls so the focused field sits 100 dip below the top of the view, then checks
            // again whether the details form is complete.
            mostCurrent._scrollview.setScrollPosition(field.getTop() - Common.DipToCurrent(100));
            _check_act();
        }
        return "";
    }

    public static String _encrypt(String text) throws Exception {
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        Base64 base64 = new Base64();
        ByteConverter converter = new ByteConverter();
        byte[] emptyIv = {};
        // Builds the 16-byte IV from _ivbytes. Values above 127 wrap, so 200 becomes -56.
        byte[] iv = {(byte) _ivbytes[0], (byte) _ivbytes[1], (byte) _ivbytes[2], (byte) _ivbytes[3],
                (byte) _ivbytes[4], (byte) _ivbytes[5], (byte) _ivbytes[6], (byte) _ivbytes[7],
                (byte) _ivbytes[8], (byte) _ivbytes[9], (byte) _ivbytes[10], (byte) _ivbytes[11],
                (byte) _ivbytes[12], (byte) _ivbytes[13], (byte) _ivbytes[14], (byte) _ivbytes[15]};
        // AES in CBC mode with PKCS5 padding. The ciphertext is returned as Base64 text, and
        // callers add the line endings.
        cipher.Initialize("AES/CBC/PKCS5Padding");
        // mode 1 is used for the line that stores the IV itself
        if (_ivmode == 1) {
            cipher.setInitialisationVector(emptyIv);
        } else {
            cipher.setInitialisationVector(iv);
        }
        // The key is built from a string's ASCII bytes, and the same key is used for every line of
        // every file.
        keyGenerator.Initialize("AES");
        keyGenerator.KeyFromBytes(converter.StringToBytes("1234567890123456", "ASCII"));
        // The text is converted as ASCII before encryption.
        byte[] encrypted = cipher.Encrypt(converter.StringToBytes(text, "ASCII"), keyGenerator.getKey(), true);
        return base64.EncodeBtoS(encrypted, 0, encrypted.length);
    }

    public static String _ext1text1_enterpressed() throws Exception {
        // Stores the first length (400 when blank) and moves focus to the second length field.
        if (!mostCurrent._ext1text1.getText().equals("")) {
            _ext1length = _toint(mostCurrent._ext1text1.getText());
            mostCurrent._exttext2.RequestFocus();
        } else {
            _ext1length = 400;
            mostCurrent._exttext2.RequestFocus();
        }
        return "";
    }

    public static String _exttext2_enterpressed() throws Exception {
        // Hides the keyboard and stores the second length (400 when blank). It then focuses the
        // reading entry and, on phones, opens tab 2, the Input tab.
        IME ime = new IME();
        ime.Initialize("");
        ime.HideKeyboard(mostCurrent.activityBA);
        if (!mostCurrent._exttext2.getText().equals("")) {
            _ext2length = _toint(mostCurrent._exttext2.getText());
            mostCurrent._lblresult.RequestFocus();
            ime.HideKeyboard(mostCurrent.activityBA);
            if (_screensizeclass < 6) {
                mostCurrent._tabhost1.setCurrentTab(2);
            }
        } else {
            _ext2length = 400;
            mostCurrent._lblresult.RequestFocus();
            ime.HideKeyboard(mostCurrent.activityBA);
            if (_screensizeclass < 6) {
                mostCurrent._tabhost1.setCurrentTab(2);
            }
        }
        return "";
    }

    public static String _generateiv() throws Exception {
        _loopindex = 0;
        // Called at the start of each save, so every file gets a new IV. Rnd excludes its upper
        // bound, giving values 0 through 255.
        while (_loopindex <= 15) {
            _ivbytes[_loopindex] = Common.Rnd(0, 256);
            _loopindex++;
        }
        return "";
    }

    public static String _getlocalename() throws Exception {
        Reflection reflection = new Reflection();
        // Calls Locale.getDefault() by reflection and returns its display name, such as "English
        // (United Kingdom)".
        reflection.Target = reflection.RunStaticMethod("java.util.Locale", "getDefault",
                (Object[]) Common.Null, (String[]) Common.Null);
        return BA.ObjectToString(reflection.RunMethod("getDisplayName"));
    }

    public static void initializeProcessGlobals() {
        // Runs once per process. Checked exceptions are rethrown as RuntimeException.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                // statemanager's process globals run after this class's own.
                statemanager._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String _globals() throws Exception {
        _latitude = 0.0;
        _longitude = 0.0;
        _altitude = 0.0;
        // Creates fresh wrappers for this instance. activity_create relies on them existing before
        // it runs.
        mostCurrent._gpsconverter = new GPStoOSGB();
        _eastings = 0;
        _northings = 0;
        _gridreftext = "";
        mostCurrent._txtdate = new EditTextWrapper();
        mostCurrent._txtclient = new EditTextWrapper();
        mostCurrent._txtdcpzero = new EditTextWrapper();
        mostCurrent._txtjobnumber = new EditTextWrapper();
        mostCurrent._txtlocation = new EditTextWrapper();
        mostCurrent._txtlocationno = new EditTextWrapper();
        mostCurrent._txtsite = new EditTextWrapper();
        mostCurrent._txtstartdepth = new EditTextWrapper();
        mostCurrent._ext1text1 = new EditTextWrapper();
        mostCurrent._extbutton1 = new CompoundButtonWrapper.ToggleButtonWrapper();
        mostCurrent._extbutton2 = new CompoundButtonWrapper.ToggleButtonWrapper();
        mostCurrent._exttext2 = new EditTextWrapper();
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._label2 = new LabelWrapper();
        mostCurrent._target1000 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._target1500 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._targetother = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._targettext1 = new EditTextWrapper();
        mostCurrent._easttxt = new EditTextWrapper();
        mostCurrent._formationrb = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._northtxt = new EditTextWrapper();
        mostCurrent._otherfoundtxt = new EditTextWrapper();
        mostCurrent._otherrb = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._subbaserb = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._subformationrb = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._resulttable = new table();
        mostCurrent._tabhost1 = new TabHostWrapper();
        mostCurrent._tabhostextras = new TabHostExtras();
        mostCurrent._paneltab = new PanelWrapper();
        mostCurrent._lblresult = new EditTextWrapper();
        mostCurrent._btn0 = new ButtonWrapper();
        mostCurrent._txtnumofblows = new EditTextWrapper();
        mostCurrent._button11 = new ButtonWrapper();
        mostCurrent._button12 = new ButtonWrapper();
        mostCurrent._scrollview = new ScrollViewWrapper();
        mostCurrent._tgl1 = new CompoundButtonWrapper.ToggleButtonWrapper();
        mostCurrent._lbleasrlat = new LabelWrapper();
        mostCurrent._lbllongnoth = new LabelWrapper();
        mostCurrent._panel1 = new PanelWrapper();
        // The two-element radius array used by both tab styles.
        _tabcornerradii = new float[2];
        mostCurrent._paneldet = new PanelWrapper();
        mostCurrent._togglebutton1 = new CompoundButtonWrapper.ToggleButtonWrapper();
        mostCurrent._forderobject = new forder();
        _screensizeclass = 0;
        mostCurrent._thephoneevents = new PhoneEvents();
        mostCurrent._splash = new splashfade();
        mostCurrent._checkboxsave = new CompoundButtonWrapper.CheckBoxWrapper();
        _dropboxready = false;
        mostCurrent._togglebutton2 = new CompoundButtonWrapper.ToggleButtonWrapper();
        mostCurrent._panelsettings = new PanelWrapper();
        mostCurrent._togglebutton3 = new CompoundButtonWrapper.ToggleButtonWrapper();
        return "";
    }

    public static String _gps_locationchanged(LocationWrapper location) throws Exception {
        _latitude = location.getLatitude();
        _longitude = location.getLongitude();
        _altitude = location.getAltitude();
        // Converts the WGS84 fix to OSGB36, then to a grid reference string.
        mostCurrent._gpsconverter.WGS84toOSGB36(_latitude, _longitude, _altitude);
        String gridRef = mostCurrent._gpsconverter.OSGB36toNGR(mostCurrent._gpsconverter.getNewLatitude(),
                mostCurrent._gpsconverter.getNewLongitude());
        // The reference is split at fixed positions into a prefix and two five-character groups,
        // so "TQ3000080000" becomes "GridRef: TQ 30000 80000". A string shorter than 12 characters
        // throws StringIndexOutOfBoundsException.
        _gridreftext = "GridRef: " + gridRef.substring(0, 2) + " " + gridRef.substring(2, 7);
        _gridreftext = _gridreftext + " " + gridRef.substring(7, 12) + "\n";
        // national grid values are only used on UK devices
        if (_locale.equals("English (United Kingdom)")) {
            // Easting and northing are formatted with no decimals and parsed back, giving whole
            // numbers.
            _eastings = (int) Double.parseDouble(Common.NumberFormat2(mostCurrent._gpsconverter.getEasting(),
                    1, 0, 0, false));
            _northings = (int) Double.parseDouble(Common.NumberFormat2(mostCurrent._gpsconverter.getNorthing(),
                    1, 0, 0, false));
            _gridreftext = _gridreftext + "National Grid: "
                    + BA.NumberToString(_eastings) + " "
                    + BA.NumberToString(_northings) + "\n";
        } else {
            // Outside the UK locale, the grid values are zero, latitude and longitude are shown,
            // and the unit toggle is forced on and disabled.
            _eastings = 0;
            _northings = 0;
            mostCurrent._easttxt.setText(_latitude);
            mostCurrent._northtxt.setText(_longitude);
            mostCurrent._tgl1.setChecked(true);
            mostCurrent._tgl1.setEnabled(false);
        }
        // Checked shows latitude and longitude, unchecked shows eastings and northings, matching
        // _tgl1_checkedchange.
        switch (BA.switchObjectToInt(mostCurrent._tgl1.getChecked(), true, false)) {
            case 0:
                mostCurrent._easttxt.setText(_latitude);
                mostCurrent._northtxt.setText(_longitude);
                break;
            case 1:
                mostCurrent._easttxt.setText(_eastings);
                mostCurrent._northtxt.setText(_northings);
                break;
            default:
                break;
        }
        return "";
    }

    public static String _gps_userenabled(boolean enabled) throws Exception {
        // Only reports the new GPS state in a toast.
        Common.ToastMessageShow("GPS device enabled = " + BA.ObjectToString(enabled), true);
        return "";
    }

    public static String _increment_blows() throws Exception {
        _dialogresult = 0;
        // Moves up one rung of the ladder 1, 2, 5, 10 after the user confirms. At 10 no dialog
        // appears, and only the buttons and text are refreshed.
        if (_blowcount == 1) {
            _dialogresult = Common.Msgbox2("Please INCREASE blows UP to 2", "Increment", "YES", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
            if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                _blowcount = 2;
                mostCurrent._txtnumofblows.setText("2");
                mostCurrent._lblresult.RequestFocus();
            }
        } else if (_blowcount == 2) {
            _dialogresult = Common.Msgbox2("Please INCREASE blows UP to 5", "Increment", "YES", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
            if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                _blowcount = 5;
                mostCurrent._txtnumofblows.setText("5");
                mostCurrent._lblresult.RequestFocus();
            }
        } else if (_blowcount == 5) {
            _dialogresult = Common.Msgbox2("Please INCREASE blows UP to 10", "Increment", "YES", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
            if (_dialogresult == DialogInterface.BUTTON_POSITIVE) {
                _blowcount = 10;
                mostCurrent._txtnumofblows.setText("10");
                mostCurrent._lblresult.RequestFocus();
            }
        }
        if (_readingcount >= 1 && _blowcount >= 1 && _blowcount < 10) {
            mostCurrent._button11.setEnabled(true);
        } else {
            mostCurrent._button11.setEnabled(false);
        }
        if (_readingcount > 1 && _blowcount > 1 && _blowcount <= 10) {
            mostCurrent._button12.setEnabled(true);
        } else {
            mostCurrent._button12.setEnabled(false);
        }
        switch (_blowcount) {
            case 1:
                mostCurrent._txtnumofblows.setText("1");
                break;
            case 2:
                mostCurrent._txtnumofblows.setText("2");
                break;
            case 5:
                mostCurrent._txtnumofblows.setText("5");
                break;
            case 10:
                mostCurrent._txtnumofblows.setText("10");
                break;
            default:
                break;
        }
        mostCurrent._txtnumofblows.Invalidate();
        return "";
    }

    public static String _input(String message, String title, String defaultText, String hint)
            throws Exception {
        // Shows a text input dialog. It returns the entered text for the positive button and an
        // empty string for any other result.
        InputDialog dialog = new InputDialog();
        dialog.setHint(hint);
        dialog.setInput(defaultText);
        return dialog.Show(message, title, "", "", "Cancel", mostCurrent.activityBA, (Bitmap) Common.Null)
                == DialogInterface.BUTTON_POSITIVE ? dialog.getInput() : "";
    }

    public static String _manager_accountready(boolean ready) throws Exception {
        Common.Log("Account Ready: " + BA.ObjectToString(ready));
        // A ready account sets _dropboxready and logs the entries of the root folder.
        if (ready) {
            _dropboxready = true;
            DbxAccountManagerWrapper.DbxFileInfoWrapper fileInfo = new DbxAccountManagerWrapper.DbxFileInfoWrapper();
            BA.IterableList files = _dropbox.ListFiles("/");
            int size = files.getSize();
            for (int i = 0; i < size; i++) {
                fileInfo.setObject((DbxFileInfo) files.Get(i));
                Common.Log(fileInfo.getName() + ", " + BA.ObjectToString(fileInfo.getIsFolder()));
            }
            // Reaches the wrapped manager through its "manager" field by reflection, to log
            // whether an account is linked.
            Reflection reflection = new Reflection();
            reflection.Target = _dropbox;
            reflection.Target = reflection.GetField("manager");
            Common.Log("Has linked account = " + BA.ObjectToString(reflection.RunMethod("hasLinkedAccount")));
        } else {
            _dropboxready = false;
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        _filename = "";
        _jobnumber = "";
        _scratchnote = "";
        _dialogresult = 0;
        _clientname = "";
        _sitename = "";
        _sparetext = "";
        _testdate = "";
        _comment = "";
        _blowcount = 0;
        _readingcount = 0;
        _currentreading = 0;
        _spareindex = 0;
        _previndex = 0;
        _prevprevindex = 0;
        _spareindex2 = 0;
        _loopindex = 0;
        _loopindex2 = 0;
        _targetdepth = 0;
        // The reading arrays hold 500 entries each, indices 0 to 499.
        _totalblows = new double[500];
        _depths = new double[500];
        _blowsperreading = new double[500];
        _emptydepths = new double[0];
        _depthgroups = new double[0][];
        int length = _depthgroups.length;
        for (int i = 0; i < length; i++) {
            _depthgroups[i] = new double[0];
        }
        _location = "";
        _locationnumber = "";
        _startdepth = 0;
        _dcpzero = 0;
        _ext1length = 0;
        _ext2length = 0;
        _materialtype = "";
        _sparetext2 = "";
        _sparetext3 = "";
        _invalidreason = "";
        _unsaved = false;
        _flagone = 0;
        _flagtwo = 0;
        _flagthree = 0;
        _rowcount = 0;
        // The row arrays hold 25 entries each.
        _rowflags = new int[25];
        _rowdepths = new int[25];
        _rowcounts = new int[25];
        _rowtypes = new int[25];
        _rowextras = new int[25];
        _spareint1 = 0;
        _spareint2 = 0;
        _spareint3 = 0;
        _invalidreason = "";
        _sparetext4 = "";
        _ivmode = 0;
        // 16 IV values, one per byte of the AES block.
        _ivbytes = new int[16];
        _gps = new GPS();
        _locale = "";
        _wakestate = new Phone.PhoneWakeState();
        _cleanedtext = "";
        _encodedstring = BA.__b(new byte[]{}, 496307);
        _dropbox = new DbxAccountManagerWrapper();
        _dropboxkey = BA.__b(new byte[]{}, 857108);
        _dropboxsecret = BA.__b(new byte[]{}, 438604);
        _splashactive = false;
        return "";
    }

    public static String _savedata() throws Exception {
        File.TextWriterWrapper writer = new File.TextWriterWrapper();
        InputDialog.FileDialog dialog = new InputDialog.FileDialog();
        _dialogresult = 0;
        IntentWrapper scanIntent = new IntentWrapper();
        DateTime.setTimeFormat("");
        // A fresh IV is drawn for each save attempt, before the dialog is shown.
        _generateiv();
        try {
            if (!File.Exists(File.getDirDefaultExternal(), "")) {
                File.MakeDir(File.getDirRootExternal(), "");
            }
            // Header values are read again from the fields at save time.
            _clientname = mostCurrent._txtclient.getText();
            _sitename = mostCurrent._txtsite.getText();
            _location = mostCurrent._txtlocation.getText();
            _jobnumber = mostCurrent._txtjobnumber.getText();
            _locationnumber = mostCurrent._txtlocationno.getText();
            _cleantext(_sitename);
            _cleantext(_locationnumber);
            // The suggested file name is the site plus the location number. The user can change it
            // in the file dialog.
            _filename = _sitename + "" + _locationnumber;
            dialog.setChosenName(_filename + "");
            dialog.setFileFilter("");
            int answer = dialog.Show("Save File", "", "Cancel", "", mostCurrent.activityBA,
                    Common.LoadBitmap(File.getDirAssets(), "3_Disk.png").getObject());
            // the neutral button is the cancel answer
            if (answer != DialogInterface.BUTTON_NEUTRAL) {
                // The file is written to the external storage root under the chosen name. The
                // false flag means an existing file is replaced, not appended to.
                _filename = dialog.getChosenName();
                writer.Initialize(File.OpenOutput(File.getDirRootExternal(), "" + _filename + "", false)
                        .getObject());
                // The first line holds the 16 IV values as comma-separated numbers, encrypted in
                // mode 1 and ended with CR LF. Decrypting it yields the IV for all the lines after
                // it.
                _ivmode = 1;
                writer.Write(_encrypt(BA.NumberToString(_ivbytes[0]) + ","
                        + BA.NumberToString(_ivbytes[1]) + "," + BA.NumberToString(_ivbytes[2]) + ","
                        + BA.NumberToString(_ivbytes[3]) + "," + BA.NumberToString(_ivbytes[4]) + ","
                        + BA.NumberToString(_ivbytes[5]) + "," + BA.NumberToString(_ivbytes[6]) + ","
                        + BA.NumberToString(_ivbytes[7]) + "," + BA.NumberToString(_ivbytes[8]) + ","
                        + BA.NumberToString(_ivbytes[9]) + "," + BA.NumberToString(_ivbytes[10]) + ","
                        + BA.NumberToString(_ivbytes[11]) + "," + BA.NumberToString(_ivbytes[12]) + ","
                        + BA.NumberToString(_ivbytes[13]) + "," + BA.NumberToString(_ivbytes[14]) + ","
                        + BA.NumberToString(_ivbytes[15])) + BA.ObjectToString(Common.Chr(13))
                        + BA.ObjectToString(Common.Chr(10)));
                // All later lines use mode 2 with the random IV and end with CR only.
                _ivmode = 2;
                writer.Write(_encrypt("########## D C P Data Recording Software ###########")
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("")
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Dynamic Cone Penetrometer Data Recorder")
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("---------------------------------------------------------------")
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Site: " + _sitename)
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Client: " + _clientname)
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Location: " + _location)
                        + BA.ObjectToString(Common.Chr(13)));
                String date = DateTime.Date(DateTime.getNow());
                writer.Write(_encrypt("Test Date: " + date + " "
                        + DateTime.Time(DateTime.getNow())) + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Start Depth: " + BA.NumberToString(_startdepth))
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Location No: " + _locationnumber)
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Job Number: " + _jobnumber)
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Eastings: "
                        + BA.NumberToString(_eastings)) + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Northings: "
                        + BA.NumberToString(_northings)) + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Latitude: "
                        + BA.NumberToString(_latitude)) + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Longitude: "
                        + BA.NumberToString(_longitude)) + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Comment: " + _comment)
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("Material: " + _materialtype)
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("---------------------------------------------------------------")
                        + BA.ObjectToString(Common.Chr(13)));
                writer.Write(_encrypt("DATA FROM TEST") + BA.ObjectToString(Common.Chr(13)));
                // An origin pair of 0, 0 comes before the readings.
                writer.Write(_encrypt(BA.NumberToString(0) + ", " + BA.NumberToString(0))
                        + BA.ObjectToString(Common.Chr(13)));
                int lastReading = _readingcount;
                _loopindex = 1;
                // One line per reading, total blows then depth, for indices 1 through
                // _readingcount.
                while (_loopindex <= lastReading) {
                    writer.Write(_encrypt(BA.NumberToString(_totalblows[_loopindex]) + ", "
                            + BA.NumberToString(_depths[_loopindex])) + BA.ObjectToString(Common.Chr(13)));
                    _loopindex++;
                }
                // Row records are written unencrypted, each as its index and five values, for
                // indices 1 to _rowcount - 1. With _rowcount at 1, none are written.
                int lastRow = _rowcount - 1;
                _loopindex2 = 1;
                while (_loopindex2 <= lastRow) {
                    writer.Write(" " + BA.NumberToString(_loopindex2) + "," + BA.NumberToString(_rowtypes[_loopindex2]) + ","
                            + BA.NumberToString(_rowcounts[_loopindex2]) + "," + BA.NumberToString(_rowextras[_loopindex2])
                            + "," + BA.NumberToString(_rowdepths[_loopindex2]) + ","
                            + BA.NumberToString(_rowflags[_loopindex2]) + BA.ObjectToString(Common.Chr(13))
                            + BA.ObjectToString(Common.Chr(10)));
                    _loopindex2++;
                }
                writer.Close();
                // The data counts as saved once the writer is closed.
                _unsaved = false;
                // A media scanner broadcast makes the new file visible to other apps.
                scanIntent.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        "file://" + File.Combine(File.getDirRootExternal(), "" + _filename + ""));
                Phone.SendBroadcastIntent(scanIntent.getObject());
                // The upload happens only when online with the Dropbox toggle on. Without a ready
                // account, LinkAccount is called before the upload.
                if (_isconnected()) {
                    if (mostCurrent._togglebutton2.getChecked() && _dropboxready) {
                        _dropbox.UploadFile(File.getDirRootExternal() + "", _filename + "", "",
                                _filename + "");
                    } else if (mostCurrent._togglebutton2.getChecked() && !_dropboxready) {
                        _dropbox.LinkAccount(processBA);
                        _dropbox.UploadFile(File.getDirRootExternal() + "", _filename + "", "",
                                _filename + "");
                    }
                } else {
                    Common.ToastMessageShow("No Internet Connection", true);
                }
                // The test is cleared only after a completed write. A cancelled dialog returns
                // with the data kept.
                _clear_data();
                return "";
            }
        } catch (Exception e) {
            // Any failure is logged and shown as a toast, and the writer is closed if it was
            // opened. The readings stay in memory.
            processBA.setLastException(e);
            Common.Log(Common.LastException(mostCurrent.activityBA).getMessage());
            Common.ToastMessageShow(Common.LastException(mostCurrent.activityBA).getMessage(), true);
            if (writer.IsInitialized()) {
                writer.Close();
            }
        }
        return "";
    }

    public static String _settings_click() throws Exception {
        mostCurrent._panelsettings.setVisible(true);
        return "";
    }

    public static String _splash_complete() throws Exception {
        // Lets _credits_click show the splash again.
        _splashactive = false;
        return "";
    }

    public static String _step_on() throws Exception {
        // From the third reading on, a value smaller than the last stored depth shows a warning
        // and clears the entry without advancing the index.
        if (_readingcount > 2 && _currentreading - _depths[_readingcount] < 0.0) {
            Common.Msgbox2("The Reading Entered is Less than the Previous. Please Check the Ruler!", "", "", "",
                    "", Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                    mostCurrent.activityBA);
            switch (_blowcount) {
                case 1:
                    mostCurrent._txtnumofblows.setText("1");
                    break;
                case 2:
                    mostCurrent._txtnumofblows.setText("2");
                    break;
                case 5:
                    mostCurrent._txtnumofblows.setText("5");
                    break;
                case 10:
                    mostCurrent._txtnumofblows.setText("10");
                    break;
                default:
                    break;
            }
            mostCurrent._txtnumofblows.Invalidate();
            mostCurrent._lblresult.setText("");
            _invalidreason = "";
        } else {
            // Otherwise the index advances, so _update_pen writes into a new slot.
            _readingcount++;
            switch (_blowcount) {
                case 1:
                    mostCurrent._txtnumofblows.setText("1");
                    break;
                case 2:
                    mostCurrent._txtnumofblows.setText("2");
                    break;
                case 5:
                    mostCurrent._txtnumofblows.setText("5");
                    break;
                case 10:
                    mostCurrent._txtnumofblows.setText("10");
                    break;
                default:
                    break;
            }
            mostCurrent._lblresult.setText("");
            mostCurrent._txtnumofblows.Invalidate();
        }
        return "";
    }

    public static String _tgl1_checkedchange(boolean checked) throws Exception {
        // Reads the toggle's own state rather than the argument. Checked switches the labels and
        // values to latitude and longitude, unchecked to eastings and northings.
        switch (BA.switchObjectToInt(mostCurrent._tgl1.getChecked(), true, false)) {
            case 0:
                mostCurrent._lbleasrlat.setText("Latitude");
                mostCurrent._lbllongnoth.setText("Longitude");
                mostCurrent._easttxt.setText(_latitude);
                mostCurrent._northtxt.setText(_longitude);
                break;
            case 1:
                mostCurrent._lbleasrlat.setText("Eastings");
                mostCurrent._lbllongnoth.setText("Northings");
                mostCurrent._easttxt.setText(_eastings);
                mostCurrent._northtxt.setText(_northings);
                break;
            default:
                break;
        }
        return "";
    }

    public static String _thephoneevents_batterychanged(int level, int scale, boolean plugged, IntentWrapper intent)
            throws Exception {
        // The level is compared as given, without the scale. Only the exact values 15 and 5
        // produce a warning, once per matching event.
        if (level == 15) {
            Common.Msgbox2("The Battery level is down to 15% Consider recharging or replacing the battery!", "",
                    "", "", "", Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                    mostCurrent.activityBA);
        }
        if (level == 5) {
            String message = "The Battery level is down to " + BA.NumberToString(level)
                    + "% You Risk Losing Data. RECHARGE OR REPLACE THE BATTERY NOW!";
            Common.Msgbox2(message, "", "", "", "",
                    Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(), mostCurrent.activityBA);
        }
        return "";
    }

    public static String _togglebutton1_checkedchange(boolean checked) throws Exception {
        // Checked starts GPS with zero minimum time and distance. Unchecked stops it.
        switch (BA.switchObjectToInt(mostCurrent._togglebutton1.getChecked(), true, false)) {
            case 0:
                _gps.Start(processBA, 0L, 0.0F);
                break;
            case 1:
                _gps.Stop();
                break;
            default:
                break;
        }
        return "";
    }

    public static String _togglebutton2_checkedchange(boolean checked) throws Exception {
        // Turning the toggle on links the account and enables AutoSync. Turning it off changes
        // nothing here.
        if (checked) {
            _dropbox.LinkAccount(processBA);
            _dropbox.AutoSync = true;
        }
        return "";
    }

    public static String _txtclient_focuschanged(boolean hasFocus) throws Exception {
        ColorDrawable errorBackground = new ColorDrawable();
        // Sets the focus order from client to site. The other detail handlers continue it through
        // location, job number, location number, start depth and zero.
        Accessibility.SetNextFocusDown(mostCurrent._txtclient.getObject(), mostCurrent._txtsite.getObject());
        // Validation happens when focus leaves. An empty field gets a message and a red
        // background. Otherwise the value is stored, the original background comes back from the
        // tag, and _check_act may unlock the tabs.
        if (!hasFocus) {
            if (mostCurrent._txtclient.getText().equals("")) {
                Common.Msgbox2("You Must enter a Client!", "", "", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                        mostCurrent.activityBA);
                errorBackground.Initialize(Color.RED, 5);
                mostCurrent._txtclient.setBackground(errorBackground.getObject());
            } else {
                _clientname = mostCurrent._txtclient.getText();
                mostCurrent._txtclient.setBackground((Drawable) mostCurrent._txtclient.getTag());
                _check_act();
            }
        }
        return "";
    }

    public static String _txtdcpzero_enterpressed() throws Exception {
        // Enter on a non-empty zero field checks again whether the form is complete.
        if (!mostCurrent._txtdcpzero.getText().equals("")) {
            _check_act();
        }
        return "";
    }

    public static String _txtdcpzero_focuschanged(boolean hasFocus) throws Exception {
        if (!hasFocus) {
            if (!mostCurrent._txtdcpzero.getText().equals("")) {
                _dcpzero = _toint(mostCurrent._txtdcpzero.getText());
            }
            // A zero value must be confirmed. YES keeps 0 and checks the form again, NO clears the
            // field and returns focus to it. A blank field keeps the last stored zero.
            if (_dcpzero > 0) {
                _check_act();
            } else {
                int answer = Common.Msgbox2("The DCP Zero Value is Zero. Is This Correct?", "", "YES", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "question.png").getObject(), mostCurrent.activityBA);
                if (answer == DialogInterface.BUTTON_POSITIVE) {
                    _check_act();
                    _dcpzero = 0;
                }
                if (answer == DialogInterface.BUTTON_NEGATIVE) {
                    mostCurrent._txtdcpzero.setText("");
                    mostCurrent._txtdcpzero.RequestFocus();
                }
            }
        }
        return "";
    }

    public static String _txtjobnumber_focuschanged(boolean hasFocus) throws Exception {
        ColorDrawable errorBackground = new ColorDrawable();
        Accessibility.SetNextFocusDown(mostCurrent._txtjobnumber.getObject(), mostCurrent._txtlocationno.getObject());
        if (!hasFocus) {
            if (mostCurrent._txtjobnumber.getText().equals("")) {
                Common.Msgbox2("You Must enter a Job Number!", "", "", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                        mostCurrent.activityBA);
                errorBackground.Initialize(Color.RED, 10);
                mostCurrent._txtjobnumber.setBackground(errorBackground.getObject());
            } else {
                _jobnumber = mostCurrent._txtjobnumber.getText();
                mostCurrent._txtjobnumber.setBackground((Drawable) mostCurrent._txtjobnumber.getTag());
                _check_act();
            }
        }
        return "";
    }

    public static String _txtlocation_focuschanged(boolean hasFocus) throws Exception {
        ColorDrawable errorBackground = new ColorDrawable();
        Accessibility.SetNextFocusDown(mostCurrent._txtlocation.getObject(), mostCurrent._txtjobnumber.getObject());
        if (!hasFocus) {
            if (mostCurrent._txtlocation.getText().equals("")) {
                Common.Msgbox2("You Must enter a Location!", "", "", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                        mostCurrent.activityBA);
                errorBackground.Initialize(Color.RED, 10);
                mostCurrent._txtlocation.setBackground(errorBackground.getObject());
            } else {
                _location = mostCurrent._txtlocation.getText();
                mostCurrent._txtlocation.setBackground((Drawable) mostCurrent._txtlocation.getTag());
                _check_act();
            }
        }
        return "";
    }

    public static String _txtlocationno_focuschanged(boolean hasFocus) throws Exception {
        ColorDrawable errorBackground = new ColorDrawable();
        Accessibility.SetNextFocusDown(mostCurrent._txtlocationno.getObject(), mostCurrent._txtstartdepth.getObject());
        if (!hasFocus) {
            if (mostCurrent._txtlocationno.getText().equals("")) {
                Common.Msgbox2("You Must enter a Core Location!", "", "", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                        mostCurrent.activityBA);
                errorBackground.Initialize(Color.RED, 10);
                mostCurrent._txtlocationno.setBackground(errorBackground.getObject());
            } else {
                // Cleans the text, stores it as the location number, and writes the cleaned text
                // back into the field.
                _cleantext(mostCurrent._txtlocationno.getText());
                _locationnumber = _cleanedtext;
                mostCurrent._txtlocationno.setText(_cleanedtext);
                mostCurrent._txtlocationno.setBackground((Drawable) mostCurrent._txtlocationno.getTag());
                _check_act();
            }
        }
        return "";
    }

    public static String _txtsite_focuschanged(boolean hasFocus) throws Exception {
        ColorDrawable errorBackground = new ColorDrawable();
        Accessibility.SetNextFocusDown(mostCurrent._txtsite.getObject(), mostCurrent._txtlocation.getObject());
        if (!hasFocus) {
            if (mostCurrent._txtsite.getText().equals("")) {
                Common.Msgbox2("You Must enter a Site!", "", "", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                        mostCurrent.activityBA);
                errorBackground.Initialize(Color.RED, 5);
                mostCurrent._txtsite.setBackground(errorBackground.getObject());
            } else {
                // Same cleaning as the location number, stored as the site name.
                _cleantext(mostCurrent._txtsite.getText());
                _sitename = _cleanedtext;
                mostCurrent._txtsite.setText(_cleanedtext);
                mostCurrent._txtsite.setBackground((Drawable) mostCurrent._txtsite.getTag());
                _check_act();
            }
        }
        return "";
    }

    public static String _txtstartdepth_focuschanged(boolean hasFocus) throws Exception {
        ColorDrawable errorBackground = new ColorDrawable();
        Accessibility.SetNextFocusDown(mostCurrent._txtstartdepth.getObject(), mostCurrent._txtdcpzero.getObject());
        if (!hasFocus) {
            if (mostCurrent._txtstartdepth.getText().equals("")) {
                Common.Msgbox2("You Must enter a Start Depth!", "", "", "", "",
                        Common.LoadBitmap(File.getDirAssets(), "Exclamation-icon.png").getObject(),
                        mostCurrent.activityBA);
                errorBackground.Initialize(Color.RED, 10);
                mostCurrent._txtstartdepth.setBackground(errorBackground.getObject());
            } else {
                // The start depth is floored to a whole number.
                _startdepth = _toint(mostCurrent._txtstartdepth.getText());
                mostCurrent._txtstartdepth.setBackground((Drawable) mostCurrent._txtstartdepth.getTag());
                _check_act();
            }
        }
        return "";
    }

    public static String _update_pen() throws Exception {
        if (_invalidreason.equals("")) {
            // Stores the depth and blow count at the index that _step_on has just set.
            _depths[_readingcount] = _currentreading;
            _blowsperreading[_readingcount] = _blowcount;
        }
        return "";
    }

    private static class ResumeMessage implements Runnable {
        /**
         * Held weakly so a posted message does not keep a destroyed activity alive.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Raises resume only if the posting instance is still current. A newer or paused
            // instance gets no event.
            if (main.mostCurrent != null && main.mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                main.processBA.raiseEvent(main.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        /**
         * Key code for the posted run. runDirectly takes its own argument.
         */
        int keyCode;

        @Override
        public void run() {
            runDirectly(keyCode);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            // A null result counts as handled. False with the back key finishes the activity.
            // False with any other key is reported as not handled, so onKeyDown falls back to the
            // default.
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Raises eventName_click with the item title as sender, and always consumes the click.
            main.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                // Posts itself again every 5 ms while the width is still 0.
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the layout params to the measured size before running the setup.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
