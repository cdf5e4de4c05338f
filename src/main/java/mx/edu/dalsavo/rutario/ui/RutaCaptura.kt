/*
 * Route of the capture screen; tipo is the name of a Tipo (ENTRADA or SALIDA).
 */
package mx.edu.dalsavo.rutario.ui

import kotlinx.serialization.Serializable

@Serializable
data class RutaCaptura(val tipo: String)
