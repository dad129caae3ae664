/*
 * Robolectric tests of three helpers: wording a number of seconds through the app's resources,
 * cutting a byte count into HTTP ranges of a fixed size, and the distance from a point to the
 * farthest corner of a rectangle.
 */
package privetix.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import privetix.utils.android.StringUtils;
import privetix.utils.java.GraphicUtils;
import privetix.utils.java.net.BlobRange;
import privetix.utils.java.net.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void timeInWordsNamesOnlyTheUnitsItNeeds() {
        // Robolectric supplies the app's resources, which formatTimeWords takes to word each unit.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("59 seconds", StringUtils.formatTimeWords(res, 59));
        // Once minutes show, zero seconds still appear; 7265 is 2·3600 + 60 + 5.
        assertEquals("1 minute, 0 seconds", StringUtils.formatTimeWords(res, 60));
        assertEquals("2 hours, 1 minute, 5 seconds", StringUtils.formatTimeWords(res, 7265));
    }

    @Test
    public void lastRangeEndsAtTheLastByte() {
        // 10 bytes in blocks of 4 give 0-3, 4-7 and a short 8-9, ends inclusive as HTTP ranges
        // are.
        List<BlobRange> ranges = NetworkUtils.computeRanges(10, 4);
        assertEquals(3, ranges.size());
        assertEquals("bytes=8-9", ranges.get(2).toHttpRange());
        // 8 divides evenly, so no empty third range follows and the last holds all 4 bytes.
        ranges = NetworkUtils.computeRanges(8, 4);
        assertEquals(2, ranges.size());
        assertEquals(4, ranges.get(1).getByteLength());
    }

    @Test
    public void furthestCornerIsTheOppositeOne() {
        // from (1, 1) in 4 x 5 the corner (4, 5) is 5 away; the corner (0, 0) only 1.41
        assertEquals(5, GraphicUtils.getFurhtestCornerDistance(1, 1, 4, 5));
        // A point on the far corner measures to (0, 0): a 3-4-5 triangle.
        assertEquals(5, GraphicUtils.getFurhtestCornerDistance(3, 4, 3, 4));
    }
}
