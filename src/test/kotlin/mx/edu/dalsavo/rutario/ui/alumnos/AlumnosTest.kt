/*
 * Tests of the teacher's screens, through MainActivity as the stub server's docente.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.MainActivity
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.esperarTexto
import mx.edu.dalsavo.rutario.data.remote.ValidarReq
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AlumnosTest : ConServidor() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Waits for a node whose whole text equals texto.
     */
    private fun esperar(texto: String) = rule.esperarTexto(texto)

    @Test
    fun laPestanaAlumnosListaALosDeSuEmpresaConCuentasYHoras() {
        // Teacher D1001 is expected to see only the students of their company, with the count
        // shown as a number.
        entrar(rule, "D1001", "docente123")
        rule.onNodeWithText("Alumnos").performClick()
        esperar("Ana María López")
        esperar("Alumnos de Taller Mecánico del Centro")
        rule.onNodeWithText("3").assertExists()
        rule.onNodeWithText("Luis Pérez").assertExists()
        rule.onNodeWithText("Diego Torres").assertExists()
        rule.onNodeWithText("Sofía Ruiz").assertDoesNotExist()
        rule.onNodeWithText("Horas acumuladas").assertExists()
    }

    @Test
    fun laValidacionDeHoyAbreAlAlumnoConSusJornadasYLoQueDijoLaEmpresa() {
        // Ana registra entrada y salida, y su empleador la valida.
        registrarHoy("20230001")
        val c = rule.activity.contenedor
        // The employer signs in inside the same app container, validates Ana's record for today
        // from empleadorHoy and signs out. That leaves the login screen free for the teacher.
        runBlocking {
            c.cuenta.iniciarSesion("E2001", "empleador123")
            val salida = c.api.empleadorHoy().single { it.nombreCompleto == "Ana María López" }.registroId!!
            c.api.validar(ValidarReq(salida, true, "Llegó puntual"))
            c.cuenta.cerrarSesion()
        }
        entrar(rule, "D1001", "docente123")
        esperar("Validaciones de hoy")
        esperar("Ana María López")
        rule.onNodeWithText("Ana María López").performScrollTo().performClick()
        esperar("Según la empresa")
        rule.onNodeWithText("“Llegó puntual”").assertExists()
        // The true in ValidarReq is expected to show as "Se presentó".
        rule.onNodeWithText("Se presentó").assertExists()
    }
}
