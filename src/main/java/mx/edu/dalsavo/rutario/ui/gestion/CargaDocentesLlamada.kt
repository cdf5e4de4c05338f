/*
 * Runs CargaDocentesPeticion inside llamar with vm.json, called from CargaDocentes under intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar

class CargaDocentesLlamada(private val vm: GestionVM) { suspend operator fun invoke() = llamar(vm.json) { CargaDocentesPeticion(vm)() } }
