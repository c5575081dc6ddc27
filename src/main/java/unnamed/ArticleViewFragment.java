package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.article.APABaseArticleActivity;
import com.sollaro.dsm.v.navbar.APANavBar;

/**
 * Shows one disorder article in a WebView and keeps its recents entry and bookmark state in step
 * with the content providers.
 */
public final class ArticleViewFragment extends LoggingActivity implements OnClickListener {
	
	// PRIVATE MEMBERS
	
	private int pendingDisorderId;
	private StoredItem disorder;
	APANavBar navBar;
	private ImageView bookmarkImage;
	private ImageView bookmarkButton;
	private ImageView shareButton;
	private boolean bookmarked;
	
	int navBarWidth;

	private View rootView;

	private SecondaryMenuListener secondaryMenuListener;
	
	public ArticleViewFragment() {
		super();
		
		// -1 means no id is pending. resolvePendingDisorder resets it to -1 after loading.
		pendingDisorderId = -1;
		disorder = null;
		navBar = null;
		bookmarkImage = null;
		bookmarkButton = null;
		shareButton = null;
		bookmarked = false;
		navBarWidth = 0;
		rootView = null;
		secondaryMenuListener = null;
	}
	
	// PRIVATE METHODS
	
	/**
	 * Loads article with pendingDisorderId from package database.
	 */
	private void resolvePendingDisorder() {
		// If no activity is attached yet, the pending id is kept so restoreOnCreate can resolve it
		// later.
		APABaseArticleActivity article = (APABaseArticleActivity) activity;
		if(article != null) {
			disorder = article.loadArticle(pendingDisorderId);
			pendingDisorderId = -1;
		}
	}
	
	/**
	 * Returns true if disorder has been bookmarked; otherwise returns false.
	 */
	private boolean isBookmarked() {
		int id = -1;
		int disorderId = -1;
		// Requires disorder to be non-null. Its id becomes the last path segment of the query URI.
		Uri getOneMarkedUri = Uri.parse(BookmarksContract.MARKED_URI + String.valueOf(disorder.getId()));
		Cursor bookmarked = null;
		
		// If the provider rejects the URI, the cursor stays null and the disorder reads as not
		// bookmarked.
		try {
			bookmarked = activity.getContentResolver().query(getOneMarkedUri, BookmarksContract.PROJECTION, null, null, null);
		}
		catch(IllegalArgumentException e) {}
		
		if(bookmarked != null && bookmarked.getCount() > 0) {
			bookmarked.moveToFirst();
			id = bookmarked.getInt(bookmarked.getColumnIndex("_id"));
			disorderId = bookmarked.getInt(bookmarked.getColumnIndex("disorderid"));		
		}
		if(bookmarked != null)
			bookmarked.close();
		
		// The row id must be positive and the row's disorderid must match. An empty cursor leaves
		// both at -1, so the result is false.
		this.bookmarked = id > 0 && disorderId == disorder.getId();
		
		return this.bookmarked;
	}
	
	/**
	 * Returns true if disorder already is the first recents record. Otherwise removes
	 * its older recents record or, once the list is full, the last one.
	 */
	private boolean removeRecentsRecord() {
		boolean deleted = false;
		int purgeId = -1;
		// Only the first row decides the early true. A null or empty cursor returns false, so the
		// caller inserts.
		Cursor recents = activity.getContentResolver().query(RecentsContract.GET_ALL_URI, RecentsContract.PROJECTION, null, null, null);
		if(recents != null && recents.getCount() > 0) {
			recents.moveToFirst();
			if(disorder != null) {
				if(disorder.getId() == recents.getInt(recents.getColumnIndex("disorderid"))) {
					deleted = true;
				}
				else {
					// Look for an older row of this disorder so it is removed before the fresh insert.
					while (!recents.isAfterLast()) {
						if(disorder.getId() == recents.getInt(recents.getColumnIndex("disorderid"))) {
							deleted = true;								
						}
						else {
							deleted = false;
						}
						
						if(deleted) {
							purgeId = recents.getInt(recents.getColumnIndex("disorderid"));
							break;
						}
						
						recents.moveToNext();
					}
					if(purgeId < 0 && recents.getCount() >= 10) {
						// Without one, at 10 or more rows the last row is dropped. For example, 10 rows
						// become 9, and the following insert brings the count back to 10.
						recents.moveToLast();
						deleted = false;
						purgeId = recents.getInt(recents.getColumnIndex("disorderid"));
					}
				}
			}			
			
			// The delete URI takes the disorder id, not the row _id. After a purge the method
			// returns false so the caller inserts again.
			if(purgeId >= 0) {			
				Uri deleteUri = Uri.parse(RecentsContract.DELETE_URI + String.valueOf(purgeId));
				activity.getContentResolver().delete(deleteUri, null, null);
				deleted = false;
			}			
		}	
		if(recents != null)
			recents.close();
		
		return deleted;
	}
	
	/**
	 * Deletes bookmark record associated with disorder.
	 */
	private boolean deleteBookmark() {
		boolean deleted = true;
		// Requires disorder to be non-null.
		Uri deleteUri = Uri.parse(BookmarksContract.DELETE_URI + String.valueOf(disorder.getId()));
		
		int deletedRowCount = 0;
		try {
			deletedRowCount = activity.getContentResolver().delete(deleteUri, null, null);
		}
		catch(IllegalArgumentException e) {
			
		}
		
		// bookmarked stays true when no row was deleted, including when the provider throws
		// IllegalArgumentException.
		bookmarked = deletedRowCount <= 0;
		if(deletedRowCount <= 0) {
			deleted = false;
		}
			
		return deleted;
	}
	
	/**
	 * Saves disorder in the recents or bookmarks database.
	 * @param recent True to add the disorder to recents; false to add it to bookmarks
	 * @return The current bookmark state of the disorder.
	 */
	private boolean saveBookmark(boolean recent) {
		boolean saved = false;
		
		ContentValues data = new ContentValues();
		Uri addUri = null;
		
		if(recent) {
			// Returns false when the disorder already heads recents. Nothing is inserted and
			// bookmarked is left unchanged.
			if(removeRecentsRecord()) {
				return saved;
			}			
			addUri = Uri.parse(RecentsContract.ADD_URI + String.valueOf(disorder.getId()));
			data.put("disorderid", disorder.getId());
			data.put("disorderName", disorder.getName());			
		}
		else {			
			addUri = Uri.parse(BookmarksContract.ADD_URI + String.valueOf(disorder.getId()));
			data.put("disorderid", disorder.getId());
			data.put("disorderName", disorder.getName());
		}
		
		long id = -1;
		Uri inserted = null;
		try {
			inserted = activity.getContentResolver().insert(addUri, data);
		}
		catch(IllegalArgumentException e){}
		
		// Only a bookmark insert changes the flag. For recents the return value is just the
		// current bookmark state.
		if(!recent) {
			// A null insert result falls back to -1, giving false. Otherwise the add URI's last
			// segment decides; for example, disorder 42 gives 42 > 0, which is true.
			bookmarked = ((inserted != null) ? Integer.parseInt(addUri.getLastPathSegment()) : id) > 0;
		}
		saved = bookmarked;
		
		return saved;
	}
	
	/**
	 * Returns currently shown disorder id.
	 */
	public int getDisorderId() {
		// Returns -1 when no article is shown.
		return (disorder != null) ? disorder.getId() : -1;
	}
	
	
	/**
	 * Creates the View for the fragment's UI.
	 */
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		
		// attachToRoot is false, so the caller adds the returned view to the container.
		rootView = inflater.inflate(R.layout.article_view, container, false);		
		
		bookmarkButton = (ImageView) rootView.findViewById(R.id.bookmark_button);
		bookmarkButton.setOnClickListener(this);
		shareButton = (ImageView) rootView.findViewById(R.id.share_button);
		shareButton.setOnClickListener(this);
		bookmarkImage = (ImageView) rootView.findViewById(R.id.bookmark_img);
		// Clearing the bitmap leaves only the background, which onClick casts to
		// AnimationDrawable.
		bookmarkImage.setImageBitmap(null);
		bookmarkImage.setBackgroundResource(R.anim.bookmark_animation_list);
		ImageView sideBar = (ImageView) rootView.findViewById(R.id.side_bar);
		// Not every layout has a side bar.
		if(sideBar != null)
			sideBar.setOnClickListener(this);
		
		navBar = (APANavBar) rootView.findViewById(R.id.navbar);
		if(navBar != null) {
			String[] nav_btn_ids = { "button_recents_selector", "button_bookmarks_selector", "button_video_selector", "button_more_selector" };
			navBar.setMenuIDs(nav_btn_ids);
		}
		
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// Nav item layout needs the measured width, which is only known after a layout pass.
		vto.addOnGlobalLayoutListener(new NavBarWidthListener(this));
					
		return rootView;
	}
	
	
	/**
	 * Shows disorder's article on the display.
	 * @param id disorder id to show
	 * @param force reload the article even if it is already shown
	 */
	public void showDisorder(int id, boolean force) {				
		// Requires the activity to be an APABaseArticleActivity whose layout holds R.id.viewer.
		WebView viewer = (WebView) activity.findViewById(R.id.viewer);
		
		viewer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			
		StoredItem storedArticle = ((APABaseArticleActivity) activity).loadArticle(id);
				
		// Reloads when forced, when nothing is shown yet and the stored article has a body, or
		// when a different id is asked for. Asking again for the shown id, or for an id with no
		// stored article, only refreshes the icons below.
		boolean refresh = (storedArticle == null) ? false : (force) ? true : (this.disorder == null && storedArticle.getHtml() != null) ? true
				: 	(this.disorder != null && storedArticle.getId() != this.disorder.getId()) ? true : false;		
		
		if(refresh) {
			StringBuilder story = new StringBuilder();
			
			String header = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"fonts.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"chapterStyle.css\" />";			
						
			String beginBody = "</head><body><div class=\"content-wrapper\">";		
			
			String endBody = "</div></body></html>";
						
			// For example, name "A", ICD-9 code "B" and ICD-10 code "C" give "A B (C)". onClick builds the
			// same text for sharing.
			String title = storedArticle.getName() + " ";
			if(storedArticle.getIcd9Code() != null && storedArticle.getIcd9Code().length() > 0)
				title = title + storedArticle.getIcd9Code();
			if(storedArticle.getIcd10Code() != null && storedArticle.getIcd10Code().length() > 0)
				title = title + " (" + storedArticle.getIcd10Code() + ")";		
			
			title = "<h1>" + title + "</h1>";
			
			String splitter = "<div class=\"horiz-rule\">&nbsp;</div>";
				
			story.append(header);
			story.append(beginBody);
			story.append(title);
			story.append(splitter);
			
			if(storedArticle.getHtml() != null)
				story.append(storedArticle.getHtml());
			
			story.append(endBody);
						
			int sdkVersion = Build.VERSION.SDK_INT;
			
			// The base URL lets the relative fonts.css and chapterStyle.css links resolve under
			// assets/html.
			viewer.loadDataWithBaseURL("file:///android_asset/html/", story.toString(), "text/html", "UTF-8", null);
			
			// setDisplayZoomControls exists only from API 11, so pinch zoom without on-screen
			// buttons is set only there.
			if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
				viewer.getSettings().setBuiltInZoomControls(true);
				viewer.getSettings().setDisplayZoomControls(false);
			}
			
			viewer.setLongClickable(false);
			// Returning true from the listener skips the WebView's own long-press handling.
			viewer.setOnLongClickListener(new ConsumeLongClickListener());
			
			// disorder must be set before saveBookmark, which reads it for the recents row.
			disorder = storedArticle;
			
			saveBookmark(true);
		}
						
		// Runs on every call, so the icons follow the provider even when the article is not
		// reloaded. With no article shown there is nothing bookmarked.
		boolean bookmarked = disorder != null && isBookmarked();
		int bookmark_icon = (bookmarked) ? R.drawable.bookmark_motion_8 : R.drawable.bookmark_motion_0;
		bookmarkImage.setBackgroundResource(bookmark_icon);
		
		bookmark_icon = (bookmarked) ? R.drawable.remove_bookmark_selector : R.drawable.add_bookmark_selector;
		bookmarkButton.setImageResource(bookmark_icon);
		
		// The controls show only when the article has a non-empty body.
		setControlsVisible(disorder != null && disorder.getHtml() != null && disorder.getHtml().length() > 0);
	}
	
	/**
	 * Called when the fragment is first attached to its activity.
	 */
	@Override
	public void attach(Activity activity) {
		super.attach(activity);	
				
		try {
			// Fails at attach if the activity lacks SecondaryMenuListener, since side bar clicks
			// call it.
			secondaryMenuListener = (SecondaryMenuListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnShowSecondaryMenu");
		}
		
	}
	
	/**
	 * Controls visibility of the UI elements based on whether or not we have disorder to display.
	 * @param isVisible true if a disorder is shown
	 */
	public void setControlsVisible(boolean isVisible) {
		int control_visibility = View.GONE;
		int splash_visibility = View.VISIBLE;
		
		if(isVisible) {
			splash_visibility = View.GONE;
			control_visibility = View.VISIBLE;
		}
			
		// The article layout is always shown; only its content is toggled against the help
		// overlays.
		rootView.findViewById(R.id.article_layout).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.viewer).setVisibility(control_visibility);
		rootView.findViewById(R.id.bookmark_img).setVisibility(control_visibility);
		
		View button = rootView.findViewById(R.id.bookmark_button);
		button.setVisibility(View.VISIBLE);				
		((ImageView) button).setEnabled(isVisible);
		
		if(!isVisible) {
			((ImageView) button).setImageResource(R.drawable.add_bookmark);
			if(navBar != null)
				navBar.collapse();
		}
		
		// Help items missing from the layout are skipped.
		int[] help_ids = { R.id.help_bookmark, R.id.help_rotation, R.id.help_search, R.id.help_side_bar, R.id.help_nav_bar, R.id.landing_page };
		View help_item = null;
		
		for(int i = 0; i < help_ids.length; i++) {
			help_item = null;
			
			help_item = rootView.findViewById(help_ids[i]);
			if(help_item != null) {
				help_item.setVisibility(splash_visibility);
			}
		}
	}
		
	/**
	 * Called when the fragment becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();				
		
		// Arguments take priority. Without them, a disorder that is already held is
		// force-reloaded.
		Bundle args = arguments;
		if(args != null) {
			showDisorder(args.getInt("KEY_DISORDER_ID"), false);		
		}
		else if(disorder != null) {
			showDisorder(disorder.getId(), true);
		}
	}
		
	/**
	 * Sets the id of a disorder to be loaded when the fragment becomes active.
	 * @param id disorder id to load
	 */
	public void setPendingDisorderId(int id) {
		pendingDisorderId = id;
		// Loads at once if an activity is attached; otherwise restoreOnCreate resolves the id.
		resolvePendingDisorder();
	}
	
	@Override
	public void restoreOnCreate(Bundle savedInstanceState) {
		super.restoreOnCreate(savedInstanceState);
		
		resolvePendingDisorder();		
		setControlsVisible(disorder != null);
	}
	
	/**
	 * Event handler for clicks on the (article) bookmark, share and side bar buttons.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bookmark_button:
			if(disorder != null) {
				// The flag is captured before the call, because deleteBookmark and saveBookmark
				// both change bookmarked.
				boolean remove = bookmarked;
				
				if(remove) {
					deleteBookmark();
				}
				else
					saveBookmark(false);
												
				if(remove) {
					bookmarkImage.setBackgroundResource(R.anim.unbookmark_animation_list);
					bookmarkButton.setImageResource(R.drawable.add_bookmark_selector);
				} else {
					bookmarkImage.setBackgroundResource(R.anim.bookmark_animation_list);
					bookmarkButton.setImageResource(R.drawable.remove_bookmark_selector);
				}

				// Requires the background to be an animation list. One-shot makes it stop on its
				// last frame.
				AnimationDrawable aniDr = (AnimationDrawable) bookmarkImage.getBackground();
				aniDr.setOneShot(true);
				
				// Posting starts the animation after the new background is in place on the view.
				bookmarkImage.post(new BookmarkAnimationRunner(this, aniDr));
			}
			
			break;
		case R.id.share_button:
			if(disorder != null) {

				Bundle extras = new Bundle();
				
				StringBuilder disorderText = new StringBuilder();
				disorderText.append(disorder.getName()).append(" ");
				if(disorder.getIcd9Code() != null && disorder.getIcd9Code().length() > 0)
					disorderText.append(disorder.getIcd9Code());
				if(disorder.getIcd10Code() != null && disorder.getIcd10Code().length() > 0)
					disorderText.append(" (").append(disorder.getIcd10Code()).append(")");
								
				// The subject is the name alone. The body is the formatted message holding the
				// heading text and the share url.
				extras.putString(Intent.EXTRA_SUBJECT, disorder.getName());
				extras.putString(
						Intent.EXTRA_TEXT, 
						String.format(this.getString(R.string.social_share_disorder_msg), 
								disorderText.toString(), 
								this.getString(R.string.social_share_url))
						);
				
				AppUtils.shareContent(extras, activity);

				// Applies the slide animation to the transition that the share call starts.
				activity.overridePendingTransition(R.anim.slide_in_activity, R.anim.no_animation_activity);
			}
			break;
		case R.id.side_bar:
			secondaryMenuListener.showSecondaryMenu();			
		}
		
	}
}
