/*
 * Shared do-nothing listener for the confirm button of the success dialog; pressing it only closes
 * the dialog.
 */
package ir.talrotec.app.scenarios.referral;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
