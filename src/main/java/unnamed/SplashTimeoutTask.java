/*
 * Ends the splash: it removes the activity's pending hide runnable from its handler, so that
 * runnable cannot fire later, and then starts the article activity.
 */
package unnamed;

import com.sollaro.dsm.v.activities.APASplashActivity;

public final class SplashTimeoutTask implements Runnable {
    private APASplashActivity activity;

    public SplashTimeoutTask(APASplashActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        APASplashActivity.getHandler(this.activity).removeCallbacks(
                APASplashActivity.getHideRunnable(this.activity));

        APASplashActivity.startArticleActivity(this.activity);
    }
}
