package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stores preference values through an Obfuscator, keyed by the preference name.
 */
public final class ObfuscatedPreferences
{
    private final SharedPreferences sp;
    private final Obfuscator obfuscator;

    /**
     * Created on the first put and reused; puts are only staged here, as nothing in this class
     * commits or applies them.
     */
    SharedPreferences.Editor editor;

    public ObfuscatedPreferences(SharedPreferences sp,
                                 Obfuscator obfuscator)
    {
        this.sp = sp;
        this.obfuscator = obfuscator;
        editor = null;
    }

    public final void putObfuscatedString(String key, String value)
    {
        if (editor == null)
        {
            editor = sp.edit();
        }
        // The preference name is the encryption key, so reads must pass the same key to decrypt.
        String toEdit = obfuscator.encrypt(value, key);
        editor.putString(key, toEdit);
    }

    /**
     * Returns the stored value for key, or the given default when it is missing or fails validation.
     */
    public final String getObfuscatedString(String key, String value)
    {
        // A missing key returns the default unchanged; a failed decrypt is logged and also returns
        // the default.
        String toDecrypt = sp.getString(key, null);
        if (toDecrypt != null)
        {
            try
            {
                value = obfuscator.decrypt(toDecrypt, key);
            } catch (ObfuscationException e)
            {
                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
            }
        }
        return value;
    }

}
