package mx.edu.dalsavo.rutario.ui.comun

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import mx.edu.dalsavo.rutario.R

/** Contenidos fijos de los TextButton de JornadasUi. */
internal object `ComposableSingletons$JornadasUiKt` {
    // Botón "cerrar"
    val textoCerrar: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cerrar))
    }

    // Botón "ver en mapa": icono, separación y texto
    val contenidoVerEnMapa: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Map, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.ver_en_mapa))
    }
}
