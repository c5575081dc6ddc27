/*
 * Caches a disorder row's views, stored as the row's tag by DisorderCursorAdapter2.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder
{
    TextView titleView;
    ImageView iconView;
    TextView firstCodeView;
    TextView secondCodeView;
}
