/*
 * Wraps the view model's send-now call as a plain no-argument function value.
 */
package mx.edu.dalsavo.rutario.ui.inicio

/** Acción "Enviar ahora": delega en [RegistrosVM.enviarAhora]. */
class EnviarAhoraAccion(private val vm: RegistrosVM) : () -> Unit {
    override fun invoke() {
        vm.enviarAhora()
    }
}
