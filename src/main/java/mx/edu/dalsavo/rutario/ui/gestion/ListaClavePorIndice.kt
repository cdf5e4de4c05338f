/*
 * Turns a per-item key function into a lookup by list position.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.AsignadoDto

/** Clave del elemento en la posición dada. */
class ListaClavePorIndice(private val key: (AsignadoDto) -> Long, private val items: List<AsignadoDto>) : (Int) -> Long {
    /**
     * Throws if i is outside items.
     */
    override fun invoke(i: Int): Long = key(items[i])
}
