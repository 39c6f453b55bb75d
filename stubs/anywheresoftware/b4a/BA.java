// Stand-in for the B4A runtime's BA: calls a module's subs (static "_name" methods) by event name, and B4A's conversions.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        Object sender;
        Exception lastException;

        public Object sender() {
            return sender;
        }

        public Exception lastException() {
            return lastException;
        }
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        applicationContext = context.getApplicationContext();
    }

    /** The activity, also for the process BA, through the activity BA it shares its state with. */
    public Activity getActivity() {
        return activity != null ? activity : sharedProcessBA.activityBA.get().activity;
    }

    public void loadHtSubs(Class<?> module) {
        for (Method method : module.getDeclaredMethods()) {
            if (method.getName().startsWith("_") && Modifier.isStatic(method.getModifiers())) {
                sharedProcessBA.subs.put(method.getName().toLowerCase(cul), method);
            }
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.subs.containsKey("_" + sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing,
            Object... params) {
        // allowDuringPause and throwIfMissing are ignored here. Any found sub runs even while
        // paused, and a missing sub gives null. B4A's runtime skips events while the activity is
        // paused unless they are allowed, and throws for a missing sub when asked to.
        Method sub = sharedProcessBA.subs.get("_" + event.toLowerCase(cul));
        if (sub == null) {
            return null;
        }
        sharedProcessBA.sender = sender;
        try {
            return sub.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean runHook(String hook, Object target, Object[] params) {
        return false;
    }

    /**
     * This stub keeps no pause state, so nothing holds events back.
     */
    public void setActivityPaused(boolean paused) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static String NumberToString(double number) {
        return number == Math.rint(number) && Math.abs(number) < 1e15 ? String.valueOf((long) number)
                : String.valueOf(number);
    }

    public static String ObjectToString(Object value) {
        return String.valueOf(value);
    }

    public static boolean ObjectToBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public static double ObjectToNumber(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
    }

    public static int switchObjectToInt(Object value, Object... options) {
        Object test = value instanceof CharSequence ? value.toString() : value;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }

    /** B4A's string hiding: the hidden text stays hidden, nothing is decoded. */
    public static String __b(byte[] data, int key) {
        return "";
    }
}
