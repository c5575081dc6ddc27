/*
 * Shows each DisorderEntry's label as the single visible code text in the disorder row layout. A
 * freshly inflated row has its title, second code and icon hidden. Every call then attaches a new
 * CodeViewHolder for the first code view before setting the text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.dsm.v.R;

import java.util.ArrayList;

public final class DisorderListAdapter extends ArrayAdapter<DisorderEntry>
{
    private ArrayList<DisorderEntry> items;
    private Context context = null;

    public DisorderListAdapter(Context context, int resource, ArrayList<DisorderEntry> entries)
    {
        // The layout is inflated in getView, so the resource argument is not passed on and -1 is
        // given instead.
        super(context, -1, entries);
        this.items = entries;
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            final LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.disorder_list_row_item, null);
            final TextView row_code_2 = (TextView) v.findViewById(R.id.row_code_2);
    		row_code_2.setVisibility(View.GONE);
    		final TextView row_title = (TextView) v.findViewById(R.id.row_title);
    		row_title.setVisibility(View.GONE);
    		final ImageView row_icon = (ImageView) v.findViewById(R.id.row_icon);
    		row_icon.setVisibility(View.GONE);
        }

        // Recycled rows keep the views that were hidden when they were first inflated; only the
        // holder is rebuilt.
        if (v != null){
    		final CodeViewHolder holder = new CodeViewHolder();
    		holder.codeView = (TextView) v.findViewById(R.id.row_code_1);
    		holder.codeView.setVisibility(View.VISIBLE);
    		v.setTag(holder);
        }
        
        final CodeViewHolder holder = (CodeViewHolder) v.getTag();
        
        final String code = items.get(position).getLabel();
        
        holder.codeView.setText(code);

        return v;
    }
}
