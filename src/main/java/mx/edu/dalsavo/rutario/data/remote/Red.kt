/*
 * Builds the HTTP stack: an OkHttpClient with TokenInterceptor and RenovadorToken sharing one
 * SesionStore, and a Retrofit API on top that uses the shared Json instance for bodies. Calls
 * wrapped in llamar turn Retrofit's HttpException into ErrorApi, taking the server's message when
 * the error body parses as ErrorDto and falling back to "Error <code>". mensajeUsuario then
 * chooses the text to show, mapping IOException to a connection message.
 */
package mx.edu.dalsavo.rutario.data.remote

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.Json

import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.data.sesion.SesionStore

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

val JSON_MEDIA = "application/json".toMediaType()

/** Rutas que NO usan el token (login y refresh). */
internal fun esDeAcceso(request: Request): Boolean {
    val p = request.url.encodedPath
    // Matches by path suffix, so the base URL prefix does not affect the check and query strings
    // are not part of encodedPath.
    return p.endsWith("/auth/login") || p.endsWith("/auth/refresh")
}

fun crearHttp(store: SesionStore, json: Json): OkHttpClient =
    OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(TokenInterceptor(store))
        .authenticator(RenovadorToken(store, json))
        .build()

fun crearApi(http: OkHttpClient, json: Json): RutarioApi =
    Retrofit.Builder()
        .baseUrl(Config.API)
        .client(http)
        .addConverterFactory(json.asConverterFactory(JSON_MEDIA))
        .build()
        .create(RutarioApi::class.java)

/** Envuelve las llamadas para convertir errores HTTP en [ErrorApi] legible. */
suspend fun <T> llamar(json: Json, bloque: suspend () -> T): T = try {
    bloque()
} catch (e: HttpException) {
    // Only HttpException is converted; IOException and others propagate unchanged so
    // mensajeUsuario can tell them apart.
    throw ErrorApi(e.code(), mensajeDe(json, e) ?: "Error ${e.code()}")
}

private fun mensajeDe(json: Json, e: HttpException): String? = try {
    // Any failure reading or parsing the body, including an empty one, yields null so the caller
    // falls back to the status code.
    val cuerpo = e.response()?.errorBody()?.string().orEmpty()
    json.decodeFromString(ErrorDto.serializer(), cuerpo).mensaje
} catch (ex: Throwable) {
    null
}

/** Mensaje amigable para mostrar al usuario. */
fun Throwable.mensajeUsuario(): String = when (this) {
    is ErrorApi -> message ?: "Ocurrió un error. Intenta de nuevo."
    is IOException -> "Sin conexión. Revisa tu internet e intenta de nuevo."
    else -> message ?: "Ocurrió un error. Intenta de nuevo."
}
