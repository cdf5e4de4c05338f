/*
 * Chooses which screen to show from three sources, in priority order: the device lock flag,
 * whether the session store has finished restoring, and the current session with its user flags.
 * For users who register, it builds the main navigation: tabs, a top bar and bottom bar that react
 * to the current destination, and a NavHost of typed routes. A RegistrosVM, and for docentes an
 * AlumnosVM, is created once per user and shared by all destinations. Every screen can raise a
 * request to log in again through a callback, which sets pedirLogin back in the root.
 */
package mx.edu.dalsavo.rutario.ui

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import kotlin.reflect.KClass
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.data.sesion.Sesion
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.ui.acceso.PantallaAviso
import mx.edu.dalsavo.rutario.ui.acceso.PantallaBloqueo
import mx.edu.dalsavo.rutario.ui.acceso.PantallaLogin
import mx.edu.dalsavo.rutario.ui.acceso.PantallaPasswordObligatoria
import mx.edu.dalsavo.rutario.ui.alumnos.AlumnosVM
import mx.edu.dalsavo.rutario.ui.alumnos.PantallaAlumno
import mx.edu.dalsavo.rutario.ui.alumnos.PantallaAlumnos
import mx.edu.dalsavo.rutario.ui.alumnos.ValidacionesHoyDocente
import mx.edu.dalsavo.rutario.ui.captura.CapturaVM
import mx.edu.dalsavo.rutario.ui.captura.PantallaCaptura
import mx.edu.dalsavo.rutario.ui.comun.Avisos
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Simbolo
import mx.edu.dalsavo.rutario.ui.cuenta.PantallaCambiarPassword
import mx.edu.dalsavo.rutario.ui.cuenta.PantallaCuenta
import mx.edu.dalsavo.rutario.ui.gestion.PrincipalGestion
import mx.edu.dalsavo.rutario.ui.historial.PantallaHistorial
import mx.edu.dalsavo.rutario.ui.inicio.PantallaInicio
import mx.edu.dalsavo.rutario.ui.inicio.RegistrosVM
import mx.edu.dalsavo.rutario.ui.theme.fileteArriba
import mx.edu.dalsavo.rutario.ui.theme.fileteDobleAbajo
import mx.edu.dalsavo.rutario.ui.theme.guilloche
import mx.edu.dalsavo.rutario.ui.theme.tintaFilete
import mx.edu.dalsavo.rutario.util.Dispositivo

/**
 * Raíz de UI: decide qué pantalla mostrar según el bloqueo del dispositivo,
 * la restauración de la sesión y el estado de la cuenta.
 */
@Composable
fun RutarioRaiz() {
    val contexto = LocalContext.current
    val contenedor = contexto.contenedor
    // Read once on first composition and kept across recompositions; after that it is refreshed
    // only by the resume effect below.
    var bloqueado by remember { mutableStateOf(Dispositivo.bloqueado(contexto)) }
    // el bloqueo se vuelve a consultar cada vez que la app regresa al frente
    LifecycleResumeEffect(Unit) {
        bloqueado = Dispositivo.bloqueado(contexto)
        // The empty block is required by LifecycleResumeEffect; nothing needs undoing on pause.
        PauseOrDisposeEffect(this)
    }
    // Collected with lifecycle awareness, so each new session value recomposes the whole decision
    // below.
    val sesion by contenedor.store.sesion.collectAsStateWithLifecycle()
    // Starts from store.lista, so if the store has already restored, the splash symbol is never
    // shown.
    var restaurada by remember { mutableStateOf(contenedor.store.lista) }
    // Saveable, so a pending re-login request survives configuration changes.
    var pedirLogin by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Suspends until the store finishes restoring; restaurada becomes true even when no
        // session was found.
        contenedor.store.esperar()
        restaurada = true
        // con sesión activa se programa la sincronización y se refresca la ficha del usuario
        if (contenedor.store.actual != null) {
            contenedor.sync.programar()
            contenedor.cuenta.refrescarUsuario()
        }
    }

    // Copied into a local because the delegated sesion property cannot be smart-cast, and the when
    // below needs s as non-null after the null check.
    val s = sesion
    // si la sesión ya no está vencida, se descarta la petición de volver a iniciar sesión
    LaunchedEffect(s?.expirada) {
        if (s == null || !s.expirada) pedirLogin = false
    }

    when {
        // dispositivo bloqueado → solo la pantalla de bloqueo
        bloqueado -> PantallaBloqueo()

        // mientras el store restaura la sesión
        !restaurada -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Simbolo(96.dp)
        }

        // sin sesión → pantalla de acceso
        s == null -> PantallaLogin(null, false, null)

        // sesión vencida: se pide de nuevo el acceso con el identificador fijo
        s.expirada && (pedirLogin || s.usuario.avisoPendiente || s.usuario.debeCambiarPassword) ->
            PantallaLogin(
                s.identificador,
                true,
                if (pedirLogin) { { pedirLogin = false } } else null,
            )

        s.usuario.avisoPendiente -> PantallaAviso()

        s.usuario.debeCambiarPassword -> PantallaPasswordObligatoria()

        else -> key(s.usuario.id) {
            // The registra flag decides between the registering navigation and the management
            // navigation; both get the same re-login callback.
            if (s.usuario.registra) {
                Principal(s) { pedirLogin = true }
            } else {
                PrincipalGestion(s) { pedirLogin = true }
            }
        }
    }
}

/**
 * A null destination, before the graph has an entry, matches no route.
 */
private fun NavDestination?.es(ruta: KClass<*>): Boolean = this != null && this.hasRoute(ruta)

private fun NavHostController.volver() {
    // Pops only when there is an entry underneath, so back from the start destination never
    // empties the stack.
    if (previousBackStackEntry != null) popBackStack()
}

/** Navegación de la sesión que registra: pestañas, barra superior y destinos. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Principal(s: Sesion, onIniciarSesion: () -> Unit) {
    val contenedor = LocalContext.current.contenedor
    // CapturaVM needs the Application, not the Activity context.
    val app = LocalContext.current.applicationContext as Application
    val nav = rememberNavController()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Remembered with the snackbar host and scope, and provided through LocalAvisos so any screen
    // can post messages.
    val avisos = remember { Avisos(snackbar, scope) }
    val usuario = s.usuario

    // The key includes the user id, so another user in the same ViewModel store gets a fresh
    // RegistrosVM rather than the previous user's.
    val vmRegistros = viewModel<RegistrosVM>(key = "registros-${usuario.id}") {
        RegistrosVM(contenedor, usuario.id)
    }
    // Null for non-docentes; this null is what hides the Alumnos tab, the daily-validations slot
    // and the student routes.
    val vmAlumnos = if (usuario.esDocente) viewModel<AlumnosVM>(key = "alumnos-${usuario.id}") {
        AlumnosVM(contenedor, usuario.id)
    } else null

    // List order is bar order: two tabs for students, three for docentes.
    val pestanas = buildList {
        add(Pestana(RutaRegistrar, R.string.nav_registrar, Icons.Outlined.Edit))
        add(Pestana(RutaHistorial, R.string.nav_historial, Icons.Outlined.Folder))
        if (vmAlumnos != null) add(Pestana(RutaAlumnos, R.string.nav_alumnos, Icons.Outlined.People))
    }
    val entrada by nav.currentBackStackEntryAsState()
    val destino = entrada?.destination
    // True only on a tab root; it shows the bottom bar and account button and hides the back
    // arrow.
    val enPestana = pestanas.any { destino.es(it.ruta::class) }

    // cambio de pestaña conservando y restaurando el estado de cada una
    val irA: (Any) -> Unit = { ruta ->
        nav.navigate(ruta) {
            // Popping to the start destination with saveState, then restoring, gives each tab its
            // own stack: leaving Historial saves its entries, and returning to it restores them.
            popUpTo(nav.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Null on tab roots, which shows the app name and portal label instead of a title.
    val titulo: String? = when {
        destino.es(RutaCaptura::class) -> stringResource(
            if (entrada?.toRoute<RutaCaptura>()?.tipo == "ENTRADA") R.string.captura_titulo_entrada
            else R.string.captura_titulo_salida
        )
        // The student name travels in the route, so the title needs no lookup; it falls back to an
        // empty string.
        destino.es(RutaAlumno::class) -> entrada?.toRoute<RutaAlumno>()?.nombre ?: ""
        destino.es(RutaCuenta::class) -> stringResource(R.string.mi_cuenta)
        destino.es(RutaPassword::class) -> stringResource(R.string.pw_cambiar)
        else -> null
    }

    CompositionLocalProvider(LocalAvisos provides avisos) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (titulo != null) {
                        Text(titulo, maxLines = 1)
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Simbolo(32.dp)
                            Spacer(Modifier.width(8.dp))
                            Column {
                                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleMedium)
                                val portal = if (usuario.esDocente) R.string.portal_docente else R.string.portal_alumno
                                Text(
                                    stringResource(portal),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                    }
                },
                modifier = Modifier
                    .guilloche(MaterialTheme.colorScheme.surface)
                    .fileteDobleAbajo(tintaFilete()),
                navigationIcon = { // Botón Atrás fuera de las pestañas raíz
                    if (!enPestana && destino != null) {
                        IconButton(onClick = { nav.volver() }, content = ComposableSingletonsAppKt.iconoRegresar)
                    }
                },
                actions = {            // Botón Cuenta (Mi Cuenta)
                    if (enPestana) {
                        // launchSingleTop keeps repeated taps from stacking several account
                        // screens.
                        IconButton(onClick = { nav.navigate(RutaCuenta) { launchSingleTop = true } }, content = ComposableSingletonsAppKt.iconoCuenta)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        bottomBar = {                       // Menú inferior sincronizado con la ruta activa
            if (enPestana) {
            // Shown only on tab roots, so detail screens use the full height.
            NavigationBar(
                modifier = Modifier.fileteArriba(MaterialTheme.colorScheme.outlineVariant),
                containerColor = MaterialTheme.colorScheme.surface,
            ) {
                pestanas.forEach { pestana ->
                    val seleccionada = destino.es(pestana.ruta::class)
                    NavigationBarItem(
                        selected = seleccionada,
                        onClick = { irA(pestana.ruta) },
                        icon = { Icon(pestana.icono, null) },
                        label = { Text(stringResource(pestana.etiqueta)) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = MaterialTheme.colorScheme.onPrimaryContainer,
                            selectedTextColor = MaterialTheme.colorScheme.primary,
                            indicatorColor = MaterialTheme.colorScheme.primaryContainer,
                            unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        ),
                    )
                }
            }}
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        NavHost(nav, startDestination = RutaRegistrar, modifier = Modifier.padding(pad)) {
            // Start destination; the daily-validations slot is filled only for docentes, and
            // tapping a student there opens that student's detail.
            composable<RutaRegistrar> {
                val validaciones: (@Composable () -> Unit)? = if (vmAlumnos == null) {
                    null
                } else {
                    {
                        ValidacionesHoyDocente(vmAlumnos) { id, nombre -> nav.navigate(RutaAlumno(id, nombre)) }
                    }
                }
                PantallaInicio(
                    s,
                    vmRegistros,
                    { tipo -> nav.navigate(RutaCaptura(tipo.name)) },
                    { irA(RutaHistorial) },
                    onIniciarSesion,
                    validaciones,
                )
            }
            composable<RutaHistorial> {
                PantallaHistorial(vmRegistros)
            }

            // ── Captura
            composable<RutaCaptura> { e ->
                val tipo = Tipo.valueOf(e.toRoute<RutaCaptura>().tipo)
                // Without a key the ViewModel is scoped to this back stack entry, so each capture
                // starts with fresh state and is cleared when popped.
                val vmCaptura = viewModel<CapturaVM> { CapturaVM(app, tipo) }
                // When the capture finishes, the screen returns to whatever opened it.
                PantallaCaptura(tipo, vmCaptura) { nav.volver() }
            }

            // ── Alumnos (solo docentes)
            if (vmAlumnos != null) {
                // These destinations are registered in the graph only when vmAlumnos exists, so
                // non-docente sessions have no student routes.
                composable<RutaAlumnos> {
                    PantallaAlumnos(vmAlumnos) { id, nombre -> nav.navigate(RutaAlumno(id, nombre)) }
                }
                composable<RutaAlumno> { e ->
                    val r = e.toRoute<RutaAlumno>()
                    // The screen receives only the id; the name from the route is used just for
                    // the top bar title.
                    PantallaAlumno(vmAlumnos, r.id)
                }
            }

            // ── Cuenta
            composable<RutaCuenta> {
                // The account screen opens the password change screen on request; that screen pops
                // back here when it is done.
                PantallaCuenta(s) { nav.navigate(RutaPassword) }
            }

            composable<RutaPassword> {
                // After the password change, returns to the previous entry, normally the account
                // screen.
                PantallaCambiarPassword { nav.volver() }
            }
        }
    }}
}
