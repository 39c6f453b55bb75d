// Stand-in for the B4A Accessibility library: the view that the keyboard's focus moves down to.
package anywheresoftware.b4a.objects;

import android.view.View;

public class Accessibility {
    public static void SetNextFocusDown(View view, View next) {
        if (next.getId() == View.NO_ID) {
            next.setId(View.generateViewId());
        }
        view.setNextFocusDownId(next.getId());
    }
}
