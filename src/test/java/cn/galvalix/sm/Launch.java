/*
 * Runs MainActivity under Robolectric with RhinoWebViewShadow and native graphics on a 360x640dp
 * xhdpi screen, and lets it settle. It then prints every shown TextView that has text, and saves
 * the decor view as a PNG.
 */
package cn.galvalix.sm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvalix.sm.activity.home.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The start: mvn -q test -Dtest=Launch. MainActivity with the backend stand-in and the WebView shadow;
 *  prints the texts on screen and writes target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebViewShadow.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        StandIn.start();
        View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // A hundred rounds of 20 ms real sleep plus 20 ms of looper time give background replies
        // about two seconds to arrive and run their posted work.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing folders, so target must already exist.
        FileOutputStream out = new FileOutputStream("target/launch.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/launch.png");
    }

    private static void print(View v) {
        // Walks the tree depth first, so text is printed in tree order; the loop condition ends
        // the recursion at views that are not groups.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
