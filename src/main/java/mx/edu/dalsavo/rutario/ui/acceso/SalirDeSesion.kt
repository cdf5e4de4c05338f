/*
 * Signs the account out, writing a user-facing message into the error state if the call fails.
 */
package mx.edu.dalsavo.rutario.ui.acceso

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario

suspend fun salirDeSesion(contenedor: Contenedor, error: MutableState<String?>) {
    runCatching { contenedor.cuenta.cerrarSesion() }.onFailure { error.value = it.mensajeUsuario() }
}
