/*
 * Route of the form that registers a new person with the given role.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import kotlinx.serialization.Serializable

@Serializable
data class RutaGNuevaPersona(val rol: String)
