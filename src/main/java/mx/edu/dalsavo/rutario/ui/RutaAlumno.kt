/*
 * Route of one student's page for a teacher; the name travels along for the top bar's title.
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
data class RutaAlumno(val id: Long, val nombre: String)
