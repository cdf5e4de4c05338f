package mx.edu.dalsavo.rutario.ui.gestion

/**
 * Turns a list index into a key by applying key to items[index]; an out-of-range index throws.
 */
class EmpleadoresKeyItem(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
