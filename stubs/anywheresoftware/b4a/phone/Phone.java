// Stand-in for the B4A Phone library: the device's connection, settings, orientation, broadcasts and wake lock.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public static String GetDataState() {
        switch (((TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getDataState()) {
            case TelephonyManager.DATA_CONNECTED:
                return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "CONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "SUSPENDED";
            default:
                return "DISCONNECTED";
        }
    }

    /** A device setting, "" when it is not set. */
    public static String GetSettings(String name) {
        String value = Settings.Global.getString(BA.applicationContext.getContentResolver(), name);
        return value == null ? "" : value;
    }

    public static void SetScreenOrientation(BA ba, int orientation) {
        ba.getActivity().setRequestedOrientation(orientation);
    }

    public static void SendBroadcastIntent(Intent intent) {
        BA.applicationContext.sendBroadcast(intent);
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock wakeLock;

        public static void KeepAlive(BA ba, boolean brightScreen) {
            ReleaseKeepAlive();
            wakeLock = ((PowerManager) ba.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    (brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK)
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, "B4A:KeepAlive");
            wakeLock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }
}
