/*
 * Builds the More menu from a typed array of string array resources and dispatches taps by list
 * position. Position 0 returns to the caller with a result, 1 to 3 open a front matter page, 4
 * shares the app, and 5 to 8 open a link; back returns a canceled result. The version name from
 * the package info goes in the footer.
 */
package com.sollaro.dsm.v.activities.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.APABaseActivity;
import com.sollaro.dsm.v.widgets.APATextView;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.MoreItem;
import unnamed.MoreListAdapter;

public class APAMoreActivity extends APABaseActivity
  implements AdapterView.OnItemClickListener
{
  private static final String TAG = APAMoreActivity.class.getSimpleName();
  private String[] menuTitles = null;
  /**
   * Keyed by list position, so a clicked row's link and title are looked up with the position the
   * click handler receives.
   */
  private HashMap<Integer, MoreItem> menuItems = new HashMap<Integer, MoreItem>();

  @Override
  public final String getTag()
  {
    return TAG;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.more_view);
    ((Button)findViewById(R.id.top_bar)).setText(getResources().getString(R.string.title_more));
    TypedArray entries = getResources().obtainTypedArray(R.array.more_activity_list);
    this.menuTitles = new String[entries.length()];
    for (int i = 0; i < entries.length(); i++)
    {
      // Each entry is its own string array; index 1 is the title shown in the list, and both
      // strings go to MoreItem, whose link and title are read on click.
      String[] entry = getResources().getStringArray(entries.getResourceId(i, 0));
      this.menuTitles[i] = entry[1];
      this.menuItems.put(i, new MoreItem(this, entry[0], entry[1]));
    }
    entries.recycle();
    ListView listView = (ListView)findViewById(R.id.more_list);
    listView.setAdapter(new MoreListAdapter(this, R.layout.more_list_row_item, this.menuTitles));
    listView.setOnItemClickListener(this);
    APATextView versionView = (APATextView)findViewById(R.id.more_version_tv);
    try
    {
      // A failed package lookup skips this return and ends in the AssertionError below.
      String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      if (versionName.length() > 0)
        versionView.setText(getString(R.string.version_footer, versionName));
      return;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    throw new AssertionError();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (position)
    {
    case 4:
    {
      Bundle extras = new Bundle();
      extras.putString(Intent.EXTRA_SUBJECT, getString(R.string.social_share_subject));
      extras.putString(Intent.EXTRA_TEXT, String.format(getString(R.string.social_share_app_msg, getString(R.string.social_share_url))));
      AppUtils.shareContent(extras, this);
      slideInTransition();
      break;
    }
    default:
    {
      Intent intent = null;
      if (position == 0)
      {
        // Position 0 finishes with RESULT_OK and KEY_SHOW_HELP true, which the article screen
        // reads for request 102 to hide its article controls.
        Intent result = new Intent();
        result.putExtra("KEY_SHOW_HELP", true);
        setResult(RESULT_OK, result);
        finish();
        slideOutTransition();
      }
      else if ((position > 0) && (position < 4))
      {
        intent = new Intent(this, APAFrontMatterActivity.class);
        intent.putExtra("htmlFileName", this.menuItems.get(position).link);
        intent.putExtra("htmlTitle", this.menuItems.get(position).title);
        int titleResId;
        if (position == 1)
          titleResId = R.string.header_copyright;
        else if (position == 2)
          titleResId = R.string.header_use_of_manual;
        else
          titleResId = R.string.header_cautionary_statement;
        intent.putExtra("htmlTitleResID", titleResId);
      }
      else if ((position > 4) && (position <= 8))
      {
        // Positions 5 to 8 open the item's link with a view intent; higher positions leave intent
        // null and do nothing.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.menuItems.get(position).link));
      }
      if (intent != null)
      {
        startActivity(intent);
        slideInTransition();
      }
      break;
    }
    }
  }

  @Override
  public void onBackPressed()
  {
    // RESULT_CANCELED, so the caller keeps its current selection and controls.
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }
}
