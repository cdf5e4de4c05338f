/*
 * Creates a user when id is null, otherwise updates that id, through llamar via intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioReq

suspend fun GestionVM.guardarPersona(id: Long?, req: UsuarioReq): Result<UsuarioDto> =
    intentar { llamar(json) { if (id == null) api.crearUsuario(req) else api.actualizarUsuario(id, req) } }
