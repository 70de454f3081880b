/*
 * Converts dp to whole pixels by scaling by density and rounding.
 */
package for_.abstract_.abstract_.finger;

public class DensityUtil {

    public static float density = 1;

    public static int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 65 dp at density 1.5 gives
        // 97.5 + 0.5 = 98.
        return (int) ((dp * density) + 0.5f);
    }
}
