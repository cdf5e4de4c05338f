/*
 * The view model of the management screens: today's lists, alumnos and docentes with their hours,
 * careers and today's validations for everyone who manages; employers, companies, links and the
 * alumnos' accounts only for those who manage employers (gestiona). Also one person's jornadas,
 * the password reset and the assignment of students to an employer.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.EnCache
import mx.edu.dalsavo.rutario.data.remote.RestablecerDto
import mx.edu.dalsavo.rutario.data.remote.RutarioApi
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas

/**
 * Estado de gestión de quien no registra. [gestiona]: además administra
 * empleadores, empresas y asignaciones.
 */
class GestionVM(private val contenedor: Contenedor, private val gestiona: Boolean) : ViewModel() {
    val api: RutarioApi = contenedor.api
    val json: Json = contenedor.json

    private val _estado = MutableStateFlow(EstadoGestion())
    val estado: StateFlow<EstadoGestion> = _estado

    init {
        refrescar()
    }

    /** Vuelve a pedir todo; lo que falle conserva lo que ya había y deja el error. */
    fun refrescar() {
        viewModelScope.launch {
            _estado.update { it.copy(refrescando = true) }
            val hoy = Jornadas.fecha(Instant.now()).toString()
            // Every load starts at once; each one is a Result (or null when gestiona is false).
            val alumnos = async { refrescarAlumnos() }
            val docentes = async { CargaDocentes(this@GestionVM)() }
            val carreras = async { CargaCarreras(this@GestionVM)() }
            val validaciones = async { intentarValidaciones(hoy) }
            val vinculaciones = async { intentarVinculaciones(gestiona) }
            val empleadores = async { EmpleadoresCarga(gestiona, this@GestionVM)() }
            val usuarios = async { UsuariosCarga(gestiona, this@GestionVM)() }
            val empresas = async { EmpresasCarga(gestiona, this@GestionVM)() }
            val todos = listOf(
                alumnos.await(), docentes.await(), carreras.await(), validaciones.await(),
                vinculaciones.await(), empleadores.await(), usuarios.await(), empresas.await(),
            )
            _estado.update { e ->
                e.copy(
                    refrescando = false,
                    cargado = true,
                    alumnos = alumnos.await().getOrNull() ?: e.alumnos,
                    docentes = docentes.await().getOrNull() ?: e.docentes,
                    carreras = carreras.await().getOrNull()?.associateBy { it.id } ?: e.carreras,
                    validaciones = validaciones.await().getOrNull() ?: e.validaciones,
                    vinculaciones = vinculaciones.await()?.getOrNull() ?: e.vinculaciones,
                    empleadores = empleadores.await()?.getOrNull() ?: e.empleadores,
                    usuariosAlumnos = usuarios.await()?.getOrNull() ?: e.usuariosAlumnos,
                    empresas = empresas.await()?.getOrNull()?.associateBy { it.id } ?: e.empresas,
                    error = todos.firstNotNullOfOrNull { it?.exceptionOrNull() }?.mensajeUsuario(),
                )
            }
        }
    }

    /** Vuelve a pedir solo los empleadores, tras editar uno. */
    fun refrescarEmpleadores() {
        viewModelScope.launch {
            CargaEmpleadores(this@GestionVM)().onSuccess { l -> _estado.update { it.copy(empleadores = l) } }
        }
    }

    /** Jornadas de una persona, de la caché. */
    fun jornadasDe(id: Long): Flow<EnCache<List<Jornada>>> = contenedor.registros.jornadasDe(id)

    /** Jornadas de una persona desde el servidor; sin red quedan las guardadas. */
    suspend fun refrescarJornadasDe(id: Long) {
        intentar { contenedor.registros.refrescarJornadasDe(id) }
    }

    /** Nueva contraseña temporal para la persona; deberá cambiarla al entrar. */
    suspend fun restablecer(id: Long): Result<RestablecerDto> =
        intentar { llamar(json) { api.restablecerPassword(id) } }

    /**
     * Asigna al empleador las vinculaciones de [agregar] y se las quita a las de [quitar].
     * Devuelve el primer error (o null si todo se guardó).
     */
    suspend fun asignar(empleadorId: Long, agregar: List<VinculacionDto>, quitar: List<VinculacionDto>): String? {
        val resultados = agregar.map { asignarEmpleador(it, empleadorId) } + quitar.map { quitarEmpleador(it) }
        intentarVinculaciones(gestiona)?.onSuccess { l -> _estado.update { it.copy(vinculaciones = l) } }
        return resultados.firstNotNullOfOrNull { it.exceptionOrNull() }?.mensajeUsuario()
    }
}
