/*
 * Maps a flow of optional caches to cached jornada lists; each collection subscribes upstream
 * afresh and hands every value to a JornadasDeMapCollector.
 */
package mx.edu.dalsavo.rutario.data

import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.dominio.Jornada

// Adaptador cold con colector nombrado.
class JornadasDeMapFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Cache?>,
    private val repo: RegistrosRepo
) : kotlinx.coroutines.flow.Flow<EnCache<List<Jornada>>> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<EnCache<List<Jornada>>>
    ) {
        // Collection suspends here until upstream completes or fails.
        upstream.collect(JornadasDeMapCollector(collector, repo))
    }
}
