/*
 * Lets a caller choose what available() reports for another InputStream. Reading, skipping,
 * marking, resetting and closing all go to the wrapped stream, so mark and reset work only when it
 * supports them.
 */
package com.galmevio.oneday.lib.file;

import java.io.IOException;
import java.io.InputStream;

// Delegates to the wrapped stream but reports a fixed length from available()
public class SizedInputStream extends InputStream {

    private final InputStream wrapped;

    /**
     * Fixed at construction and independent of how many bytes the wrapped stream actually holds.
     */
    private final int length;


    public SizedInputStream(InputStream in, int length) {
        wrapped = in;
        this.length = length;
    }

    @Override
    public int available() {
        // Not decremented as read or skip consume bytes, so it keeps returning the construction
        // value even at end of stream.
        return length;
    }

    @Override
    public void close() throws IOException {

        wrapped.close();

    }

    @Override
    public void mark(int readlimit) {

        wrapped.mark(readlimit);

    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        return wrapped.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return wrapped.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {


        return wrapped.read(buffer, offset, length);
    }

    @Override
    public void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return wrapped.skip(byteCount);
    }
}
