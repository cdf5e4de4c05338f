/*
 * Test of Mi cuenta for a user who registers, through MainActivity against the stub server.
 */
package mx.edu.dalsavo.rutario.ui.cuenta

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.data.remote.LoginReq
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.ui.ConAlumno
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Goes through the student's account screen in a fixed order: profile, privacy notice, password
 * change, then logout with and without unsent marks.
 */
@RunWith(AndroidJUnit4::class)
class CuentaTest : ConAlumno() {
    @Test
    fun avisoContrasenaYCierreDeSesionSoloConTodoEnviado() {
        entrar()
        val id = contenedor.store.actual!!.usuario.id
        rule.onNodeWithContentDescription("Mi cuenta").performClick()
        esperarTexto("Ana María López")
        assertTrue(hay("Alumno · 20230001"))

        rule.onNodeWithText("Aviso de privacidad").performClick()
        esperarTexto("la foto y la ubicación se usan solo para comprobar tu asistencia", parte = true)
        rule.onNodeWithText("Listo").performClick()

        rule.onNodeWithText("Cambiar contraseña").performClick()
        rule.onNodeWithText("Nueva contraseña").performTextReplacement("otraClave99")
        rule.onNodeWithText("Confirma la nueva contraseña").performTextReplacement("otraClave99")
        // The label "Cambiar contraseña" is on more than one node here. Adding hasClickAction
        // narrows the match to the button that submits the form.
        rule.onNode(hasText("Cambiar contraseña") and hasClickAction()).performScrollTo().performClick()
        esperarTexto("Ana María López")
        // Signing in through the API with the new password shows the server stored it. Equal ids
        // show it is the same account.
        val nueva = runBlocking { llamar(contenedor.json) { contenedor.api.login(LoginReq("20230001", "otraClave99")) } }
        assertEquals(id, nueva.usuario.id)
        // El aviso "Listo" se va solo.
        rule.mainClock.advanceTimeBy(5_000)

        // Con una marca sin enviar no se sale; el diálogo la manda.
        encolar(Tipo.ENTRADA)
        rule.onNodeWithText("Cerrar sesión").performScrollTo().performClick()
        // One queued ENTRADA yields "1 registro" in the refusal. The dialog blocks logout until
        // every mark is sent.
        esperarTexto("No puedes cerrar sesión: tienes 1 registro sin enviar.")
        rule.onNode(hasText("Enviar ahora") and hasClickAction()).performClick()
        correrEnvio()
        assertTrue(servidor.peticiones.contains("POST /api/registros"))

        rule.onNodeWithText("Cerrar sesión").performScrollTo().performClick()
        // Once no marks are pending, a confirmation dialog appears. Its button shares the label
        // with the screen's own "Cerrar sesión" entry, so it is matched inside the dialog.
        val salir = hasText("Cerrar sesión") and hasClickAction() and hasAnyAncestor(isDialog())
        esperar { rule.onAllNodes(salir).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(salir).performClick()
        esperarTexto("Matrícula o usuario")
        assertNull(contenedor.store.actual)
        // Logout also removes the cached practice stored under "practica-<id>".
        assertNull(runBlocking { contenedor.db.cache().obtener("practica-$id") })
    }
}
