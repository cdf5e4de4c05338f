/*
 * The navigation of users who do not register: tabs, a top bar and a bottom bar that follow the
 * current destination, the expired-session banner and a NavHost of typed routes. An employer gets
 * the daily validation; everyone else gets today's lists and people, and those who manage
 * (gestiona) also the employers. Everyone gets Mi cuenta.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Today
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
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
import mx.edu.dalsavo.rutario.ui.Pestana
import mx.edu.dalsavo.rutario.ui.RutaCuenta
import mx.edu.dalsavo.rutario.ui.RutaPassword
import mx.edu.dalsavo.rutario.ui.comun.Avisos
import mx.edu.dalsavo.rutario.ui.comun.Franja
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Simbolo
import mx.edu.dalsavo.rutario.ui.cuenta.PantallaCambiarPassword
import mx.edu.dalsavo.rutario.ui.cuenta.PantallaCuenta
import mx.edu.dalsavo.rutario.ui.theme.fileteArriba
import mx.edu.dalsavo.rutario.ui.theme.fileteDobleAbajo
import mx.edu.dalsavo.rutario.ui.theme.guilloche
import mx.edu.dalsavo.rutario.ui.theme.tintaFilete

/**
 * A null destination, before the graph has an entry, matches no route.
 */
private fun NavDestination?.es(ruta: KClass<*>): Boolean = this != null && this.hasRoute(ruta)

/**
 * Goes back one screen, but only when there is an entry below the current one, so a back press on
 * the start tab leaves the back stack as it is instead of popping its last entry.
 */
private fun NavHostController.volver() {
    if (previousBackStackEntry != null) popBackStack()
}

/** Navegación de quien no registra: gestión o validación del empleador. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrincipalGestion(sesion: Sesion, onIniciarSesion: () -> Unit) {
    // Both view model factories below receive this contenedor, whichever one runs.
    val contenedor = LocalContext.current.contenedor
    val nav = rememberNavController()
    // The snackbar state and the Avisos built on it are remembered, so recompositions keep the
    // same instances; every screen reaches them through LocalAvisos, provided around the Scaffold.
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val avisos = remember { Avisos(snackbar, scope) }
    val usuario = sesion.usuario
    // An exact string comparison: any other role, including one written in another case, takes the
    // management path.
    val esEmpleador = usuario.rol == "EMPLEADOR"
    // Quien puede editar a otros (ROOT, VINCULADOR, DIRECTIVO) gestiona empleadores y asignaciones.
    val gestiona = usuario.puedeEditar(usuario)

    // Exactly one of the two view models exists, keyed by the user like the registering ones.
    val vm = if (!esEmpleador) viewModel<GestionVM>(key = "gestion-${usuario.id}") {
        // viewModel runs this factory only when no view model exists yet under the key; because
        // the user id is in the key, another user in the same owner gets a fresh instance rather
        // than this user's. The gestiona value is read once, at creation.
        GestionVM(contenedor, gestiona)
    } else null
    // The employer's view model follows the same keying; it is null for every other role, so
    // exactly one of vm and vmEmpleador is non-null.
    val vmEmpleador = if (esEmpleador) viewModel<EmpleadorVM>(key = "empleador-${usuario.id}") {
        EmpleadorVM(contenedor)
    } else null

    // The order matters, because the first tab is the NavHost's start destination. A non-managing
    // user gets two tabs, a manager gets three, and an employer gets only Validar, so the list is
    // never empty.
    val pestanas = buildList {
        if (vm != null) {
            add(Pestana(RutaGInicio, R.string.nav_g_inicio, Icons.Outlined.Today))
            add(Pestana(RutaGPersonas, R.string.nav_g_personas, Icons.Outlined.People))
            if (gestiona) add(Pestana(RutaGEmpleadores, R.string.nav_g_empleadores, Icons.Outlined.Business))
        }
        if (vmEmpleador != null) add(Pestana(RutaGValidar, R.string.nav_g_validar, Icons.Outlined.HowToReg))
    }
    // Read as state, so every navigation recomposes the bars. The entry is null until the NavHost
    // has set up its graph.
    val entrada by nav.currentBackStackEntryAsState()
    val destino = entrada?.destination
    // Tabs are matched by their route class. Detail screens, Mi cuenta and the moment before the
    // graph exists all give false, and that value decides the back arrow, the account icon and the
    // bottom bar.
    val enPestana = pestanas.any { destino.es(it.ruta::class) }

    // Switching tabs pops everything above the start destination and saves that stack.
    // launchSingleTop prevents a second copy of the tab, and restoreState brings back what was
    // open in the tab the last time it was left.
    val irA: (Any) -> Unit = { ruta ->
        nav.navigate(ruta) {
            popUpTo(nav.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Null means a tab, or no destination yet, and then the top bar shows the app name and the
    // portal instead of a title. A person's page takes its title from the name carried in its own
    // route.
    val titulo: String? = when {
        // toRoute decodes the current entry's arguments back into RutaGPersona; the empty string
        // covers a missing entry.
        destino.es(RutaGPersona::class) -> entrada?.toRoute<RutaGPersona>()?.nombre ?: ""
        destino.es(RutaGNuevaPersona::class) -> "Registrar persona"
        destino.es(RutaGEditarPersona::class) -> "Editar datos"
        destino.es(RutaGAsignar::class) -> "Asignar alumnos"
        destino.es(RutaCuenta::class) -> stringResource(R.string.mi_cuenta)
        destino.es(RutaPassword::class) -> stringResource(R.string.pw_cambiar)
        else -> null
    }

    // The provider wraps the whole Scaffold, so the screens inside the NavHost and the snackbar
    // host share one Avisos.
    CompositionLocalProvider(LocalAvisos provides avisos) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (titulo != null) {
                        // Limited to one line because a person's full name can be long.
                        Text(titulo, maxLines = 1)
                    } else {
                        // The brand block is shown on tabs and before the first destination
                        // exists. Its subtitle tells the employer portal from the management one.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Simbolo(32.dp)
                            Spacer(Modifier.width(8.dp))
                            Column {
                                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleMedium)
                                Text(
                                    stringResource(if (esEmpleador) R.string.portal_empleador else R.string.portal_gestion),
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
                navigationIcon = {
                    if (!enPestana && destino != null) {
                        // The back arrow appears only off the tabs and once a destination exists.
                        // It goes through volver, so it cannot pop the last entry.
                        IconButton(onClick = { nav.volver() }, content = `ComposableSingletons$GestionKt`.iconoRegresar)
                    }
                },
                actions = {
                    if (enPestana) {
                        // Mi cuenta opens on top of the current tab without popUpTo, so back
                        // returns to that tab; launchSingleTop keeps repeated taps from stacking
                        // copies.
                        IconButton(
                            onClick = { nav.navigate(RutaCuenta) { launchSingleTop = true } },
                            content = `ComposableSingletons$GestionKt`.iconoCuenta,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        bottomBar = {
            // A single destination (the employer's) needs no bar.
            if (enPestana && pestanas.size > 1) {
            // The bar is shown only on tab destinations and only with two or more tabs; for
            // example, an employer's single Validar tab shows no bar.
            NavigationBar(
                modifier = Modifier.fileteArriba(MaterialTheme.colorScheme.outlineVariant),
                containerColor = MaterialTheme.colorScheme.surface,
            ) {
                // A tab is selected when the current destination has its route class; a tap goes
                // through irA so each tab keeps its own saved stack.
                pestanas.forEach { pestana ->
                    NavigationBarItem(
                        selected = destino.es(pestana.ruta::class),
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
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Sesión vencida: los datos siguen a la vista y la franja ofrece entrar de nuevo.
            if (sesion.expirada) {
                // The banner sits above the NavHost without replacing it, so the current screen
                // stays usable while the session is expired.
                Franja(
                    Icons.Outlined.Lock,
                    stringResource(R.string.sesion_expirada_gestion),
                    MaterialTheme.colorScheme.errorContainer,
                    MaterialTheme.colorScheme.onErrorContainer,
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    // The button hands control to the caller's onIniciarSesion; this composable
                    // does not clear or renew the session itself.
                    TextButton(onClick = onIniciarSesion, content = `ComposableSingletons$GestionKt`.textoEntrar)
                }
            }
            // The start destination is the first tab of the role. weight(1f) gives the NavHost the
            // height left under the banner.
            NavHost(nav, startDestination = pestanas.first().ruta, modifier = Modifier.weight(1f)) {
                // Management routes are registered only when the management view model exists. An
                // employer's graph has none of them, and none of its tabs or callbacks point at
                // them.
                if (vm != null) {
                    composable<RutaGInicio> {
                        // The name is passed along with the id so that the person's page can show
                        // it as the top bar title without a lookup.
                        PantallaInicioGestion(vm) { id, nombre -> nav.navigate(RutaGPersona(id, nombre)) }
                    }
                    composable<RutaGPersonas> {
                        // gestiona is forwarded so the list can offer or hide manager-only
                        // actions. Its callbacks open either a person's page or the new-person
                        // form for a role.
                        PantallaPersonas(
                            vm,
                            gestiona,
                            { id, nombre -> nav.navigate(RutaGPersona(id, nombre)) },
                            { rol -> nav.navigate(RutaGNuevaPersona(rol)) },
                        )
                    }
                    // The person screen reads only the id from its route; the name in the route is
                    // used by the top bar.
                    composable<RutaGPersona> { e ->
                        PantallaPersona(vm, usuario, e.toRoute<RutaGPersona>().id) { id -> nav.navigate(RutaGEditarPersona(id)) }
                    }
                    // A null id together with a role from the route makes the form register a new
                    // person. Cancel only goes back.
                    composable<RutaGNuevaPersona> { e ->
                        PantallaFormPersona(vm, null, e.toRoute<RutaGNuevaPersona>().rol, { nav.volver() }) {
                            // The shared view model is asked to refresh before going back, so the
                            // screen returned to sees the saved person.
                            vm.refrescar()
                            nav.volver()
                        }
                    }
                    // Here the id comes from the route and the role is null, which makes the form
                    // edit an existing person; a save takes the same refresh-then-back path.
                    composable<RutaGEditarPersona> { e ->
                        PantallaFormPersona(vm, e.toRoute<RutaGEditarPersona>().id, null, { nav.volver() }) {
                            vm.refrescar()
                            nav.volver()
                        }
                    }
                    // The employer and assignment routes exist only for users who manage, the same
                    // condition that adds the Empleadores tab.
                    if (gestiona) {
                        composable<RutaGEmpleadores> {
                            PantallaEmpleadores(
                                vm,
                                usuario,
                                { id -> nav.navigate(RutaGEditarPersona(id)) },
                                { id -> nav.navigate(RutaGAsignar(id)) },
                            )
                        }
                        // Assignment is scoped to one employer through the id in the route; when
                        // it finishes, it goes back.
                        composable<RutaGAsignar> { e ->
                            PantallaAsignar(vm, e.toRoute<RutaGAsignar>().empleadorId) { nav.volver() }
                        }
                    }
                }
                // The employer graph holds only the validation screen, besides the account routes
                // shared below.
                if (vmEmpleador != null) {
                    composable<RutaGValidar> {
                        PantallaValidar(vmEmpleador)
                    }
                }

                // ── Cuenta
                composable<RutaCuenta> {
                    // The account screen receives the session as it is, expired or not, and can
                    // open the password change on top of itself.
                    PantallaCuenta(sesion) { nav.navigate(RutaPassword) }
                }
                composable<RutaPassword> {
                    // When the password change finishes, it goes back one screen, normally to Mi
                    // cuenta.
                    PantallaCambiarPassword { nav.volver() }
                }
            }
        }
    }}
}
