/*
 * Tests of the start and the access screens, through MainActivity against the stub server.
 */
package mx.edu.dalsavo.rutario.ui.acceso

import android.provider.Settings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.MainActivity
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.esperar
import mx.edu.dalsavo.rutario.esperarTexto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccesoTest : ConServidor() {
    /**
     * The rule launches MainActivity after ConServidor's constructor has run, so each test starts
     * on the login screen with a fresh server.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun entraConIdentificadorYPassword_unaEquivocadaMuestraElMensajeDelServidor() {
        // teclear does not wait for the login screen to close, so after the rejected attempt the
        // form is still there for entrar.
        teclear(rule, "20230001", "equivocada")
        rule.esperarTexto("Usuario o contraseña incorrectos.")

        entrar(rule, "20230001", "alumno123")
        rule.onNodeWithText("Registrar").assertExists()
        assertEquals("Ana María López", rule.activity.contenedor.store.actual?.usuario?.nombreCompleto)
    }

    @Test
    fun unAvisoPendienteSeAceptaYLaAppSigue() {
        // Account 20230002 is expected to stop on the privacy notice after sign-in, until the
        // notice is accepted.
        entrar(rule, "20230002", "alumno123")
        rule.onNodeWithText("Acepto el aviso de privacidad").performScrollTo().performClick()
        rule.esperarTexto("Registrar")
        assertEquals(false, rule.activity.contenedor.store.actual?.usuario?.avisoPendiente)
    }

    @Test
    fun laPasswordTemporalSeCambiaYLaAppSigue_conLasReglasDelFormulario() {
        // Account 20230003 has a temporary password and is expected to land on the change-password
        // form.
        entrar(rule, "20230003", "temporal1")
        rule.onNodeWithText("Contraseña actual").performTextReplacement("temporal1")
        // hasSetTextAction narrows the match to the editable field, so another node with the same
        // text is not picked.
        rule.onNode(hasText("Nueva contraseña") and hasSetTextAction()).performTextReplacement("corta")
        rule.onNodeWithText("Cambiar contraseña").performScrollTo().performClick()
        // assertExists runs right after the click with no wait, so the 8-character rule is
        // expected to be checked in the form itself. Here "corta" has 5 characters.
        rule.onNodeWithText("La nueva contraseña debe tener al menos 8 caracteres.").assertExists()
        rule.onNode(hasText("Nueva contraseña") and hasSetTextAction()).performTextReplacement("nueva12345")
        rule.onNodeWithText("Confirma la nueva contraseña").performTextReplacement("nueva1234")
        rule.onNodeWithText("Cambiar contraseña").performScrollTo().performClick()
        // nueva12345 and nueva1234 differ, so the form reports the mismatch before anything is
        // sent.
        rule.onNodeWithText("Las contraseñas no coinciden.").assertExists()
        rule.onNodeWithText("Confirma la nueva contraseña").performTextReplacement("nueva12345")
        rule.onNodeWithText("Cambiar contraseña").performScrollTo().performClick()
        rule.esperarTexto("Registrar")
        assertEquals(false, rule.activity.contenedor.store.actual?.usuario?.debeCambiarPassword)
    }

    @Test
    fun lasOpcionesDeDesarrolladorBloqueanLaAppAlVolverAlFrente() {
        val escenario = rule.activityRule.scenario
        Settings.Global.putInt(rule.activity.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        // Going down to CREATED and back to RESUMED brings the app to the foreground again, which
        // is where the setting is expected to be rechecked.
        escenario.moveToState(Lifecycle.State.CREATED)
        escenario.moveToState(Lifecycle.State.RESUMED)
        rule.esperarTexto("Rutario está bloqueado")
        // While the block is shown, the login form must not be reachable.
        rule.onNodeWithText("Entrar").assertDoesNotExist()

        // Turning the setting off and resuming again is expected to bring back the login screen.
        Settings.Global.putInt(rule.activity.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        escenario.moveToState(Lifecycle.State.CREATED)
        escenario.moveToState(Lifecycle.State.RESUMED)
        rule.esperarTexto("Entrar")
    }

    @Test
    fun unaSesionVencidaMuestraElAvisoYSeVuelveAEntrarConElIdentificadorFijo() {
        entrar(rule, "20230001", "alumno123")
        val contenedor = rule.activity.contenedor
        servidor.revocarSesiones()
        servidor.vidaTokenMs = 0
        // Revoked sessions and a token life of 0 make refrescarUsuario's renewal fail, which marks
        // the session expired. Afterwards the life goes back to 15 minutes, so the new sign-in
        // gets usable tokens.
        runBlocking { contenedor.cuenta.refrescarUsuario() }
        assertTrue(contenedor.store.actual!!.expirada)
        servidor.vidaTokenMs = 15 * 60_000L

        rule.esperarTexto("Tu sesión expiró. Inicia sesión de nuevo para enviar tus registros.")
        rule.onNodeWithText("Iniciar sesión").performScrollTo().performClick()
        // The login form opened from the notice keeps the identifier filled in and disabled, so
        // only the password is typed.
        rule.onNodeWithText("Matrícula o usuario").assertIsNotEnabled().assertTextContains("20230001")
        rule.onNodeWithText("Contraseña").performTextReplacement("alumno123")
        rule.onNodeWithText("Entrar").performScrollTo().performClick()
        rule.esperar { rule.onAllNodesWithText("Matrícula o usuario").fetchSemanticsNodes().isEmpty() }
        // Signing in again clears expirada and removes the notice.
        assertEquals(false, contenedor.store.actual!!.expirada)
        rule.onNodeWithText("Iniciar sesión").assertDoesNotExist()
    }
}

@RunWith(AndroidJUnit4::class)
class ArranqueTest : ConServidor() {
    /**
     * An empty rule launches no activity, so the test can stop the Compose clock before
     * MainActivity starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun elArranqueMuestraElSimboloHastaRestaurarLaSesionYLuegoElAcceso() {
        // With autoAdvance off, frames do not move forward on their own. This holds the first
        // frame so it can be checked.
        rule.mainClock.autoAdvance = false
        ActivityScenario.launch(MainActivity::class.java).use {
            // Primer cuadro: solo el símbolo, una imagen de 96 dp sin texto.
            rule.onRoot().onChildren().assertCountEquals(1).onFirst().assertWidthIsEqualTo(96.dp).assertHeightIsEqualTo(96.dp)
            rule.onNodeWithText("Entrar").assertDoesNotExist()
            // Letting the clock run restores the session; with none saved, the login screen is
            // expected within 10 s.
            rule.mainClock.autoAdvance = true
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Entrar")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
