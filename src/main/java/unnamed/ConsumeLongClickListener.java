/*
 * Returns true on each long click, so the article viewer consumes long presses.
 */
package unnamed;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View view) {
		return true;
	}

}
