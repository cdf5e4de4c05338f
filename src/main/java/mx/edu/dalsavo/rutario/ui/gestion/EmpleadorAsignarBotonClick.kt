/*
 * Click handler for the assign button, passing the captured employer's id to onAsignar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.UsuarioDto

internal class EmpleadorAsignarBotonClick(
    private val onAsignar: (Long) -> Unit,
    private val emp: UsuarioDto
) : () -> Unit {
    override fun invoke() {
        onAsignar(emp.id)
    }
}
