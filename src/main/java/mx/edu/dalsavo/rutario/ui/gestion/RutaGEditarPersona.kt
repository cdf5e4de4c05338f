/*
 * Route of the form that edits the data of the person with this id.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import kotlinx.serialization.Serializable

@Serializable
data class RutaGEditarPersona(val id: Long)
