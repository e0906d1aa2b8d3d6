/*
 * Shared do-nothing listener for the OK button of the failure dialog; pressing it only closes the
 * dialog.
 */
package ir.talrotec.app.scenarios.referral;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
    public static final OkClickListener INSTANCE = new OkClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
