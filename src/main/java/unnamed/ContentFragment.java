package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of UI with its own life cycle, hosted by a FragmentHost inside an activity.
 */
public abstract class ContentFragment
{
    /** Life cycle states, in the order a fragment moves up through them. */
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    /** Set by attach; null before. */
    public Activity activity;
    public Bundle arguments;
    /** Slot in FragmentHost.fragments while active; -1 otherwise. */
    public int index = -1;

    FragmentHost host;
    int state = INITIALIZING;
    /** 0 means no container: the fragment has no view. */
    int containerId;
    String tag;
    View view;
    ViewGroup container;
    /** State handed to onCreate and restoreOnCreate; dropped when the fragment is destroyed. */
    Bundle savedState;
    boolean added;
    /** True once the view step (createView, restoreOnCreate) ran for the current creation. */
    boolean viewCreated;
    /** True for a fragment rebuilt by restoreAllState until it gets its view. */
    boolean restored;
    /** Number of back stack records holding this fragment. */
    int backStackNesting;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Returns the fragment's view, which the host adds to the container; null means no view.
     */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Called once the created view is in its container, before onStart.
     */
    public void restoreOnCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public final Activity getActivity() {
        return activity;
    }

    public final View getView() {
        return view;
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    public final String getString(int resId) {
        return activity.getString(resId);
    }

    public final void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    // start and stop steps; the dialog fragment adds its dialog here
    void performStart() {
        onStart();
    }

    void performStop() {
        onStop();
    }
}
