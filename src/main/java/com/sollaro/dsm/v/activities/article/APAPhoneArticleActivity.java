/*
 * Phone article screen: the shared article setup runs first, then the license check starts on
 * create and again on every restart, and getTag returns a fixed name.
 */
package com.sollaro.dsm.v.activities.article;

import android.os.Bundle;

public class APAPhoneArticleActivity extends APABaseArticleActivity
{
  private static String TAG = "APAPhoneArticleActivity";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initLicenseChecker();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    initLicenseChecker();
  }

  @Override
  public final String getTag()
  {
    return TAG;
  }
}
