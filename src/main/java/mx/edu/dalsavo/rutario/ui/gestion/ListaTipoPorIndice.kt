/*
 * Maps a list position to the content type that contentType gives the item there.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.AsignadoDto

class ListaTipoPorIndice(private val contentType: (AsignadoDto) -> Any?, private val items: List<AsignadoDto>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
