package com.sollaro.dsm.v.activities;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.article.APABaseArticleActivity;
import com.sollaro.dsm.v.db.APAContentProvider;

import unnamed.AppUtils;
import unnamed.BaseActivityHelper;
import unnamed.LicenseDataObfuscator;
import unnamed.LicensePolicy;
import unnamed.LicenseVerifier;
import unnamed.UnlicensedDialogFragment;

/**
 * Base Activity class
 *
 */
public abstract class APABaseActivity extends FragmentActivity {

    /**
     * 앱 라이센스 확인에 사용할 데이터
     */
    private static final byte[] LICENSE_KEY_DATA = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * 앱 라이센스 확인결과 정상처리된후 다른 Activity에서 다시 확인하기 않도록 하기 위한 Flag
     */
    private static boolean sLicenseChecked = false;

    /**
     * 라이센스 확인을 위한 LicenseHelper Instance
     */
    private BaseActivityHelper licenseHelper;

    /**
     * 라이센스 확인을 위한 LicenseChecker Instance
     */
    private LicenseVerifier licenseChecker;

    /**
     * BaseActivityHelper에서 LicenseChecker Instance를 얻기위한 함수
     */
    public static LicenseVerifier getLicenseChecker(APABaseActivity activity) {
        return activity.licenseChecker;
    }

    /**
     * 라이센스 확인 실패시 Dialog를 표시하는 함수
     */
    public static void showUnlicensedDialog(APABaseActivity activity, boolean retry, int errorCode) {
        UnlicensedDialogFragment.newInstance(errorCode).show(activity.fragmentManager, "Play");
    }

    /**
     * 라이센스 확인 Flag를 초기화하는 함수
     */
    public static boolean resetLicenseChecked(boolean checked) {
        // Clearing the shared flag lets the next article activity run the check again; the return
        // value is always false.
        sLicenseChecked = false;
        return false;
    }

    /**
     * Activity Tag Name을 얻기위한 함수
     * 
     * @return In Super Classes function return simple name
     */
    public String getTag() {
        return APABaseActivity.class.getSimpleName();
    }

    /**
     * Current Device가 Tablet인가 아닌가를 판별하는 함수
     * 
     * @return the true if Device is Tablet
     */
    public final boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Activity 생성시 좌측에서 Slide로 이동하는 Transition을 설정해주는 함수
     */
    protected final void slideInTransition() {
        // Only the entering activity slides; the one underneath stays still.
        overridePendingTransition(R.anim.slide_in_activity, R.anim.no_animation_activity);
    }

    /**
     * Activity 생성시 우측으로 Slide로 이동하는 Transition을 설정해주는 함수
     */
    protected final void slideOutTransition() {
        // Only the leaving activity slides out; the one underneath stays still.
        overridePendingTransition(R.anim.no_animation_activity, R.anim.slide_out_activity);
    }

    /**
     * Article을 표시하는 Activity이면 정상적으로 구매여부를 확인하는 함수
     */
    public final void initLicenseChecker() {
        // Only article activities run the check, and only once per process while the static flag
        // stays set.
        if (this instanceof APABaseArticleActivity && !sLicenseChecked) {
            licenseHelper = new BaseActivityHelper(this);

            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            LicensePolicy policy = new LicensePolicy(this, new LicenseDataObfuscator(LICENSE_KEY_DATA, getPackageName(), deviceId));
            licenseChecker = new LicenseVerifier(this, policy, "REPLACE_WITH_BASE64_PUBLIC_KEY");
            // The flag is set before checkAccess starts, so other activities created while the
            // check is pending skip it; it stays set whatever the result until resetLicenseChecked
            // clears it.
            sLicenseChecked = true;

            licenseChecker.checkAccess(licenseHelper);
        }
    }

    /**
     * Back Key가 눌러질시 좌측에서 스므로 트랜지션 되도록 한다.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this animation replaces the default one for the finishing
        // activity.
        slideOutTransition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets follow the device orientation.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();

        SharedPreferences prefs = getSharedPreferences("com_sollaro_dsm_v_preferences", Context.MODE_PRIVATE);
        // The flag defaults to true, so the first start with no stored value resets the database.
        if (prefs.getBoolean("KEY_RELOAD_DB", true)) {
            ContentProviderClient provider = getContentResolver().acquireContentProviderClient("com.sollaro.db.provider");
            // A missing provider skips the reset, but the flag is still cleared below so it is not
            // tried on every start.
            if (provider != null) {
                APAContentProvider localProvider = (APAContentProvider) provider.getLocalContentProvider();
                localProvider.resetDatabase();
                provider.release();
            }
            AppUtils.setReloadDb(false, this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

}
