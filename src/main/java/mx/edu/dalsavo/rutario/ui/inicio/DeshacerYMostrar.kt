/*
 * Undoes a mark through the view model and turns the Result into a single user notice.
 */
package mx.edu.dalsavo.rutario.ui.inicio

import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.ui.comun.Avisos

/**
 * Deshace la última marca y avisa del resultado: [deshecho] si salió bien, o el mensaje
 * para el usuario del error si falló.
 */
suspend fun deshacerYMostrar(vm: RegistrosVM, ultima: Marca,
                             avisos: Avisos, deshecho: String) {
    // Success shows the caller's text, and failure shows the exception's user-facing message
    // instead.
    vm.deshacer(ultima).onSuccess { avisos.mostrar(deshecho) }
        .onFailure { avisos.mostrar(it.mensajeUsuario()) }
}
