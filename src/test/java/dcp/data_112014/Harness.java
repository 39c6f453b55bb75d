/*
 * Base for the Robolectric tests of main. Each test resets main's static start flags, builds the
 * activity, and then drives it only through its views. Dialog answers are queued with answer
 * before the action that opens the dialog and are given on the main looper; each dialog's message
 * is recorded in said, in order. Helpers read results back from the screen: rows gives the result
 * table's cells, and savedLines gives the saved file, decrypted.
 */
package dcp.data_112014;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// Starts main as a new process would, and plays its user: views, keys and dialog answers.
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * The last started activity's controller, used by tests to recreate, pause or finish it.
     */
    protected ActivityController<main> controller;
    /**
     * Messages of the dialogs answered so far, oldest first.
     */
    protected final List<String> said = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        main.isFirst = true;
        // processGlobalsRun is private and static, so it is cleared by reflection with a null
        // target.
        java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.setBoolean(null, false);
    }

    protected main start() {
        controller = Robolectric.buildActivity(main.class).setup();
        // Lets work that main posted during setup run for 50 ms of looper time before tests look
        // at the screen.
        idle(50);
        return controller.get();
    }

    protected static main m() {
        return main.mostCurrent;
    }

    protected static void idle(long millis) {
        // Runs the main-looper tasks due within the given time, advancing the paused looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers the next dialogs in turn: -1, -2 or -3 (cancel), or a text typed in its field ended by Done. */
    protected void answer(Object... answers) {
        // Posting defers the answer until the looper next runs, after the action that shows the
        // dialog. Tests therefore call answer first and then act.
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            said.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            Object answer = answers[0];
            if (answer instanceof String) {
                // The first EditText found in the dialog window takes the text, and the Done
                // action submits it as a keyboard would.
                EditText field = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
                field.setText((String) answer);
                field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            } else if ((Integer) answer == -3) {
                dialog.cancel();
            } else {
                ((AlertDialog) dialog).getButton((Integer) answer).performClick();
            }
            // The remaining answers are posted again from here, so answer(-1, "x") presses the
            // positive button and then types x in the next dialog.
            if (answers.length > 1) {
                answer(java.util.Arrays.copyOfRange(answers, 1, answers.length));
            }
        });
    }

    static View find(View view, Class<?> type) {
        // Searches depth-first: the view itself, then its children in order. The first match wins;
        // null if there is none.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into a field and leaves it for the next, as the user's focus moves. */
    protected static void fill(TextView field, String text, View next) {
        field.requestFocus();
        field.setText(text);
        next.requestFocus();
    }

    /** Fills the test details, walking the fields in order. Site and core location are one character: main's
     * clean-up pattern is hidden, so each clean-up spaces a text out to twice its length for every character. */
    protected static void details(String dcpZero) {
        walk(0, "Acme", "Y", "North", "J7", "1", "0", dcpZero);
    }

    /** Fills detail fields from the one at first on (client 0 .. DCP zero 6), each left for the next. */
    protected static void walk(int first, String... texts) {
        // The eighth field is used only as the focus target after the DCP zero, so first plus the
        // number of texts must not exceed 7. For example, walk(6, "0") fills the DCP zero and
        // moves focus to the extension field.
        TextView[] fields = {m()._txtclient.getObject(), m()._txtsite.getObject(), m()._txtlocation.getObject(),
                m()._txtjobnumber.getObject(), m()._txtlocationno.getObject(), m()._txtstartdepth.getObject(),
                m()._txtdcpzero.getObject(), m()._ext1text1.getObject()};
        for (int i = first; i < first + texts.length; i++) {
            fill(fields[i], texts[i - first], fields[i + 1]);
        }
    }

    /** Types a reading on the keypad and enters it. */
    protected static void reading(int value) {
        // Each digit is one keypad press: 550 clicks 5, 5, 0, then enter.
        for (char digit : String.valueOf(value).toCharArray()) {
            key(String.valueOf(digit)).performClick();
        }
        view(R.id.btnent).performClick();
    }

    /** The result table's rows, "blows,total,depth" each. */
    protected static List<String> rows() {
        // Child 1 of the tab panel is read as the table body, and its only child holds the cells.
        // Cells are added three per row in row order, so each run of three children is one row.
        ViewGroup body = (ViewGroup) ((ViewGroup) m()._paneltab.getObject().getChildAt(1)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < body.getChildCount(); i += 3) {
            rows.add(((TextView) body.getChildAt(i)).getText() + "," + ((TextView) body.getChildAt(i + 1)).getText()
                    + "," + ((TextView) body.getChildAt(i + 2)).getText());
        }
        return rows;
    }

    /** A test that reached its 1000 mm target, saved as Formation; the file dialog is answered "Y1 test". */
    protected void saveATest() {
        details("50");
        m()._target1000.setChecked(true);
        m()._formationrb.setChecked(true);
        reading(550);
        reading(1100);
        answer("Y1 test");
        view(R.id.btnsaveclear).performClick();
    }

    /** The lines of the saved test file: the first with the zero IV, then the others with the IV it holds. */
    protected static List<String> savedLines() throws Exception {
        // The first file listed is taken, so the saved test must be the only file there.
        java.io.File[] files = android.os.Environment.getExternalStorageDirectory().listFiles(java.io.File::isFile);
        // Lines may end in CR LF or in a lone CR.
        String[] lines = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), "ASCII").split("\r\n?");
        byte[] iv = new byte[16];
        String[] numbers = decrypt(lines[0], iv).split(",");
        for (int i = 0; i < 16; i++) {
            // Each number becomes one IV byte. Values over 127 wrap, so 200 gives -56, which has
            // the same bits.
            iv[i] = (byte) Integer.parseInt(numbers[i]);
        }
        List<String> text = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            text.add(decrypt(lines[i], iv));
        }
        return text;
    }

    private static String decrypt(String line, byte[] iv) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                "1234567890123456".getBytes("ASCII"), "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        // Each line is the Base64 of AES-CBC ciphertext with PKCS5 padding, under a fixed ASCII
        // key.
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(line)), "ASCII");
    }

    protected static View view(int id) {
        return m().findViewById(id);
    }

    /** A keypad key by its tag: "0".."9", or "" for the delete key. */
    protected static View key(String tag) {
        // Keys are looked up among the siblings of the 0 key and matched by tag; the result is
        // null if none matches.
        ViewGroup keypad = (ViewGroup) m()._btn0.getObject().getParent();
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View key = keypad.getChildAt(i);
            if (key instanceof android.widget.Button && tag.equals(key.getTag())) {
                return key;
            }
        }
        return null;
    }
}
