/*
 * The state of one capture (ENTRADA or SALIDA): the photo (shrunk when taken), the GPS fix read
 * through LocationManager (a mock location is refused), and the confirmation that queues the mark
 * and starts sending it.
 */
package mx.edu.dalsavo.rutario.ui.captura

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.dominio.Seguridad
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.util.comprimirFoto

/**
 * BUSCANDO is set at the start of every pedirGps call. OK comes only from a fix that
 * Seguridad.errorUbicacion accepts. ERROR covers location switched off, timeout, no fix, a refused
 * fix and missing permission.
 */
enum class EstadoGps { OK, ERROR, BUSCANDO }

/**
 * gps is non-null only when gpsEstado is OK. foto and momento are set and cleared together. listo
 * turns true only after confirmar succeeds, and from then on onCleared keeps the photo.
 */
data class EstadoCaptura(
    val foto: File? = null,
    val momento: Instant? = null,
    val gps: Location? = null,
    val gpsEstado: EstadoGps = EstadoGps.BUSCANDO,
    val gpsMensaje: String? = null,
    val comprimiendo: Boolean = false,
    val guardando: Boolean = false,
    val listo: Boolean = false,
    val error: String? = null,
)

class CapturaVM(private val app: Application, private val tipo: Tipo) : AndroidViewModel(app) {
    /**
     * Every change goes through update with copy, so fields a step doesn't touch keep their
     * values.
     */
    private val _estado = MutableStateFlow(EstadoCaptura())
    val estado: StateFlow<EstadoCaptura> = _estado

    /**
     * The signal of the pending location request. The timeout, the next pedirGps and onCleared all
     * cancel it.
     */
    private var busqueda: CancellationSignal? = null
    private var espera: Job? = null

    /** Pide una ubicación actual; sin respuesta en [ESPERA_GPS_MS] queda en error. */
    @SuppressLint("MissingPermission")
    fun pedirGps() {
        // Cancelling the previous request and its timer first keeps an earlier 30-second timer
        // from marking this new search as failed.
        busqueda?.cancel()
        espera?.cancel()
        // The old fix is dropped so confirmar cannot use it while a new one is being sought.
        _estado.update { it.copy(gps = null, gpsEstado = EstadoGps.BUSCANDO, gpsMensaje = null) }
        val lm = app.getSystemService(LocationManager::class.java)!!
        // GPS is preferred. When GPS is off, the network provider is asked for instead, and the
        // next check stops the search if location is off as a whole.
        val proveedor = if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        // When location is off, no timer is started and no request is made.
        if (!LocationManagerCompat.isLocationEnabled(lm)) {
            _estado.update { it.copy(gpsEstado = EstadoGps.ERROR, gpsMensaje = "La ubicación del celular está apagada.") }
            return
        }
        // The same signal is shared by the timer and the request, so the timeout also cancels the
        // request.
        val senal = CancellationSignal().also { busqueda = it }
        // Runs in viewModelScope: after ESPERA_GPS_MS (30 s) without a callback, the request is
        // cancelled and the state becomes ERROR.
        espera = viewModelScope.launch {
            delay(ESPERA_GPS_MS)
            senal.cancel()
            _estado.update { it.copy(gpsEstado = EstadoGps.ERROR, gpsMensaje = "No se obtuvo la ubicación a tiempo.") }
        }
        // The callback runs on the main thread and cancels the timer first, so a late timeout
        // cannot overwrite its result.
        LocationManagerCompat.getCurrentLocation(lm, proveedor, senal, ContextCompat.getMainExecutor(app)) { l ->
            espera?.cancel()
            // A null location gets its own message. Otherwise Seguridad.errorUbicacion, given
            // whether the fix is mock, returns an error text, or null to accept the fix.
            val error = if (l == null) "No se obtuvo la ubicación." else Seguridad.errorUbicacion(LocationCompat.isMock(l))
            _estado.update {
                if (error == null) it.copy(gps = l, gpsEstado = EstadoGps.OK, gpsMensaje = null)
                else it.copy(gps = null, gpsEstado = EstadoGps.ERROR, gpsMensaje = error)
            }
        }
    }

    /**
     * Called when permission is denied. It starts no request, so no timer is running.
     */
    fun sinPermisoGps() {
        _estado.update { it.copy(gps = null, gpsEstado = EstadoGps.ERROR, gpsMensaje = "Rutario no tiene permiso de ubicación.") }
    }

    /** Archivo temporal donde la cámara escribe la foto. */
    fun archivoCrudo(): File = File.createTempFile("captura", ".jpg", app.cacheDir)

    /** La foto tomada en [momento]: se reduce y se guarda con la app; la anterior se borra. */
    fun fotoTomada(crudo: File, momento: Instant) {
        // comprimiendo is set before the coroutine starts so the UI reacts at once. The previous
        // camera error is cleared.
        _estado.update { it.copy(comprimiendo = true, error = null) }
        viewModelScope.launch {
            // On the IO dispatcher, the photo is written to filesDir/fotos under a random UUID
            // name, and the raw temp file in cacheDir is deleted after compressing.
            val foto = withContext(Dispatchers.IO) {
                File(app.filesDir, "fotos").apply { mkdirs() }.resolve("${UUID.randomUUID()}.jpg").also {
                    comprimirFoto(crudo, it)
                    crudo.delete()
                }
            }
            // The previous photo is deleted only once the new one exists, so a retake replaces it.
            _estado.value.foto?.delete()
            _estado.update { it.copy(foto = foto, momento = momento, comprimiendo = false) }
        }
    }

    /**
     * Discards the photo and its moment but keeps the GPS fix.
     */
    fun repetir() {
        _estado.value.foto?.delete()
        _estado.update { it.copy(foto = null, momento = null) }
    }

    fun errorCamara(mensaje: String) {
        _estado.update { it.copy(error = mensaje, comprimiendo = false) }
    }

    /** Encola la marca con su foto y ubicación y pide enviarla ya. */
    fun confirmar() {
        // A snapshot is taken once. Without a photo, a fix or a session, it returns without
        // changing state.
        val e = _estado.value
        val foto = e.foto ?: return
        val gps = e.gps ?: return
        val sesion = app.contenedor.store.actual ?: return
        // guardando stays true until registrar and enviarAhora both finish or either one throws.
        _estado.update { it.copy(guardando = true, error = null) }
        viewModelScope.launch {
            // Any exception from either call becomes error via mensajeUsuario. listo is set only
            // when both complete. momento falls back to now, precision is null without accuracy,
            // and offline reflects connectivity at this moment.
            runCatching {
                app.contenedor.registros.registrar(
                    usuarioId = sesion.usuario.id,
                    tipo = tipo,
                    momento = e.momento ?: Instant.now(),
                    foto = foto,
                    latitud = gps.latitude,
                    longitud = gps.longitude,
                    precision = if (gps.hasAccuracy()) gps.accuracy else null,
                    offline = !app.contenedor.conectado.value,
                )
                app.contenedor.sync.enviarAhora()
            }.onSuccess {
                _estado.update { it.copy(guardando = false, listo = true) }
            }.onFailure { err ->
                _estado.update { it.copy(guardando = false, error = err.mensajeUsuario()) }
            }
        }
    }

    /**
     * viewModelScope already cancels the timer. The location request needs its own cancel, and an
     * unconfirmed photo is deleted here.
     */
    override fun onCleared() {
        busqueda?.cancel()
        // Una foto que no se confirmó no se queda en el celular.
        if (!_estado.value.listo) _estado.value.foto?.delete()
    }

    private companion object {
        /**
         * Thirty seconds, in milliseconds, for delay.
         */
        const val ESPERA_GPS_MS = 30_000L
    }
}
