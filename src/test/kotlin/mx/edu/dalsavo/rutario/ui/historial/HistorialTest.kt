/*
 * Test of the history of a user who registers, through MainActivity against the stub server.
 */
package mx.edu.dalsavo.rutario.ui.historial

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import mx.edu.dalsavo.rutario.ui.ConAlumno
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HistorialTest : ConAlumno() {
    @Test
    fun muestraLosTotalesYLaEvidenciaDeUnaMarca() {
        entrar()
        rule.onNodeWithText("Historial").performClick()
        esperarTexto("Horas acumuladas")
        // Tres días completos (6 h 3 min, 5 h 32 min y 5 h 50 min) y uno solo con la entrada.
        listOf("17 h 25 min", "Días asistidos", "3", "Días sin salida", "1", "Cuentan como falta")
            .forEach { assertTrue(it, hay(it)) }

        // La entrada del día más reciente.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasContentDescription("Foto de evidencia"))
        rule.onAllNodesWithContentDescription("Foto de evidencia").onFirst().performClick()
        esperarTexto("Entrada · 08:02")
        listOf("Ubicación: 19.432600, -99.133200", "Origen: App", "Ver en mapa").forEach { assertTrue(it, hay(it)) }
        rule.onNode(hasContentDescription("Foto de evidencia") and hasAnyAncestor(isDialog())).assertExists()
        rule.onNodeWithText("Cerrar").performClick()
        esperar { !hay("Entrada · 08:02") }
    }
}
