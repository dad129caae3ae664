/*
 * Splits a total byte count into consecutive inclusive BlobRange blocks, in ascending order, each
 * at most maxBlockSize bytes long.
 */
package privetix.utils.java.net;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {

    public static List<BlobRange> computeRanges(long totalSize, long maxBlockSize) {
        List<BlobRange> result = new ArrayList<BlobRange>();
        long firstNotUsedByte = 0;

        // The loop stops only when the cursor reaches exactly totalSize, so a totalSize of 0
        // returns an empty list.
        while(firstNotUsedByte != totalSize) {
            long remainingBytes = totalSize - firstNotUsedByte;

            // With totalSize 250 and maxBlockSize 100, the full blocks are 0-99 and 100-199, then
            // this branch adds 200-249.
            if(remainingBytes < maxBlockSize) {
                BlobRange range = new BlobRange(firstNotUsedByte, totalSize - 1);
                result.add(range);
                firstNotUsedByte = totalSize;
                continue;
            }

            long lastNowUsedByte = firstNotUsedByte + maxBlockSize - 1;
            BlobRange range = new BlobRange(firstNotUsedByte, lastNowUsedByte);
            result.add(range);
            firstNotUsedByte = lastNowUsedByte + 1;
        }

        return result;
    }
}
