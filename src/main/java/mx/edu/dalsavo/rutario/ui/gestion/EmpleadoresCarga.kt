/*
 * Loads EMPLEADOR users inside intentar when gestiona is true, otherwise returns null.
 */
package mx.edu.dalsavo.rutario.ui.gestion

internal class EmpleadoresCarga(private val gestiona: Boolean, private val vm: GestionVM) {
    suspend operator fun invoke() = if (gestiona) {
        intentar {
            vm.api.usuarios("EMPLEADOR")
        }
    } else null
}
