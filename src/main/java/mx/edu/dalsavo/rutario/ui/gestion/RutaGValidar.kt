package mx.edu.dalsavo.rutario.ui.gestion

import kotlinx.serialization.Serializable

/** Ruta de la pantalla de validación. */
@Serializable object RutaGValidar
