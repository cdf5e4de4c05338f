/*
 * Reads a MiPractica from each emitted cache and re-emits it wrapped with the cache's update time.
 */
package mx.edu.dalsavo.rutario.data

import kotlinx.serialization.builtins.nullable
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.remote.MiPractica

// Colector nombrado para PracticaMapFlow.
class PracticaMapCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<EnCache<MiPractica>>,
    private val repo: RegistrosRepo
) : kotlinx.coroutines.flow.FlowCollector<Cache?> {
    override suspend fun emit(value: Cache?) {
        // p may be null even when the cache exists, since a nullable serializer is used.
        val p = value?.let { c: Cache ->
            repo.leer(c, MiPractica.serializer().nullable)
        }
        // A null cache still emits, with null data and null time.
        downstream.emit(EnCache(p, value?.actualizadoEn))
    }
}
