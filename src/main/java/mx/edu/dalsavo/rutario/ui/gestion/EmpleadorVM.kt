/*
 * The employer's view model: the students assigned to them with today's record and validation,
 * and the validation of one of them (se presentó / no se presentó, with a comment).
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.remote.AsignadoDto
import mx.edu.dalsavo.rutario.data.remote.RutarioApi
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario

/** Alumnos de hoy del empleador y su validación. */
class EmpleadorVM(private val contenedor: Contenedor) : ViewModel() {
    val api: RutarioApi = contenedor.api

    /** null hasta la primera carga. */
    private val _asignados = MutableStateFlow<List<AsignadoDto>?>(null)
    val asignados: StateFlow<List<AsignadoDto>?> = _asignados

    private val _refrescando = MutableStateFlow(false)
    val refrescando: StateFlow<Boolean> = _refrescando

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        refrescar()
    }

    fun refrescar() {
        viewModelScope.launch {
            _refrescando.value = true
            intentar { llamar(contenedor.json) { cargarAsignadosHoy() } }.fold(
                onSuccess = { _asignados.value = it; _error.value = null },
                onFailure = { _error.value = it.mensajeUsuario() },
            )
            _refrescando.value = false
        }
    }

    /** Guarda la validación del registro de hoy; devuelve el error (o null si OK). */
    suspend fun validar(registroId: Long, presente: Boolean, comentario: String): String? =
        intentar { llamar(contenedor.json) { validarRegistro(registroId, presente, comentario) } }.fold(
            onSuccess = { v ->
                _asignados.update { l -> l?.map { if (it.usuarioId == v.usuarioId) it.copy(validacion = v) else it } }
                null
            },
            onFailure = { it.mensajeUsuario() },
        )
}
