/*
 * Reacts to a 401 by refreshing the session's access token and returning the original request with
 * the new bearer header, or null to let the 401 stand. authenticate serializes refreshes on the
 * instance lock and compares the token the failed request carried with the store's current one. A
 * thread that lost the race therefore reuses the token another thread already obtained instead of
 * refreshing again. renovar posts the refresh token through its own client, saves the new session,
 * and marks the session expired when the server rejects the refresh with 401.
 */
package mx.edu.dalsavo.rutario.data.remote

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.Json

import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.data.sesion.Sesion
import mx.edu.dalsavo.rutario.data.sesion.SesionStore

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/** Renueva el access token al recibir 401 y reintenta la petición original. */
internal class RenovadorToken(
    private val store: SesionStore,
    private val json: Json,
) : Authenticator {

    // Cliente aparte, sin interceptores.
    private val cliente = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    override fun authenticate(route: Route?, response: Response): Request? {
        // No renovar en login/refresh; evitar reintentar la misma petición.
        if (esDeAcceso(response.request) || response.priorResponse != null) return null
        val usado = response.request.header("Authorization")?.removePrefix("Bearer ")

        return synchronized(this) {
            val actual = store.actual ?: return null
            // An expired session never triggers another refresh; the 401 reaches the caller.
            if (actual.expirada) return null
            // Otro hilo ya renovó; usar el token nuevo.
            if (actual.access != usado) {
                return conToken(response.request, actual.access)
            }
            val renovado = renovar(actual) ?: return null
            conToken(response.request, renovado.access)
        }
    }

    private fun renovar(actual: Sesion): Sesion? {
        val body = json
            .encodeToString(RefreshReq.serializer(), RefreshReq(actual.refresh))
            .toRequestBody(JSON_MEDIA)
        val req = Request.Builder()
            .url(Config.API + "auth/refresh")
            .post(body)
            .build()
        return try {
            cliente.newCall(req).execute().use { r ->
                if (!r.isSuccessful) {
                    if (r.code == 401) {
                        // Marks expired only if the stored refresh token is still the one just
                        // rejected, so a session saved meanwhile by another refresh stays usable.
                        store.actualizar { s ->
                            if (s.refresh == actual.refresh) s.copy(expirada = true) else s
                        }
                    }
                    return null
                }
                val dto = json.decodeFromString(SesionDto.serializer(), r.body!!.string())
                // Keeps the previous refresh token when the response omits one, and replaces the
                // user with the one returned.
                val nueva = actual.copy(
                    access = dto.token,
                    refresh = dto.refreshToken ?: actual.refresh,
                    usuario = dto.usuario,
                )
                store.guardar(nueva)
                nueva
            }
        } catch (e: IOException) {
            null
        }
    }

    private fun conToken(request: Request, token: String): Request =
        request.newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
}
