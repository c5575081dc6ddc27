/*
 * Binds rows of a disorder cursor to a list row layout whose views are cached in a RowViewHolder
 * tag. In code mode, each row shows the name with its ICD-9 and ICD-10 codes. Otherwise, it shows
 * the name with a disclosure icon chosen from the hasChildren and hasContent columns. The row
 * whose _id equals selectedId is highlighted. Tapping the icon of a row that has both content and
 * children reports its id to the listener and makes it the selected row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.dsm.v.R;

public final class DisorderCursorAdapter2 extends CursorAdapter implements
		View.OnClickListener
{
	/**
	 * -1 means no row is selected, and every row then gets the plain selector background.
	 */
	private int selectedId = -1;
	private DisorderSelectedListener rowIconListener = null;
	private boolean codeDisplayEnabled = false;

	public DisorderCursorAdapter2(Context context, Cursor cursor,
			boolean autoRequery)
	{
		super(context, cursor, autoRequery);
	}

	public final void setSelectedId(int selectedId)
	{
		this.selectedId = selectedId;
		// Rebinds the visible rows so the highlight moves to the new id.
		this.notifyDataSetChanged();
	}

	public final void setRowIconListener(
			DisorderSelectedListener rowIconListener)
	{
		this.rowIconListener = rowIconListener;
	}

	/**
	 * Read only while binding, so it affects rows bound after the call; no refresh is requested
	 * here.
	 */
	public final void enableCodeDisplay(boolean b)
	{
		codeDisplayEnabled = b;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor)
	{
		final RowViewHolder holder = (RowViewHolder) view.getTag();

		final String disorderName = cursor.getString(cursor
				.getColumnIndex("name"));

		if (codeDisplayEnabled)
		{
			
			String icd9Code = null;
			final int icd9Idx = cursor.getColumnIndex("icd9code");
			// A missing column is reported as -1 and leaves the code null, so its view is hidden
			// below.
			if (icd9Idx > 0)
			{
				icd9Code = cursor.getString(icd9Idx);
			}
			
			String icd10Code = null;
			final int icd10Idx = cursor.getColumnIndex("icd10code");
			if (icd10Idx > 0)
			{
				icd10Code = cursor.getString(icd10Idx);
			}
			
			holder.iconView.setVisibility(View.GONE);
			holder.titleView.setText(disorderName);

			if (icd9Code != null && icd9Code.length() > 0)
			{
				holder.firstCodeView.setVisibility(View.VISIBLE);
				holder.firstCodeView.setText(icd9Code);
			}
			else
			{
				holder.firstCodeView.setVisibility(View.GONE);
			}
			if (icd10Code != null && icd10Code.length() > 0)
			{
				holder.secondCodeView.setVisibility(View.VISIBLE);
				// Shown in parentheses after the ICD-9 code; for example, a code X appears as (X).
				holder.secondCodeView.setText("(" + icd10Code + ")");
			}
			else
			{
				holder.secondCodeView.setVisibility(View.GONE);
			}
			
		}
		else
		{
			holder.titleView.setText(disorderName);

			boolean hasContent = false;
			final int hasContentIdx = cursor.getColumnIndex("hasContent");
			if (hasContentIdx > 0)
			{
				hasContent = cursor.getInt(hasContentIdx) > 0;
			}

			boolean hasChildren = false;
			final int hasChildrenIdx = cursor.getColumnIndex("hasChildren");
			if (hasChildrenIdx > 0)
			{
				hasChildren = cursor.getInt(hasChildrenIdx) > 0;
			}

			holder.iconView.setVisibility(View.VISIBLE);
			holder.firstCodeView.setVisibility(View.GONE);
			holder.secondCodeView.setVisibility(View.GONE);

			// Rows without children get no icon. A row with children that also has content gets
			// the detail icon and becomes clickable; other rows with children get the plain
			// disclosure icon.
			if (hasChildren)
			{
				final int iconId = hasContent ? R.drawable.detail_disclosure_selector
						: R.drawable.disclosure_button;
				holder.iconView.setImageResource(iconId);

				if (hasContent)
				{
					// The tag carries the cursor position for onClick; -1 marks an icon with no
					// action.
					holder.iconView.setTag(cursor.getPosition());
					holder.iconView.setOnClickListener(this);
				}
				else
				{
					holder.iconView.setOnClickListener(null);
					holder.iconView.setTag(-1);
				}
			}
			else
			{
				holder.iconView.setVisibility(View.GONE);
			}
		}

		if (selectedId >= 0)
		{
			final int idIndex = cursor.getColumnIndex("_id");
			final int disorderId = cursor.getInt(idIndex);

			if (selectedId == disorderId)
			{
				view.setBackgroundResource(R.drawable.cell_background_more_highlighted);
			}
			else
			{
				view.setBackgroundResource(R.drawable.row_selector);
			}
		}
		else
		{
			view.setBackgroundResource(R.drawable.row_selector);
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor,
			ViewGroup viewGroup)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.disorder_list_row_item,
				viewGroup, false);

		RowViewHolder holder = new RowViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.row_title);
		holder.iconView = (ImageView) view.findViewById(R.id.row_icon);
		holder.firstCodeView = (TextView) view.findViewById(R.id.row_code_1);
		holder.secondCodeView = (TextView) view.findViewById(R.id.row_code_2);
		view.setTag(holder);

		bindView(view, context, cursor);

		return view;
	}

	@Override
	public final void onClick(View view)
	{
		final int viewId = view.getId();
		switch (viewId)
		{
		case R.id.row_icon:
			final int rowPosition = (Integer) view.getTag();

			// valid positions are >= 0, so move on if this is the placeholder row
			if (rowPosition < 0)
			{
				return;
			}

			final Cursor cursor = getCursor();
			if (cursor != null && !cursor.isClosed()
					&& rowIconListener != null)
			{
				// The shared cursor is moved to the clicked row to read its _id, then moved back,
				// so the adapter's own position is left as it was.
				final int currPos = cursor.getPosition();

				if (rowPosition != cursor.getPosition())
				{
					cursor.moveToPosition(rowPosition);
				}

				final int idColumnIdx = cursor.getColumnIndex("_id");
				final int disorderId = cursor.getInt(idColumnIdx);
				rowIconListener.onDisorderSelected(disorderId);

				// go ahead and mark the disorder as the selected disorder if user clicks the row detail!
				setSelectedId(disorderId);

				if (rowPosition != currPos)
				{
					cursor.moveToPosition(currPos);
				}
			}

			break;

		default:
			break;
		}
	}
}
