package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import unnamed.FragmentHost;

/**
 * Activity that hosts ContentFragments: its FragmentHost follows the activity's life cycle and
 * is saved and restored with it.
 */
public class FragmentActivity extends Activity
{
    private static final String FRAGMENTS_KEY = "unnamed:fragments";

    protected final FragmentHost fragmentManager = new FragmentHost(this);

    /**
     * Restores the saved fragments, which are then created with the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable(FRAGMENTS_KEY);
            fragmentManager.restoreAllState(state, this);
        }
        fragmentManager.dispatchCreate();
    }

    /**
     * Runs the transactions committed so far, so their containers exist by now, then starts the
     * fragments.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.execPendingActions();
        fragmentManager.dispatchStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentManager.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.dispatchDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FRAGMENTS_KEY, fragmentManager.saveAllState());
    }

    /**
     * Pops the back stack if it holds a record; otherwise the default handling.
     */
    @Override
    public void onBackPressed() {
        if (!fragmentManager.popBackStack()) {
            super.onBackPressed();
        }
    }
}
