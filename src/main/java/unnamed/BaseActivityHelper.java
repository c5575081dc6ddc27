package unnamed;

import com.sollaro.dsm.v.activities.APABaseActivity;

/**
 * Thin wrapper around an activity that tears down its license check and shows the unlicensed dialog.
 */
public class BaseActivityHelper {
   public final APABaseActivity activity;

   public BaseActivityHelper(APABaseActivity activity) {
      this.activity = activity;
   }

   public BaseActivityHelper(APABaseActivity activity, byte b) {
      this(activity);
   }

   public void dismissProgress() {
      // The checker is destroyed and the flag reset before any dialog is shown, on every path.
      APABaseActivity.getLicenseChecker(this.activity).onDestroy();
      APABaseActivity.resetLicenseChecked(false);
      if (this.activity.isFinishing()){}
   }

   public void handleResult(int result) {
      APABaseActivity.getLicenseChecker(this.activity).onDestroy();
      APABaseActivity.resetLicenseChecked(false);
      // The dialog is skipped while the activity is finishing. handleFailure below shows it anyway.
      if (!this.activity.isFinishing()) {
         APABaseActivity.showUnlicensedDialog(this.activity, result == 291, 0);
      }

   }

   public void handleFailure(int reason) {
      APABaseActivity.getLicenseChecker(this.activity).onDestroy();
      APABaseActivity.resetLicenseChecked(false);
      APABaseActivity.showUnlicensedDialog(this.activity, reason == 291, 1);
   }
}
