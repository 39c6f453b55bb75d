/*
 * Saves and restores an activity's input views as a Properties file named after the caller, and
 * keeps one lazily loaded settings Properties shared by all callers. Views are found by a
 * depth-first walk from the activity and stored under their walk position. A restore therefore
 * puts values back by position and needs the same layout and view order as the save. Settings are
 * read from disk on first use; after that only the cached copy is read or changed until
 * _savesettings writes it back.
 */
package dcp.data_112014;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TabHost;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

// Keeps the state of an activity's views (text fields' text, compound buttons' checks, tab hosts' current
// tab), with the time it was kept, and the settings, in files in the app's internal directory.
public class statemanager {
    /**
     * Cached settings; null means not yet loaded from settings.properties.
     */
    private static Properties _settings = null;

    public static String _process_globals() throws Exception {
        // Dropping the cache makes the next settings call reload from the file.
        _settings = null;
        return "";
    }

    public static String _savestate(BA ba, ActivityWrapper activity, String name) throws Exception {
        Properties state = new Properties();
        // Save time in milliseconds, read back by _restorestate to judge the state's age.
        state.setProperty("time", String.valueOf(DateTime.getNow()));
        ArrayList<View> views = _views(activity.getObject(), new ArrayList<>());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // _views gathers only these three kinds, so the last branch is always an EditText.
            // Tabs are stored as the tab index, buttons as true or false, and fields as their
            // text.
            Object value = view instanceof TabHost ? ((TabHost) view).getCurrentTab()
                    : view instanceof CompoundButton ? ((CompoundButton) view).isChecked()
                    : ((EditText) view).getText().toString();
            state.setProperty(String.valueOf(i), String.valueOf(value));
        }
        _store(state, _file(ba, name + ".state"));
        return "";
    }

    // true when a state is kept that is younger than minutes (0: any age); it is then put back
    public static boolean _restorestate(BA ba, ActivityWrapper activity, String name, int minutes) throws Exception {
        File file = _file(ba, name + ".state");
        if (!file.exists()) {
            return false;
        }
        Properties state = _load(file);
        // The age limit is in milliseconds: minutes 5 gives 300000, so a state saved 301 seconds
        // ago is refused. A value of 0 or less skips the check.
        if (minutes > 0 && DateTime.getNow() - Long.parseLong(state.getProperty("time")) > minutes * 60000L) {
            return false;
        }
        ArrayList<View> views = _views(activity.getObject(), new ArrayList<>());
        for (int i = 0; i < views.size(); i++) {
            String value = state.getProperty(String.valueOf(i));
            View view = views.get(i);
            // A view with no stored value keeps what it shows, as happens for any position past
            // the number of views saved.
            if (value == null) {
                continue;
            }
            if (view instanceof TabHost) {
                ((TabHost) view).setCurrentTab(Integer.parseInt(value));
            } else if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(Boolean.parseBoolean(value));
            } else {
                ((EditText) view).setText(value);
            }
        }
        return true;
    }

    public static String _resetstate(BA ba, String name) throws Exception {
        // The delete result is ignored, so resetting a state that does not exist does nothing.
        _file(ba, name + ".state").delete();
        return "";
    }

    public static String _getsetting2(BA ba, String key, String defaultValue) throws Exception {
        // Returns defaultValue when the key is absent from the cached settings.
        return _settings(ba).getProperty(key, defaultValue);
    }

    public static String _savesettings(BA ba) throws Exception {
        // Writes the whole cached set. If nothing was loaded yet, _settings loads the file first,
        // so keys already on disk are kept.
        _store(_settings(ba), _file(ba, "settings.properties"));
        return "";
    }

    private static Properties _settings(BA ba) throws Exception {
        if (_settings == null) {
            File file = _file(ba, "settings.properties");
            // With no file yet, the settings start as an empty set.
            _settings = file.exists() ? _load(file) : new Properties();
        }
        return _settings;
    }

    private static ArrayList<View> _views(View view, ArrayList<View> found) {
        // A parent is added before its children, so a TabHost comes before the fields inside its
        // tabs in the walk order.
        if (view instanceof EditText || view instanceof CompoundButton || view instanceof TabHost) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                _views(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static File _file(BA ba, String name) {
        // Names are lowercased with the app's culture, so "Main" and "main" share the file
        // main.state.
        return new File(ba.context.getFilesDir(), name.toLowerCase(BA.cul));
    }

    private static Properties _load(File file) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    private static void _store(Properties properties, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
