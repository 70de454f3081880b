/*
 * Holds one process-wide mutable flag, false until some code sets it.
 */
package lib.common.state.flags;

public class Flags {

    public static boolean initialized = false;
}
