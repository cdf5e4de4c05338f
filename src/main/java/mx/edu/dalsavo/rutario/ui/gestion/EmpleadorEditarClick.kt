/*
 * Click handler that hands the captured employer's id to onEditar on every invocation.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.UsuarioDto

internal class EmpleadorEditarClick(
    private val onEditar: (Long) -> Unit,
    private val emp: UsuarioDto
) : () -> Unit {
    override fun invoke() {
        onEditar(emp.id)
    }
}
