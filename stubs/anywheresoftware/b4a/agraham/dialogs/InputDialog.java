// Stand-in for the Dialogs library's InputDialog and FileDialog: modal dialogs with a text field, answered
// like Msgbox2 (-1, -2, -3); the keyboard's action in the field answers -1.
package anywheresoftware.b4a.agraham.dialogs;

import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    private String hint = "";
    private String input = "";

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        EditText field = field(ba, input);
        field.setHint(hint);
        int answer = Msgbox.show(ba, message, title, positive, cancel, negative, icon, field);
        input = field.getText().toString();
        return answer;
    }

    static EditText field(BA ba, String text) {
        EditText field = new EditText(ba.getActivity());
        field.setSingleLine(true);
        field.setText(text);
        return field;
    }

    /** Asks for a file name, the chosen name shown in an editable field. */
    public static class FileDialog {
        private String chosenName = "";

        public void setChosenName(String chosenName) {
            this.chosenName = chosenName;
        }

        /** The file list's filter: this dialog lists no files. */
        public void setFileFilter(String fileFilter) {
        }

        public String getChosenName() {
            return chosenName;
        }

        public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            EditText field = field(ba, chosenName);
            int answer = Msgbox.show(ba, "", title, positive, cancel, negative, icon, field);
            chosenName = field.getText().toString();
            return answer;
        }
    }
}
