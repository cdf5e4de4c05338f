/*
 * Runs CargaEmpleadoresPeticion inside llamar with vm.json, called from CargaEmpleadores under
 * intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar

class CargaEmpleadoresLlamada(private val vm: GestionVM) { suspend operator fun invoke() = llamar(vm.json) { CargaEmpleadoresPeticion(vm)() } }
