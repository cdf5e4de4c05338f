/*
 * A handler that EventDispatcher calls for each event; its ref count drops to 0 when it is
 * finished, and removeFinished then drops it.
 */
package unnamed;

public abstract class Handler {
	public final Ref ref = new Ref();

	/** Handles the event; true asks the dispatcher to unblock. */
	public abstract boolean handle(Event event, Context ctx, Session session, boolean blocker);

	public static class Ref {
		public int count = 1;
	}
}
