/*
 * Runs one save of a present or absent mark, toggling guardando around the onValidar call, then
 * either shows a notice and calls onListo or keeps the returned message.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.ui.comun.Avisos

/** Envía la validación con el comentario capturado y reporta el resultado. */
internal class EnviarValidacion(private val onValidar: suspend (Boolean, String) -> String?, private val presente: Boolean, private val avisos: Avisos, private val onListo: () -> Unit, private val guardando: MutableState<Boolean>, private val error: MutableState<String?>, private val comentario: MutableState<String>) {
    suspend fun ejecutar() {
        guardando.value = true
        // Clears any earlier message before a retry.
        error.value = null
        val fallo = onValidar(presente, comentario.value)
        // Reset before branching, so the flag drops on both success and error.
        guardando.value = false
        if (fallo == null) {
            avisos.mostrar(if (presente) "Marcado: se presentó" else "Marcado: no se presentó")
            onListo()
        } else {
            error.value = fallo
        }
    }
}
