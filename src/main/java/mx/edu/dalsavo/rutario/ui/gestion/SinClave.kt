/*
 * A key function that ignores its argument and always returns null.
 */
package mx.edu.dalsavo.rutario.ui.gestion

object SinClave : (Any?) -> Nothing? {
    override operator fun invoke(p1: Any?): Nothing? {
        return null
    }
}
