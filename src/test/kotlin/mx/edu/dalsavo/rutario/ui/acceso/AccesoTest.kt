/*
 * Tests of the access screens, through MainActivity against the stub server.
 */
package mx.edu.dalsavo.rutario.ui.acceso

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.MainActivity
import mx.edu.dalsavo.rutario.contenedor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccesoTest : ConServidor() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun entraConIdentificadorYPassword_unaEquivocadaMuestraElMensajeDelServidor() {
        teclear(rule, "20230001", "equivocada")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Usuario o contraseña incorrectos.").fetchSemanticsNodes().isNotEmpty() }

        entrar(rule, "20230001", "alumno123")
        rule.onNodeWithText("Registrar").assertExists()
        assertEquals("Ana María López", rule.activity.contenedor.store.actual?.usuario?.nombreCompleto)
    }
}
