/*
 * Callback the host activity implements; DisorderListFragment calls it with a leaf disorder's id.
 */
package unnamed;

public interface DisorderSelectedListener {
	void onDisorderSelected(int id);
}
