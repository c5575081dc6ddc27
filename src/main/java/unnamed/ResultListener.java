package unnamed;

/**
 * What the licensing service answers to, with the response codes it answers with.
 */
public interface ResultListener
{
    int LICENSED = 256;
    int NOT_LICENSED = 561;
    /** A transient failure (server busy or unreachable); the check may be retried. */
    int RETRY = 291;

    /** Application errors. */
    int ERROR_NOT_MARKET_MANAGED = 1;
    int ERROR_INVALID_PACKAGE_NAME = 2;
    int ERROR_NON_MATCHING_UID = 3;

    void verifyLicense(int responseCode, String signedData, String signature);
}
