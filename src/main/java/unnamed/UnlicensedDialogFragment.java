/*
 * Builds the license dialog. newInstance stores a mode id in the arguments, and onCreateDialog
 * reads it back: id 1 selects the retry text and a retry button, and any other id selects the buy
 * text and button. The positive button goes to UnlicensedDialogClickListener and the negative
 * button to QuitClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.article.APABaseArticleActivity;

/**
 * Dialog shown to unlicensed users; offers to retry the license check or to buy the app, or to quit.
 */
public final class UnlicensedDialogFragment extends BaseDialogFragment {	
		
	public static UnlicensedDialogFragment newInstance(int id) {
		
		UnlicensedDialogFragment result = new UnlicensedDialogFragment();
		
		Bundle args = new Bundle();
		args.putInt("id", id);
		// Refuses to attach arguments when the index shows the fragment is already active.
		if(result.index >= 0) {
			throw new IllegalStateException("Fragment already active");
		}
		result.arguments = args;
		
		return result;
	}
	
	/**	 
	 * Create the dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean retry = arguments.getInt("id") == 1;
			
		APABaseArticleActivity article = (APABaseArticleActivity) activity;
		Dialog dialog = new AlertDialog.Builder(article)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
				
				.setPositiveButton(retry ? R.string.retry_button : R.string.buy_button, new UnlicensedDialogClickListener(this, retry, article))
				
				.setNegativeButton(R.string.quit_button, new QuitClickListener(this))
				.create();
		
		// Touches outside the dialog do not dismiss it, and the cancelable flag is also cleared.
		dialog.setCanceledOnTouchOutside(false);
		cancelable = false;
		if(this.dialog != null)		
			this.dialog.setCancelable(false);
		
		return dialog;
	}
}
