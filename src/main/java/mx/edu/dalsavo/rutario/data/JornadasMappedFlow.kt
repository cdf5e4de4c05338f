/*
 * Wraps a flow of Marca lists so that every collected list passes through JornadasMapCollector
 * before reaching the downstream collector as jornadas.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Marca

internal class JornadasMappedFlow(
    private val upstream: Flow<List<Marca>>
) : Flow<List<Jornada>> {
    override suspend fun collect(collector: FlowCollector<List<Jornada>>) {
        upstream.collect(JornadasMapCollector(collector))
    }
}
