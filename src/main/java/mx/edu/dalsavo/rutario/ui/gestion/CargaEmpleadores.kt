package mx.edu.dalsavo.rutario.ui.gestion

/** Pide los usuarios empleadores al API y devuelve el resultado envuelto por intentar. */
class CargaEmpleadores(private val vm: GestionVM) { suspend operator fun invoke() = intentar { CargaEmpleadoresLlamada(vm)() } }
