package privetix.derdiedas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * Test helpers: waits for the app's background work (AsyncTasks on real threads, results on the main looper).
 */
public class Robo {

    public static void idleUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** lays the list out so that it binds its first rows */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
