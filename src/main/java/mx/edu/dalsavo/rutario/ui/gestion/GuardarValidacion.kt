/*
 * Binds one student's record to the card's save callback, passing its registroId to
 * EmpleadorVM.validar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.AsignadoDto

/** Guarda la validación de este alumno y devuelve el error (o null si OK). */
internal class GuardarValidacion(private val vm: EmpleadorVM, private val dto: AsignadoDto) : suspend (Boolean, String) -> String? {
    /**
     * A missing registroId is sent as 0.
     */
    override suspend fun invoke(presente: Boolean, comentario: String): String? = vm.validar(dto.registroId ?: 0L, presente, comentario)
}
