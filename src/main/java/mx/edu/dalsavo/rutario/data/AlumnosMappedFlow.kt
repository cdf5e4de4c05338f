/*
 * Turns a flow of nullable Cache values into EnCache-wrapped ResumenDto lists by handing each
 * emission to AlumnosMapCollector with the same repo.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.ResumenDto

internal class AlumnosMappedFlow(
    private val upstream: Flow<Cache?>,
    private val repo: RegistrosRepo
) : Flow<EnCache<List<ResumenDto>>> {
    /**
     * Each collect call subscribes to upstream again with a new collector, so separate collectors
     * share no mapping state.
     */
    override suspend fun collect(
        collector: FlowCollector<EnCache<List<ResumenDto>>>
    ) { upstream.collect(AlumnosMapCollector(collector, repo)) }
}
