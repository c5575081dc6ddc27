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

/**
 * Each more_activity_list entry is a string array of link then title. Its index is both the
 * menuItems key and the list position.
 */
public class APAMoreActivity extends APABaseActivity
  implements AdapterView.OnItemClickListener
{
  private static final String TAG = APAMoreActivity.class.getSimpleName();
  private String[] menuTitles = null;
  private HashMap menuItems = new HashMap();

  @Override
  public final String getTag()
  {
    return TAG;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.more_view);
    ((Button)findViewById(R.id.top_bar)).setText(getResources().getString(R.string.title_more));
    TypedArray localTypedArray = getResources().obtainTypedArray(R.array.more_activity_list);
    this.menuTitles = new String[localTypedArray.length()];
    for (int i = 0; i < localTypedArray.length(); i++)
    {
      String[] arrayOfString = getResources().getStringArray(localTypedArray.getResourceId(i, 0));
      this.menuTitles[i] = arrayOfString[1];
      this.menuItems.put(Integer.valueOf(i), new MoreItem(this, arrayOfString[0], arrayOfString[1]));
    }
    localTypedArray.recycle();
    ListView localListView = (ListView)findViewById(R.id.more_list);
    localListView.setAdapter(new MoreListAdapter(this, R.layout.more_list_row_item, this.menuTitles));
    localListView.setOnItemClickListener(this);
    APATextView localAPATextView = (APATextView)findViewById(R.id.more_version_tv);
    try
    {
      String str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      // An empty versionName leaves the footer text unchanged.
      if (str.length() > 0)
        localAPATextView.setText(getString(R.string.version_footer, new Object[] { str }));
      return;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    throw new AssertionError();
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Position 0 is help, 1-3 front matter pages, 4 share, and 5-8 external links. Other positions
    // do nothing.
    switch (paramInt)
    {
    case 4:
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("android.intent.extra.SUBJECT", getString(R.string.social_share_subject));
      localBundle.putString("android.intent.extra.TEXT", String.format(getString(R.string.social_share_app_msg, new Object[] { getString(R.string.social_share_url) })));
      AppUtils.shareContent(localBundle, this);
      slideInTransition();
      break;
    }
    default:
    {
      Intent localIntent = null;
      if (paramInt == 0)
      {
        Intent localIntent2 = new Intent();
        localIntent2.putExtra("KEY_SHOW_HELP", true);
        // RESULT_OK with KEY_SHOW_HELP is read back by the article activity under request 102.
        setResult(-1, localIntent2);
        finish();
        slideOutTransition();
      }
      else if ((paramInt > 0) && (paramInt < 4))
      {
        localIntent = new Intent(this, APAFrontMatterActivity.class);
        localIntent.putExtra("htmlFileName", ((MoreItem)this.menuItems.get(Integer.valueOf(paramInt))).link);
        localIntent.putExtra("htmlTitle", ((MoreItem)this.menuItems.get(Integer.valueOf(paramInt))).title);
        int i;
        if (paramInt == 1)
          i = R.string.header_copyright;
        else if (paramInt == 2)
          i = R.string.header_use_of_manual;
        else
          i = R.string.header_cautionary_statement;
        localIntent.putExtra("htmlTitleResID", i);
      }
      else if ((paramInt > 4) && (paramInt <= 8))
      {
        localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(((MoreItem)this.menuItems.get(Integer.valueOf(paramInt))).link));
      }
      if (localIntent != null)
      {
        startActivity(localIntent);
        slideInTransition();
      }
      break;
    }
    }
  }

  @Override
  public void onBackPressed()
  {
    // RESULT_CANCELED (0), so the caller keeps its current selection and controls.
    setResult(0);
    super.onBackPressed();
  }
}
