package unnamed;

import android.content.Context;

/**
 * Allows access only when the last answer, kept obfuscated in preferences, was licensed.
 */
public final class LicensePolicy implements ResultOwner
{
    private static final String PREFS_FILE = "unnamed.LicensePolicy";
    private static final String KEY_LAST_RESPONSE = "lastResponse";

    private final ObfuscatedPreferences prefs;
    private int lastResponse;

    public LicensePolicy(Context context, Obfuscator obfuscator)
    {
        prefs = new ObfuscatedPreferences(context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE), obfuscator);
        int response;
        try
        {
            // A missing value falls back to the RETRY default, so access starts out refused.
            response = Integer.parseInt(prefs.getObfuscatedString(KEY_LAST_RESPONSE, String.valueOf(ResultListener.RETRY)));
        } catch (NumberFormatException e)
        {
            // A stored value that isn't a number counts as RETRY, which isDone rejects.
            response = ResultListener.RETRY;
        }
        lastResponse = response;
    }

    @Override
    public void record(int response, ResultData data)
    {
        lastResponse = response;
        prefs.putObfuscatedString(KEY_LAST_RESPONSE, String.valueOf(response));
        // ObfuscatedPreferences only stages the put.
        prefs.editor.commit();
    }

    @Override
    public boolean isDone()
    {
        return lastResponse == ResultListener.LICENSED;
    }
}
