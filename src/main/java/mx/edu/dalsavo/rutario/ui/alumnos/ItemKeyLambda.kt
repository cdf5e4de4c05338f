/*
 * Turns a key function on items into one on indexes by reading the item at that index first.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

class ItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
