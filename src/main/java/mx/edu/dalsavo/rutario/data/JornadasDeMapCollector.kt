/*
 * Turns each emitted cache into an EnCache of jornadas computed from its stored records, paired
 * with the cache's update time.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.FlowCollector
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas

class JornadasDeMapCollector(
    private val downstream: FlowCollector<EnCache<List<Jornada>>>,
    private val repo: RegistrosRepo
) : FlowCollector<Cache?> {
    override suspend fun emit(value: Cache?) {
        val js = value?.let { c ->
            val regs = repo.leer(c, repo.listaJornadas) ?: emptyList()
            Jornadas.calcular(repo.fusionar(regs, emptyList()))
        }
        // A null cache still emits, with null data and null time, rather than being skipped.
        downstream.emit(EnCache(js, value?.actualizadoEn))
    }
}
