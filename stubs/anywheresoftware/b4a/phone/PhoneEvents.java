// Stand-in for the B4A Phone library's PhoneEvents: raises <event>_BatteryChanged from the battery broadcast.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

/**
 * Listens only to battery changes, unlike B4A's PhoneEvents, which also raises connectivity,
 * screen, SMS and other events.
 */
public class PhoneEvents {
    public void Initialize(BA ba, String eventName) {
        ba.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ba.raiseEvent(PhoneEvents.this, eventName + "_batterychanged",
                        intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0),
                        intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0,
                        AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
