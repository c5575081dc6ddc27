package unnamed;

import com.sollaro.dsm.v.activities.APABaseActivity;

/**
 * Thin wrapper around an activity that tears down its license check and plays the result sound.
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
      // The checker is destroyed and the flag reset before any sound plays, on every path.
      APABaseActivity.getLicenseChecker(this.activity).onDestroy();
      APABaseActivity.resetLicenseChecked(false);
      if (this.activity.isFinishing()){}
   }

   public void handleResult(int result) {
      APABaseActivity.getLicenseChecker(this.activity).onDestroy();
      APABaseActivity.resetLicenseChecked(false);
      // The sound is skipped while the activity is finishing. handleFailure below plays it anyway.
      if (!this.activity.isFinishing()) {
         APABaseActivity.playSound(this.activity, result == 291, 0);
      }

   }

   public void handleFailure(int reason) {
      APABaseActivity.getLicenseChecker(this.activity).onDestroy();
      APABaseActivity.resetLicenseChecked(false);
      APABaseActivity.playSound(this.activity, reason == 291, 1);
   }
}
