/*
 * Fetches one user by id, with the api call run through llamar and wrapped in intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto

suspend fun GestionVM.persona(id: Long): Result<UsuarioDto> = intentar { llamar(json) { api.usuario(id) } }
