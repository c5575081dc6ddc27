package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.article.APABaseArticleActivity;

import java.util.Stack;

/**
 * A fragment representing a list of disorder classifications.
 */
public class DisorderListFragment extends LoggingActivity implements OnClickListener, OnItemClickListener {
	
	// PRIVATE MEMBERS
	
	DisorderCursorAdapter2 adapter;
	DisorderSelectedListener listener;
	ListView listView;
	/**
	 * Holds parent ids, with 0 (the top-level list) at the bottom. The top entry is the list being
	 * shown.
	 */
	private Stack<Integer> parentIdStack;
	private Button titleButton;
	private String title;
	/**
	 * -1 means nothing is selected.
	 */
	int selectedId = -1;
	private View rootView;
	private boolean filterVisible;
	private Uri currentUri;
	
	Cursor cursor;
	
	// PRIVATE METHODS
	
	/**
	 * Creates the list item backing store on-demand.
	 */
	private void ensureParentStack() {
		if(parentIdStack == null) {
			parentIdStack = new Stack<Integer>();
		}
		if(parentIdStack.empty()) {
			// Seeding 0 lets peek return the root parent.
			parentIdStack.push(0);
		}
	}
	
	
	/**
	 * Refreshes disorder list view.
	 */
	private void loadDisorderList() {

		ensureParentStack();
		
		// The children of this parent are listed; for example, 0 lists the top-level
		// classifications.
		int currentParentId = parentIdStack.peek();

		currentUri = Uri.parse(DisorderContract.CHILD_URI + String.valueOf(currentParentId));
		
		try {
			// If the query throws, cursor keeps its previous value.
			cursor = activity.getContentResolver().query(currentUri, DisorderContract.DISORDER_PROJECTION, null, null, null);
		}
		catch(IllegalArgumentException e) {}
		
		// The adapter update runs later on this thread's looper, after the method returns.
		Handler h = new Handler();
		h.post(new DisorderListUpdater(this));
		
		// A null or empty title falls back to the default caption.
		if (title != null && title.length() > 0)
		{
			titleButton.setText(title);
		}
		else
		{ 
			titleButton.setText(R.string.title_classification_list);
		}
		
	}
	
	// PUBLIC METHODS
	
	/**
	 * Resolves id of parent disorder at top of parentId stack. 
	 */
	public int getCurrentParentId() {
		// Returns 0, the top level, when the stack is missing or empty.
		return (parentIdStack != null && parentIdStack.size() > 0) ? parentIdStack.peek() : 0;
	}
	
	/**
	 * Returns true if the filter UI is visible; otherwise returns false. 
	 */
	public boolean isFilterVisible() {
		return filterVisible;
	}
	
	/**
	 * Goes back to the parent disorder list, or closes the sliding menu when already at the top level.
	 */
	public void navigateBack() {
		
		int parentId = getCurrentParentId();
		
		adapter.setSelectedId(selectedId);
		
		// At the root there is nothing to pop, so the sliding menu closes instead.
		if(parentId == 0) {
			((APABaseArticleActivity) activity).closeSlidingMenu();
		}
		else {
			// For example, [0, 5, 12] pops 12 and shows the children of 5, captioned with row 5's
			// name.
			parentIdStack.pop();
			parentId = parentIdStack.peek();
			
			Uri parentUri = Uri.parse(DisorderContract.CONTENT_URI + String.valueOf(parentId));
			
			Cursor parentIdCursor = null;
			try {
				parentIdCursor =  activity.getContentResolver().query(parentUri, DisorderContract.DISORDER_PROJECTION, null, null, null);
			}
			catch(IllegalArgumentException e) {}
			
			if(parentIdCursor != null && parentIdCursor.getCount() > 0) {
				parentIdCursor.moveToFirst();
				
				title = parentIdCursor.getString(parentIdCursor.getColumnIndex("name"));
			}
			else 
			{
				// Falls back to the default caption when the parent row cannot be read.
				title = getResources().getString(R.string.title_classification_list);
			}
			if(parentIdCursor != null)
				parentIdCursor.close();
			
			loadDisorderList();
		}		
	}
	
	/**
	 * Returns the parent id stack backing store.
	 */
	public Stack<Integer> getParentIdStack() {
		return parentIdStack;
	}
	
	/**
	 * Returns the current disorder list caption.
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Creates the fragment's UI.
	 */
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflated with a null parent, so the layout_* attributes of the XML root are not applied.
		rootView = inflater.inflate(R.layout.fragment_disorder_list, null);
		
		RelativeLayout filter_container = (RelativeLayout) rootView.findViewById(R.id.frag_disorder_filter_container);
		filter_container.setOnClickListener(this);
		filter_container = (RelativeLayout) rootView.findViewById(R.id.frag_disorder_filter_et_container);
		filter_container.setOnClickListener(this);
		TextView filter = (TextView) rootView.findViewById(R.id.frag_disorder_disorder_list_filter);
		filter.setOnClickListener(this);
		
		listView = (ListView) rootView.findViewById(R.id.disorder_list);
		listView.setOnItemClickListener(this);
		
		titleButton = (Button) rootView.findViewById(R.id.top_bar);
		titleButton.setEllipsize(TruncateAt.END);
		titleButton.setSingleLine();
		
		// The stack exists before any back navigation or item click.
		ensureParentStack();
		
		return rootView;
	}
	
	/**
	 * Called when the fragment is attached to its parent activity.
	 */
	@Override
	public void attach(Activity activity) {
		super.attach(activity);
				
		try {
			// Fails at attach if the activity lacks DisorderSelectedListener, since leaf clicks
			// call it.
			listener = (DisorderSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnDisorderSelectedListener");
		}
		
	}
	
	/**
	 * Sets the fragment's list caption.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Sets the backing store for the current parent id stack.
	 */
	public void setParentIdStack(Stack<Integer> parentIdStack) {
		this.parentIdStack = parentIdStack;
	}
	
	/**
	 * Sets filter visible.
	 */
	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible = filterVisible;
	}
	
	/**
	 * Sets current selected list id from id already passed in.
	 */
	public void setSelectedId(int id) {
		selectedId = id;
		if(adapter != null)
			adapter.setSelectedId(id);
	}
	
	@Override
	public void restoreOnCreate(Bundle savedInstanceState) {
		super.restoreOnCreate(savedInstanceState);
	}
	
	/**
	 * Called when the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		Bundle args = arguments;
		if(args != null) {
			// A stack passed in the arguments replaces the current one, restoring the navigation
			// depth.
			parentIdStack = (Stack<Integer>) args.getSerializable("KEY_PARENT_ID_STACK");
		}else{
			ensureParentStack();
		}
		
		loadDisorderList();
	}

	/**
	 * Shows the secondary fragment when one of the filter controls is clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// All three filter controls open the same secondary fragment.
			case R.id.frag_disorder_filter_container:
			case R.id.frag_disorder_filter_et_container:
			case R.id.frag_disorder_disorder_list_filter:
				((APABaseArticleActivity) this.activity).showSecondaryFragment(true);
				break;

		}
	}

	/**
	 * Gets id and navigates to child list of currently selected disorder from disorder list.
	 * If disorder caption has no children then requests article for viewing. 
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		DisorderCursorAdapter2 adapter = (DisorderCursorAdapter2) av.getAdapter();
		Cursor cursor = adapter.getCursor();
		// The row is read at the tapped position; the adapter's cursor is put back where it was
		// after a leaf is opened.
		int savedPosition = cursor.getPosition();
		cursor.moveToPosition(position);
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int disorderId = cursor.getInt(cursor.getColumnIndex("_id"));
		boolean hasChildren = cursor.getInt(cursor.getColumnIndex("hasChildren")) > 0;
		
		// A row with children drills down; a leaf opens its article.
		if(hasChildren) {
			parentIdStack.push(disorderId);
			this.title = name;
			loadDisorderList();
		
			// The new list starts scrolled to the top.
			listView.setSelectionAfterHeaderView();
		}
		else {
			selectedId = disorderId;
			StoredItem item = AppUtils.toStoredItem(cursor, savedPosition);
			this.adapter.setSelectedId(item.getId());
			listener.onDisorderSelected(item.getId());
			cursor.moveToPosition(savedPosition);
		}
	}
}
