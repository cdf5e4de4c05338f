/*
 * A content-type function that ignores its argument and always returns null.
 */
package mx.edu.dalsavo.rutario.ui.gestion

object SinTipo : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
