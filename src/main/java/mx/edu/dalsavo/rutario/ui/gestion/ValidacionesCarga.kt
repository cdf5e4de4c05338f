/*
 * Fetches validaciones with hoy as both arguments, with no gestiona check and no intentar wrapper.
 */
package mx.edu.dalsavo.rutario.ui.gestion

internal class ValidacionesCarga(private val vm: GestionVM, private val hoy: String) {
    suspend operator fun invoke() = vm.api.validaciones(hoy, hoy)
}
