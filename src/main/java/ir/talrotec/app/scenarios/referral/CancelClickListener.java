/*
 * Shared listener for the cancel button of the enter-referrer dialog; it takes no action, so a
 * click only closes the dialog.
 */
package ir.talrotec.app.scenarios.referral;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
