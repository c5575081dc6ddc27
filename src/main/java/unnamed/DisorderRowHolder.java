/*
 * Per-row cache of the title view, the checkbox and the disorderName column index, kept as the row
 * view's tag.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class DisorderRowHolder {
    int columnIndex;
    TextView titleView;
    CheckBox checkBox;
}
