/*
 * Passes an event to each registered handler in order and later prunes handlers whose ref count
 * has reached zero.
 */
package unnamed;

public class EventDispatcher {
	public final HandlerList handlers = new HandlerList(new Handler[16]);
	public final ObjectPool pool = new ObjectPool(10);
	
	public boolean dispatch(Event event, Context ctx, Session session, boolean blocker) {
		boolean unblock = false;
		final HandlerList handlers = this.handlers;
		final Object[] items = handlers.items;
		for (int i = 0, n = handlers.size; i < n; i++) {
			final Handler handler = (Handler) items[i];
			// handle is called before unblock is tested, so every handler runs; once any handler
			// returns true, unblock stays true, so the result is true if any handler returned
			// true.
			unblock = handler.handle(event, ctx, session, blocker) || unblock;
		}
		return unblock;
	}
	
	public void removeFinished(Session session) {
		final HandlerList handlers = this.handlers;
		// Walking backward keeps the indices of unvisited entries stable when removeAt shifts
		// later items down.
		for (int i = handlers.size - 1; i >= 0; i--) {
			final Handler handler = (Handler) handlers.items[i];
			if (handler.ref.count == 0) {
				handlers.removeAt(i);
			}
		}
	}
}
