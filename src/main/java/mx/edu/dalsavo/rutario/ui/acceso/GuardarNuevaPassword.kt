/*
 * Submits a password change using the current and new values from UI state; success calls onListo,
 * and failure sets a readable error.
 */
package mx.edu.dalsavo.rutario.ui.acceso

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario

suspend fun guardarNuevaPassword(
    contenedor: Contenedor,
    actual: MutableState<String>,
    nueva: MutableState<String>,
    onListo: () -> Unit,
    error: MutableState<String?>,
    enviando: MutableState<Boolean>
) {
    runCatching { contenedor.cuenta.cambiarPassword(actual.value, nueva.value) }
        .onSuccess { onListo() }
        .onFailure { error.value = it.mensajeUsuario() }
    // Reset after either outcome, ending the sending state.
    enviando.value = false
}
