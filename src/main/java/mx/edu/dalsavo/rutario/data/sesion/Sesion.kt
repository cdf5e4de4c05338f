/*
 * The signed-in session and the store that keeps it across restarts of the app. The saved session
 * is restored in the background once someone waits for it (esperar); until then lista is false.
 * Writes go to the StateFlow at once and to SharedPreferences, and may come from OkHttp's threads.
 */
package mx.edu.dalsavo.rutario.data.sesion

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto

/** Tokens del usuario; [expirada] cuando el servidor ya no acepta renovarlos. */
@Serializable
data class Sesion(
    val access: String,
    val refresh: String,
    val usuario: UsuarioDto,
    val identificador: String,
    val expirada: Boolean = false,
)

class SesionStore(context: Context, private val json: Json, alcance: CoroutineScope) {
    private val prefs = context.getSharedPreferences("sesion", Context.MODE_PRIVATE)
    private val estado = MutableStateFlow<Sesion?>(null)
    private val restauracion = alcance.async(Dispatchers.IO, CoroutineStart.LAZY) {
        val guardada = prefs.getString(CLAVE, null)?.let {
            runCatching { json.decodeFromString(Sesion.serializer(), it) }.getOrNull()
        }
        // Una sesión guardada mientras se leía el archivo gana sobre la leída.
        estado.compareAndSet(null, guardada)
    }

    val sesion: StateFlow<Sesion?> = estado

    /** true una vez restaurada la sesión guardada (haya o no). */
    val lista: Boolean get() = restauracion.isCompleted

    val actual: Sesion? get() = estado.value

    suspend fun esperar() {
        restauracion.await()
    }

    fun guardar(s: Sesion) {
        estado.value = s
        escribir(s)
    }

    /** Cambia la sesión actual, si la hay. */
    fun actualizar(cambio: (Sesion) -> Sesion) {
        estado.update { it?.let(cambio) }
        estado.value?.let(::escribir)
    }

    fun cerrar() {
        estado.value = null
        prefs.edit().remove(CLAVE).apply()
    }

    private fun escribir(s: Sesion) {
        prefs.edit().putString(CLAVE, json.encodeToString(Sesion.serializer(), s)).apply()
    }

    private companion object {
        const val CLAVE = "sesion"
    }
}
