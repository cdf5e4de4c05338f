/*
 * Runs CargaCarrerasPeticion inside llamar with vm.json, called from CargaCarreras under intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar

class CargaCarrerasLlamada(private val vm: GestionVM) { suspend operator fun invoke() = llamar(vm.json) { CargaCarrerasPeticion(vm)() } }
