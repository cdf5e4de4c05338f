/*
 * Reads a MiPractica from each emitted cache and re-emits it wrapped with the cache's update time.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.nullable
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.MiPractica

class PracticaMapCollector(
    private val downstream: FlowCollector<EnCache<MiPractica>>,
    private val repo: RegistrosRepo
) : FlowCollector<Cache?> {
    override suspend fun emit(value: Cache?) {
        // p may be null even when the cache exists, since a nullable serializer is used.
        val p = value?.let { c ->
            repo.leer(c, MiPractica.serializer().nullable)
        }
        // A null cache still emits, with null data and null time.
        downstream.emit(EnCache(p, value?.actualizadoEn))
    }
}
