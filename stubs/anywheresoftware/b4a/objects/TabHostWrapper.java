// Stand-in for the B4A runtime's TabHostWrapper: tabs whose pages are loaded from layout files or given views.
package anywheresoftware.b4a.objects;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class TabHostWrapper extends ViewWrapper<TabHost> {
    public void AddTab(BA ba, String title, String layoutFile) throws Exception {
        add(title, null, page(ba, layoutFile));
    }

    public void AddTab2(String title, View view) {
        add(title, null, view);
    }

    public void AddTabWithIcon(BA ba, String title, Bitmap enabledIcon, Bitmap disabledIcon, String layoutFile)
            throws Exception {
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(ba.context.getResources(), enabledIcon));
        icon.addState(new int[0], new BitmapDrawable(ba.context.getResources(), disabledIcon));
        add(title, icon, page(ba, layoutFile));
    }

    public void setCurrentTab(int index) {
        getObject().setCurrentTab(index);
    }

    private static View page(BA ba, String layoutFile) throws Exception {
        BALayout page = new BALayout(ba.context);
        PanelWrapper.load(page, layoutFile, ba);
        return page;
    }

    private void add(String title, Drawable icon, View page) {
        TabHost host = getObject();
        if (host.getTabContentView() == null) {
            host.setup();
            // A tab change only shows the chosen page here. B4A's TabHost also raises its
            // _tabchanged event, which this stub never raises.
            host.setOnTabChangedListener(tag -> show(host));
        }
        FrameLayout pages = host.getTabContentView();
        page.setId(View.generateViewId());
        pages.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        host.addTab(host.newTabSpec(title).setIndicator(title, icon).setContent(page.getId()));
        TabWidget tabs = host.getTabWidget();
        // Robolectric's TabHost keeps its tabs without indicators or page switching: both are done here then
        if (tabs.getTabCount() < pages.getChildCount()) {
            TextView indicator = new TextView(host.getContext());
            indicator.setId(android.R.id.title);
            indicator.setText(title);
            indicator.setGravity(Gravity.CENTER);
            indicator.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{Color.GRAY, Color.BLACK}));
            indicator.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            tabs.addView(indicator);
        }
        show(host);
    }

    private static void show(TabHost host) {
        FrameLayout pages = host.getTabContentView();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == host.getCurrentTab() ? View.VISIBLE : View.GONE);
        }
        host.getTabWidget().setCurrentTab(host.getCurrentTab());
    }
}
