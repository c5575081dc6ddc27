package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps an activity's fragments: runs their transactions, moves them through the life cycle
 * with the activity, and saves and restores them with the back stack.
 */
public final class FragmentHost
{
    /** Active fragments, each at its index; free slots are null and get reused. */
    public ArrayList<ContentFragment> fragments = new ArrayList<ContentFragment>();
    /** Added fragments, oldest first. */
    final ArrayList<ContentFragment> added = new ArrayList<ContentFragment>();
    final ArrayList<BackStackRecord> backStack = new ArrayList<BackStackRecord>();
    /** Committed transactions waiting to run; commit may be called off the main thread. */
    private final ArrayList<BackStackRecord> pending = new ArrayList<BackStackRecord>();
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };
    private int state = ContentFragment.INITIALIZING;
    private boolean executing;
    private boolean destroyed;

    public FragmentHost(Activity activity) {
        this.activity = activity;
    }

    public BackStackRecord beginTransaction() {
        return new BackStackRecord(this);
    }

    /**
     * Returns the most recently added fragment in the container, else an active one there.
     */
    public ContentFragment findFragmentById(int containerId) {
        for (int i = added.size() - 1; i >= 0; i--) {
            ContentFragment f = added.get(i);
            if (f.containerId == containerId) {
                return f;
            }
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            ContentFragment f = fragments.get(i);
            if (f != null && f.containerId == containerId) {
                return f;
            }
        }
        return null;
    }

    /**
     * Same search as findFragmentById, by tag.
     */
    public ContentFragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            ContentFragment f = added.get(i);
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            ContentFragment f = fragments.get(i);
            if (f != null && tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    /**
     * Pops the top record at once, without running pending transactions first; returns false
     * when the back stack is empty.
     */
    public boolean popBackStack() {
        int last = backStack.size() - 1;
        if (last < 0) {
            return false;
        }
        backStack.remove(last).popFromBackStack();
        return true;
    }

    /**
     * Queues a committed record and posts one run of the queue.
     */
    void enqueue(BackStackRecord record) {
        synchronized (pending) {
            pending.add(record);
            if (pending.size() == 1) {
                handler.post(execPending);
            }
        }
    }

    /**
     * Runs the queued transactions in commit order, including those they commit in turn.
     * Returns whether any ran.
     */
    public boolean execPendingActions() {
        if (executing || destroyed) {
            return false;
        }
        executing = true;
        boolean ran = false;
        try {
            while (true) {
                BackStackRecord record;
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        break;
                    }
                    record = pending.remove(0);
                }
                record.run();
                ran = true;
            }
        } finally {
            executing = false;
        }
        return ran;
    }

    void addFragment(ContentFragment f) {
        if (f == null) {
            return;
        }
        makeActive(f);
        if (!f.added) {
            added.add(f);
            f.added = true;
        }
        moveToState(f, state);
    }

    /**
     * Takes f out of the added list and destroys it; it stays active while a back stack record
     * holds it.
     */
    void removeFragment(ContentFragment f) {
        if (f == null) {
            return;
        }
        if (f.added) {
            added.remove(f);
            f.added = false;
        }
        moveToState(f, ContentFragment.INITIALIZING);
    }

    private void makeActive(ContentFragment f) {
        f.host = this;
        if (f.index >= 0) {
            return;
        }
        int slot = fragments.indexOf(null);
        if (slot < 0) {
            slot = fragments.size();
            fragments.add(f);
        } else {
            fragments.set(slot, f);
        }
        f.index = slot;
    }

    private void makeInactive(ContentFragment f) {
        fragments.set(f.index, null);
        f.index = -1;
    }

    /**
     * Moves f up or down one state at a time; a fragment that is not added only goes down.
     */
    void moveToState(ContentFragment f, int newState) {
        if (!f.added) {
            newState = ContentFragment.INITIALIZING;
        }
        if (f.state < newState) {
            if (f.state < ContentFragment.CREATED) {
                f.attach(activity);
                f.onCreate(f.savedState);
                f.state = ContentFragment.CREATED;
            }
            if (newState >= ContentFragment.STARTED && f.state < ContentFragment.STARTED) {
                if (!f.viewCreated) {
                    if (f.containerId != 0) {
                        View container = activity.findViewById(f.containerId);
                        if (container == null) {
                            if (f.restored) {
                                // Saved in a container the new layout lacks, e.g. re-added by a
                                // pop after rotation: dropped rather than kept without a view.
                                removeFragment(f);
                                return;
                            }
                            throw new IllegalArgumentException("No view found for id 0x"
                                    + Integer.toHexString(f.containerId) + " for fragment " + f);
                        }
                        f.container = (ViewGroup) container;
                        f.view = f.createView(activity.getLayoutInflater(), f.container);
                        if (f.view != null) {
                            if (f.view.getLayoutParams() != null) {
                                f.container.addView(f.view, f.view.getLayoutParams());
                            } else {
                                f.container.addView(f.view, ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                        }
                    }
                    f.viewCreated = true;
                    f.restored = false;
                    f.restoreOnCreate(f.savedState);
                }
                f.performStart();
                f.state = ContentFragment.STARTED;
            }
            if (newState >= ContentFragment.RESUMED && f.state < ContentFragment.RESUMED) {
                f.onResume();
                f.state = ContentFragment.RESUMED;
            }
        } else if (f.state > newState) {
            if (f.state >= ContentFragment.RESUMED && newState < ContentFragment.RESUMED) {
                f.onPause();
                f.state = ContentFragment.STARTED;
            }
            if (f.state >= ContentFragment.STARTED && newState < ContentFragment.STARTED) {
                f.performStop();
                f.state = ContentFragment.CREATED;
            }
            if (f.state >= ContentFragment.CREATED && newState < ContentFragment.CREATED) {
                // The view outlives a stop; it goes with the destroy.
                if (f.view != null && f.container != null) {
                    f.container.removeView(f.view);
                }
                f.view = null;
                f.container = null;
                f.viewCreated = false;
                f.onDestroy();
                f.savedState = null;
                f.state = ContentFragment.INITIALIZING;
            }
        }
        if (!f.added && f.backStackNesting <= 0 && f.index >= 0
                && f.state == ContentFragment.INITIALIZING) {
            makeInactive(f);
        }
    }

    private void moveToState(int newState) {
        state = newState;
        ArrayList<ContentFragment> list = new ArrayList<ContentFragment>(added);
        for (int i = 0; i < list.size(); i++) {
            ContentFragment f = list.get(i);
            if (f.added) {
                moveToState(f, newState);
            }
        }
    }

    public void dispatchCreate() {
        moveToState(ContentFragment.CREATED);
    }

    public void dispatchStart() {
        moveToState(ContentFragment.STARTED);
    }

    public void dispatchResume() {
        moveToState(ContentFragment.RESUMED);
    }

    public void dispatchPause() {
        moveToState(ContentFragment.STARTED);
    }

    public void dispatchStop() {
        moveToState(ContentFragment.CREATED);
    }

    /**
     * Destroys every fragment; queued transactions are dropped.
     */
    public void dispatchDestroy() {
        moveToState(ContentFragment.INITIALIZING);
        destroyed = true;
        handler.removeCallbacks(execPending);
        synchronized (pending) {
            pending.clear();
        }
    }

    /**
     * Runs pending transactions, then saves every active fragment and the back stack in a
     * Bundle.
     */
    public Parcelable saveAllState() {
        execPendingActions();
        ArrayList<Bundle> saved = new ArrayList<Bundle>();
        for (int i = 0; i < fragments.size(); i++) {
            ContentFragment f = fragments.get(i);
            if (f == null) {
                continue;
            }
            Bundle fs = new Bundle();
            fs.putString("class", f.getClass().getName());
            fs.putInt("index", f.index);
            fs.putInt("containerId", f.containerId);
            fs.putString("tag", f.tag);
            fs.putBundle("arguments", f.arguments);
            Bundle instanceState = f.savedState;
            // A fragment that is not created keeps the state it was given.
            if (f.state > ContentFragment.INITIALIZING) {
                instanceState = new Bundle();
                f.onSaveInstanceState(instanceState);
            }
            fs.putBundle("state", instanceState);
            saved.add(fs);
        }
        int[] addedIndices = new int[added.size()];
        for (int i = 0; i < added.size(); i++) {
            addedIndices[i] = added.get(i).index;
        }
        BackStackState[] records = new BackStackState[backStack.size()];
        for (int i = 0; i < records.length; i++) {
            records[i] = new BackStackState(backStack.get(i));
        }
        Bundle state = new Bundle();
        state.putParcelableArrayList("fragments", saved);
        state.putIntArray("added", addedIndices);
        state.putParcelableArray("backStack", records);
        return state;
    }

    /**
     * Rebuilds the fragments saved by saveAllState at their old indices, then the added list and
     * the back stack. They are created by the next dispatch.
     */
    public void restoreAllState(Parcelable state, Activity activity) {
        if (state == null) {
            return;
        }
        ClassLoader loader = activity.getClassLoader();
        Bundle in = (Bundle) state;
        in.setClassLoader(loader);
        fragments.clear();
        added.clear();
        backStack.clear();
        ArrayList<Bundle> saved = in.getParcelableArrayList("fragments");
        for (int i = 0; saved != null && i < saved.size(); i++) {
            Bundle fs = saved.get(i);
            fs.setClassLoader(loader);
            String className = fs.getString("class");
            ContentFragment f;
            try {
                f = (ContentFragment) Class.forName(className, true, loader).getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Unable to instantiate fragment " + className, e);
            }
            f.host = this;
            f.index = fs.getInt("index");
            f.containerId = fs.getInt("containerId");
            f.tag = fs.getString("tag");
            f.arguments = fs.getBundle("arguments");
            if (f.arguments != null) {
                f.arguments.setClassLoader(loader);
            }
            f.savedState = fs.getBundle("state");
            if (f.savedState != null) {
                f.savedState.setClassLoader(loader);
            }
            f.restored = true;
            while (fragments.size() <= f.index) {
                fragments.add(null);
            }
            fragments.set(f.index, f);
        }
        int[] addedIndices = in.getIntArray("added");
        for (int i = 0; addedIndices != null && i < addedIndices.length; i++) {
            ContentFragment f = fragments.get(addedIndices[i]);
            f.added = true;
            added.add(f);
        }
        // Restored after the fragments, since records find them by index.
        Parcelable[] records = in.getParcelableArray("backStack");
        for (int i = 0; records != null && i < records.length; i++) {
            backStack.add(((BackStackState) records[i]).restoreTransaction(this));
        }
    }
}
