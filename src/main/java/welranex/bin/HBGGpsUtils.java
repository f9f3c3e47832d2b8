/*
 * Checks whether a location source is on, and opens the system location settings; these are
 * instance methods, so callers need an instance.
 */
package welranex.bin;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class HBGGpsUtils {

    /**
     * True when either the GPS or the network provider is enabled; a missing LocationManager gives
     * false.
     */
    public boolean isEnable(final Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)));
    }

    public void setEnable(final Context context) {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
