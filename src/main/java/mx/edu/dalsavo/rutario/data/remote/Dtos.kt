/*
 * Maps a role code to its display label; any unrecognized code, including empty, becomes "Alumno".
 * Below it, the bodies that the app and its backend exchange as JSON.
 */
package mx.edu.dalsavo.rutario.data.remote

import kotlinx.serialization.Serializable

fun etiquetaRol(rol: String): String = when (rol) {
    "DIRECTIVO" -> "Directivo"
    "VINCULADOR" -> "Vinculador"
    "DOCENTE" -> "Docente"
    "ORIENTADOR" -> "Orientador"
    "EMPLEADOR" -> "Empleador"
    "ROOT" -> "Root"
    else -> "Alumno"
}

// ── Cuerpos de la API (el servidor lee y escribe este mismo JSON) ──────────────

@Serializable
data class LoginReq(val identificador: String, val password: String)

@Serializable
data class RefreshReq(val refreshToken: String)

@Serializable
data class SesionDto(val token: String, val refreshToken: String? = null, val usuario: UsuarioDto)

@Serializable
data class UsuarioDto(
    val id: Long,
    val identificador: String,
    val rol: String,
    val nombre: String,
    val apellidoPaterno: String = "",
    val nombreCompleto: String = nombre,
    val activo: Boolean = true,
    val matricula: String? = null,
    val carreraId: Long? = null,
    val grado: Int? = null,
    val grupo: Int? = null,
    val empresaId: Long? = null,
    val avisoPendiente: Boolean = false,
    val debeCambiarPassword: Boolean = false,
) {
    val rolEtiqueta: String get() = etiquetaRol(rol)
    val esDocente: Boolean get() = rol == "DOCENTE"

    /** Alumnos y docentes registran entrada y salida; los demás roles gestionan. */
    val registra: Boolean get() = rol == "ALUMNO" || rol == "DOCENTE"

    /** ROOT edita a cualquiera; VINCULADOR y DIRECTIVO, a todos menos a ROOT. */
    fun puedeEditar(otro: UsuarioDto): Boolean =
        rol == "ROOT" || (rol in setOf("VINCULADOR", "DIRECTIVO") && otro.rol != "ROOT")
}

@Serializable
data class CambioPasswordReq(val actual: String, val nueva: String)

@Serializable
data class RegistroDto(
    val id: Long,
    val tipo: String,
    val timestamp: String,
    val latitud: Double? = null,
    val longitud: Double? = null,
    val fotoUrl: String? = null,
    val origen: String = "APP",
    val offline: Boolean = false,
)

@Serializable
data class JornadaDto(val fecha: String, val registros: List<RegistroDto> = emptyList())

@Serializable
data class HorarioDto(val dia: String, val inicio: String, val fin: String)

@Serializable
data class VinculacionDto(
    val id: Long,
    val usuarioId: Long,
    val empresaId: Long? = null,
    val empleadorId: Long? = null,
    val tipoPractica: String? = null,
    val horario: List<HorarioDto> = emptyList(),
)

@Serializable
data class EmpresaDto(val id: Long, val nombre: String, val direccion: String? = null)

@Serializable
data class CarreraDto(val id: Long, val clave: String, val nombre: String)

@Serializable
data class ResumenDto(
    val usuario: UsuarioDto,
    val vinculacion: VinculacionDto? = null,
    val horasTotales: Double = 0.0,
    val ultimoRegistro: RegistroDto? = null,
)

/** Un alumno asignado al empleador, con su registro de hoy (la salida que se valida). */
@Serializable
data class AsignadoDto(
    val usuarioId: Long,
    val nombreCompleto: String,
    val matricula: String? = null,
    val entrada: String? = null,
    val salida: String? = null,
    val registroId: Long? = null,
    val validacion: ValidacionDto? = null,
)

@Serializable
data class ValidarReq(val registroId: Long, val presente: Boolean, val comentario: String)

@Serializable
data class ValidacionDto(
    val id: Long,
    val usuarioId: Long,
    val registroId: Long,
    val fecha: String,
    val presente: Boolean,
    val comentario: String? = null,
    val empleador: String? = null,
)

@Serializable
data class UsuarioReq(
    val rol: String,
    val nombre: String,
    val apellidoPaterno: String,
    val identificador: String? = null,
    val matricula: String? = null,
    val carreraId: Long? = null,
    val grado: Int? = null,
    val grupo: Int? = null,
    val empresaId: Long? = null,
    val password: String? = null,
)

@Serializable
data class ActivoReq(val activo: Boolean)

@Serializable
data class RestablecerDto(val temporal: String)

@Serializable
data class ErrorDto(val mensaje: String)

/** La vinculación del usuario con su empresa, como se guarda en caché. */
@Serializable
data class MiPractica(val vinculacion: VinculacionDto, val empresa: EmpresaDto? = null)
