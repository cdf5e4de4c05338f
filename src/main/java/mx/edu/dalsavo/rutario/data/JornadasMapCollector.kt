/*
 * Replaces each emitted Marca list with the result of Jornadas.calcular, emitting once per
 * upstream value and in the same order.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca

internal class JornadasMapCollector(
    private val collector: FlowCollector<List<Jornada>>
) : FlowCollector<List<Marca>> {
    override suspend fun emit(value: List<Marca>) {
        collector.emit(Jornadas.calcular(value))
    }
}
