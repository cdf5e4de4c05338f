/*
 * Content-type function that maps every item, whatever it is, to null.
 */
package mx.edu.dalsavo.rutario.ui.gestion

/** Función por defecto de los elementos de la lista: siempre devuelve null. */
object TipoNuloPersonas : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
