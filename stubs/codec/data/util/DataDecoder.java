// Stand-in for codec.data.util.DataDecoder: part of the code's string hiding, returns its input unchanged.
package codec.data.util;

public class DataDecoder {

    public static String decode(String data) {
        return data;
    }
}
