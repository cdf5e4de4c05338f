/*
 * Route of the screen that assigns students to the employer with this id.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import kotlinx.serialization.Serializable

@Serializable
data class RutaGAsignar(val empleadorId: Long)
