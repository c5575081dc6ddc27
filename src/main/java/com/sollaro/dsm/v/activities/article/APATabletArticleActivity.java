/*
 * Tablet article screen with the same shared setup, starting the license check on create and on
 * each restart and naming itself by a fixed tag.
 */
package com.sollaro.dsm.v.activities.article;

import android.os.Bundle;

public class APATabletArticleActivity extends APABaseArticleActivity
{
  private static String TAG = "APATabletArticleActivity";

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initLicenseChecker();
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
