/*
 * Turns an item-based content-type function into a position-based one over the same list.
 */
package mx.edu.dalsavo.rutario.ui.gestion

class TipoPersonas(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
