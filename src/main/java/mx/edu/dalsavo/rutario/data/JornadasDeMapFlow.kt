/*
 * Maps a flow of optional caches to cached jornada lists; each collection subscribes upstream
 * afresh and hands every value to a JornadasDeMapCollector.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.dominio.Jornada

class JornadasDeMapFlow(
    private val upstream: Flow<Cache?>,
    private val repo: RegistrosRepo
) : Flow<EnCache<List<Jornada>>> {
    override suspend fun collect(
        collector: FlowCollector<EnCache<List<Jornada>>>
    ) {
        // Collection suspends here until upstream completes or fails.
        upstream.collect(JornadasDeMapCollector(collector, repo))
    }
}
