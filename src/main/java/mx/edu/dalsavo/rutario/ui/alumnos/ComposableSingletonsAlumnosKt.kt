/*
 * Holds the fixed composable lambdas for the empty states. Each one shows Vacio with the outlined
 * Info icon and text from string resources. The item variants wrap that content in Tarjeta so it
 * can be used as a lazy-list item. Because they are object fields, every call reuses the same
 * lambda instances.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.Vacio

internal object ComposableSingletonsAlumnosKt {
    val contenidoSinDescargarLista: @Composable ColumnScope.() -> Unit = {
        Vacio(
            icono = Icons.Outlined.Info,
            titulo = stringResource(R.string.sin_descargar),
        )
    }

    val itemSinDescargar: @Composable LazyItemScope.() -> Unit = {
        Tarjeta(contenido = contenidoSinDescargarLista)
    }

    val contenidoSinAlumnos: @Composable ColumnScope.() -> Unit = {
        Vacio(
            icono = Icons.Outlined.Info,
            titulo = stringResource(R.string.sin_alumnos),
            detalle = stringResource(R.string.sin_alumnos_ayuda),
        )
    }

    val itemSinAlumnos: @Composable LazyItemScope.() -> Unit = {
        Tarjeta(contenido = contenidoSinAlumnos)
    }

    /**
     * Has the same content as contenidoSinDescargarLista, but it is a separate field and no item
     * variant in this object wraps it.
     */
    val contenidoSinDescargarAlumno: @Composable ColumnScope.() -> Unit = {
        Vacio(
            icono = Icons.Outlined.Info,
            titulo = stringResource(R.string.sin_descargar),
        )
    }
}
