/*
 * Adapts plain Java streams for use as a bm, forwarding reads and writes to the wrapped
 * InputStream and OutputStream and turning failures into bn exceptions. A missing stream gives
 * code 1, an IOException gives code 0 with the cause attached, and end of input gives code 4.
 * Either side may be absent, so a read-only or write-only instance works until the other direction
 * is used.
 */
package u.aly;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Transport backed by an input and/or output stream
public class bk
        extends bm {

    protected InputStream a = null;
    protected OutputStream b = null;

    /**
     * Leaves both streams null for a subclass to assign.
     */
    protected bk() {}

    public bk(InputStream inputStream) {
        this.a = inputStream;
    }

    public bk(OutputStream outputStream) {
        this.b = outputStream;
    }

    public bk(InputStream inputStream, OutputStream outputStream) {
        this.a = inputStream;
        this.b = outputStream;
    }

    // Always open
    @Override
    public boolean a() {
        return true;
    }

    // Nothing to open, the streams are given
    @Override
    public void b() throws bn {}

    // Closes both streams
    @Override
    public void c() {
        if (this.a != null) {
            try {
                this.a.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulling the field makes a second c() a no-op and turns later reads and writes into
            // the null-stream bn.
            this.a = null;
        }
        if (this.b != null) {
            try {
                this.b.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.b = null;
        }
    }

    // Reads into the buffer; fails at end of stream
    @Override
    public int a(byte[] buffer, int offset, int length) throws bn {
        if (this.a == null) {
            throw new bn(1, "Cannot read from null inputStream");
        }
        int read = 0;
        try {
            // One call may return fewer than length bytes, or 0 when length is 0, so a caller that
            // needs exactly length bytes must loop.
            read = this.a.read(buffer, offset, length);
        } catch (IOException e) {
            throw new bn(0, e);
        }
        if (read < 0) {
            throw new bn(4);
        }
        return read;
    }

    // Writes the buffer
    @Override
    public void b(byte[] buffer, int offset, int length) throws bn {
        if (this.b == null) {
            throw new bn(1, "Cannot write to null outputStream");
        }
        try {
            this.b.write(buffer, offset, length);
        } catch (IOException e) {
            throw new bn(0, e);
        }
    }

    // Flushes the output stream
    @Override
    public void d() throws bn {
        if (this.b == null) {
            throw new bn(1, "Cannot flush null outputStream");
        }
        try {
            this.b.flush();
        } catch (IOException e) {
            throw new bn(0, e);
        }
    }
}
