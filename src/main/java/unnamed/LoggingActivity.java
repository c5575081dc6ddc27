/*
 * Overrides a fragment's life cycle callbacks so each one first hands its event name to a private
 * helper, then calls the superclass. onCreate, onStop, onSaveInstanceState and onDestroy are
 * final. Subclasses that override onStart, onResume or onPause must call super to keep this step.
 */
package unnamed;

import android.os.Bundle;

/**
 * Base fragment that traces the life cycle callbacks of derived classes.
 */
public abstract class LoggingActivity extends ContentFragment
{
	// builds the trace line for a life cycle callback
	private void logLifecycleEvent(final String lifecycleEvent)
	{
		// For onStart this yields >>>>>>>>>>onStart<<<<<<<<<<<<.
		final String message = ">>>>>>>>>>" + lifecycleEvent + "<<<<<<<<<<<<";
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        logLifecycleEvent("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
	public void onStart() {
		logLifecycleEvent("onStart");
		super.onStart();
	}

	@Override
	public final void onStop() {
		logLifecycleEvent("onStop");
		super.onStop();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		logLifecycleEvent("onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		logLifecycleEvent("onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		logLifecycleEvent("onPause");
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		logLifecycleEvent("onDestroy");
		super.onDestroy();
	}
}
