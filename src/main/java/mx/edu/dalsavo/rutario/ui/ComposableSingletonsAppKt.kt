/*
 * Keeps two composable lambdas as fields of a singleton object, so each is built once and every
 * caller shares that instance.
 */
package mx.edu.dalsavo.rutario.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import mx.edu.dalsavo.rutario.R

internal object ComposableSingletonsAppKt {
    /**
     * Passes an outlined vector and the mi_cuenta string resource as the content description.
     */
    internal val iconoCuenta: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.AccountCircle,
            contentDescription = stringResource(R.string.mi_cuenta),
        )
    }

    /**
     * Same shape as iconoCuenta, with an auto-mirrored outlined vector and the regresar string.
     */
    internal val iconoRegresar: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = stringResource(R.string.regresar),
        )
    }
}
