/*
 * Sends one id's active flag to the api through llamar, wrapped by intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.ActivoReq

suspend fun GestionVM.activar(id: Long, activo: Boolean): Result<Unit> =
    intentar { llamar(json) { api.activar(id, ActivoReq(activo)) } }
