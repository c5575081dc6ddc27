package unnamed;

/**
 * Thrown by Obfuscator.decrypt when a stored value does not decode or fails validation.
 */
public class ObfuscationException extends Exception
{
    public ObfuscationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
