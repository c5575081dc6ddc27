/*
 * Dialog button handler that finishes the activity hosting UnlicensedDialogFragment; it backs the
 * dialog's quit button.
 */
package unnamed;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
	
	// PRIVATE MEMBERS
	
	private UnlicensedDialogFragment owner;
	
	QuitClickListener(UnlicensedDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.getActivity().finish();
	}
}
