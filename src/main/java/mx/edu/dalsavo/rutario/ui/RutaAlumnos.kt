/*
 * Fieldless serializable singleton, so its type alone carries all its serialized information.
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
object RutaAlumnos
