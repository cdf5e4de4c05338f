/*
 * Saves a person form through GestionVM and reports the outcome through the caller's Compose
 * states, notices and callback.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.ui.comun.Avisos

/**
 * Guarda el formulario de persona. Si se indicó contraseña, deja pendiente el par
 * contraseña temporal / identificador; si no, avisa con un mensaje de confirmación y llama a onListo.
 */
internal suspend fun guardarPersonaFormulario(
    vm: GestionVM,
    id: Long?,
    form: FormPersona,
    pass: String?,
    guardando: MutableState<Boolean>,
    avisos: Avisos,
    onListo: () -> Unit,
    temporal: MutableState<Pair<String, String>?>,
    error: MutableState<String?>,
) {
    // Flags the save as in progress for the duration of the request.
    guardando.value = true
    // With a password, success stores it paired with the returned identificador in temporal and
    // skips onListo; failures set error.
    vm.guardarPersona(id, form.req(pass)).fold(
        onSuccess = { r -> if (pass != null) { temporal.value = pass to r.identificador } else { avisos.mostrar("Datos actualizados"); onListo() } },
        onFailure = { e -> error.value = e.mensajeUsuario() },
    )
    // Reached after either outcome, so the flag is cleared whether the save succeeded or failed.
    guardando.value = false
}
