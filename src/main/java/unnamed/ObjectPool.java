/*
 * A pool of reusable objects of a fixed capacity, as EventDispatcher creates it.
 */
package unnamed;

public class ObjectPool {
	public final int capacity;

	public ObjectPool(int capacity) {
		this.capacity = capacity;
	}
}
