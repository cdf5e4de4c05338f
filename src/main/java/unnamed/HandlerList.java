/*
 * The array-backed list of handlers that EventDispatcher walks: the first size slots of items are
 * in use, in order.
 */
package unnamed;

public class HandlerList {
	public Object[] items;
	public int size;

	public HandlerList(Object[] items) {
		this.items = items;
	}

	/** Removes the item at index, shifting the later ones down and keeping their order. */
	public void removeAt(int index) {
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
	}
}
