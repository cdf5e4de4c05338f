/*
 * Stand-in for the app's backend, which cannot be had: the routing of /api/ requests, tokens and
 * sessions, roles, the account routes and the records (marks, jornadas, the employer's day and its
 * validations). Bodies are the app's own DTOs; refusals are ErrorDto with a fitting status.
 */
package mx.edu.dalsavo.rutario.stubs

import com.sun.net.httpserver.Headers
import java.io.IOException
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Base64
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.data.remote.AsignadoDto
import mx.edu.dalsavo.rutario.data.remote.CambioPasswordReq
import mx.edu.dalsavo.rutario.data.remote.ErrorDto
import mx.edu.dalsavo.rutario.data.remote.JornadaDto
import mx.edu.dalsavo.rutario.data.remote.LoginReq
import mx.edu.dalsavo.rutario.data.remote.RefreshReq
import mx.edu.dalsavo.rutario.data.remote.RegistroDto
import mx.edu.dalsavo.rutario.data.remote.SesionDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.data.remote.ValidarReq
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.Buffer

internal val REGISTRAN = setOf("ALUMNO", "DOCENTE")
internal val GESTORES = setOf("VINCULADOR", "DIRECTIVO", "ROOT")
/** Quienes gestionan y el orientador, que solo consulta personas y reportes. */
internal val LECTORES = GESTORES + "ORIENTADOR"

internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
internal val azar = SecureRandom()
private val HORA = DateTimeFormatter.ofPattern("HH:mm")

internal class Peticion(val metodo: String, val ruta: String, val consulta: Map<String, String>, val cabeceras: Headers, val cuerpo: ByteArray)

internal class Respuesta(val codigo: Int, val cuerpo: ByteArray?, val tipo: String = "application/json; charset=utf-8", val cabeceras: Map<String, String> = emptyMap())

/** Una petición rechazada con [codigo] y el mensaje para el usuario. */
internal class Rechazo(val codigo: Int, mensaje: String) : Exception(mensaje)

internal fun rechazar(codigo: Int, mensaje: String): Nothing = throw Rechazo(codigo, mensaje)

internal fun fallo(codigo: Int, mensaje: String) = Respuesta(codigo, json.encodeToString(ErrorDto.serializer(), ErrorDto(mensaje)).toByteArray())

internal inline fun <reified T> ok(valor: T, codigo: Int = 200, cabeceras: Map<String, String> = emptyMap()) =
    Respuesta(codigo, json.encodeToString<T>(valor).toByteArray(), cabeceras = cabeceras)

internal val sinContenido = Respuesta(204, null)

internal inline fun <reified T> Peticion.leer(): T = json.decodeFromString<T>(cuerpo.decodeToString())

internal fun token(bytes: Int = 32): String =
    Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(azar::nextBytes))

/** Quien hace la petición y su sesión. */
internal class Quien(val u: UsuarioDto, val sesion: SesionSrv) {
    fun exigir(roles: Set<String>) {
        if (u.rol !in roles) rechazar(403, "No tienes permiso para esto.")
    }
}

/** Lo que el celular manda en la parte `datos` de un registro. */
@Serializable
private class DatosRegistro(
    val uuid: String,
    val tipo: String,
    val timestamp: String,
    val latitud: Double? = null,
    val longitud: Double? = null,
    val offline: Boolean = false,
)

/** Casa "METODO ruta" con patrones donde # es un id numérico, que queda en [id]. */
private class Enrutador(val clave: String) {
    var id = 0L

    fun es(patron: String): Boolean {
        val m = Regex(patron.replace("#", "(\\d+)")).matchEntire(clave) ?: return false
        id = m.groupValues.getOrNull(1)?.toLong() ?: 0
        return true
    }
}

/** Las rutas de /api/ sobre [d]; [raiz] es la dirección del servidor para las URL de las fotos. */
internal class Rutas(val d: Datos, private val raiz: String, private val vidaTokenMs: Long) {

    fun atender(p: Peticion): Respuesta = try {
        despachar(p)
    } catch (r: Rechazo) {
        fallo(r.codigo, r.message!!)
    } catch (e: SerializationException) {
        fallo(400, "La solicitud no es válida.")
    } catch (e: IllegalArgumentException) {
        fallo(400, "La solicitud no es válida.")
    } catch (e: DateTimeParseException) {
        fallo(400, "La fecha no es válida.")
    } catch (e: IOException) {
        fallo(400, "La solicitud no es válida.")
    } catch (e: Exception) {
        e.printStackTrace()
        fallo(500, "Ocurrió un error en el servidor.")
    }

    private fun despachar(p: Peticion): Respuesta {
        val r = Enrutador("${p.metodo} ${p.ruta}")
        when {
            r.es("POST auth/login") -> return login(p.leer())
            r.es("POST auth/refresh") -> return renovar(p.leer())
            r.es("POST auth/logout") -> return salir(p.leer())
        }
        val q = autenticar(p)
        return when {
            r.es("GET auth/yo") -> yo(q)
            r.es("POST cuenta/aviso") -> ok(cambiarUsuario(q.u.id) { it.copy(avisoPendiente = false) })
            r.es("PUT cuenta/password") -> cambiarPassword(q, p.leer())
            r.es("POST registros") -> crearRegistro(q, p)
            r.es("DELETE registros/#") -> deshacer(q, r.id)
            r.es("GET registros/jornadas/#") -> jornadas(q, r.id, p.fecha("desde"))
            r.es("GET vinculaciones") -> vinculaciones(q)
            r.es("PUT vinculaciones") -> guardarVinculacion(q, p.leer())
            r.es("GET empresas") -> ok(d.empresas)
            r.es("GET carreras") -> ok(d.carreras)
            r.es("GET reportes/general") -> resumen(q, p.consulta["rol"] ?: "ALUMNO")
            r.es("GET empleador/hoy") -> empleadorHoy(q)
            r.es("PUT empleador/validaciones") -> validar(q, p.leer())
            r.es("GET validaciones") -> validaciones(q, p.fecha("desde"), p.fecha("hasta"))
            r.es("GET usuarios") -> usuarios(q, p.consulta["rol"], p.consulta["q"])
            r.es("GET usuarios/#") -> usuario(q, r.id)
            r.es("POST usuarios") -> crearUsuario(q, p.leer())
            r.es("PUT usuarios/#") -> actualizarUsuario(q, r.id, p.leer())
            r.es("PATCH usuarios/#/activo") -> activar(q, r.id, p.leer())
            r.es("POST usuarios/#/restablecer-password") -> restablecer(q, r.id)
            else -> fallo(404, "No existe esa ruta.")
        }
    }

    private fun Peticion.fecha(nombre: String): LocalDate? = consulta[nombre]?.takeIf { it.isNotBlank() }?.let(LocalDate::parse)

    // ── Sesiones ──────────────────────────────────────────────────────────────

    private fun autenticar(p: Peticion): Quien {
        val acceso = p.cabeceras.getFirst("Authorization")?.removePrefix("Bearer ")?.let { d.accesos[it] }
            ?: rechazar(401, "Inicia sesión para continuar.")
        if (System.currentTimeMillis() - acceso.emitido >= vidaTokenMs) rechazar(401, "Tu sesión expiró.")
        val u = d.usuarios[acceso.sesion.usuarioId]?.takeIf { it.activo } ?: rechazar(401, "Inicia sesión para continuar.")
        return Quien(u, acceso.sesion)
    }

    private fun emitirAcceso(s: SesionSrv): String = token().also { d.accesos[it] = Acceso(s, System.currentTimeMillis()) }

    private fun login(req: LoginReq): Respuesta {
        val u = d.usuarios.values.firstOrNull { it.identificador.equals(req.identificador.trim(), ignoreCase = true) }
        if (u == null || d.passwords[u.id] != req.password) rechazar(401, "Usuario o contraseña incorrectos.")
        if (!u.activo) rechazar(403, "Tu cuenta está desactivada. Acude con tu vinculador.")
        val s = SesionSrv(u.id, token()).also { d.sesiones += it }
        return ok(SesionDto(emitirAcceso(s), s.refresh, u))
    }

    /** Rota: el refresh usado deja de valer y se entrega uno nuevo con el access. */
    private fun renovar(req: RefreshReq): Respuesta {
        val s = d.sesiones.firstOrNull { it.refresh == req.refreshToken && !it.revocada }
            ?: rechazar(401, "Tu sesión expiró. Inicia sesión de nuevo.")
        val u = d.usuarios[s.usuarioId]?.takeIf { it.activo } ?: rechazar(401, "Tu sesión expiró. Inicia sesión de nuevo.")
        s.refresh = token()
        return ok(SesionDto(emitirAcceso(s), s.refresh, u))
    }

    private fun salir(req: RefreshReq): Respuesta {
        d.sesiones.filter { it.refresh == req.refreshToken }.forEach { it.revocada = true }
        return sinContenido
    }

    /** La ficha del usuario; de paso rota el refresh de la sesión y lo manda en X-Refresh-Token. */
    private fun yo(q: Quien): Respuesta {
        q.sesion.refresh = token()
        return ok(q.u, cabeceras = mapOf("X-Refresh-Token" to q.sesion.refresh))
    }

    private fun cambiarPassword(q: Quien, req: CambioPasswordReq): Respuesta {
        if (req.actual.isNotEmpty() && d.passwords[q.u.id] != req.actual) rechazar(400, "La contraseña actual no es correcta.")
        if (req.nueva.length < 8) rechazar(400, "La nueva contraseña debe tener al menos 8 caracteres.")
        d.passwords[q.u.id] = req.nueva
        return ok(cambiarUsuario(q.u.id) { it.copy(debeCambiarPassword = false) })
    }

    fun cambiarUsuario(id: Long, cambio: (UsuarioDto) -> UsuarioDto): UsuarioDto =
        cambio(d.usuarios.getValue(id)).also { d.usuarios[id] = it }

    // ── Registros ─────────────────────────────────────────────────────────────

    fun dto(r: Registro) = RegistroDto(
        r.id, r.tipo, r.momento.toString(), r.latitud, r.longitud, r.fotoId?.let { "${raiz}fotos/$it.jpg" }, "APP", r.offline,
    )

    private fun partes(p: Peticion): Map<String, ByteArray> {
        val limite = p.cabeceras.getFirst("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: rechazar(400, "Se esperaba un envío multipart.")
        val partes = mutableMapOf<String, ByteArray>()
        MultipartReader(Buffer().write(p.cuerpo), limite).use { lector ->
            while (true) {
                val parte = lector.nextPart() ?: break
                val nombre = parte.headers["Content-Disposition"]?.let { Regex("name=\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
                if (nombre != null) partes[nombre] = parte.body.readByteArray()
            }
        }
        return partes
    }

    private fun crearRegistro(q: Quien, p: Peticion): Respuesta {
        q.exigir(REGISTRAN)
        val partes = partes(p)
        val datos = json.decodeFromString<DatosRegistro>(partes["datos"]?.decodeToString() ?: rechazar(400, "Faltan los datos del registro."))
        d.registros.values.firstOrNull { it.usuarioId == q.u.id && it.uuid == datos.uuid }?.let { return ok(dto(it)) }
        val foto = partes["foto"]?.takeIf { it.isNotEmpty() } ?: rechazar(400, "Falta la foto del registro.")
        d.vinculacionDe(q.u.id) ?: rechazar(422, "No tienes una práctica vinculada.")
        if (datos.tipo != "ENTRADA" && datos.tipo != "SALIDA") rechazar(400, "El tipo de registro no es válido.")
        val momento = Instant.parse(datos.timestamp)
        if (Duration.between(momento, Instant.now()) > Duration.ofDays(Config.DIAS_MAX_SINCRONIZAR)) {
            rechazar(422, "El registro tiene más de ${Config.DIAS_MAX_SINCRONIZAR} días; ya no se acepta.")
        }
        val dia = momento.atZone(Config.ZONA).toLocalDate()
        val abierta = d.registrosDe(q.u.id).lastOrNull { it.fecha == dia }?.tipo == "ENTRADA"
        if (datos.tipo == "ENTRADA" && abierta) rechazar(409, "Ya hay una entrada abierta ese día; registra primero la salida.")
        if (datos.tipo == "SALIDA" && !abierta) rechazar(409, "No hay una entrada abierta para registrar la salida.")
        val id = d.nuevoId()
        d.fotos[id] = foto
        val r = Registro(id, q.u.id, datos.uuid, datos.tipo, momento, datos.latitud, datos.longitud, datos.offline, Instant.now(), id)
        d.registros[id] = r
        return ok(dto(r), 201)
    }

    private fun deshacer(q: Quien, id: Long): Respuesta {
        q.exigir(REGISTRAN)
        val r = d.registros[id] ?: rechazar(404, "No existe ese registro.")
        if (r.usuarioId != q.u.id) rechazar(403, "No tienes permiso para esto.")
        if (Duration.between(r.recibido, Instant.now()) > Config.VENTANA_DESHACER) rechazar(409, "Ya pasó el tiempo para deshacer.")
        d.registros.remove(id)
        d.fotos.remove(id)
        d.validaciones.removeIf { it.dto.registroId == id }
        return sinContenido
    }

    /** Misma empresa, por la vinculación de cada uno (o la del empleador). */
    fun mismaEmpresa(a: UsuarioDto, b: UsuarioDto): Boolean = d.empresaDe(a).let { it != null && it == d.empresaDe(b) }

    private fun jornadas(q: Quien, usuarioId: Long, desde: LocalDate?): Respuesta {
        val otro = d.usuarios[usuarioId] ?: rechazar(404, "No existe esa persona.")
        val puede = q.u.id == usuarioId || q.u.rol in LECTORES || (q.u.rol == "DOCENTE" && mismaEmpresa(q.u, otro))
        if (!puede) rechazar(403, "No tienes permiso para esto.")
        val dias = d.registrosDe(usuarioId).groupBy { it.fecha }.filterKeys { desde == null || it >= desde }
        return ok(dias.toSortedMap(reverseOrder()).map { (fecha, rs) -> JornadaDto(fecha.toString(), rs.map(::dto)) })
    }

    // ── El día del empleador y las validaciones ───────────────────────────────

    private fun hora(r: Registro) = HORA.format(r.momento.atZone(Config.ZONA))

    private fun empleadorHoy(q: Quien): Respuesta {
        q.exigir(setOf("EMPLEADOR"))
        val hoy = LocalDate.now(Config.ZONA)
        val asignados = d.vinculaciones.values.filter { it.empleadorId == q.u.id }.mapNotNull { d.usuarios[it.usuarioId] }
        return ok(asignados.map { a ->
            val deHoy = d.registrosDe(a.id).filter { it.fecha == hoy }
            val salida = deHoy.lastOrNull { it.tipo == "SALIDA" }
            AsignadoDto(
                a.id, a.nombreCompleto, a.matricula, deHoy.firstOrNull { it.tipo == "ENTRADA" }?.let(::hora), salida?.let(::hora),
                salida?.id, d.validaciones.firstOrNull { it.dto.usuarioId == a.id && it.dto.fecha == hoy.toString() }?.dto,
            )
        })
    }

    /** Una validación por alumno y día: la segunda reemplaza a la primera. */
    private fun validar(q: Quien, req: ValidarReq): Respuesta {
        q.exigir(setOf("EMPLEADOR"))
        val r = d.registros[req.registroId] ?: rechazar(404, "No existe ese registro.")
        if (r.tipo != "SALIDA") rechazar(422, "Solo se valida la salida del día.")
        if (d.vinculacionDe(r.usuarioId)?.empleadorId != q.u.id) rechazar(403, "Ese alumno no está asignado a ti.")
        val fecha = r.fecha.toString()
        val previa = d.validaciones.firstOrNull { it.dto.usuarioId == r.usuarioId && it.dto.fecha == fecha }
        val v = ValidacionDto(
            previa?.dto?.id ?: d.nuevoId(), r.usuarioId, r.id, fecha, req.presente, req.comentario.ifBlank { null }, q.u.nombreCompleto,
        )
        d.validaciones.remove(previa)
        d.validaciones += Validacion(q.u.id, v)
        return ok(v)
    }

    private fun validaciones(q: Quien, desde: LocalDate?, hasta: LocalDate?): Respuesta {
        val visibles = d.validaciones.filter { v ->
            when (q.u.rol) {
                "ALUMNO" -> v.dto.usuarioId == q.u.id
                "DOCENTE" -> d.usuarios[v.dto.usuarioId]?.let { mismaEmpresa(q.u, it) } == true
                "EMPLEADOR" -> v.empleadorId == q.u.id
                else -> q.u.rol in LECTORES
            }
        }.map { it.dto }.filter { v ->
            val f = LocalDate.parse(v.fecha)
            (desde == null || f >= desde) && (hasta == null || f <= hasta)
        }
        return ok(visibles.sortedByDescending { it.fecha })
    }
}
