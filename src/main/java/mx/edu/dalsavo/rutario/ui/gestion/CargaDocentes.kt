package mx.edu.dalsavo.rutario.ui.gestion

/** Pide el resumen de docentes al API y devuelve el resultado envuelto por intentar. */
class CargaDocentes(private val vm: GestionVM) { suspend operator fun invoke() = intentar { CargaDocentesLlamada(vm)() } }
