/*
 * What EventDispatcher hands to each handler; it carries nothing of its own here.
 */
package unnamed;

public class Context {
}
