/*
 * Fetches ALUMNO users through llamar with vm.json, inside intentar, only when gestiona is true;
 * otherwise returns null.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar

internal class UsuariosCarga(private val gestiona: Boolean, private val vm: GestionVM) {
    suspend operator fun invoke() = if (gestiona) {
        intentar {
            llamar(vm.json) { vm.api.usuarios("ALUMNO") }
        }
    } else null
}
