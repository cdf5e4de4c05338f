/*
 * Maps a flow of optional caches to a cached MiPractica; each collection subscribes upstream and
 * forwards every value through a PracticaMapCollector.
 */
package mx.edu.dalsavo.rutario.data

import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.MiPractica

// Adaptador cold con colector nombrado.
class PracticaMapFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Cache?>,
    private val repo: RegistrosRepo
) : kotlinx.coroutines.flow.Flow<EnCache<MiPractica>> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<EnCache<MiPractica>>
    ) {
        // Collection suspends here until upstream completes or fails.
        upstream.collect(PracticaMapCollector(collector, repo))
    }
}
