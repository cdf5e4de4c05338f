/*
 * Stand-in for the app's backend, which cannot be had: the routes about people — vinculaciones,
 * the general report with hours computed from the stored records, and the users that management
 * lists, creates, edits, activates and gives a temporary password.
 */
package mx.edu.dalsavo.rutario.stubs

import java.text.Normalizer
import mx.edu.dalsavo.rutario.data.remote.ActivoReq
import mx.edu.dalsavo.rutario.data.remote.RestablecerDto
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioReq
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto
import mx.edu.dalsavo.rutario.dominio.EstadoMarca
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.dominio.Tipo

private val ROLES = setOf("ALUMNO", "DOCENTE", "EMPLEADOR", "VINCULADOR", "DIRECTIVO", "ORIENTADOR", "ROOT")

/** Sin acentos y en minúsculas, para buscar. */
private fun plano(s: String): String =
    Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase()

internal fun Rutas.vinculaciones(q: Quien): Respuesta = ok(
    d.vinculaciones.values.filter {
        when (q.u.rol) {
            in REGISTRAN -> it.usuarioId == q.u.id
            "EMPLEADOR" -> it.empleadorId == q.u.id
            else -> q.u.rol in LECTORES
        }
    },
)

/** Guarda la vinculación; su empleador, si lo hay, es un EMPLEADOR activo de la misma empresa. */
internal fun Rutas.guardarVinculacion(q: Quien, v: VinculacionDto): Respuesta {
    q.exigir(GESTORES)
    val actual = d.vinculaciones[v.id] ?: rechazar(404, "No existe esa vinculación.")
    v.empleadorId?.let { id ->
        val e = d.usuarios[id]
        if (e == null || e.rol != "EMPLEADOR" || !e.activo || e.empresaId != v.empresaId) {
            rechazar(422, "El empleador no pertenece a la empresa de esta práctica.")
        }
    }
    return ok(v.copy(usuarioId = actual.usuarioId).also { d.vinculaciones[v.id] = it })
}

/** Horas de las jornadas completas, contadas como las cuenta la app. */
private fun Rutas.horas(usuarioId: Long): Double =
    Jornadas.calcular(d.registrosDe(usuarioId).map { Marca(Tipo.valueOf(it.tipo), it.momento, EstadoMarca.ENVIADO) }).sumOf { it.horas }

internal fun Rutas.resumen(q: Quien, rol: String): Respuesta {
    val personas = when (q.u.rol) {
        "DOCENTE" -> d.usuarios.values.filter { it.rol == "ALUMNO" && mismaEmpresa(q.u, it) }
        in LECTORES -> d.usuarios.values.filter { it.rol == rol }
        else -> rechazar(403, "No tienes permiso para esto.")
    }
    return ok(personas.map { ResumenDto(it, d.vinculacionDe(it.id), horas(it.id), d.registrosDe(it.id).lastOrNull()?.let(::dto)) })
}

internal fun Rutas.usuarios(q: Quien, rol: String?, texto: String?): Respuesta {
    q.exigir(LECTORES)
    val buscado = plano(texto.orEmpty().trim())
    return ok(
        d.usuarios.values.filter { u ->
            (rol.isNullOrEmpty() || u.rol == rol) &&
                listOfNotNull(u.nombreCompleto, u.identificador, u.matricula).any { plano(it).contains(buscado) }
        }.sortedBy { plano(it.nombreCompleto) },
    )
}

internal fun Rutas.usuario(q: Quien, id: Long): Respuesta {
    q.exigir(LECTORES)
    return ok(d.usuarios[id] ?: rechazar(404, "No existe esa persona."))
}

/** [u] con los datos de [req]; el identificador es el de la solicitud o, si falta, la matrícula. */
private fun Rutas.conDatos(q: Quien, u: UsuarioDto, req: UsuarioReq): UsuarioDto {
    if (req.rol !in ROLES) rechazar(400, "El rol no es válido.")
    if (req.nombre.isBlank()) rechazar(400, "Falta el nombre.")
    val identificador = (req.identificador ?: req.matricula)?.trim().orEmpty()
    if (identificador.isEmpty()) rechazar(400, "Falta la matrícula o el usuario.")
    if (d.usuarios.values.any { it.id != u.id && it.identificador.equals(identificador, ignoreCase = true) }) {
        rechazar(409, "Ya existe una cuenta con la matrícula o usuario $identificador.")
    }
    val nuevo = u.copy(
        identificador = identificador, rol = req.rol, nombre = req.nombre.trim(), apellidoPaterno = req.apellidoPaterno.trim(),
        nombreCompleto = "${req.nombre.trim()} ${req.apellidoPaterno.trim()}".trim(),
        matricula = req.matricula ?: identificador.takeIf { req.rol == "ALUMNO" },
        carreraId = req.carreraId, grado = req.grado, grupo = req.grupo, empresaId = req.empresaId,
    )
    if (!q.u.puedeEditar(nuevo)) rechazar(403, "No tienes permiso para esto.")
    return nuevo
}

/** La contraseña de la solicitud es temporal: hay que cambiarla al entrar. */
internal fun Rutas.crearUsuario(q: Quien, req: UsuarioReq): Respuesta {
    q.exigir(GESTORES)
    val password = req.password?.takeIf { it.isNotBlank() } ?: rechazar(400, "Falta la contraseña temporal.")
    val u = conDatos(q, UsuarioDto(d.nuevoId(), "", req.rol, req.nombre, debeCambiarPassword = true), req)
    d.usuarios[u.id] = u
    d.passwords[u.id] = password
    return ok(u, 201)
}

internal fun Rutas.actualizarUsuario(q: Quien, id: Long, req: UsuarioReq): Respuesta {
    val u = editable(q, id)
    val nuevo = conDatos(q, u, req).let { n -> if (req.password.isNullOrBlank()) n else n.copy(debeCambiarPassword = true) }
    req.password?.takeIf { it.isNotBlank() }?.let { d.passwords[id] = it }
    d.usuarios[id] = nuevo
    return ok(nuevo)
}

/** La persona [id], si quien pide gestiona y puede editarla. */
private fun Rutas.editable(q: Quien, id: Long): UsuarioDto {
    q.exigir(GESTORES)
    val u = d.usuarios[id] ?: rechazar(404, "No existe esa persona.")
    if (!q.u.puedeEditar(u)) rechazar(403, "No tienes permiso para esto.")
    return u
}

internal fun Rutas.activar(q: Quien, id: Long, req: ActivoReq): Respuesta {
    editable(q, id)
    cambiarUsuario(id) { it.copy(activo = req.activo) }
    return sinContenido
}

/** Una contraseña temporal nueva; las sesiones abiertas de esa persona dejan de renovarse. */
internal fun Rutas.restablecer(q: Quien, id: Long): Respuesta {
    editable(q, id)
    val letras = "abcdefghjkmnpqrstuvwxyz23456789"
    val temporal = (1..8).map { letras[azar.nextInt(letras.length)] }.joinToString("")
    d.passwords[id] = temporal
    cambiarUsuario(id) { it.copy(debeCambiarPassword = true) }
    d.sesiones.filter { it.usuarioId == id }.forEach { it.revocada = true }
    return ok(RestablecerDto(temporal))
}
