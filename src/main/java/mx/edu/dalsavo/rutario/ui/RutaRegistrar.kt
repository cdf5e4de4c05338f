/*
 * Serializable marker object that carries no data of its own.
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
object RutaRegistrar
