/*
 * Looks up the item at index i and applies key to it, so an out-of-range index throws.
 */
package mx.edu.dalsavo.rutario.ui.gestion

/** Adapta una clave por elemento a una clave por índice. */
class ClavePorIndice(
    val key: (Any?) -> Any,
    val items: List<Any?>,
) : (Int) -> Any {
    override operator fun invoke(i: Int): Any {
        return key(items[i])
    }
}
