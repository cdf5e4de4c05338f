/*
 * Maps every input to null, ignoring the argument entirely.
 */
package mx.edu.dalsavo.rutario.ui.gestion

object EmpleadoresNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
