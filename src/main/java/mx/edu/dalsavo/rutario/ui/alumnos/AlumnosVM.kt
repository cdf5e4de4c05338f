/*
 * The teacher's view model: the students of the teacher's company with their hours and last mark,
 * the careers, the teacher's own practice, one student's jornadas and the company's validations.
 * Lists come from the cache first and are refreshed from the server.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.EnCache
import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.MiPractica
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas

class AlumnosVM(private val contenedor: Contenedor, private val usuarioId: Long) : ViewModel() {
    private val repo = contenedor.registros

    val alumnos: StateFlow<EnCache<List<ResumenDto>>?> =
        repo.alumnos(usuarioId).stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val carreras: StateFlow<Map<Long, CarreraDto>> =
        repo.carreras().stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())
    val practica: StateFlow<EnCache<MiPractica>?> =
        repo.practica(usuarioId).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _refrescando = MutableStateFlow(false)
    val refrescando: StateFlow<Boolean> = _refrescando

    private val _validacionesHoy = MutableStateFlow<List<ValidacionDto>?>(null)
    val validacionesHoy: StateFlow<List<ValidacionDto>?> = _validacionesHoy

    init {
        refrescar()
    }

    fun jornadasDe(alumnoId: Long): Flow<EnCache<List<Jornada>>> = repo.jornadasDe(alumnoId)

    fun refrescar() {
        viewModelScope.launch {
            _refrescando.value = true
            runCatching { repo.refrescarAlumnos(usuarioId) }
            _refrescando.value = false
        }
    }

    /** Jornadas del alumno desde el servidor; sin red quedan las guardadas. */
    suspend fun refrescarJornadasDe(alumnoId: Long) {
        runCatching { repo.refrescarJornadasDe(alumnoId) }
    }

    /** Lo que la empresa validó de este alumno. */
    suspend fun validacionesDe(alumnoId: Long): Result<List<ValidacionDto>> = runCatching {
        llamar(contenedor.json) { contenedor.api.validaciones() }.filter { it.usuarioId == alumnoId }
    }

    suspend fun refrescarValidacionesHoy() {
        val hoy = Jornadas.fecha(Instant.now()).toString()
        runCatching { llamar(contenedor.json) { contenedor.api.validaciones(hoy, hoy) } }
            .onSuccess { _validacionesHoy.value = it }
            .onFailure { if (_validacionesHoy.value == null) _validacionesHoy.value = emptyList() }
    }
}
