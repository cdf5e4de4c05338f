/*
 * Toggles one user's id in a shared selection set, removing it when already checked and adding it
 * otherwise, by replacing the set.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto

internal class AlternarAsignacion(
    val marcado: Boolean,
    val usuario: UsuarioDto,
    val seleccion: MutableState<Set<Long>>,
) {
        operator fun invoke() {
            seleccion.value =
                if (marcado) seleccion.value - usuario.id else seleccion.value + usuario.id
        }
}
