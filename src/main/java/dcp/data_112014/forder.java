/*
 * Links a list of text fields into a keyboard focus chain. Every field but the last gets a
 * focus-down pointer and a focus-forward pointer to its follower, plus the Next action. The last
 * gets Done, unless wrap makes it point back to the first.
 */
package dcp.data_112014;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.Accessibility;

import java.util.List;

// The order in which the keyboard's Next walks the given fields; the last ends with Done, or goes back to
// the first when wrap is true.
public class forder {
    public String _initialize(BA ba, List<Object> views, boolean wrap) {
        int last = views.size() - 1;
        for (int i = 0; i <= last; i++) {
            TextView view = (TextView) views.get(i);
            if (i < last || wrap) {
                // For the last field, reached here only with wrap, index 0 is taken, so a single
                // wrapped field points to itself.
                View next = (View) views.get(i < last ? i + 1 : 0);
                Accessibility.SetNextFocusDown(view, next);
                view.setNextFocusForwardId(next.getId());
                view.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                view.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }
        return "";
    }
}
