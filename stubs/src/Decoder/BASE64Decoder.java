/*
 * Stand-in for the third-party Base64 decoder Decoder.BASE64Decoder, which is not served.
 * Hands on to java.util.Base64's MIME decoder, so line breaks (and other non-alphabet bytes) are skipped.
 */
package Decoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Decoder {

    /** Bad padding or a dangling character comes out as an IOException, as callers expect. */
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IllegalArgumentException e) {
            throw new IOException("bad base64 input", e);
        }
    }
}
