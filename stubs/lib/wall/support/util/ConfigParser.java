// Stand-in for the SDK lib.wall.support.util.ConfigParser: part of the code's string hiding, returns its input unchanged.
package lib.wall.support.util;

public class ConfigParser {

    public static String read(String data) {
        return data;
    }
}
