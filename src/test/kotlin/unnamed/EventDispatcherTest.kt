/*
 * Checks EventDispatcher with handlers that append their name to llamadas when called and return a
 * fixed answer. The con helper writes handlers straight into handlers.items while increasing
 * handlers.size. dispatch must call every handler in order and return true when any handler
 * returned true. removeFinished must drop the handlers whose ref.count is zero and keep the rest
 * in order.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EventDispatcherTest {
    private val llamadas = mutableListOf<String>()

    private fun handler(nombre: String, responde: Boolean, cuenta: Int = 1) = object : Handler() {
        init { ref.count = cuenta }
        override fun handle(event: Event, ctx: Context, session: Session, blocker: Boolean): Boolean {
            llamadas += nombre
            return responde
        }
        override fun toString() = nombre
    }

    private fun EventDispatcher.con(vararg hs: Handler) = apply { hs.forEach { handlers.items[handlers.size++] = it } }

    @Test fun dispatchCallsEveryHandlerInOrderAndUnblocksWhenAnyDid() {
        val d = EventDispatcher().con(handler("a", false), handler("b", true), handler("c", false))
        assertTrue(d.dispatch(Event(), Context(), Session(), true))
        assertEquals(listOf("a", "b", "c"), llamadas)
        assertFalse(EventDispatcher().con(handler("x", false), handler("y", false)).dispatch(Event(), Context(), Session(), false))
        assertFalse(EventDispatcher().dispatch(Event(), Context(), Session(), false))
    }

    @Test fun removeFinishedDropsExactlyTheHandlersAtZero() {
        val d = EventDispatcher().con(handler("a", false, 0), handler("b", false, 2), handler("c", false, 0), handler("d", false, 1), handler("e", false, 0))
        d.removeFinished(Session())
        assertEquals(2, d.handlers.size)
        assertEquals("[b, d]", d.handlers.items.take(d.handlers.size).toString())
        // Of five handlers, three are at zero. The survivors b and d move to slots 0 and 1, and
        // slot 2 must then be cleared to null.
        assertEquals(null, d.handlers.items[2])
    }
}
