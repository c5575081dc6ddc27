/*
 * Hosts the article screen: a disorder navigation list beside an article view, with the list moved
 * into a sliding menu when the layout has the portrait container. onCreate picks the starting
 * article from saved state or the most recent entry, builds both fragments and places them for the
 * current layout. onDisorderSelected shows a chosen article in whichever container that layout
 * uses, and results from the bookmark screen go through it too. A search list can be pushed over
 * the navigation list on the back stack, and back presses unwind filter mode, the menu and list
 * levels in turn.
 */
package com.sollaro.dsm.v.activities.article;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.APABaseActivity;
import com.sollaro.dsm.v.activities.APABookmarkActivity;
import com.sollaro.dsm.v.activities.APAVideoListActivity;
import com.sollaro.dsm.v.activities.more.APAMoreActivity;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;
import java.util.Stack;

import unnamed.AppUtils;
import unnamed.ArticleViewFragment;
import unnamed.ContentFragment;
import unnamed.DisorderContract;
import unnamed.DisorderFragmentListener;
import unnamed.DisorderListFragment;
import unnamed.DisorderListFragment2;
import unnamed.DisorderSelectedListener;
import unnamed.OnMenuClosedListener;
import unnamed.OnMenuOpenedListener;
import unnamed.RecentsContract;
import unnamed.SecondaryMenuListener;
import unnamed.StoredItem;

public abstract class APABaseArticleActivity
  extends APABaseActivity
  implements SecondaryMenuListener, DisorderSelectedListener, DisorderFragmentListener, OnMenuClosedListener, OnMenuOpenedListener
{
  /**
   * Both fragments are created fresh on each onCreate and kept here so back handling, results and
   * state saving reach them directly.
   */
  private ArticleViewFragment articleFragment;
  private DisorderListFragment navigationFragment;
  /**
   * Stays null on the landscape layout, and several methods use that null to tell the layouts
   * apart.
   */
  private SlidingMenu slidingMenu = null;

  /**
   * Adds when the container is empty and replaces otherwise, so a fragment the framework restored
   * into the container is swapped out rather than joined by a second one.
   */
  private void showFragment(int containerId, ContentFragment fragment)
  {
    if (fragmentManager.findFragmentById(containerId) == null)
      fragmentManager.beginTransaction().add(containerId, fragment).commit();
    else
      fragmentManager.beginTransaction().replace(containerId, fragment).commit();
  }

  /**
   * Returns null for a negative id, for a URI the provider rejects, or when the query yields
   * anything other than exactly one row; the finally block closes the cursor even after the early
   * return. For id 12 the query URI is the contract's content URI followed by /12.
   */
  public final StoredItem loadArticle(int disorderId)
  {
    if (disorderId >= 0)
    {
      Uri uri = Uri.parse(DisorderContract.CONTENT_URI + "/" + disorderId);
      Cursor cursor = null;
      try
      {
        cursor = getContentResolver().query(uri, DisorderContract.DISORDER_PROJECTION, null, null, null);
      }
      catch (IllegalArgumentException e)
      {
        // an unknown URI leaves the cursor null
      }
      try
      {
        if ((cursor != null) && (cursor.getCount() == 1))
        {
          cursor.moveToFirst();
          return AppUtils.toStoredItem(cursor, -1);
        }
      }
      finally
      {
        if (cursor != null)
          cursor.close();
      }
    }
    return null;
  }

  /**
   * Reads the disorder id of the most recent entry, or -1 when the query fails or does not return
   * exactly one row; onCreate starts from it when there is no saved state.
   */
  private int queryCurrentDisorderId()
  {
    Cursor cursor = null;
    try
    {
      cursor = getContentResolver().query(RecentsContract.GET_LAST_URI, RecentsContract.PROJECTION, null, null, null);
    }
    catch (IllegalArgumentException e)
    {
      // an unknown URI leaves the cursor null
    }
    int disorderId;
    if ((cursor != null) && (cursor.getCount() == 1))
    {
      cursor.moveToFirst();
      disorderId = cursor.getInt(cursor.getColumnIndex("disorderid"));
    }
    else
    {
      disorderId = -1;
    }
    if (cursor != null)
      cursor.close();
    return disorderId;
  }

  /**
   * -1 when no article fragment exists yet, the same no-selection value passed to setSelectedId
   * elsewhere.
   */
  private int getCurrentArticleId()
  {
    return this.articleFragment != null ? this.articleFragment.getDisorderId() : -1;
  }

  /**
   * Returns the search list only while it occupies the list container of the current layout; when
   * the plain navigation list is there the result is null.
   */
  private DisorderListFragment2 findDisorderListFragment()
  {
    ContentFragment fragment = fragmentManager.findFragmentById(findViewById(R.id.sliding_container_portrait) != null
        ? R.id.fragment_disorder_list : R.id.disorder_fragment_container);
    if (fragment instanceof DisorderListFragment2)
      return (DisorderListFragment2)fragment;
    return null;
  }

  /**
   * Does nothing on the landscape layout or when the menu is already closed.
   */
  public final void closeSlidingMenu()
  {
    if ((this.slidingMenu != null) && (this.slidingMenu.isMenuShowing()))
      this.slidingMenu.showContent();
  }

  /**
   * Syncs the list highlight with the shown article first. Cases are checked in order: open
   * filter, top level (parent id 0), sliding menu that is not showing, then one level up the list.
   */
  @Override
  public void onBackPressed()
  {
    // Runs first so the list highlight matches the shown article whichever branch is taken below.
    this.navigationFragment.setSelectedId(getCurrentArticleId());
    if (this.navigationFragment.isFilterVisible())
    {
      this.navigationFragment.setFilterVisible(false);
      super.onBackPressed();
      // Once filter mode ends, tracking is switched off and an empty screen name is reported.
      AppUtils.setTrackingEnabled(false, this);
      AppUtils.trackScreen("", this);
    }
    else if (this.navigationFragment.getCurrentParentId() == 0)
    {
      // At the top level an open menu is closed first, so only a second back press reaches the
      // default handling.
      if ((this.slidingMenu != null) && (this.slidingMenu.isMenuShowing()))
        this.slidingMenu.showContent();
      else
        super.onBackPressed();
    }
    else if ((this.slidingMenu != null) && (!this.slidingMenu.isMenuShowing()))
    {
      // Below the top level with the menu closed, back goes to the default handling instead of
      // moving up the list.
      super.onBackPressed();
    }
    else
    {
      // Reached with the menu open, or on the landscape layout where there is no menu: at a nested
      // level in landscape, back moves the list one level up rather than leaving.
      this.navigationFragment.navigateBack();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.container_view);
    String navigationTitle;
    int disorderId;
    Stack<Integer> parentIdStack;
    if (savedInstanceState != null)
    {
      // Keys match onSaveInstanceState. KEY_DISORDER_ID was stored as a boxed Integer, which
      // getInt reads back.
      // A Stack kept through a parcel (the process was gone) comes back as an ArrayList.
      List<Integer> savedStack = (List<Integer>)savedInstanceState.getSerializable("KEY_NAVIGATION_STACK");
      // A null stack is passed on unchanged; otherwise the saved ids are copied into a fresh Stack
      // in the same order.
      parentIdStack = savedStack != null ? new Stack<Integer>() : null;
      if (parentIdStack != null)
        parentIdStack.addAll(savedStack);
      navigationTitle = savedInstanceState.getString("KEY_NAVIGATION_TITLE");
      // A missing key reads as 0.
      disorderId = savedInstanceState.getInt("KEY_DISORDER_ID");
    }
    else
    {
      // -1 when there are no recents, leaving no article selected.
      disorderId = queryCurrentDisorderId();
      parentIdStack = null;
      navigationTitle = null;
    }
    boolean showSearch = false;
    try
    {
      showSearch = getSharedPreferences("com_sollaro_dsm_v_preferences", Context.MODE_PRIVATE).getBoolean("KEY_SHOW_SEARCH_FRAGMENT", false);
    }
    catch (Exception e)
    {
      // keep the default when the preference can't be read
    }
    this.navigationFragment = new DisorderListFragment();
    // The same id seeds both the list highlight and the article the view fragment will show.
    this.navigationFragment.setSelectedId(disorderId);
    this.navigationFragment.setTitle(navigationTitle);
    this.navigationFragment.setParentIdStack(parentIdStack);
    this.articleFragment = new ArticleViewFragment();
    this.articleFragment.setPendingDisorderId(disorderId);
    // The portrait layout is recognised by its sliding container. Each branch first removes
    // fragments restored into the other layout's containers, so after a rotation no copy from the
    // old layout stays attached.
    if (findViewById(R.id.sliding_container_portrait) != null)
    {
      // remove fragments left over from the landscape layout
      ContentFragment leftover = fragmentManager.findFragmentById(R.id.disorder_fragment_container);
      if (leftover != null)
        fragmentManager.beginTransaction().remove(leftover).commit();
      leftover = fragmentManager.findFragmentById(R.id.article_fragment_container);
      if (leftover != null)
        fragmentManager.beginTransaction().remove(leftover).commit();
      showFragment(R.id.fragment_disorder_list, this.navigationFragment);
      showFragment(R.id.sliding_container_portrait, this.articleFragment);
      this.slidingMenu = new SlidingMenu(this);
      this.slidingMenu.setTouchModeAbove(0);
      this.slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
      this.slidingMenu.setShadowDrawable(R.drawable.shadow);
      this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
      this.slidingMenu.setFadeDegree(0.35F);
      this.slidingMenu.attachToActivity(this, 1);
      this.slidingMenu.setMenu(R.layout.fragment_disorder_list);
      // Menu open and close events come back to this activity through the listener interfaces it
      // implements.
      this.slidingMenu.setOnClosedListener(this);
      this.slidingMenu.setOnOpenedListener(this);
    }
    else
    {
      // remove fragments left over from the portrait layout
      ContentFragment leftover = fragmentManager.findFragmentById(R.id.fragment_disorder_list);
      if (leftover != null)
        fragmentManager.beginTransaction().remove(leftover).commit();
      leftover = fragmentManager.findFragmentById(R.id.sliding_container_portrait);
      if (leftover != null)
        fragmentManager.beginTransaction().remove(leftover).commit();
      showFragment(R.id.disorder_fragment_container, this.navigationFragment);
      showFragment(R.id.article_fragment_container, this.articleFragment);
    }
    // Runs after the navigation list is placed, because the search list replaces whatever occupies
    // the list container.
    showSecondaryFragment(showSearch);
  }

  @Override
  public final void onDisorderSelected(int disorderId)
  {
    ArticleViewFragment fragment;
    // When no article fragment is attached to the container for this layout, nothing is shown.
    if (findViewById(R.id.container_landscape) != null)
      fragment = (ArticleViewFragment)fragmentManager.findFragmentById(R.id.article_fragment_container);
    else
      fragment = (ArticleViewFragment)fragmentManager.findFragmentById(R.id.sliding_container_portrait);
    if (fragment != null)
      fragment.showDisorder(disorderId, false);
    // In filter mode the navigation list's highlight is synced from the article fragment's id.
    if (this.navigationFragment.isFilterVisible())
      this.navigationFragment.setSelectedId(this.articleFragment.getDisorderId());
    // On portrait the menu is closed so the chosen article is visible.
    if (this.slidingMenu != null)
      this.slidingMenu.showContent();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    if (this.navigationFragment != null)
    {
      // onCreate reads these three keys back.
      outState.putSerializable("KEY_NAVIGATION_STACK", this.navigationFragment.getParentIdStack());
      outState.putString("KEY_NAVIGATION_TITLE", this.navigationFragment.getTitle());
    }
    if (this.articleFragment != null)
      outState.putSerializable("KEY_DISORDER_ID", Integer.valueOf(this.articleFragment.getDisorderId()));
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onNavItemClick(View view)
  {
    switch (view.getId())
    {
    case R.id.button_recents_selector:
    {
      // Recents and bookmarks open the same screen, told apart by the boolean extra; both use
      // request 101 so onActivityResult can show the article picked there.
      Intent intent = new Intent(this, APABookmarkActivity.class);
      intent.putExtra("KEY_OPEN_RECENTS", true);
      startActivityForResult(intent, 101);
      slideInTransition();
      break;
    }
    case R.id.button_bookmarks_selector:
    {
      Intent intent = new Intent(this, APABookmarkActivity.class);
      intent.putExtra("KEY_OPEN_RECENTS", false);
      startActivityForResult(intent, 101);
      slideInTransition();
      break;
    }
    case R.id.button_video_selector:
      // Videos return nothing, so no request code is used.
      startActivity(new Intent(this, APAVideoListActivity.class));
      slideInTransition();
      break;
    case R.id.button_more_selector:
      startActivityForResult(new Intent(this, APAMoreActivity.class), 102);
      slideInTransition();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Canceled results change nothing.
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 101)
      {
        // -1 when the extra is absent, so only a non-negative id changes the selection.
        int disorderId = data.getIntExtra("KEY_DISORDER_ID", -1);
        if (disorderId >= 0)
        {
          onDisorderSelected(disorderId);
          DisorderListFragment2 searchFragment = findDisorderListFragment();
          if (searchFragment != null)
            searchFragment.setSelectedId(disorderId);
          this.navigationFragment.setSelectedId(disorderId);
        }
      }
      else if (requestCode == 102)
      {
        // Result of the More screen: selection and pending article are cleared, and the article
        // controls are hidden only when KEY_SHOW_HELP came back true.
        this.navigationFragment.setSelectedId(-1);
        this.articleFragment.setPendingDisorderId(-1);
        this.articleFragment.setControlsVisible(!data.getBooleanExtra("KEY_SHOW_HELP", false));
      }
    }
  }

  @Override
  protected void onPause()
  {
    // Tracking stays enabled only while the back stack holds an entry, such as the search list
    // added by showSecondaryFragment.
    AppUtils.setTrackingEnabled(fragmentManager.getBackStackEntryCount() > 0, this);
    super.onPause();
  }

  /**
   * With false only the filter flag is cleared. With true, an earlier search list is popped and
   * removed so one back stack entry remains, then a new one replaces the list container and goes
   * on the back stack under its class name tag.
   */
  public final void showSecondaryFragment(boolean show)
  {
    this.navigationFragment.setFilterVisible(show);
    if (show)
    {
      int containerId = findViewById(R.id.sliding_container_portrait) != null ? R.id.fragment_disorder_list
          : R.id.disorder_fragment_container;
      String tag = DisorderListFragment2.class.getSimpleName();
      DisorderListFragment2 searchFragment = (DisorderListFragment2)fragmentManager.findFragmentByTag(tag);
      if (searchFragment != null)
      {
        fragmentManager.popBackStack();
        fragmentManager.beginTransaction().remove(searchFragment).commit();
      }
      searchFragment = new DisorderListFragment2();
      // The new search list starts with the shown article highlighted.
      searchFragment.setSelectedId(getCurrentArticleId());
      fragmentManager.beginTransaction().replace(containerId, searchFragment, tag).addToBackStack(tag).commit();
    }
  }

  @Override
  public final void showSecondaryMenu()
  {
    // Needs the portrait layout, where onCreate creates the sliding menu.
    this.slidingMenu.showMenu();
  }

  @Override
  public final void refreshDisorderList()
  {
    // Refreshes only when the search list is the fragment in the list container.
    DisorderListFragment2 searchFragment = findDisorderListFragment();
    if (searchFragment != null)
      searchFragment.refreshList();
  }

  @Override
  public final void updateDisorderListState()
  {
    // Clears filter mode on the search list when it occupies the list container; the navigation
    // list is left as is.
    int containerId = findViewById(R.id.sliding_container_portrait) != null ? R.id.fragment_disorder_list
        : R.id.disorder_fragment_container;
    ContentFragment fragment = fragmentManager.findFragmentById(containerId);
    if (fragment instanceof DisorderListFragment2)
      ((DisorderListFragment2)fragment).setFilterVisible(false);
  }
}
