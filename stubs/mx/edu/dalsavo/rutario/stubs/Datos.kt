/*
 * Stand-in for the app's backend, which cannot be had: the in-memory data of the stub server and
 * the accounts, carreras, empresas, vinculaciones and past records it is seeded with.
 */
package mx.edu.dalsavo.rutario.stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import javax.imageio.ImageIO
import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.EmpresaDto
import mx.edu.dalsavo.rutario.data.remote.HorarioDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/** Un registro guardado: [fotoId] null cuando su foto ya se depuró. */
internal data class Registro(
    val id: Long,
    val usuarioId: Long,
    val uuid: String,
    val tipo: String,
    val momento: Instant,
    val latitud: Double?,
    val longitud: Double?,
    val offline: Boolean,
    val recibido: Instant,
    val fotoId: Long?,
) {
    val fecha: LocalDate get() = momento.atZone(Config.ZONA).toLocalDate()
}

/** Una validación del empleador [empleadorId]. */
internal data class Validacion(val empleadorId: Long, val dto: ValidacionDto)

/** Una sesión (familia de refresh tokens); solo [refresh] vale para renovarla. */
internal class SesionSrv(val usuarioId: Long, var refresh: String, var revocada: Boolean = false)

/** Un access token de [sesion], emitido en [emitido] (ms). */
internal class Acceso(val sesion: SesionSrv, val emitido: Long)

/** Una cuenta sembrada, tal como la lista el README. */
internal data class Cuenta(val identificador: String, val password: String, val rol: String, val nombre: String, val nota: String = "")

internal val CUENTAS = listOf(
    Cuenta("20230001", "alumno123", "ALUMNO", "Ana María López", "vinculada, asignada al empleador, con registros pasados"),
    Cuenta("20230002", "alumno123", "ALUMNO", "Luis Pérez", "aviso de privacidad pendiente; asignado al empleador"),
    Cuenta("20230003", "temporal1", "ALUMNO", "Sofía Ruiz", "debe cambiar la contraseña; sin vinculación"),
    Cuenta("20230004", "alumno123", "ALUMNO", "Diego Torres", "vinculado, sin empleador asignado"),
    Cuenta("20230009", "alumno123", "ALUMNO", "Marta Gómez", "inactiva"),
    Cuenta("D1001", "docente123", "DOCENTE", "Jorge Ramírez", "vinculado a la misma empresa"),
    Cuenta("E2001", "empleador123", "EMPLEADOR", "Roberto Hernández", "de la empresa 1"),
    Cuenta("vinculacion", "vincula123", "VINCULADOR", "Laura Méndez"),
    Cuenta("direccion", "directivo123", "DIRECTIVO", "Patricia Silva"),
    Cuenta("orientacion", "orienta123", "ORIENTADOR", "Carlos Núñez"),
    Cuenta("root", "root12345", "ROOT", "Administrador"),
)

/** Todo lo que el servidor guarda; se accede bajo el candado del servidor. */
internal class Datos {
    val usuarios = linkedMapOf<Long, UsuarioDto>()
    val passwords = hashMapOf<Long, String>()
    val carreras = mutableListOf<CarreraDto>()
    val empresas = mutableListOf<EmpresaDto>()
    val vinculaciones = linkedMapOf<Long, VinculacionDto>()
    val registros = linkedMapOf<Long, Registro>()
    val fotos = hashMapOf<Long, ByteArray>()
    val validaciones = mutableListOf<Validacion>()
    val sesiones = mutableListOf<SesionSrv>()
    val accesos = hashMapOf<String, Acceso>()
    private var ultimoId = 1000L

    fun nuevoId(): Long = ++ultimoId

    fun vinculacionDe(usuarioId: Long): VinculacionDto? = vinculaciones.values.firstOrNull { it.usuarioId == usuarioId }

    /** La empresa de una persona: la de su vinculación o, para el empleador, la suya. */
    fun empresaDe(u: UsuarioDto): Long? = vinculacionDe(u.id)?.empresaId ?: u.empresaId

    fun registrosDe(usuarioId: Long): List<Registro> = registros.values.filter { it.usuarioId == usuarioId }.sortedBy { it.momento }

    /** Siembra las cuentas de [CUENTAS], carreras, empresas, vinculaciones y registros pasados. */
    fun sembrar() {
        carreras += CarreraDto(1, "TICS", "Técnico en Informática")
        carreras += CarreraDto(2, "MECA", "Técnico en Mecatrónica")
        empresas += EmpresaDto(1, "Taller Mecánico del Centro", "Av. Juárez 120, Centro")
        empresas += EmpresaDto(2, "Papelería La Estrella", "Calle Hidalgo 45, San Juan")
        CUENTAS.forEachIndexed { i, c ->
            val id = i + 1L
            val (nombre, apellido) = c.nombre.substringBeforeLast(' ') to c.nombre.substringAfterLast(' ', "")
            val alumno = c.rol == "ALUMNO"
            usuarios[id] = UsuarioDto(
                id = id, identificador = c.identificador, rol = c.rol, nombre = nombre, apellidoPaterno = apellido,
                nombreCompleto = c.nombre, activo = c.identificador != "20230009",
                matricula = if (alumno) c.identificador else null,
                carreraId = if (alumno) 1L + i % 2 else null, grado = if (alumno) 5 else null, grupo = if (alumno) 1 else null,
                empresaId = if (c.rol == "EMPLEADOR") 1L else null,
                avisoPendiente = c.identificador == "20230002", debeCambiarPassword = c.identificador == "20230003",
            )
            passwords[id] = c.password
        }
        val id = { ident: String -> usuarios.values.first { it.identificador == ident }.id }
        val horario = listOf("LUNES", "MARTES", "MIERCOLES", "JUEVES", "VIERNES").map { HorarioDto(it, "08:00", "14:00") }
        val empleador = id("E2001")
        listOf(
            Triple("20230001", empleador, "ESTADIAS"), Triple("20230002", empleador, "SERVICIO_SOCIAL"),
            Triple("20230004", null, "EJECUCION"), Triple("D1001", null, null),
        ).forEachIndexed { i, (ident, emp, tipo) ->
            vinculaciones[i + 1L] = VinculacionDto(i + 1L, id(ident), 1, emp, tipo, horario)
        }
        // Tres días hábiles completos antes de hoy y uno anterior con solo la entrada (foto depurada).
        val alumna = id("20230001")
        var dia = LocalDate.now(Config.ZONA)
        val dias = generateSequence { dia = dia.minusDays(1); dia }
            .filter { it.dayOfWeek != DayOfWeek.SATURDAY && it.dayOfWeek != DayOfWeek.SUNDAY }.take(4).toList()
        val horas = listOf("08:02" to "14:05", "07:58" to "13:30", "08:10" to "14:00")
        dias.take(3).forEachIndexed { i, d ->
            sembrarRegistro(alumna, "ENTRADA", d, horas[i].first, true)
            sembrarRegistro(alumna, "SALIDA", d, horas[i].second, true)
        }
        sembrarRegistro(alumna, "ENTRADA", dias[3], "08:15", false)
    }

    private fun sembrarRegistro(usuarioId: Long, tipo: String, dia: LocalDate, hora: String, conFoto: Boolean) {
        val momento = dia.atTime(LocalTime.parse(hora)).atZone(Config.ZONA).toInstant()
        val id = nuevoId()
        if (conFoto) fotos[id] = FOTO_SEMBRADA
        registros[id] = Registro(
            id, usuarioId, "sembrado-$id", tipo, momento,
            if (conFoto) 19.4326 else null, if (conFoto) -99.1332 else null, false, momento, if (conFoto) id else null,
        )
    }
}

/** Una foto JPEG pequeña para los registros sembrados. */
private val FOTO_SEMBRADA: ByteArray by lazy {
    val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
    img.createGraphics().run { color = Color(0x2E, 0x7D, 0x32); fillRect(0, 0, 64, 48); dispose() }
    ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
}
