// TEMP: stands in for ui/gestion until its screens are written.
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import mx.edu.dalsavo.rutario.data.sesion.Sesion

@Composable
fun PrincipalGestion(s: Sesion, onIniciarSesion: () -> Unit) {
    Text("Gestión: ${s.usuario.nombreCompleto}")
}
