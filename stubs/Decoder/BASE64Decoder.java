/*
 * Stand-in for the outside Decoder.BASE64Decoder, which no registry serves: decodeBuffer hands on
 * to java.util.Base64's MIME decoder, which also skips line breaks.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
