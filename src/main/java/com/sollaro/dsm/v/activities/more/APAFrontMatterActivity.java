package com.sollaro.dsm.v.activities.more;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.activities.APABaseActivity;

import java.io.InputStream;

import unnamed.AppUtils;
import unnamed.LoadingWebViewClient;

public class APAFrontMatterActivity
  extends APABaseActivity
{
  @Override
  public final String getTag()
  {
    return "APAFrontMatterActivity";
  }

  /**
   * Needs extras htmlFileName and htmlTitleResID. Only the part after the last '/' names the raw
   * resource, so "a/b" loads raw resource "b".
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.front_matter_view);
    String str1 = getIntent().getExtras().getString("htmlFileName");
    String str2 = getString(getIntent().getExtras().getInt("htmlTitleResID"));
    InputStream localInputStream = getResources().openRawResource(getResources().getIdentifier(str1.substring(1 + str1.lastIndexOf("/")), "raw", getPackageName()));
    String str3;
    try
    {
      str3 = AppUtils.readStream(localInputStream);
    }
    catch (Exception localException)
    {
      Log.e("APAFrontMatterActivity", "Unable to read HTML");
      str3 = null;
    }
    ((Button)findViewById(R.id.top_bar)).setText(str2);
    // Empty or unreadable content leaves the web view unloaded, but the title is still set.
    if ((str3 != null) && (str3.length() > 0))
    {
      WebView localWebView = (WebView)findViewById(R.id.web_view);
      localWebView.getSettings().setJavaScriptEnabled(true);
      localWebView.setWebViewClient(new LoadingWebViewClient(this));
      localWebView.setScrollBarStyle(0);
      // Relative links and images resolve against assets/html.
      localWebView.loadDataWithBaseURL("file:///android_asset/html/", str3, "text/html", "utf-8", null);
    }
  }
}
