/*
 * Maps an index to its item's content type, which may be null, by looking the item up in the list.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
