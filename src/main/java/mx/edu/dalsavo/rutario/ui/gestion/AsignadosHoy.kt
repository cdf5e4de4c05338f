/*
 * Extension on EmpleadorVM that suspends and returns api.empleadorHoy()'s list unchanged.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.AsignadoDto

suspend fun EmpleadorVM.cargarAsignadosHoy(): List<AsignadoDto> = api.empleadorHoy()
