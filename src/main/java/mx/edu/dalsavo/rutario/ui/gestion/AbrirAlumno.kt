/*
 * Click handler that toggles which student card is expanded, sharing the abierto state with
 * ListaItemTarjeta and CerrarAlumno.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.data.remote.AsignadoDto

/** Abre este alumno, o lo cierra (-1) si ya era el abierto. */
internal class AbrirAlumno(private val primerPendiente: Long?, private val dto: AsignadoDto, private val abierto: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        val actual = abierto.value ?: primerPendiente
        // With no manual choice the first pending student counts as open, so clicking it stores -1
        // rather than reopening it.
        abierto.value = if (actual == null || actual != dto.usuarioId) dto.usuarioId else -1L
    }
}
