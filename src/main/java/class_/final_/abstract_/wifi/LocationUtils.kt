package class_.final_.abstract_.wifi

import android.content.Context
import android.location.LocationManager
import com.xd.wifi.relieved.app.JZMyApplication

/**
 * Location services count as on when the GPS or the network provider is on.
 */
object LocationUtils {
    val isLocationEnabled: Boolean
        get() {
            val locationManager =
                JZMyApplication.CONTEXT.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
}
