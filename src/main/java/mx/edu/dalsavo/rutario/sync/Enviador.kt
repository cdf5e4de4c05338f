/*
 * Sends the signed-in user's queued marks to the server, oldest first, each with its photo (already
 * scaled to Config.FOTO_MAX_PX when it was taken). A mark the server accepts becomes ENVIADO with its server id; one it
 * refuses becomes RECHAZADO with the server's reason; a network failure puts the mark back and asks
 * for a retry; an expired session stops the sending. Marks older than the sync window are not sent.
 */
package mx.edu.dalsavo.rutario.sync

import java.io.File
import java.io.IOException
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.data.local.RegistroLocal
import mx.edu.dalsavo.rutario.data.local.RutarioDb
import mx.edu.dalsavo.rutario.data.remote.ErrorApi
import mx.edu.dalsavo.rutario.data.remote.JSON_MEDIA
import mx.edu.dalsavo.rutario.data.remote.RutarioApi
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.sesion.SesionStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class Enviador(
    private val db: RutarioDb,
    private val api: RutarioApi,
    private val json: Json,
    private val store: SesionStore,
) {
    enum class Resultado { LISTO, REINTENTAR, DETENIDO }

    suspend fun enviarPendientes(): Resultado {
        store.esperar()
        val sesion = store.actual
        if (sesion == null || sesion.expirada) return Resultado.DETENIDO
        val dao = db.registros()
        // Lo que quedó "enviando" de una vez anterior vuelve a la cola.
        dao.reiniciarEnviando()
        while (true) {
            val r = dao.siguientePendiente(sesion.usuario.id) ?: return Resultado.LISTO
            if (dao.tomar(r.uuid) == 0) continue
            if (diasRestantes(r.momento) < 0) {
                dao.marcarRechazado(r.uuid, "Pasaron más de ${Config.DIAS_MAX_SINCRONIZAR} días; ya no se puede enviar.")
                continue
            }
            try {
                val dto = llamar(json) { api.crearRegistro(foto(r), datos(r)) }
                dao.marcarEnviado(r.uuid, dto.id)
                r.fotoPath?.let { File(it).delete() }
            } catch (e: ErrorApi) {
                when {
                    e.codigo == 401 -> {
                        dao.devolver(r.uuid)
                        return Resultado.DETENIDO
                    }
                    e.codigo >= 500 -> {
                        dao.devolver(r.uuid)
                        return Resultado.REINTENTAR
                    }
                    else -> dao.marcarRechazado(r.uuid, e.message ?: "Error ${e.codigo}")
                }
            } catch (e: IOException) {
                dao.devolver(r.uuid)
                return Resultado.REINTENTAR
            }
        }
    }

    private fun datos(r: RegistroLocal) = json.encodeToString(
        buildJsonObject {
            put("uuid", r.uuid)
            put("tipo", r.tipo)
            put("timestamp", Instant.ofEpochMilli(r.momento).toString())
            put("latitud", r.latitud)
            put("longitud", r.longitud)
            put("precision", r.precision)
            put("offline", r.offline)
        },
    ).toRequestBody(JSON_MEDIA)

    private fun foto(r: RegistroLocal): MultipartBody.Part {
        val archivo = File(r.fotoPath ?: throw IOException("La marca no tiene foto."))
        return MultipartBody.Part.createFormData("foto", "${r.uuid}.jpg", archivo.readBytes().toRequestBody("image/jpeg".toMediaType()))
    }
}
