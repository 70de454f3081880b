/*
 * Mutable pair of int bounds: upper starts at -1 and lower at 0, and neither setter checks that
 * one stays within the other.
 */
package class_.final_.abstract_.abstract_.speed;

public class IntRange {
    public int upper = -1;
    public int lower;

    public IntRange() {
    }

    public int getLower() {
        return this.lower;
    }

    public int getUpper() {
        return this.upper;
    }

    public void setLower(int lower) {
        this.lower = lower;
    }

    public void setUpper(int upper) {
        this.upper = upper;
    }
}
