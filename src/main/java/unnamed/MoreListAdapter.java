/*
 * Draws the rows of a "more" menu from a string array, reusing row views through a MoreRowHolder
 * tag. Position 5 shows the links container instead of the title area, with its own height and no
 * padding. Every other position shows its title from items, an arrow except at row 0, and an icon
 * only at rows 4 and 6. Visibility, height and padding are set on every call, so a recycled row
 * never keeps another position's look.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.dsm.v.R;

public final class MoreListAdapter extends ArrayAdapter {
   private int layoutId;
   private String[] items;
   private Context context;

   public MoreListAdapter(Context context, int textViewResourceId, String[] items) {
      // The row layout is always more_list_row_item; textViewResourceId is not read.
      super(context, R.layout.more_list_row_item, items);
      this.layoutId = R.layout.more_list_row_item;
      this.context = context;
      this.items = items;
   }

   public final View getView(int position, View view, ViewGroup parent) {
      MoreRowHolder holder;
      if (view == null) {
         // context must be an Activity, or this cast throws ClassCastException.
         LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
         view = inflater.inflate(this.layoutId, parent, false);
         holder = new MoreRowHolder();
         holder.iconView = (ImageView)view.findViewById(R.id.imgIcon);
         holder.arrowView = (ImageView)view.findViewById(R.id.arrow);
         holder.titleView = (TextView)view.findViewById(R.id.txtTitle);
         view.setTag(holder);
      } else {
         holder = (MoreRowHolder)view.getTag();
      }

      View links = view.findViewById(R.id.links_container);
      View otherData = view.findViewById(R.id.other_data_container);
      // Inflating with a parent, without attaching, gives the view layout params, which the height
      // assignment below depends on.
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      int height = (int)this.context.getResources().getDimension(R.dimen.more_list_item_height_all);
      int padding = (int)this.context.getResources().getDimension(R.dimen.more_list_item_padding);
      if (position == 5) {
         otherData.setVisibility(View.GONE);
         links.setVisibility(View.VISIBLE);
         height = (int)this.context.getResources().getDimension(R.dimen.more_list_item_height_links);
         // the links row is laid out without padding
         padding = 0;
      } else {
         otherData.setVisibility(View.VISIBLE);
         links.setVisibility(View.GONE);
         // Position 5 never reads items, but every other position the list shows needs an entry in
         // the array.
         String title = this.items[position];
         if (holder.titleView != null) {
            holder.titleView.setText(title);
         }

         // Row 0 hides the arrow and every other row shows it, whatever the recycled view had.
         if (holder.arrowView != null) {
            holder.arrowView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
         }

         // Zero clears any icon left on a recycled row. For example, position 4 gets share_app, 6
         // gets purchase_icon, and 3 gets none.
         int icon = 0;
         if (position == 4 || position == 6) {
            icon = position == 4 ? R.drawable.share_app : R.drawable.purchase_icon;
         }

         if (holder.iconView != null) {
            holder.iconView.setImageResource(icon);
         }
      }

      // The same padding goes on all four sides: the dimension more_list_item_padding on ordinary
      // rows, and 0 on the links row.
      view.setPadding(padding, padding, padding, padding);
      layoutParams.height = height;
      view.setLayoutParams(layoutParams);
      return view;
   }
}
