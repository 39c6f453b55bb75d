// Stand-in for the B4A IME library: hides the soft keyboard.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
    /**
     * The event name is dropped, unlike B4A's IME, which raises events.
     */
    public void Initialize(String eventName) {
    }

    public void HideKeyboard(BA ba) {
        ((InputMethodManager) ba.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(ba.getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
