/*
 * The people of management: the alumnos and docentes lists with a search by name or matrícula,
 * one row per person, and a person's page with their jornadas. Those who may edit the person get
 * the buttons to edit the data, reset the password (the temporary one is shown once) and activate
 * or deactivate the account.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.dominio.fmtHora
import mx.edu.dalsavo.rutario.dominio.fmtHoras
import mx.edu.dalsavo.rutario.ui.alumnos.Iniciales
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.Etiqueta
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.historial.ListaJornadas

/** Alumnos y docentes, con búsqueda; quien gestiona puede registrar a alguien nuevo. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaPersonas(
    vm: GestionVM,
    gestiona: Boolean,
    onPersona: (Long, String) -> Unit,
    onRegistrar: (String) -> Unit,
) {
    // The State object is kept because FilaPersonaItem receives it, alongside the unwrapped value
    // used here.
    val estadoState = vm.estado.collectAsStateWithLifecycle()
    val estado by estadoState
    // The chosen tab and the search text are saveable, so they survive rotation and process
    // recreation.
    var docentes by rememberSaveable { mutableStateOf(false) }
    var buscar by rememberSaveable { mutableStateOf("") }
    // The query is trimmed, so spaces alone count as no search.
    val q = buscar.trim()
    // Busca en el nombre, la matrícula y el identificador.
    val lista = (if (docentes) estado.docentes else estado.alumnos)?.filter {
        // matricula is nullable, so "== true" treats a missing matrícula as no match instead of
        // failing.
        val u = it.usuario
        q.isEmpty() || u.nombreCompleto.contains(q, ignoreCase = true) ||
            u.matricula?.contains(q, ignoreCase = true) == true || u.identificador.contains(q, ignoreCase = true)
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // Tab index 0 is Alumnos and 1 is Docentes, following the docentes flag.
            PrimaryTabRow(selectedTabIndex = if (docentes) 1 else 0) {
                Tab(!docentes, { docentes = false }, text = `ComposableSingletons$GestionKt`.textoAlumnos)
                Tab(docentes, { docentes = true }, text = `ComposableSingletons$GestionKt`.textoDocentes)
            }
            OutlinedTextField(
                value = buscar,
                onValueChange = { buscar = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = `ComposableSingletons$GestionKt`.textoBuscar,
                leadingIcon = { Icon(Icons.Outlined.Search, null) },
                singleLine = true,
            )
            // Pulling to refresh reloads every list of the view model, not only the current tab.
            PullToRefreshBox(estado.refrescando, vm::refrescar, Modifier.fillMaxSize()) {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Branch order matters: a null list before the first load shows loading, a
                    // null list after it means that load failed, and an empty list means the
                    // search matched nothing.
                    when {
                        lista == null && !estado.cargado -> item(content = `ComposableSingletons$GestionKt`.itemCargando)
                        lista == null -> item { Tarjeta(Modifier, `ComposableSingletons$GestionKt`.contenidoSinInformacion) }
                        lista.isEmpty() -> item(content = `ComposableSingletons$GestionKt`.itemSinResultados)
                        else -> items(
                            lista.size,
                            key = ClavePersonas({ (it as ResumenDto).usuario.id }, lista),
                            contentType = TipoPersonas(TipoNuloPersonas, lista),
                        ) { i ->
                            FilaPersonaItem(i, lista, onPersona, estadoState)
                        }
                    }
                    // Room for the button over the end of the list.
                    item(content = `ComposableSingletons$GestionKt`.itemEspacioFinalPersonas)
                }
            }
        }
        // Only those who manage see the register button.
        if (gestiona) {
            // The role passed to onRegistrar follows the open tab: DOCENTE on the Docentes tab,
            // otherwise ALUMNO.
            FloatingActionButton(
                onClick = { onRegistrar(if (docentes) "DOCENTE" else "ALUMNO") },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                content = `ComposableSingletons$GestionKt`.iconoRegistrarPersona,
            )
        }
    }
}

/** Una persona: iniciales, nombre, matrícula o usuario con la carrera, horas y último registro. */
@Composable
fun FilaPersona(dto: ResumenDto, carreras: Map<Long, CarreraDto>, onClick: () -> Unit) {
    // The row shows the summary of the ResumenDto; carreras is only used to turn carreraId into
    // the short career code.
    val u = dto.usuario
    Tarjeta(Modifier.clickable(onClick = onClick)) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Iniciales(u.nombre, u.apellidoPaterno)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(u.nombreCompleto, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                // The subtitle uses the matrícula, or the identificador when there is none, plus
                // the career code. listOfNotNull drops a code that is missing from the map, so no
                // stray separator appears.
                Text(
                    listOfNotNull(u.matricula ?: u.identificador, u.carreraId?.let { carreras[it] }?.clave).joinToString(" · "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Inactive accounts get a tag under the name; active ones get nothing.
                if (!u.activo) {
                    Box(Modifier.padding(top = 4.dp)) {
                        Etiqueta("Inactivo", MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(fmtHoras(dto.horasTotales), style = MaterialTheme.typography.titleMedium)
                val registro = dto.ultimoRegistro
                // The last record text uses the entry string only for tipo ENTRADA; any other type
                // uses the exit string. With no record, the no-records string is shown.
                Text(
                    registro?.let {
                        stringResource(
                            if (it.tipo == "ENTRADA") R.string.ultima_entrada else R.string.ultima_salida,
                            fmtHora(Instant.parse(it.timestamp)),
                        )
                    } ?: stringResource(R.string.alumno_sin_registros),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * La página de una persona: sus datos, sus jornadas y, si [yo] puede editarla, editar,
 * restablecer la contraseña y activar o desactivar la cuenta.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaPersona(vm: GestionVM, yo: UsuarioDto, id: Long, onEditar: (Long) -> Unit) {
    val estado by vm.estado.collectAsStateWithLifecycle()
    val avisos = LocalAvisos.current
    val alcance = rememberCoroutineScope()
    // The flow is rebuilt only when id changes. The initial null means the cache has not answered
    // yet, which is different from a cache with no data.
    val jornadas by remember(id) { vm.jornadasDe(id) }.collectAsStateWithLifecycle(initialValue = null)
    val refrescando = remember { mutableStateOf(false) }
    // The refresh lambda is remembered so the same instance serves both pull-to-refresh and the
    // first load below.
    val alRefrescar: () -> Unit = remember(alcance, vm, id) {
        { alcance.launch { refrescarJornadas(vm, id, refrescando) } }
    }
    // Asks the server for this person's jornadas when the page opens and whenever id changes; the
    // cached ones show meanwhile.
    LaunchedEffect(id) { alRefrescar() }
    var confirmar by remember { mutableStateOf(false) }
    // Holds the new temporary password after a reset; DialogoTemporal is shown while it is
    // non-null.
    val temporal = remember { mutableStateOf<String?>(null) }

    // El resumen de la persona viene de las listas ya cargadas.
    val dto = (estado.alumnos.orEmpty() + estado.docentes.orEmpty()).firstOrNull { it.usuario.id == id }
        ?: return Cargando()
    // The person's summary comes from the already loaded alumnos and docentes lists. If the id is
    // in neither list, the page shows loading and returns without drawing anything else.
    val u = dto.usuario
    // The header is a lambda because each of the three branches below places it differently: above
    // loading, above the nothing-downloaded card, or inside the jornadas list.
    val encabezado: @Composable () -> Unit = {
        CabeceraPersona(
            dto,
            estado.carreras,
            yo.puedeEditar(u),
            { onEditar(u.id) },
            { confirmar = true },
            {
                // The toggle sends the opposite of the current activo value.
                alcance.launch {
                    // The success message is chosen from u.activo before the change: an active
                    // account becomes "desactivada". The full refresh then reloads the lists, so
                    // the header and the Inactivo tag update.
                    vm.activar(u.id, !u.activo).fold(
                        onSuccess = {
                            avisos.mostrar(if (u.activo) "Cuenta desactivada" else "Cuenta activada")
                            vm.refrescar()
                        },
                        onFailure = { avisos.mostrar(it.mensajeUsuario()) },
                    )
                }
            },
        )
    }

    // The spinner follows the local refrescando state, not the view model's reload.
    PullToRefreshBox(refrescando.value, alRefrescar, Modifier.fillMaxSize()) {
        val cache = jornadas
        val datos = cache?.datos
        // cache null means the cache has not emitted yet, and datos null means nothing is stored
        // for this person. Only stored jornadas are listed.
        when {
            cache == null -> Column(Modifier.padding(16.dp)) {
                encabezado()
                Cargando()
            }
            datos == null -> Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                encabezado()
                Tarjeta(Modifier, `ComposableSingletons$GestionKt`.contenidoSinDescargar)
            }
            else -> ListaJornadas(datos, encabezado = encabezado)
        }
    }

    // Resetting always goes through this confirmation. Confirming closes it first and then starts
    // the reset, which can fill temporal.
    if (confirmar) {
        AlertDialog(
            onDismissRequest = { confirmar = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmar = false
                        alcance.launch { restablecerTemporal(vm, dto, temporal, avisos) }
                    },
                    content = `ComposableSingletons$GestionKt`.textoRestablecer,
                )
            },
            dismissButton = {
                TextButton(onClick = { confirmar = false }, content = `ComposableSingletons$GestionKt`.textoCancelar)
            },
            title = `ComposableSingletons$GestionKt`.tituloRestablecerPassword,
            text = { Text("${u.nombreCompleto} recibirá una contraseña temporal y deberá cambiarla al entrar.") },
        )
    }
    // The temporary password is shown with the person's identificador.
    temporal.value?.let { t -> DialogoTemporal(t, u.identificador, temporal) }
}

/** La contraseña temporal recién creada, para anotarla; se muestra una sola vez. */
@Composable
private fun DialogoTemporal(pass: String, identificador: String, temporal: MutableState<String?>) {
    // Both the button and a dismissal clear temporal, so the password is shown only until the
    // dialog is closed.
    AlertDialog(
        onDismissRequest = { temporal.value = null },
        confirmButton = {
            TextButton(onClick = { temporal.value = null }, content = `ComposableSingletons$GestionKt`.textoCerrar)
        },
        icon = `ComposableSingletons$GestionKt`.iconoPasswordTemporal,
        title = `ComposableSingletons$GestionKt`.textoPasswordTemporal,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(pass, style = MaterialTheme.typography.headlineSmall)
                Text("Usuario: $identificador. Deberá cambiarla al entrar.")
            }
        },
    )
}

/**
 * editable decides whether the edit, reset and activate buttons appear. The three callbacks only
 * report the tap; the caller does the work.
 */
@Composable
private fun CabeceraPersona(
    dto: ResumenDto,
    carreras: Map<Long, CarreraDto>,
    editable: Boolean,
    onEditar: () -> Unit,
    onRestablecer: () -> Unit,
    onActivar: () -> Unit,
) {
    val u = dto.usuario
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Iniciales(u.nombre, u.apellidoPaterno)
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(u.nombreCompleto, style = MaterialTheme.typography.titleLarge)
                // The subtitle joins the role label, the matrícula or identificador, and the full
                // career name. listOfNotNull skips a missing career or role label.
                Text(
                    listOfNotNull(u.rolEtiqueta, u.matricula ?: u.identificador, u.carreraId?.let { carreras[it] }?.nombre)
                        .joinToString(" · "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (!u.activo) {
                Etiqueta("Inactivo", MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // editable comes from yo.puedeEditar(u) in PantallaPersona.
        if (editable) {
            OutlinedButton(onClick = onEditar, content = `ComposableSingletons$GestionKt`.contenidoEditarDatos)
            OutlinedButton(onClick = onRestablecer, content = `ComposableSingletons$GestionKt`.contenidoRestablecerPassword)
            // The label offers the opposite of the current state.
            TextButton(onClick = onActivar) {
                Text(if (u.activo) "Desactivar cuenta" else "Activar cuenta")
            }
        }
    }
}
