/*
 * Fetches companies only when gestiona is true, routing the call through llamar with vm.json
 * inside intentar; otherwise returns null.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar

internal class EmpresasCarga(private val gestiona: Boolean, private val vm: GestionVM) {
    suspend operator fun invoke() = if (gestiona) {
        intentar {
            llamar(vm.json) { vm.api.empresas() }
        }
    } else null
}
