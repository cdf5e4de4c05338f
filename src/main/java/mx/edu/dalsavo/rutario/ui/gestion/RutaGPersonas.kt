/*
 * Serializable singleton with no fields, so its type alone identifies it.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import kotlinx.serialization.Serializable

@Serializable object RutaGPersonas
