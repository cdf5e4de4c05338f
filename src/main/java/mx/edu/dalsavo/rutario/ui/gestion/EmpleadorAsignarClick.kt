/*
 * Click handler that hands the captured employer's id to onAsignar on every invocation.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.UsuarioDto

internal class EmpleadorAsignarClick(
    private val onAsignar: (Long) -> Unit,
    private val emp: UsuarioDto
) : () -> Unit {
    override fun invoke() {
        onAsignar(emp.id)
    }
}
