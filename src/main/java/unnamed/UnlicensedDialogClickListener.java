/*
 * Handles the positive button of UnlicensedDialogFragment. In retry mode it starts the license
 * check again in the activity. Otherwise it opens the app's store page through a view intent and
 * finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sollaro.dsm.v.activities.article.APABaseArticleActivity;

final class UnlicensedDialogClickListener implements DialogInterface.OnClickListener {
	
	// PRIVATE MEMBERS
	
	private UnlicensedDialogFragment owner;
	private boolean retryFlag;
	private APABaseArticleActivity activity;
	/**
	 * Holds the same value as retryFlag; onClick reads only this one.
	 */
	private boolean isRetry;
	
	UnlicensedDialogClickListener(UnlicensedDialogFragment owner, boolean isRetry, APABaseArticleActivity activity) {
		this.owner = owner;
		this.retryFlag = isRetry;
		this.activity = activity;
		this.isRetry = retryFlag;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(isRetry) {
			activity.initLicenseChecker();
		}
		else {
			// The store page address is built from the package name, so it follows the package the
			// app runs under.
			Intent marketIntent = new
					Intent(Intent.ACTION_VIEW,Uri.parse(
							"http://market.android.com/details?id=" + activity.getPackageName()
							)
						);
			owner.startActivity(marketIntent);
			owner.getActivity().finish();
		}
	}
}
