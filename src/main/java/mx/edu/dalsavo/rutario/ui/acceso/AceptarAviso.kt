/*
 * Records that the account accepted the notice, and reports any failure as a readable error.
 */
package mx.edu.dalsavo.rutario.ui.acceso

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario

suspend fun aceptarAviso(
    contenedor: Contenedor, error: MutableState<String?>, enviando: MutableState<Boolean>
) {
    runCatching { contenedor.cuenta.aceptarAviso() }.onFailure { error.value = it.mensajeUsuario() }
    // Cleared whether or not the call succeeded.
    enviando.value = false
}
