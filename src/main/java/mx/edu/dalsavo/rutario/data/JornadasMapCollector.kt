/*
 * Replaces each emitted Jornada list with the result of Jornadas.calcular, emitting once per
 * upstream value and in the same order.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas

internal class JornadasMapCollector(
    private val collector: FlowCollector<List<Jornada>>
) : FlowCollector<List<Jornada>> {
    override suspend fun emit(value: List<Jornada>) {
        collector.emit(Jornadas.calcular(value))
    }
}
