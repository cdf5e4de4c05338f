/*
 * Turns an item-based key function into a position-based one; index must lie within items.
 */
package mx.edu.dalsavo.rutario.ui.gestion

/** Clave del elemento en la posición dada de la lista de personas. */
class ClavePersonas(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
