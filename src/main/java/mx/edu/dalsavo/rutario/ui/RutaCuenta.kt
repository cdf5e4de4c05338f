/*
 * Stateless serializable object, so encoding it always yields the same empty structure.
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
object RutaCuenta
