/*
 * Maps every input to null, ignoring the argument entirely.
 */
package mx.edu.dalsavo.rutario.ui.gestion

object EmpleadoresNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
