/*
 * Immutable pairing of a file's size in bytes with its MD5 checksum string, both set once by the
 * constructor.
 */
package privetix.utils.java.net;

public class HttpFileInfo {

    private final long byteSize;
    private final String md5Checksum;

    public HttpFileInfo(long byteSize, String md5Checksum) {
        this.byteSize = byteSize;
        this.md5Checksum = md5Checksum;
    }

    public long getByteSize() {
        return byteSize;
    }

    public String getMd5Checksum() {
        return md5Checksum;
    }
}
