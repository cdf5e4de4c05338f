/*
 * A shared function object that gives every item a null key.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
