/*
 * Has no properties, so any two serialized forms of this object are equal.
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
object RutaPassword
