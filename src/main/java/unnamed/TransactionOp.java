package unnamed;

import java.util.ArrayList;

/**
 * One operation of a BackStackRecord, linked to its neighbours.
 */
final class TransactionOp
{
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    int cmd;
    ContentFragment fragment;
    int enterAnim;
    int exitAnim;
    int popEnterAnim;
    int popExitAnim;
    /** Fragments a replace took out of the container, so a pop can add them back. */
    ArrayList<ContentFragment> removed;
    TransactionOp next;
    TransactionOp prev;
}
