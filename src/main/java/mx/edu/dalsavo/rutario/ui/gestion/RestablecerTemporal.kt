/*
 * Resets a person's key through the view model and either stores the temporary key it returns or
 * shows the error.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.ui.comun.Avisos

/**
 * Restablece la clave de la persona y guarda la temporal que devuelve;
 * si falla, muestra el error como aviso.
 */
suspend fun restablecerTemporal(vm: GestionVM, dto: ResumenDto, temporal: MutableState<String?>, avisos: Avisos) {
    // fold handles both outcomes, so nothing is thrown here; a failure with a null message shows
    // the fixed fallback text.
    vm.restablecer(dto.usuario.id).fold(
        onSuccess = { temporal.value = it.temporal },
        onFailure = { avisos.mostrar(it.message ?: "No se pudo restablecer") },
    )
}
