package privetix.derdiedas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import privetix.derdiedas.act.LevelsActivity;

/**
 * Starts the app as its launcher does (README: the start command): DerDieDasApp, then LevelsActivity,
 * which fills the database on this first start, with the server settings pointed at the stand-ins of
 * stubs/ (Robo.startApp); then draws the screen into target/levels-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final String SCREEN_FILE = "target/levels-screen.png";

    @Test
    public void start() throws Exception {
        LevelsActivity activity = Robo.startApp();
        // The title exists only once the activity has set up its views. Drawing earlier would
        // capture an empty screen.
        Robo.idleUntil(() -> activity.findViewById(R.id.title) != null);

        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp of the qualifiers at the xhdpi factor of two, so
        // the drawing matches that screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory. The target directory must already exist,
        // or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(SCREEN_FILE)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of the started app: " + SCREEN_FILE);
    }
}
