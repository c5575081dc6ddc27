/*
 * Stand-in for the app store's licensing service, which can't be had here: it always answers not licensed.
 */
package com.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

import unnamed.ResultListener;

public final class LicensingServiceStandIn
{
    private static int answer = ResultListener.NOT_LICENSED;

    private LicensingServiceStandIn()
    {
    }

    /**
     * For tests only: answers with the given code from now on (e.g. an application error);
     * ResultListener.NOT_LICENSED restores the default. Licensed is refused.
     */
    public static void answerWith(int responseCode)
    {
        if (responseCode == ResultListener.LICENSED)
        {
            throw new IllegalArgumentException("The stand-in never answers licensed");
        }
        answer = responseCode;
    }

    /**
     * Posts the answer on the main looper, with the signed data in the store's format and no signature.
     */
    public static void checkLicense(long nonce, String packageName, String versionCode, final ResultListener listener)
    {
        final int code = answer;
        final String signedData = code + "|" + nonce + "|" + packageName + "|" + versionCode + "||" + System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.verifyLicense(code, signedData, null);
            }
        });
    }
}
