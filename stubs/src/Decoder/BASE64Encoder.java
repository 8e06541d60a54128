/*
 * Stand-in for the third-party Base64 encoder Decoder.BASE64Encoder, which is not served.
 * Hands on to java.util.Base64: standard alphabet with padding, one line, NO line breaks.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
