package unnamed;

/**
 * The signed data of a license answer: "responseCode|nonce|packageName|versionCode|userId|timestamp",
 * optionally followed by ":" and extras.
 */
final class ResultData
{
    final int responseCode;
    final int nonce;
    final String packageName;
    final String versionCode;

    private ResultData(int responseCode, int nonce, String packageName, String versionCode)
    {
        this.responseCode = responseCode;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * @throws IllegalArgumentException if the data is malformed
     */
    static ResultData parse(String signedData)
    {
        if (signedData == null)
        {
            throw new IllegalArgumentException("No signed data");
        }
        int colon = signedData.indexOf(':');
        String main = colon < 0 ? signedData : signedData.substring(0, colon);
        String[] fields = main.split("\\|", -1);
        if (fields.length != 6 || fields[2].isEmpty())
        {
            throw new IllegalArgumentException("Wrong number of fields: " + signedData);
        }
        // Number parse failures are NumberFormatExceptions, which are IllegalArgumentExceptions.
        Long.parseLong(fields[5]);
        return new ResultData(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), fields[2], fields[3]);
    }
}
