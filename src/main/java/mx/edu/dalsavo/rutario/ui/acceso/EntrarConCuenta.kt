/*
 * Signs in with the identifier and password from UI state, turning a failure into a readable error
 * message.
 */
package mx.edu.dalsavo.rutario.ui.acceso

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.Contenedor
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario

suspend fun entrarConCuenta(
    contenedor: Contenedor,
    id: MutableState<String>,
    pass: MutableState<String>,
    error: MutableState<String?>,
    cargando: MutableState<Boolean>
) {
    runCatching { contenedor.cuenta.iniciarSesion(id.value, pass.value) }
        .onFailure { error.value = it.mensajeUsuario() }
    // Cleared after either outcome, ending the loading state.
    cargando.value = false
}
