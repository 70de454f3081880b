package class_.final_.abstract_.wifi;

import com.xd.wifi.relieved.wificore.WifiInfo;

import java.util.List;

/**
 * Receives what WifiScanner finds: the network list, the WiFi switch state and the location refusals.
 */
public interface WifiObserver {
    void onWiFiListChange(List<WifiInfo> wifiInfoList);

    void onWifiStateChange(boolean enable);

    void onGpsPermissionDeny();

    void onLocationPermissionDeny();
}
