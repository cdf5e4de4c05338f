/*
 * Extension on EmpleadorVM that packs its arguments into a ValidarReq for api.validar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.data.remote.ValidarReq

/**
 * Arguments go to ValidarReq positionally, in declared order, unchanged.
 */
suspend fun EmpleadorVM.validarRegistro(registroId: Long, presente: Boolean, comentario: String): ValidacionDto =
    api.validar(ValidarReq(registroId, presente, comentario))
