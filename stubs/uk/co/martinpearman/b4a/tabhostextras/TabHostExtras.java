// Stand-in for the TabHostExtras library: the tabs' text size, gradient backgrounds and enabled state.
package uk.co.martinpearman.b4a.tabhostextras;

import android.graphics.drawable.GradientDrawable;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class TabHostExtras {
    public static void setTabTextSize(TabHost tabHost, float size) {
        TabWidget tabs = tabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).setTextSize(size);
        }
    }

    /** Each tab's background a gradient; radii[0] rounds the top corners, radii[1] the bottom ones. */
    public static void setTabGradientDrawable2(TabHost tabHost, String orientation, int startColor, int endColor,
            float[] radii) {
        TabWidget tabs = tabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.valueOf(orientation),
                    new int[]{startColor, endColor});
            background.setCornerRadii(new float[]{radii[0], radii[0], radii[0], radii[0], radii[1], radii[1],
                    radii[1], radii[1]});
            tabs.getChildTabViewAt(i).setBackground(background);
        }
    }

    public static void setTabEnabled2(TabHost tabHost, boolean enabled, int index) {
        tabHost.getTabWidget().getChildTabViewAt(index).setEnabled(enabled);
    }
}
