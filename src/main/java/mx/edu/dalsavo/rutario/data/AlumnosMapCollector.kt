/*
 * Converts each Cache emission into an EnCache that pairs the list read through repo.leer with
 * that cache's actualizadoEn, then forwards it downstream.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.ResumenDto

internal class AlumnosMapCollector(
    private val collector: FlowCollector<EnCache<List<ResumenDto>>>,
    private val repo: RegistrosRepo
) : FlowCollector<Cache?> {
    override suspend fun emit(value: Cache?) {
        // A null cache skips repo.leer, so downstream receives EnCache(null, null) rather than an
        // empty list.
        val l = value?.let { repo.leer(it, repo.listaResumen) }
        collector.emit(EnCache(l, value?.actualizadoEn))
    }
}
