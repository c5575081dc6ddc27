/*
 * Lists disorders that match what the user types, querying the content resolver through either the
 * name and code search or the full text search picked by a radio toggle. createView builds the
 * list, fills the text field from the search text kept in preferences, and sets the highlighted id
 * and toggle visibility recorded before the view existed. Each text change saves the text and
 * queries again, as do a toggle change and onResume. A tapped row is highlighted and its id passed
 * to the activity, which attach requires to be a DisorderSelectedListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sollaro.dsm.v.R;

/**
 * The search list stacked over the classification list: searches names and codes, or the full
 * text of the articles, as the user types.
 */
public class DisorderListFragment2 extends LoggingActivity implements OnClickListener, OnItemClickListener,
		TextWatcher, RadioGroup.OnCheckedChangeListener {
	
	// PRIVATE MEMBERS
	
	private DisorderCursorAdapter2 adapter;
	/**
	 * This is the host activity cast in attach, so an activity that doesn't implement the
	 * interface fails there with a ClassCastException.
	 */
	private DisorderSelectedListener listener;
	private EditText filterText;
	private RadioButton fullSearchButton;
	private View toggleContainer;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedId = -1;
	/**
	 * Kept apart from the view so that a value set before createView is applied when createView
	 * calls setFilterVisible.
	 */
	private boolean filterVisible = true;
	
	// PUBLIC METHODS
	
	/**
	 * Queries the search the toggle picks with the current text. An empty text lists nothing.
	 */
	public void refreshList() {
		// filterText is null until createView runs.
		if(filterText == null)
			return;
		
		// Trimmed, so text of only spaces also counts as empty.
		String text = filterText.getText().toString().trim();
		Cursor cursor = null;
		if(text.length() > 0) {
			// The encoded text is appended to the chosen URI, e.g. "a b" ends the URI as "a%20b".
			Uri searchUri = fullSearchButton.isChecked() ? DisorderContract.SEARCH_ALL_URI : DisorderContract.SEARCH_URI;
			try {
				cursor = activity.getContentResolver().query(Uri.parse(searchUri + Uri.encode(text)), DisorderContract.SEARCH_PROJECTION, null, null, null);
			}
			catch(IllegalArgumentException e) {}
		}
		// A null cursor, from an empty text or a query that threw, empties the list.
		adapter.changeCursor(cursor);
	}
	
	/**
	 * Sets the highlighted disorder id.
	 */
	public void setSelectedId(int id) {
		selectedId = id;
		// Before createView only the field is set; createView then hands it to the new adapter.
		if(adapter != null)
			adapter.setSelectedId(id);
	}
	
	/**
	 * Shows or hides the search type toggle; hiding it also hides the keyboard.
	 */
	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible = filterVisible;
		// Before createView only the flag is kept.
		if(toggleContainer != null) {
			toggleContainer.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
			if(!filterVisible) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
			}
		}
	}
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		// Not attached to the container, because the host adds the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
		
		// Starts with the text kept from the last search.
		filterText = (EditText) rootView.findViewById(R.id.frag_search_disorder_list_filter);
		filterText.setText(activity.getSharedPreferences(AppUtils.PREFERENCES, Context.MODE_PRIVATE).getString("KEY_SEARCH_TEXT", ""));
		// The listener is added after setText, so restoring the text neither saves it again nor
		// queries.
		filterText.addTextChangedListener(this);
		filterText.setOnClickListener(this);
		rootView.findViewById(R.id.frag_search_clear_filter_imageview).setOnClickListener(this);
		
		fullSearchButton = (RadioButton) rootView.findViewById(R.id.frag_radio_full_search);
		((RadioGroup) rootView.findViewById(R.id.frag_toggle_button)).setOnCheckedChangeListener(this);
		toggleContainer = rootView.findViewById(R.id.frag_toggle_button_container);
		
		// The adapter starts without a cursor; the first query runs in onResume.
		adapter = new DisorderCursorAdapter2(activity, null, false);
		adapter.enableCodeDisplay(true);
		adapter.setSelectedId(selectedId);
		ListView listView = (ListView) rootView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		setFilterVisible(filterVisible);
		return rootView;
	}
	
	@Override
	public void attach(Activity activity) {
		super.attach(activity);
		listener = (DisorderSelectedListener) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}
	
	@Override
	public void onClick(View v) {
		// Clearing the text goes through afterTextChanged, so the empty text is saved and the list
		// emptied; any other click, a tap on the text field, shows the toggle again.
		if(v.getId() == R.id.frag_search_clear_filter_imageview)
			filterText.setText("");
		else
			setFilterVisible(true);
	}
	
	/**
	 * Hands the tapped row's id to the activity and highlights it.
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		Cursor cursor = adapter.getCursor();
		// The row position is also the cursor position, and the id is read from the "_id" column.
		cursor.moveToPosition(position);
		int disorderId = cursor.getInt(cursor.getColumnIndex("_id"));
		// The row is highlighted before the activity is told.
		setSelectedId(disorderId);
		listener.onDisorderSelected(disorderId);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		refreshList();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Each edit saves the text, so the search list starts with it next time, and then queries
		// again.
		AppUtils.trackScreen(s.toString(), activity);
		refreshList();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int before, int start, int count) {
	}
}
