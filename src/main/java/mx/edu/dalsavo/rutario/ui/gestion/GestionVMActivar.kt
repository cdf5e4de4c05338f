/*
 * Sends one id's active flag to the api, wrapped by intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.ActivoReq

suspend fun GestionVM.activar(id: Long, activo: Boolean): Result<Unit> =
    intentar { api.activar(id, ActivoReq(activo)) }
