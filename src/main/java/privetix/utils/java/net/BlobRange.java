/*
 * Holds an inclusive byte range of a blob, with its length fixed at construction, and formats it
 * as an HTTP Range header value.
 */
package privetix.utils.java.net;

public class BlobRange {

    private final long firstBytePosition;
    private final long lastBytePosition;
    private final long byteLength;

    public BlobRange(long firstBytePosition, long lastBytePosition) {
        this.firstBytePosition = firstBytePosition;
        this.lastBytePosition = lastBytePosition;
        // Both ends are inclusive, so positions 0 and 99 give a length of 100.
        this.byteLength = lastBytePosition - firstBytePosition + 1;
    }

    public long getFirstBytePosition() {
        return firstBytePosition;
    }

    public long getLastBytePosition() {
        return lastBytePosition;
    }

    public long getByteLength() {
        return byteLength;
    }

    public String toHttpRange() {
        return "bytes=" + firstBytePosition + "-" + lastBytePosition;
    }
}
