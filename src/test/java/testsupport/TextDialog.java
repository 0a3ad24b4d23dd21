package testsupport;

import android.app.Dialog;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import jo.zain.zfiberwifi.R;

/** The app's one-line text dialog (renaming, nicknames): the latest one shown. */
public final class TextDialog {
    private TextDialog() {
    }

    /** Types the text into the latest dialog's field and confirms it. */
    public static void enter(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
        dialog.findViewById(R.id.positive_btn).performClick();
    }
}
