package unnamed;

/**
 * Interface for classes that obfuscate and deobfuscate strings. Allows the hiding of sensitive data in shared
 * preferences.
 */
public interface Obfuscator
{
    public String encrypt(String original, String encryptKey);

    public String decrypt(String encrypted, String encryptKey) throws ObfuscationException;
}
