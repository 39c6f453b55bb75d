// Stand-in for the B4A runtime's Msgbox: modal dialogs that wait for their answer while the main looper runs on.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final int NONE = Integer.MIN_VALUE;
    private static final ArrayList<int[]> open = new ArrayList<>();

    /** Shows a dialog and answers -1 (positive), -2 (negative) or -3 (cancel); a blank button text hides that button;
     * with a field, the keyboard's action in it answers -1. */
    public static int show(BA ba, String message, String title, String positive, String cancel, String negative,
            Bitmap icon, EditText field) {
        int[] answer = {NONE};
        DialogInterface.OnClickListener click = (dialog, which) -> answer[0] = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.getActivity()).setTitle(title).setMessage(message)
                .setOnCancelListener(dialog -> answer[0] = DialogInterface.BUTTON_NEUTRAL);
        if (!positive.isEmpty()) {
            builder.setPositiveButton(positive, click);
        }
        if (!cancel.isEmpty()) {
            builder.setNeutralButton(cancel, click);
        }
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, click);
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        }
        if (field != null) {
            builder.setView(field);
            field.setOnEditorActionListener((view, action, event) -> {
                answer[0] = DialogInterface.BUTTON_POSITIVE;
                return true;
            });
        }
        AlertDialog dialog = builder.show();
        open.add(answer);
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            MessageQueue queue = Looper.myQueue();
            while (answer[0] == NONE) {
                Message msg = (Message) next.invoke(queue);
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            open.remove(answer);
        }
        dialog.dismiss();
        return answer[0];
    }

    /** Answers every open dialog with cancel. */
    public static void dismiss(boolean addToWaitingList) {
        for (int[] answer : open) {
            answer[0] = DialogInterface.BUTTON_NEUTRAL;
        }
    }
}
