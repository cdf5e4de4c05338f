/*
 * How the company's daily validations show: the present/absent stamp with its comment, one row per
 * validation of today, and validations indexed by their day.
 */
package mx.edu.dalsavo.rutario.ui.comun

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.ui.theme.LocalEstado

/** Validaciones por día (si hay dos del mismo día, queda la última). */
fun porFecha(vs: List<ValidacionDto>): Map<LocalDate, ValidacionDto> = vs.associateBy { LocalDate.parse(it.fecha) }

/** Sello "Se presentó" / "No se presentó" y el comentario de la empresa, si lo hay. */
@Composable
fun DetalleValidacion(v: ValidacionDto, modifier: Modifier = Modifier) {
    val e = LocalEstado.current
    Column(modifier) {
        if (v.presente) {
            Etiqueta("Se presentó", e.completa, e.sobreCompleta, Icons.Outlined.CheckCircle)
        } else {
            Etiqueta("No se presentó", e.falta, e.sobreFalta, Icons.Outlined.Cancel)
        }
        v.comentario?.takeIf { it.isNotBlank() }?.let {
            Text("“$it”", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** Una validación de hoy: el alumno y lo que marcó la empresa. */
@Composable
fun FilaValidacionHoy(nombre: String, v: ValidacionDto, onClick: () -> Unit) {
    Tarjeta(Modifier.clickable(onClick = onClick)) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(nombre, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
            DetalleValidacion(v)
        }
    }
}
