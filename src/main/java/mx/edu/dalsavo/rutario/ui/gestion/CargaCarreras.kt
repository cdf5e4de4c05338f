package mx.edu.dalsavo.rutario.ui.gestion

/** Pide las carreras al API y devuelve el resultado envuelto por intentar. */
class CargaCarreras(private val vm: GestionVM) { suspend operator fun invoke() = intentar { CargaCarrerasLlamada(vm)() } }
