package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates license data with AES under a key derived from the salt, the package name and the device id,
 * so stored values can't be copied to another app or device. The output is Base64 of the random IV
 * followed by the ciphertext; the plaintext starts with the encrypt key, which decrypt checks.
 */
public final class LicenseDataObfuscator implements Obfuscator
{
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec secret;
    private final SecureRandom random = new SecureRandom();

    public LicenseDataObfuscator(byte[] salt, String packageName, String deviceId)
    {
        // The device id is null where the platform has none, which still yields a usable key.
        String password = packageName + "|" + (deviceId == null ? "" : deviceId);
        try
        {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1024, 256)).getEncoded();
            secret = new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Key derivation unavailable", e);
        }
    }

    @Override
    public String encrypt(String original, String encryptKey)
    {
        if (original == null)
        {
            return null;
        }
        try
        {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(header(encryptKey).concat(original).getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Encryption unavailable", e);
        }
    }

    @Override
    public String decrypt(String encrypted, String encryptKey) throws ObfuscationException
    {
        if (encrypted == null)
        {
            return null;
        }
        String plain;
        try
        {
            byte[] in = Base64.decode(encrypted, Base64.DEFAULT);
            if (in.length <= IV_LENGTH)
            {
                throw new ObfuscationException("Value too short: " + encrypted, null);
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(in, 0, IV_LENGTH));
            plain = new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e)
        {
            throw new ObfuscationException("Invalid value: " + encrypted, e);
        }
        // A value stored under another key (or another app or device) doesn't carry this header.
        String header = header(encryptKey);
        if (!plain.startsWith(header))
        {
            throw new ObfuscationException("Header not found for key: " + encryptKey, null);
        }
        return plain.substring(header.length());
    }

    private static String header(String encryptKey)
    {
        // The NUL ends the key, so a key can't pass for a prefix of a longer one.
        return encryptKey + '\0';
    }
}
