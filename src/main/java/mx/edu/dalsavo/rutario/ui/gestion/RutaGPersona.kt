/*
 * Route of one person's page in management; the name travels along for the top bar's title.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import kotlinx.serialization.Serializable

@Serializable
data class RutaGPersona(val id: Long, val nombre: String)
