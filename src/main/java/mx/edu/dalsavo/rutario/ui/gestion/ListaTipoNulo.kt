package mx.edu.dalsavo.rutario.ui.gestion

/** Tipo de contenido por defecto de la lista: ninguno. */
object ListaTipoNulo : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
