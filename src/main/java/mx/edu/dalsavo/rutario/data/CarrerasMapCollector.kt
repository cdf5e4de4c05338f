/*
 * Reads the career list from each Cache through repo.leer and emits it indexed by id, emitting an
 * empty map instead of null.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.CarreraDto

internal class CarrerasMapCollector(
    private val collector: FlowCollector<Map<Long, CarreraDto>>,
    private val repo: RegistrosRepo
) : FlowCollector<Cache?> {
    override suspend fun emit(value: Cache?) {
        val l: List<CarreraDto> =
            value?.let { repo.leer(it, repo.listaCarreras) } ?: emptyList()
        // associateBy keeps the last item for each id: items with ids 4, 7, 4 give two keys, and
        // key 4 maps to the third item.
        collector.emit(l.associateBy { c -> c.id })
    }
}
