/*
 * Turns a stream of nullable Cache values into maps of CarreraDto keyed by id; each collect wraps
 * the downstream collector in CarrerasMapCollector.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.CarreraDto

internal class CarrerasMappedFlow(
    private val upstream: Flow<Cache?>,
    private val repo: RegistrosRepo
) : Flow<Map<Long, CarreraDto>> {
    override suspend fun collect(
        collector: FlowCollector<Map<Long, CarreraDto>>
    ) { upstream.collect(CarrerasMapCollector(collector, repo)) }
}
