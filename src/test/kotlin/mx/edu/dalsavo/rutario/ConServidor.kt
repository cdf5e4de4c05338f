/*
 * Base for the tests that run the app against the stub server: one server per JVM, its address in
 * the system property rutario.api before the app starts, fresh seed data for every test, and
 * signing in through the login screen.
 */
package mx.edu.dalsavo.rutario

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import mx.edu.dalsavo.rutario.stubs.ServidorRutario
import org.junit.BeforeClass

abstract class ConServidor {
    // Antes de que las reglas abran la actividad.
    init {
        servidor.reiniciar()
    }

    /** Escribe [identificador] y [password] en la pantalla de acceso y pulsa Entrar. */
    fun teclear(rule: AndroidComposeTestRule<*, *>, identificador: String, password: String) {
        rule.onNodeWithText("Matrícula o usuario").performTextReplacement(identificador)
        rule.onNodeWithText("Contraseña").performTextReplacement(password)
        rule.onNodeWithText("Entrar").performScrollTo().performClick()
    }

    /** Entra con la cuenta y espera a que la pantalla de acceso se vaya. */
    fun entrar(rule: AndroidComposeTestRule<*, *>, identificador: String, password: String) {
        teclear(rule, identificador, password)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Matrícula o usuario").fetchSemanticsNodes().isEmpty() }
    }

    companion object {
        /** Iniciado al cargarse la clase en el sandbox de Robolectric, antes de crear la app. */
        val servidor = ServidorRutario().apply {
            iniciar()
            System.setProperty("rutario.api", url)
        }

        /** Robolectric corre los @BeforeClass antes de crear la app de cada prueba: carga esta clase a tiempo. */
        @BeforeClass
        @JvmStatic
        fun arrancar() {
            servidor.url
        }
    }
}
