/*
 * The view model of a user who registers: their marks (server and local), jornadas, practice and
 * count of marks to send, a refresh from the server, sending the queue now, and taking a mark back.
 */
package mx.edu.dalsavo.rutario.ui.inicio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.EnCache
import mx.edu.dalsavo.rutario.data.remote.MiPractica
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Marca

class RegistrosVM(private val contenedor: Contenedor, private val usuarioId: Long) : ViewModel() {
    private val repo = contenedor.registros

    val marcas: StateFlow<List<Marca>?> = repo.marcas(usuarioId).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val jornadas: StateFlow<List<Jornada>?> = repo.jornadas(usuarioId).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val practica: StateFlow<EnCache<MiPractica>?> = repo.practica(usuarioId).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val pendientes: StateFlow<Int> = repo.pendientes(usuarioId).stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    private val _refrescando = MutableStateFlow(false)
    val refrescando: StateFlow<Boolean> = _refrescando

    init {
        refrescar()
    }

    /** Trae lo del servidor; sin red se queda lo guardado. */
    fun refrescar() {
        viewModelScope.launch {
            _refrescando.value = true
            runCatching { repo.refrescar(usuarioId) }
            _refrescando.value = false
        }
    }

    /** Vuelve a intentar el envío de la cola. */
    fun reintentarPendientes() = EnviarAhoraAccion(this)()

    fun enviarAhora() = contenedor.sync.enviarAhora()

    suspend fun deshacer(marca: Marca): Result<Unit> = runCatching { repo.deshacer(usuarioId, marca) }

    suspend fun descartar(marca: Marca) = repo.descartar(marca)
}
