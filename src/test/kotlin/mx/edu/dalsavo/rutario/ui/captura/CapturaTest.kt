/*
 * Tests of registering ENTRADA and SALIDA through the capture screen, with the camera and GPS
 * stand-ins, through MainActivity against the stub server.
 */
package mx.edu.dalsavo.rutario.ui.captura

import android.Manifest
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.ui.ConAlumno
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Runs under the AndroidJUnit4 runner with Robolectric shadows. Each test signs in as the student
 * account prepared by ConAlumno and drives the capture screen by its visible texts.
 */
@RunWith(AndroidJUnit4::class)
class CapturaTest : ConAlumno() {
    /**
     * Runs before every test, so the capture screen starts with camera, fine location and coarse
     * location already granted on the application's shadow.
     */
    @Before
    fun permisos() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /** Abre la captura con [boton], toma la foto con la ubicación ya lista, confirma y espera el aviso [registrada]. */
    private fun capturar(boton: String, confirmar: String, registrada: String) {
        // The location is set before the screen opens, so the wait that follows for "Ubicación
        // lista" can succeed.
        ubicacion()
        rule.onNodeWithText(boton).performScrollTo().performClick()
        esperarTexto("Ubicación lista")
        // The "Repetir" button only shows once a photo has been taken, so waiting for it confirms
        // the capture before confirming.
        rule.onNodeWithContentDescription("Tomar foto").performClick()
        esperarTexto("Repetir")
        rule.onNodeWithText(confirmar).performScrollTo().performClick()
        esperarTexto(registrada)
        // El aviso se va solo y deja libre la pantalla.
        rule.mainClock.advanceTimeBy(5_000)
        // Advancing the test clock alone is not enough: this also waits until the notice is really
        // gone, so the next call starts with nothing from this one on screen.
        esperar { !hay(registrada) }
    }

    @Test
    fun entradaYSalidaConFotoYUbicacionLleganAlInicioYAlServidor() {
        entrar()
        capturar("Registrar entrada", "Confirmar entrada", "Entrada registrada")
        esperarTexto("Jornada en curso", parte = true)
        correrEnvio()
        // Exactly one POST after the entry: if the count were checked with at least one, a resend
        // of the same mark would go unnoticed.
        esperar { servidor.peticiones.count { it == "POST /api/registros" } == 1 }

        capturar("Registrar salida", "Confirmar salida", "Salida registrada")
        esperarTexto("Jornada de hoy completa")
        correrEnvio()
        // A count of 2 means the exit added one POST and the entry was not sent a second time.
        esperar { servidor.peticiones.count { it == "POST /api/registros" } == 2 }

        val id = contenedor.store.actual!!.usuario.id
        // Refreshes from the server and picks today's jornada by its date in Config.ZONA. The
        // server's Registro.fecha uses the same zone, so both sides agree on which day "today" is.
        val hoy = runBlocking { contenedor.registros.refrescarJornadasDe(id) }.first { it.fecha == LocalDate.now(Config.ZONA).toString() }
        assertEquals(listOf("ENTRADA", "SALIDA"), hoy.registros.map { it.tipo })
        // Both records must carry the latitude set by ubicacion() and a photo URL, so location and
        // photo reached the server for ENTRADA and SALIDA.
        assertTrue(hoy.registros.all { it.latitud == 17.0654 && it.fotoUrl != null })
    }

    @Test
    fun unaUbicacionSimuladaSeRechaza() {
        entrar()
        ubicacion(simulada = true)
        rule.onNodeWithText("Registrar entrada").performScrollTo().performClick()
        esperarTexto("La ubicación simulada no es válida.")
        rule.onNodeWithContentDescription("Tomar foto").performClick()
        esperarTexto("Repetir")
        rule.onNodeWithText("Confirmar entrada").assertIsNotEnabled()
    }
}
