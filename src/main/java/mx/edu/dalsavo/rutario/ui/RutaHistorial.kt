/*
 * Serializable singleton with no properties, so decoding always returns this one instance.
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
object RutaHistorial
