/*
 * Keeps two composable lambdas as fields of a singleton object, so each is built once and every
 * caller shares that instance.
 */
package mx.edu.dalsavo.rutario.ui

import androidx.compose.material.icons.a
import androidx.compose.material.icons.automirrored.outlined.a as regresarOutlined
import androidx.compose.material.icons.outlined.a as cuentaOutlined
import androidx.compose.material3.x
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.b
import mx.edu.dalsavo.rutario.R

internal object ComposableSingletonsAppKt {
    /**
     * Passes an outlined vector and the mi_cuenta string resource as the content description.
     */
    internal val iconoCuenta: @Composable () -> Unit = {
        x.b(
            imageVector = a.b.cuentaOutlined,
            contentDescription = b(R.string.mi_cuenta),
        )
    }

    /**
     * Same shape as iconoCuenta, with an auto-mirrored outlined vector and the regresar string.
     */
    internal val iconoRegresar: @Composable () -> Unit = {
        x.b(
            imageVector = a.a.a.regresarOutlined,
            contentDescription = b(R.string.regresar),
        )
    }
}
