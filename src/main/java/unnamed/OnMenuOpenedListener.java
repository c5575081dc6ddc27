package unnamed;

/**
 * Implemented by the host activity; the sliding menu calls it once the menu has opened.
 */
public interface OnMenuOpenedListener {
	void refreshDisorderList();
}
