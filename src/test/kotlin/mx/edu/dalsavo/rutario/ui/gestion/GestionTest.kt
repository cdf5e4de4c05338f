/*
 * Tests of the management screens, through MainActivity against the stub server, as the seeded
 * vinculador, orientador, employer and teacher.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.MainActivity
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.esperar
import mx.edu.dalsavo.rutario.data.remote.ErrorApi
import mx.edu.dalsavo.rutario.data.remote.LoginReq
import mx.edu.dalsavo.rutario.data.remote.llamar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Unlike ConAlumno tests, this class declares its own compose rule. Each test signs in with a
 * seeded staff account through entrar(rule, …).
 */
@RunWith(AndroidJUnit4::class)
class GestionTest : ConServidor() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun esperar(matcher: SemanticsMatcher) = rule.esperar(matcher)

    private fun esperar(texto: String, subcadena: Boolean = false) = esperar(hasText(texto, subcadena))

    private fun pulsar(texto: String) = rule.onNodeWithText(texto).performClick()

    /**
     * rule.onNode fails when more than one node matches. Callers therefore rely on the screen
     * having a single editable text field.
     */
    private fun buscar(texto: String) = rule.onNode(hasSetTextAction()).performTextReplacement(texto)

    /** El texto de 8 letras de la contraseña temporal que muestra el diálogo. */
    private fun temporalMostrada(): String {
        // A node matches when any of its Text entries is exactly 8 characters from a–z and 2–9.
        // For example "k7m2pq9x" matches, while "Usuario: 20239999" does not.
        val temporal = SemanticsMatcher("contraseña temporal") { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { Regex("[a-z2-9]{8}").matches(it.text) } == true
        }
        esperar(temporal)
        // Returns the first Text entry of the matching node once it has appeared.
        return rule.onNode(temporal).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
    }

    /** Como vinculador, abre la página de Diego Torres con sus jornadas ya cargadas. */
    private fun abrirADiego() {
        // The shared start for the tests about one student's page: they all need the vinculador
        // signed in and the page of matrícula 20230004 open.
        entrar(rule, "vinculacion", "vincula123")
        pulsar("Personas")
        buscar("Diego")
        esperar("Diego Torres")
        pulsar("Diego Torres")
        // La cabecera pasa a la lista cuando llegan las jornadas: se pulsa ya en su lugar.
        esperar("Horas acumuladas")
    }

    /** La ficha con que el servidor deja entrar a [identificador] (por la API de la app). */
    private fun ficha(identificador: String, password: String) = runBlocking {
        val c = rule.activity.contenedor
        llamar(c.json) { c.api.login(LoginReq(identificador, password)) }.usuario
    }

    @Test
    fun vinculadorVeLasListasDeHoyBuscaUnaAlumnaYAbreSusJornadas() {
        entrar(rule, "vinculacion", "vincula123")
        esperar("En práctica ahora")
        // Seeded records are all from earlier days, so today's lists start empty.
        rule.onNodeWithText("Nadie ha registrado entrada hoy").assertExists()
        // Scrolls the list until its last message appears.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Las empresas aún no validan hoy"))

        pulsar("Personas")
        esperar("Luis Pérez")
        // Search ignores case, and "ana maría" still finds the accented name.
        buscar("ana maría")
        esperar("Ana María López")
        rule.onNodeWithText("Luis Pérez").assertDoesNotExist()
        // The matrícula is also searchable, and the list then shows only the match.
        buscar("20230004")
        esperar("Diego Torres")
        rule.onNodeWithText("Ana María López").assertDoesNotExist()
        buscar("nadie")
        esperar("Sin resultados")

        buscar("López")
        esperar("Ana María López")
        pulsar("Ana María López")
        // 17 h 25 min is the sum of the three complete seeded days: 6 h 3 min (08:02–14:05) + 5 h
        // 32 min (07:58–13:30) + 5 h 50 min (08:10–14:00). The fourth day has only an entry and
        // adds nothing.
        esperar("17 h 25 min")
        // The first account in CUENTAS is seeded with id 1, so opening her page requests
        // jornadas/1.
        assertTrue(servidor.peticiones.contains("GET /api/registros/jornadas/1"))
    }

    @Test
    fun registraUnAlumnoYSuContrasenaTemporalLoObligaACambiarla() {
        entrar(rule, "vinculacion", "vincula123")
        pulsar("Personas")
        rule.onNodeWithContentDescription("Registrar persona").performClick()
        rule.onNodeWithText("Nombre(s)").performTextReplacement("Elena")
        rule.onNodeWithText("Apellidos").performTextReplacement("Castro")
        rule.onNodeWithText("Matrícula").performTextReplacement("20239999")
        rule.onNodeWithText("Registrar").performScrollTo().performClick()

        val temporal = temporalMostrada()
        rule.onNodeWithText("Usuario: 20239999", substring = true).assertExists()
        pulsar("Ya la anoté")
        buscar("Elena")
        esperar("Elena Castro")
        assertTrue(ficha("20239999", temporal).debeCambiarPassword)
    }

    @Test
    fun editaLosDatosDeUnAlumno() {
        abrirADiego()
        esperar("Editar datos")
        pulsar("Editar datos")
        // The matrícula appearing means the form has loaded the existing data, so the text
        // replaced next is not overwritten afterwards.
        esperar("20230004")
        rule.onNodeWithText("Nombre(s)").performTextReplacement("Diego Armando")
        rule.onNodeWithText("Guardar").performScrollTo().performClick()

        esperar("Diego Armando Torres")
        // The full name the server returns joins the edited given name with the unchanged surname.
        assertEquals("Diego Armando Torres", ficha("20230004", "alumno123").nombreCompleto)
    }

    @Test
    fun desactivaUnaCuentaQueYaNoEntraYLaVuelveAActivar() {
        abrirADiego()
        esperar("Desactivar cuenta")
        pulsar("Desactivar cuenta")

        esperar("Activar cuenta")
        rule.onNodeWithText("Inactivo").assertExists()
        val rechazo = runCatching { ficha("20230004", "alumno123") }.exceptionOrNull()
        // A deactivated account is refused at sign-in with this exact message.
        assertEquals("Tu cuenta está desactivada. Acude con tu vinculador.", (rechazo as ErrorApi).message)

        pulsar("Activar cuenta")
        esperar("Desactivar cuenta")
        // Reactivating restores sign-in with the old password.
        assertEquals("Diego Torres", ficha("20230004", "alumno123").nombreCompleto)
    }

    @Test
    fun restableceLaContrasenaYLaCuentaDebeCambiarla() {
        abrirADiego()
        esperar("Restablecer contraseña")
        pulsar("Restablecer contraseña")
        esperar("¿Restablecer contraseña?")
        pulsar("Restablecer")

        val temporal = temporalMostrada()
        pulsar("Cerrar")
        assertTrue(ficha("20230004", temporal).debeCambiarPassword)
        // After a reset, the old password no longer signs in.
        assertTrue(runCatching { ficha("20230004", "alumno123") }.isFailure)
    }

    @Test
    fun quitaUnAlumnoAlEmpleadorLuegoAsignaDosYLasCuentasSeVen() {
        entrar(rule, "vinculacion", "vincula123")
        pulsar("Empleadores")
        esperar("Roberto Hernández")
        rule.onNodeWithText("Taller Mecánico del Centro").assertExists()
        rule.onNodeWithText("2 alumnos").assertExists()

        pulsar("Asignar")
        esperar("Diego Torres")
        // Two rows are marked as assigned and one as having no employer. This matches the seeded
        // vinculaciones before any change.
        assertEquals(2, rule.onAllNodesWithText("Asignado a este empleador").fetchSemanticsNodes().size)
        rule.onNodeWithText("Sin empleador").assertExists()
        pulsar("Luis Pérez")
        pulsar("Asignar")
        esperar("Asignados: 0. Quitados: 1.")
        pulsar("Listo")
        esperar("1 alumno")

        pulsar("Asignar")
        esperar("Diego Torres")
        pulsar("Luis Pérez")
        pulsar("Diego Torres")
        pulsar("Asignar")
        esperar("Asignados: 2. Quitados: 0.")
        pulsar("Listo")
        esperar("3 alumnos")
        val vinculaciones = runBlocking { rule.activity.contenedor.api.vinculaciones() }
        assertEquals(setOf(1L, 2L, 4L), vinculaciones.filter { it.empleadorId == 7L }.map { it.usuarioId }.toSet())
    }

    @Test
    fun elEmpleadorValidaUnaAsistenciaConComentarioYUnaFaltaYElDocenteLasVe() {
        // Today's records for two students give the employer two pending validations to act on.
        registrarHoy("20230001")
        registrarHoy("20230002")
        entrar(rule, "E2001", "empleador123")
        esperar("Rutario no te pide ubicación ni fotos", subcadena = true)
        esperar("Ana María López")
        // The employer has no "Personas" tab.
        rule.onNodeWithText("Personas").assertDoesNotExist()

        // La primera pendiente (Ana) está abierta: comentario y "Se presentó".
        rule.onNode(hasSetTextAction()).performTextReplacement("Llegó puntual")
        rule.onNodeWithText("Se presentó").performScrollTo().performClick()
        esperar("Marcado: se presentó")
        // Luego queda abierta la de Luis (y el aviso se va).
        esperar("“Llegó puntual”")
        // Advances the clock so the "Marcado" notice is gone before the next item's button is
        // pressed.
        rule.mainClock.advanceTimeBy(10_000)
        rule.onNodeWithText("No se presentó").performScrollTo().performClick()
        // The node must carry both the student's name and the result, so the absence is tied to
        // the right person.
        esperar(hasText("Luis Pérez", substring = true) and hasText("No se presentó"))

        rule.onNodeWithContentDescription("Mi cuenta").performClick()
        rule.onNodeWithText("Cerrar sesión").performScrollTo().performClick()
        // The confirm button is the "Cerrar sesión" inside the dialog, not the screen's entry with
        // the same label.
        val confirmar = hasText("Cerrar sesión") and hasClickAction() and hasAnyAncestor(isDialog())
        esperar(confirmar)
        rule.onNode(confirmar).performClick()
        // Signing in as the teacher shows the validations the employer just saved: the comment,
        // the attendance and the absence.
        entrar(rule, "D1001", "docente123")
        esperar("“Llegó puntual”")
        rule.onNodeWithText("Se presentó").assertExists()
        esperar("No se presentó")
    }

    @Test
    fun elOrientadorConsultaPersonasSinEditarNiVerEmpleadores() {
        // The orientador can look up people and teachers, but has no Empleadores tab, no register
        // button and no edit or deactivate actions.
        entrar(rule, "orientacion", "orienta123")
        esperar("En práctica ahora")
        rule.onNodeWithText("Empleadores").assertDoesNotExist()
        pulsar("Personas")
        esperar("Ana María López")
        rule.onNodeWithContentDescription("Registrar persona").assertDoesNotExist()
        pulsar("Docentes")
        esperar("Jorge Ramírez")
        pulsar("Jorge Ramírez")
        esperar("Docente · D1001")
        rule.onNodeWithText("Editar datos").assertDoesNotExist()
        rule.onNodeWithText("Desactivar cuenta").assertDoesNotExist()
    }

    @Test
    fun conLaSesionVencidaLaFranjaLlevaAEntrarConElMismoUsuario() {
        entrar(rule, "vinculacion", "vincula123")
        esperar("En práctica ahora")
        // Revoking every session blocks refresh, and a token lifetime of 0 makes the current
        // access token expire at once. The next request therefore ends the session.
        servidor.revocarSesiones()
        servidor.vidaTokenMs = 0
        // Pedir los empleadores con el token vencido y el refresh revocado deja la sesión vencida.
        pulsar("Empleadores")
        esperar("Tu sesión expiró. Inicia sesión de nuevo para continuar.")
        pulsar("Entrar")
        esperar("Matrícula o usuario")
        // The sign-in screen keeps the same identifier and does not let it be edited, so the user
        // can only sign in again as the same account.
        rule.onNodeWithText("vinculacion").assertIsNotEnabled()
    }
}
