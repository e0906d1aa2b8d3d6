/*
 * Shows the signed-in user's stored details in editable boxes. onCreate reads the user from the
 * database and blanks any name field that holds the literal text "null". It then fills the boxes,
 * taking the phone from the user or, when that is empty, from the mobile number the login screen
 * stored. The back button returns through onBackPressed.
 */
package ir.talrotec.app.scenarios.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import lombok.val;

public final class ProfileActivity extends MyActivity {
	private HashMap viewCache;

	/**
	 * Uses the same per-id view memo as the login screen, and a null lookup is retried on each
	 * call in the same way.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	@Override protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_profile);

		/* Set click listener for back button */
		ImageButton backButton = (ImageButton) findCachedView(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View view) {
				onBackPressed();
			}
		});

		/* Get user data from DB */
		val user = getDataBase().getUserInfo();
		// This compares against the text "null", not a null reference, so a stored word "null" is
		// shown as an empty box.
		if (Intrinsics.areEqual(user.getFirstName(), "null")) user.setFirstName("");

		if (Intrinsics.areEqual(user.getLastName(), "null"))  user.setLastName("");

		if (Intrinsics.areEqual(user.getUsername(), "null"))  user.setUsername("");

		/* Put user data on the editing boxes */
		EditText nameEditView = (EditText) findCachedView(R.id.nameEditView);
		nameEditView.setText(user.getFirstName());

		EditText lastNameEditView = (EditText) findCachedView(R.id.lastNameEditView);
		lastNameEditView.setText(user.getLastName());

		EditText emailEditView = (EditText) findCachedView(R.id.emailEditView);
		// The email box is filled from getOcrUsage.
		emailEditView.setText(user.getOcrUsage());

		/* If the user has no phone number, fall back to the stored mobile number */
		if (Intrinsics.areEqual(user.getPhone(), "")) {
			EditText phoneEditView = (EditText) findCachedView(R.id.phoneEditView);
			phoneEditView.setText(getDataBase().getMobileNumber());
		} else {
			EditText phoneEditView = (EditText) findCachedView(R.id.phoneEditView);
			phoneEditView.setText(user.getPhone());
		}

		/* Saving details only shows a notice for now */
		Button saveDetailsButton = (Button) findCachedView(R.id.saveDetailsButton);
		saveDetailsButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View view) {
				showMessage("\u0628\u0647 \u0632\u0648\u062f\u06cc ...");
			}
		});
	}
}
