/*
 * Shows the splash layout and posts a SplashTimeoutTask to a Handler with a 1000 ms delay. The
 * task gets this activity and can reach the handler, the runnable and startArticleActivity through
 * the static methods. Pressing back removes the pending runnable first, so the timeout cannot fire
 * after the user has left.
 */
package com.sollaro.dsm.v.activities;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;
import com.sollaro.dsm.v.activities.article.APATabletArticleActivity;

import unnamed.SplashTimeoutTask;

/**
 * Intro(Splash) Activity class
 *
 */
public class APASplashActivity extends APABaseActivity {

    /**
     * The Class Name(Tag)
     */
    private final String TAG = APASplashActivity.class.getSimpleName();

    /**
     * 모든 Message를 처리할 Handler
     */
    private Handler handler;

    /**
     * Splash 화면이 보여지는 시간을 지정할 Runnable
     */
    private Runnable hideRunnable;

    /**
     * Static accessors give the timeout task access to the private handler and runnable.
     */
    public static Runnable getHideRunnable(APASplashActivity activity) {
        return activity.hideRunnable;
    }

    public static Handler getHandler(APASplashActivity activity) {
        return activity.handler;
    }

    /**
     * Splash 화면이 보여질후 Article 화면으로 넘어가기 위하여 호출되는 함수
     */
    public static void startArticleActivity(APASplashActivity activity) {
        // The isTablet resource flag picks the tablet or the phone article screen.
        Intent intent = activity.isTablet() ? new Intent(activity, APATabletArticleActivity.class) : new Intent(
                activity, APAPhoneArticleActivity.class);

        activity.startActivity(intent);
        // Finishing removes the splash from the back stack. The fade transition is set after
        // startActivity and finish.
        activity.finish();

        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTag() {
        return TAG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Switches the window to a 32-bit pixel format once it is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // The callback must be removed before super.onBackPressed, so the delayed task does not
        // start the article screen afterward.
        handler.removeCallbacks(hideRunnable);

        super.onBackPressed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        handler = new Handler();
        hideRunnable = new SplashTimeoutTask(this);
        // 1000L is the splash display time in milliseconds.
        handler.postDelayed(hideRunnable, 1000L);
    }

}
