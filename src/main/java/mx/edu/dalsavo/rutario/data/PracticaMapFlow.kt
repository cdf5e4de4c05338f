/*
 * Maps a flow of optional caches to a cached MiPractica; each collection subscribes upstream and
 * forwards every value through a PracticaMapCollector.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.MiPractica

class PracticaMapFlow(
    private val upstream: Flow<Cache?>,
    private val repo: RegistrosRepo
) : Flow<EnCache<MiPractica>> {
    override suspend fun collect(
        collector: FlowCollector<EnCache<MiPractica>>
    ) {
        // Collection suspends here until upstream completes or fails.
        upstream.collect(PracticaMapCollector(collector, repo))
    }
}
