/*
 * Holds one request's identifiers, listener and channel, and forwards its outcomes to the channel.
 */
package unnamed;

/**
 * Passes results for one request to its channel, recording them with the owner first.
 */
final class ResultRouter
{
	final String key;
	final int requestId;
	final String label;

	final BaseActivityHelper channel;
	final ResultListener listener;
	private final ResultOwner owner;

	ResultRouter(ResultOwner owner, ResultListener listener, BaseActivityHelper channel, int requestId, String key,
			String label)
	{
		this.owner = owner;
		this.listener = listener;
		this.channel = channel;
		this.requestId = requestId;
		this.key = key;
		this.label = label;
	}

	void complete()
	{
		channel.handleResult(561);
	}

	void reportProgress(int rcvInt)
	{
		channel.handleFailure(rcvInt);
	}

	/**
	 * The owner records the result first so that isDone includes it; once done, the channel's
	 * progress is dismissed instead of the result being passed on.
	 */
	void dispatchResult(final int resultInt, final ResultData resultData)
	{
		owner.record(resultInt, resultData);

		if (owner.isDone())
		{
			channel.dismissProgress();
		}
		else
		{
			channel.handleResult(resultInt);
		}
	}
}
