package unnamed;

import java.util.ArrayList;

/**
 * A transaction: a list of add, replace and remove operations run together against the host,
 * and, when added to the back stack, reversed together by a pop.
 */
public final class BackStackRecord
{
    final FragmentHost host;
    TransactionOp head;
    TransactionOp tail;
    int numOp;
    boolean addToBackStack;
    int transition;
    int transitionStyle;
    String name;
    int titleRes;
    int shortTitleRes;
    CharSequence breadCrumbTitle;
    int breadCrumbShortTitleRes;
    CharSequence breadCrumbShortTitle;
    private boolean committed;

    BackStackRecord(FragmentHost host) {
        this.host = host;
    }

    /**
     * Links op after the last one; its fields are kept as given.
     */
    void addOp(TransactionOp op) {
        if (head == null) {
            head = tail = op;
        } else {
            op.prev = tail;
            tail.next = op;
            tail = op;
        }
        numOp++;
    }

    // the container id and tag are set on the fragment now, so the op itself carries neither
    private BackStackRecord doAddOp(int cmd, int containerId, ContentFragment fragment, String tag) {
        fragment.containerId = containerId;
        if (tag != null) {
            fragment.tag = tag;
        }
        TransactionOp op = new TransactionOp();
        op.cmd = cmd;
        op.fragment = fragment;
        addOp(op);
        return this;
    }

    public BackStackRecord add(int containerId, ContentFragment fragment) {
        return doAddOp(TransactionOp.OP_ADD, containerId, fragment, null);
    }

    /**
     * Adds a fragment without a container, so without a view.
     */
    public BackStackRecord add(ContentFragment fragment, String tag) {
        return doAddOp(TransactionOp.OP_ADD, 0, fragment, tag);
    }

    public BackStackRecord replace(int containerId, ContentFragment fragment) {
        return doAddOp(TransactionOp.OP_REPLACE, containerId, fragment, null);
    }

    public BackStackRecord replace(int containerId, ContentFragment fragment, String tag) {
        return doAddOp(TransactionOp.OP_REPLACE, containerId, fragment, tag);
    }

    public BackStackRecord remove(ContentFragment fragment) {
        TransactionOp op = new TransactionOp();
        op.cmd = TransactionOp.OP_REMOVE;
        op.fragment = fragment;
        addOp(op);
        return this;
    }

    public BackStackRecord addToBackStack(String name) {
        addToBackStack = true;
        this.name = name;
        return this;
    }

    /**
     * Queues the transaction; it runs on the main thread or when the activity starts.
     */
    public void commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        host.enqueue(this);
    }

    /**
     * Adjusts the back stack count of every fragment the ops hold, removed ones included.
     */
    void bumpBackStackRef(int amount) {
        for (TransactionOp op = head; op != null; op = op.next) {
            if (op.fragment != null) {
                op.fragment.backStackNesting += amount;
            }
            if (op.removed != null) {
                for (int i = 0; i < op.removed.size(); i++) {
                    op.removed.get(i).backStackNesting += amount;
                }
            }
        }
    }

    /**
     * Runs the ops in order. A replace takes out every fragment added in its container at this
     * point and records them in op.removed.
     */
    void run() {
        // Counted before the ops run, so fragments they remove stay active.
        if (addToBackStack) {
            bumpBackStackRef(1);
        }
        for (TransactionOp op = head; op != null; op = op.next) {
            ContentFragment f = op.fragment;
            switch (op.cmd) {
            case TransactionOp.OP_ADD:
                host.addFragment(f);
                break;
            case TransactionOp.OP_REPLACE:
                ArrayList<ContentFragment> current = new ArrayList<ContentFragment>(host.added);
                for (int i = 0; i < current.size(); i++) {
                    ContentFragment old = current.get(i);
                    if (old != f && old.containerId == f.containerId) {
                        if (op.removed == null) {
                            op.removed = new ArrayList<ContentFragment>();
                        }
                        op.removed.add(old);
                        if (addToBackStack) {
                            old.backStackNesting++;
                        }
                        host.removeFragment(old);
                    }
                }
                host.addFragment(f);
                break;
            case TransactionOp.OP_REMOVE:
                host.removeFragment(f);
                break;
            }
        }
        if (addToBackStack) {
            host.backStack.add(this);
        }
    }

    /**
     * Reverses the ops, last first: removes what was added, adds back what was removed.
     */
    void popFromBackStack() {
        // Released first, so fragments this pop removes are freed.
        bumpBackStackRef(-1);
        for (TransactionOp op = tail; op != null; op = op.prev) {
            switch (op.cmd) {
            case TransactionOp.OP_ADD:
                host.removeFragment(op.fragment);
                break;
            case TransactionOp.OP_REPLACE:
                host.removeFragment(op.fragment);
                if (op.removed != null) {
                    for (int i = 0; i < op.removed.size(); i++) {
                        host.addFragment(op.removed.get(i));
                    }
                }
                break;
            case TransactionOp.OP_REMOVE:
                host.addFragment(op.fragment);
                break;
            }
        }
    }
}
