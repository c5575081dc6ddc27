package unnamed;

/**
 * Records license answers and decides from them whether access is allowed.
 */
interface ResultOwner
{
    void record(int response, ResultData data);

    /**
     * @return true when access is allowed
     */
    boolean isDone();
}
