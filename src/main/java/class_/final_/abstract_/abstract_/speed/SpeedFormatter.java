/*
 * Converts byte counts to KB and formats numbers for display, with fewer decimals for larger
 * values.
 */
package class_.final_.abstract_.abstract_.speed;

import java.text.DecimalFormat;

public class SpeedFormatter {

    //    byte 为最小单位
    public static SpeedValue fromBytes(long value) {

        long KB = 1024;
        long MB = KB * KB;

        // Each nonzero branch divides by 1024, so the result is always in KB: 2048 gives 2.0.
        if (value == 0) {
            return new SpeedValue(0);
        } else if (value < KB) {
            return new SpeedValue(value / (KB * 1D));
        } else if (value < MB) {
            return new SpeedValue(value / (KB * 1D));
        } else {
            return new SpeedValue(value / (KB * 1D));
        }
    }

    /**
     * Keeps up to two decimals below 100 and one from 100 up, dropping trailing zeros: 3.456 gives
     * "3.46", 2.0 gives "2", 123.46 gives "123.5".
     */
    public static String format2(double value) {
        DecimalFormat format = new DecimalFormat("##.##");

        if (value >= 100) {
            format = new DecimalFormat("##.#");
        }
        return format.format(value);
    }


    public static class SpeedValue {
        public final double value;

        public SpeedValue(double value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return SpeedFormatter.format2(value);
        }
    }
}
