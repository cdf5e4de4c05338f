/*
 * The account of the signed-in user: sign in, refresh the user's card, accept the privacy notice,
 * change the password and sign out. Sign-out is refused while that user still has marks to send;
 * otherwise it ends the session on the server and wipes the user's photos, queue and cache.
 */
package mx.edu.dalsavo.rutario.data

import java.io.File
import kotlinx.serialization.json.Json
import mx.edu.dalsavo.rutario.data.local.RutarioDb
import mx.edu.dalsavo.rutario.data.remote.CambioPasswordReq
import mx.edu.dalsavo.rutario.data.remote.LoginReq
import mx.edu.dalsavo.rutario.data.remote.RefreshReq
import mx.edu.dalsavo.rutario.data.remote.RutarioApi
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.sesion.Sesion
import mx.edu.dalsavo.rutario.data.sesion.SesionStore

/** No se puede cerrar sesión: quedan [cuantos] registros por enviar. */
class HayPendientes(val cuantos: Int) : Exception("Tienes $cuantos registros sin enviar.")

class CuentaRepo(
    private val store: SesionStore,
    private val api: RutarioApi,
    private val json: Json,
    private val db: RutarioDb,
) {
    suspend fun iniciarSesion(identificador: String, password: String) {
        val dto = llamar(json) { api.login(LoginReq(identificador.trim(), password)) }
        store.guardar(Sesion(dto.token, dto.refreshToken.orEmpty(), dto.usuario, identificador.trim()))
    }

    /** Trae la ficha del usuario; sin red se queda la guardada. */
    suspend fun refrescarUsuario() {
        runCatching { llamar(json) { api.yo() } }.onSuccess(::guardarUsuario)
    }

    suspend fun aceptarAviso() = guardarUsuario(llamar(json) { api.aceptarAviso() })

    suspend fun cambiarPassword(actual: String, nueva: String) =
        guardarUsuario(llamar(json) { api.cambiarPassword(CambioPasswordReq(actual, nueva)) })

    suspend fun cerrarSesion() {
        val s = store.actual ?: return
        val id = s.usuario.id
        val pendientes = db.registros().pendientes(id)
        if (pendientes > 0) throw HayPendientes(pendientes)
        // Un cierre que el servidor rechaza o que no llega no impide salir en este celular.
        runCatching { api.logout(RefreshReq(s.refresh)) }
        db.registros().fotosDe(id).forEach { File(it).delete() }
        db.registros().borrarDe(id)
        db.cache().borrarTodo()
        store.cerrar()
    }

    private fun guardarUsuario(u: UsuarioDto) = store.actualizar { if (it.usuario.id == u.id) it.copy(usuario = u) else it }
}
