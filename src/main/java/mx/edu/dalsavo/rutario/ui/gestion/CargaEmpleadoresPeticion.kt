/*
 * Innermost employers step: calls vm.api.usuarios with the fixed argument "EMPLEADOR".
 */
package mx.edu.dalsavo.rutario.ui.gestion

class CargaEmpleadoresPeticion(private val vm: GestionVM) { suspend operator fun invoke() = vm.api.usuarios("EMPLEADOR") }
