/*
 * Takes one photo into a raw file from the view model, then reports the result with its start
 * instant, or the given error text, back to the view model.
 */
package mx.edu.dalsavo.rutario.ui.captura

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import java.time.Instant

internal suspend fun tomarFotoCamara(
    vm: CapturaVM,
    captura: ImageCapture,
    context: Context,
    errorCamara: String,
    tomando: MutableState<Boolean>
) {
    val momento = Instant.now()
    val destino = vm.archivoCrudo()
    runCatching { tomar(captura, context, destino) }
        .onSuccess { vm.fotoTomada(it, momento) }
        .onFailure {
            // Discard the partial file when the capture fails
            destino.delete()
            vm.errorCamara(errorCamara)
        }
    // Reached after both outcomes, since runCatching absorbs any exception from the capture.
    tomando.value = false
}
