/*
 * Base for the tests that run the app against the stub server: one server per JVM, its address in
 * the system property rutario.api before the app starts, fresh seed data and WorkManager's test
 * instance (with the app's own configuration) for every test, signing in through the login screen,
 * and a student's marks of today uploaded as the app uploads them.
 */
package mx.edu.dalsavo.rutario

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Instant
import java.util.UUID
import mx.edu.dalsavo.rutario.stubs.ServidorRutario
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/** Espera [cond] dejando correr el hilo principal (ahí llegan respuestas, diálogos, el GPS y la foto). */
fun AndroidComposeTestRule<*, *>.esperar(cond: () -> Boolean) = waitUntil(20_000) {
    shadowOf(Looper.getMainLooper()).idle()
    cond()
}

fun AndroidComposeTestRule<*, *>.esperar(m: SemanticsMatcher) = esperar { onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.esperarTexto(texto: String, parte: Boolean = false) = esperar(hasText(texto, parte))

abstract class ConServidor {
    // Antes de que las reglas abran la actividad.
    init {
        servidor.reiniciar()
        val app = ApplicationProvider.getApplicationContext<RutarioApp>()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
    }

    /** En cuanto aparece la pantalla de acceso, escribe [identificador] y [password] y pulsa Entrar. */
    fun teclear(rule: AndroidComposeTestRule<*, *>, identificador: String, password: String) {
        rule.esperarTexto("Matrícula o usuario")
        rule.onNodeWithText("Matrícula o usuario").performTextReplacement(identificador)
        rule.onNodeWithText("Contraseña").performTextReplacement(password)
        rule.onNodeWithText("Entrar").performScrollTo().performClick()
    }

    /** Entra con la cuenta y espera a que la pantalla de acceso se vaya. */
    fun entrar(rule: AndroidComposeTestRule<*, *>, identificador: String, password: String) {
        teclear(rule, identificador, password)
        rule.esperar { rule.onAllNodesWithText("Matrícula o usuario").fetchSemanticsNodes().isEmpty() }
    }

    /** Entrada y salida de hoy de un alumno, subidas al servidor como las sube la app. */
    fun registrarHoy(identificador: String) {
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val login = JSONObject().put("identificador", identificador).put("password", "alumno123").toString()
        val token = http.newCall(Request.Builder().url(servidor.url + "auth/login").post(login.toRequestBody(json)).build())
            .execute().use { JSONObject(it.body!!.string()).getString("token") }
        listOf("ENTRADA" to 120L, "SALIDA" to 60L).forEach { (tipo, hace) ->
            val datos = JSONObject().put("uuid", UUID.randomUUID().toString()).put("tipo", tipo)
                .put("timestamp", Instant.now().minusSeconds(hace).toString()).put("latitud", 19.43).put("longitud", -99.13)
            val cuerpo = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("foto", "f.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType()))
                .addFormDataPart("datos", datos.toString())
                .build()
            http.newCall(Request.Builder().url(servidor.url + "registros").header("Authorization", "Bearer $token").post(cuerpo).build())
                .execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
        }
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
