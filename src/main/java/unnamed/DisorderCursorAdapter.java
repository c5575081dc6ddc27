/*
 * Binds a cursor of disorder rows to a list in which each row shows the disorderName column and a
 * checkbox. The checked state lives in checkedItems, keyed by each row's _id, not in the recycled
 * views. bindView restores each box from that map, and onCheckedChanged writes changes back to it,
 * so checks survive scrolling and cursor swaps. newView builds a row and its holder, then binds it
 * at once.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sollaro.dsm.v.R;

import java.util.HashMap;

public final class DisorderCursorAdapter extends CursorAdapter implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Key and value are both the row's _id; only whether a key is present is ever read.
     */
    private HashMap<Integer, Integer> checkedItems = null;

    private boolean hideCheckBox = false;

    public DisorderCursorAdapter(Context context, Cursor c, boolean autoRequery,
            boolean hideCheckBox) {
        super(context, c, true);

        if (this.checkedItems == null) {
            this.checkedItems = new HashMap<Integer, Integer>();
        }

        this.hideCheckBox = hideCheckBox;
    }

    public HashMap<Integer, Integer> getCheckedItems() {
        return this.checkedItems;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is the holder that newView attaches, so only views made by newView can be bound
        // here.
        DisorderRowHolder rowHolder = (DisorderRowHolder) view.getTag();
        rowHolder.titleView.setText(cursor.getString(rowHolder.columnIndex));
        // The tag is set before setChecked below, so any listener call carries this row's _id.
        rowHolder.checkBox.setTag(cursor.getInt(cursor
                .getColumnIndex("_id")));
        rowHolder.checkBox.setVisibility(this.hideCheckBox ? View.GONE
                : View.VISIBLE);
        // The box shows whether checkedItems holds this row's _id.
        rowHolder.checkBox.setChecked(this.checkedItems.containsKey(rowHolder.checkBox.getTag()));
        // On a recycled view this adapter is already the listener, so the setChecked above calls
        // onCheckedChanged. The tag already holds the new _id and the state matches the map, so
        // that call changes nothing.
        rowHolder.checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.disorder_list_row_item, parent,
                false);

        DisorderRowHolder rowHolder = new DisorderRowHolder();
        rowHolder.titleView = (TextView) view.findViewById(R.id.row_title);
        rowHolder.checkBox = (CheckBox) view.findViewById(R.id.row_checkbox);
        // The index is looked up once per new view and reused on every later bind, so each cursor
        // must keep disorderName at the same position. getColumnIndexOrThrow throws if the column
        // is missing.
        rowHolder.columnIndex = cursor.getColumnIndexOrThrow("disorderName");

        view.setTag(rowHolder);

        // CursorAdapter's getView also calls bindView after newView, so a new row is bound twice,
        // with the same result.
        bindView(view, context, cursor);

        return view;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.row_checkbox) {
            // The tag is the Integer _id that bindView set, unboxed here.
            int disorderId = (Integer) buttonView.getTag();

            // For example, checking the row with _id 7 puts 7→7 in the map, and unchecking it
            // removes 7. A repeated event with the same state leaves the map unchanged.
            if (this.checkedItems.containsKey(disorderId)) {
                if (!isChecked) {
                    this.checkedItems.remove(disorderId);
                }
            }
            else if (isChecked) {
                this.checkedItems.put(disorderId, disorderId);
            }
        }
    }
}
