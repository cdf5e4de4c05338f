/*
 * Base for the tests of a user who registers, run through MainActivity as the stub server's alumno
 * 20230001: the system's run of the sending queued in WorkManager's test instance, the network through Robolectric's ConnectivityManager, a GPS fix
 * through its LocationManager, and waits that let the main looper run.
 */
package mx.edu.dalsavo.rutario.ui

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import java.time.Instant
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.MainActivity
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.esperar
import mx.edu.dalsavo.rutario.dominio.Tipo
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

abstract class ConAlumno : ConServidor() {
    val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val contenedor get() = app.contenedor

    /** Entra y espera a que el inicio tenga los datos del servidor (la práctica). */
    fun entrar() {
        entrar(rule, "20230001", "alumno123")
        esperarTexto("Taller Mecánico del Centro")
    }

    /** Espera [cond] dejando correr el hilo principal (ahí llegan el GPS, la foto y la base de datos). */
    fun esperar(cond: () -> Boolean) = rule.esperar(cond)

    fun hay(texto: String, parte: Boolean = false) = rule.onAllNodesWithText(texto, substring = parte).fetchSemanticsNodes().isNotEmpty()

    fun esperarTexto(texto: String, parte: Boolean = false) = esperar { hay(texto, parte) }

    /** Con red, el sistema corre el envío que la app dejó en WorkManager; espera a que termine. */
    fun correrEnvio() {
        val wm = WorkManager.getInstance(app)
        wm.getWorkInfosForUniqueWork("sync-ahora").get().filter { it.state == WorkInfo.State.ENQUEUED }
            .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }
        esperar { wm.getWorkInfosForUniqueWork("sync-ahora").get().none { it.state == WorkInfo.State.RUNNING } }
        rule.waitForIdle()
    }

    /** La red se va o vuelve, y ConnectivityManager se lo avisa a quien la escucha. */
    fun red(hay: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val activa = cm.activeNetwork!!
        shadowOf(cm).networkCallbacks.forEach { if (hay) it.onAvailable(activa) else it.onLost(activa) }
    }

    /** El GPS del celular da una ubicación de ahora (de una app de ubicaciones falsas si [simulada]). */
    fun ubicacion(simulada: Boolean = false) {
        val lm = app.getSystemService(LocationManager::class.java)!!
        shadowOf(lm).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 17.0654
                longitude = -96.7237
                accuracy = 12f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                isMock = simulada
            },
        )
    }

    /** Encola una marca tomada ahora, con foto y ubicación, como lo hace la captura al confirmar. */
    fun encolar(tipo: Tipo) = runBlocking {
        val foto = File.createTempFile("marca", ".jpg", app.filesDir).apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val id = contenedor.store.actual!!.usuario.id
        contenedor.registros.registrar(id, tipo, Instant.now(), foto, 17.0654, -96.7237, 12f, false)
    }
}
