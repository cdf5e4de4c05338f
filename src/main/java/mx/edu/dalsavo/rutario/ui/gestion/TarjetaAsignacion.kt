/*
 * Renders one selectable row for a user: a checkbox showing the current mark, the full name, a
 * grade/group or fallback line, and a status tag for the user's link. The tag first compares the
 * link's employer id with the given employer, then uses the other user if one is supplied.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto
import mx.edu.dalsavo.rutario.ui.comun.Etiqueta
import mx.edu.dalsavo.rutario.ui.theme.LocalEstado

internal class TarjetaAsignacion(
    val marcado: Boolean,
    val usuario: UsuarioDto,
    val vinculacion: VinculacionDto,
    val empleador: UsuarioDto,
    val otro: UsuarioDto?,
) {
    @Composable
    operator fun ColumnScope.invoke() {
                Row(
                    Modifier.padding(horizontal = 8.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox gets no change callback, so it only displays the mark and
                    // toggling has to come from outside this row.
                    Checkbox(marcado, null, Modifier.padding(horizontal = 8.dp))
                    // The weight of 1 gives the text column all the width left after the checkbox.
                    Column(Modifier.weight(1f)) {
                        Text(
                            usuario.nombreCompleto,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // A grade of 3 with a null group shows "3° · Grupo " with the group left
                        // empty. Without a grade the line falls back to the matricula, or to empty
                        // text when that is null.
                        Text(
                            if (usuario.grado != null) "${usuario.grado}° · Grupo ${usuario.grupo ?: ""}"
                            else usuario.matricula.orEmpty(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Box(Modifier.padding(top = 4.dp)) {
                            when {
                                // Order matters here. A link to this employer wins even when otro
                                // is given. Only otherwise does otro produce the "Con" tag, and
                                // with neither the error-colored tag appears.
                                vinculacion.empleadorId == empleador.id ->
                                    Etiqueta(
                                        "Asignado a este empleador",
                                        LocalEstado.current.completa,
                                        LocalEstado.current.sobreCompleta,
                                    )

                                otro != null ->
                                    Etiqueta(
                                        "Con ${otro.nombreCompleto}",
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        MaterialTheme.colorScheme.onSurfaceVariant,
                                    )

                                else ->
                                    Etiqueta(
                                        "Sin empleador",
                                        MaterialTheme.colorScheme.error,
                                        MaterialTheme.colorScheme.errorContainer,
                                    )
                            }
                        }
                    }
                }
    }
}
