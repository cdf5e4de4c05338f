/*
 * Maps an index to the content type of the item there.
 */
package mx.edu.dalsavo.rutario.ui.gestion

class TipoPorIndice(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = contentType(items[i])
}
