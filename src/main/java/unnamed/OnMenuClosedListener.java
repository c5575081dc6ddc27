package unnamed;

/**
 * Implemented by the host activity; the sliding menu calls it once the menu has closed.
 */
public interface OnMenuClosedListener {
	void updateDisorderListState();
}
