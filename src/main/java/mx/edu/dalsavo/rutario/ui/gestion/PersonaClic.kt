/*
 * Implements () -> Unit so that each row gets a reusable click object that passes the person's
 * user id and full name to onPersona.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.ResumenDto

/**
 * Clic de una persona: avisa su id y su nombre completo.
 */
internal class PersonaClic(
    private val onPersona: (Long, String) -> Unit,
    private val persona: ResumenDto,
) : () -> Unit {
    override fun invoke() =
        onPersona(persona.usuario.id, persona.usuario.nombreCompleto)
}
