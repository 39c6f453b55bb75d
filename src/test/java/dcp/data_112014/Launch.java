/*
 * Renders main's first screen for inspection by eye rather than asserting anything. Each test
 * marks a first start, builds and idles the activity, dumps its view tree to standard output and
 * saves a full-size drawing of the decor view. Native graphics mode makes drawing produce real
 * pixels in the PNG.
 */
package dcp.data_112014;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The start: Robolectric starts main as Android does, on a phone-size and on a tablet-size screen, prints each
// screen's views and draws it to target/phone.png and target/tablet.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void phone() throws Exception {
        start("phone");
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void tablet() throws Exception {
        start("tablet");
    }

    private static void start(String name) throws Exception {
        main.isFirst = true;
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // 100 ms of looper time lets posted start-up work finish before the tree is printed and
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        print(root, "");
        // The bitmap matches the decor view's laid-out size. The target directory must already
        // exist for the write to succeed.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // Only ids in the app's own resource package (top byte 0x7f) are named; framework and
        // generated ids print blank.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Each line shows the class, the id name, quoted text for text views, and (hidden) for any
        // view that is not VISIBLE. Children are indented two spaces per level.
        System.out.println(indent + view.getClass().getSimpleName() + " " + id
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
