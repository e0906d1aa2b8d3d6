/*
 * Posted with a delay after the enter-referrer dialog is shown, it clears and then re-requests
 * focus on that dialog's input field.
 */
package ir.talrotec.app.scenarios.referral;

import android.widget.EditText;

final class FocusEditTextRunnable implements Runnable {
    final EditText editText;

    FocusEditTextRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        this.editText.clearFocus();
        this.editText.requestFocus();
    }
}
