/*
 * Caches a row's icon, arrow and title views as the row's tag, so a recycled row skips
 * findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreRowHolder {
   ImageView iconView;
   ImageView arrowView;
   TextView titleView;
}
