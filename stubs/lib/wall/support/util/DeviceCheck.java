// Stand-in for the SDK device checks lib.wall.support.util.DeviceCheck: no device is treated specially.
package lib.wall.support.util;

public class DeviceCheck {

    public static boolean canDirectSet() {
        return false;
    }

    public static boolean isRtDevice() {
        return false;
    }
}
