/*
 * Adds the stored access token as a Bearer header to outgoing requests and saves any refresh token
 * the server sends back.
 */
package mx.edu.dalsavo.rutario.data.remote

import mx.edu.dalsavo.rutario.data.sesion.SesionStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Pega el access a cada salida y, si el servidor manda un token nuevo en X-Refresh-Token,
 * lo guarda de inmediato.
 */
class TokenInterceptor(private val store: SesionStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        // Read once, so the header and the later user check both use the same session.
        val actual = store.actual
        // Requests that skip this step keep any Authorization header they already carry.
        if (esDeAcceso(req) || actual == null || req.header("Authorization") != null) {
            return chain.proceed(req)
        }
        val res = chain.proceed(
            req.newBuilder().header("Authorization", "Bearer ${actual.access}").build()
        )
        val rotado = res.header("X-Refresh-Token")
        // Failed responses never update the store.
        if (res.isSuccessful && rotado != null) {
            // Solo si la sesión guardada sigue siendo del mismo usuario.
            store.actualizar { if (it.usuario.id == actual.usuario.id) it.copy(refresh = rotado) else it }
        }
        return res
    }
}
