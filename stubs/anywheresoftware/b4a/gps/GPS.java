// Stand-in for the B4A GPS library: the GPS provider's fixes raise <event>_LocationChanged, and its switching
// on or off <event>_UserEnabled.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private LocationListener listener;

    public void Initialize(String eventName) {
        this.eventName = eventName;
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public void Start(BA ba, long minimumTime, float minimumDistance) {
        Stop();
        // Only location fixes and the provider being switched on or off are passed on here. B4A's
        // GPS also raises GpsStatus and NMEA events, which this stub never raises.
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                ba.raiseEvent(GPS.this, eventName + "_locationchanged",
                        AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
            }

            @Override
            public void onProviderEnabled(String provider) {
                ba.raiseEvent(GPS.this, eventName + "_userenabled", true);
            }

            @Override
            public void onProviderDisabled(String provider) {
                ba.raiseEvent(GPS.this, eventName + "_userenabled", false);
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener,
                Looper.getMainLooper());
    }

    public void Stop() {
        if (listener != null) {
            manager().removeUpdates(listener);
            listener = null;
        }
    }
}
