/*
 * Shows a bundled HTML page from raw resources in a web view under a title bar. The intent must
 * carry htmlFileName and htmlTitleResID; the title comes from that string resource id, and the
 * page text is loaded with the asset html folder as base so relative references resolve there.
 */
package com.sollaro.dsm.v.activities.more;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.front_matter_view);
    String htmlFileName = getIntent().getExtras().getString("htmlFileName");
    String title = getString(getIntent().getExtras().getInt("htmlTitleResID"));
    // Only the part after the last slash names the raw resource: "docs/page" gives "page", and a
    // name with no slash is used whole because lastIndexOf returns -1.
    InputStream input = getResources().openRawResource(getResources().getIdentifier(htmlFileName.substring(1 + htmlFileName.lastIndexOf("/")), "raw", getPackageName()));
    String html;
    try
    {
      html = AppUtils.readStream(input);
    }
    catch (Exception e)
    {
      Log.e("APAFrontMatterActivity", "Unable to read HTML");
      html = null;
    }
    ((Button)findViewById(R.id.top_bar)).setText(title);
    // A read failure or empty text leaves the web view unloaded while the title still shows.
    if ((html != null) && (html.length() > 0))
    {
      WebView webView = (WebView)findViewById(R.id.web_view);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new LoadingWebViewClient(this));
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      webView.loadDataWithBaseURL("file:///android_asset/html/", html, "text/html", "utf-8", null);
    }
  }
}
