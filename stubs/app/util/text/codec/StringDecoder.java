// Stand-in for app.util.text.codec.StringDecoder: part of the code's string hiding, returns its input unchanged.
package app.util.text.codec;

public class StringDecoder {

    public static String decode(String data) {
        return data;
    }
}
