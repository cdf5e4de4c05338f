/*
 * One tab of the bottom bar: its route, the string resource of its label and its icon.
 */
package mx.edu.dalsavo.rutario.ui

import androidx.compose.ui.graphics.vector.ImageVector

internal data class Pestana(val ruta: Any, val etiqueta: Int, val icono: ImageVector)
