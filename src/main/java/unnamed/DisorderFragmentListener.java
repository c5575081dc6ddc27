package unnamed;

import android.view.View;

/**
 * Implemented by the host activity; APANavBar calls it with the nav item view that was clicked.
 */
public interface DisorderFragmentListener {
	void onNavItemClick(View v);
}
