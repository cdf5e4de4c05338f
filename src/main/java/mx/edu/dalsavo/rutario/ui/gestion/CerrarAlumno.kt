/*
 * Clears the shared manual card selection.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState

/** Quita la selección manual; vuelve a quedar abierto el primer pendiente. */
internal class CerrarAlumno(private val abierto: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        // Null lets the first pending student show as open again.
        abierto.value = null
    }
}
