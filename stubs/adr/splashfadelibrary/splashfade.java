// Stand-in for the SplashFade library: shows a picture over the activity, fades it out toward a side after
// a time, removes it and raises splash_complete.
package adr.splashfadelibrary;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class splashfade {
    private static final int GRAVITY_FILL = 119;

    public String _initialize(BA ba, ActivityWrapper activity, Object module, String image, int gravity, int showTime,
            int fadeTime, String direction, boolean flag) throws Exception {
        ImageView splash = new ImageView(ba.context);
        try (InputStream in = File.OpenInput(File.getDirAssets(), image)) {
            splash.setImageBitmap(BitmapFactory.decodeStream(in));
        }
        splash.setScaleType(gravity == GRAVITY_FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        ViewGroup parent = activity.getObject();
        parent.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int sign = direction.equalsIgnoreCase("Left") || direction.equalsIgnoreCase("Up") ? -1 : 1;
        boolean across = direction.equalsIgnoreCase("Left") || direction.equalsIgnoreCase("Right");
        BA.handler.postDelayed(() -> splash.animate().alpha(0)
                .translationX(across ? sign * parent.getWidth() : 0)
                .translationY(across ? 0 : sign * parent.getHeight()).setDuration(fadeTime), showTime);
        BA.handler.postDelayed(() -> {
            parent.removeView(splash);
            ba.raiseEvent(null, "splash_complete");
        }, (long) showTime + fadeTime);
        return "";
    }
}
