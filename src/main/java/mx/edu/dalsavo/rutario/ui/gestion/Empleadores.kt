/*
 * The employers of management: one card per employer with their company and how many students
 * they validate, the edit and assign buttons; and the assignment screen, where the students linked
 * to the employer's company are marked and saved as the employer's.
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto
import mx.edu.dalsavo.rutario.ui.alumnos.Iniciales
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.Etiqueta
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.TextoError

/** Los empleadores, cada uno con su empresa y cuántos alumnos valida. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaEmpleadores(vm: GestionVM, yo: UsuarioDto, onEditar: (Long) -> Unit, onAsignar: (Long) -> Unit) {
    // The State object itself is kept and passed to TarjetaEmpleador, which reads empresas from
    // it. The delegate below serves reads in this function.
    val estadoState = vm.estado.collectAsStateWithLifecycle()
    val estado by estadoState
    // Al volver de editar a uno, la lista se pide de nuevo.
    LaunchedEffect(Unit) { vm.refrescarEmpleadores() }
    // Employers in the order the view model holds them.
    val lista = estado.empleadores

    // Pulling calls vm::refrescar, and the indicator follows estado.refrescando.
    PullToRefreshBox(estado.refrescando, vm::refrescar, Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The loading item shows until cargado. The employer items are still emitted even if
            // the list is empty.
            if (!estado.cargado) item(content = `ComposableSingletons$GestionKt`.itemCargando)
            // Items are keyed by the employer's id, so a card keeps its identity when the list is
            // reordered or refreshed.
            items(
                lista.size,
                key = EmpleadoresKeyItem({ (it as UsuarioDto).id }, lista),
                contentType = EmpleadoresContentType(EmpleadoresNullContentType, lista),
            ) { i ->
                val emp = lista[i]
                // Counts the vinculaciones pointing at this employer. For example, three
                // vinculaciones with two of them on emp.id gives "2 alumnos". It is recomputed for
                // each item on every recomposition.
                val count = estado.vinculaciones.count { it.empleadorId == emp.id }
                // Remembered on onAsignar and emp, so the click handler is rebuilt only when
                // either changes.
                val alAsignar = remember(onAsignar, emp) { EmpleadorAsignarClick(onAsignar, emp) }
                // An inactive employer's card ignores taps, matching the missing assign button
                // below.
                Tarjeta(Modifier.clickable(enabled = emp.activo, onClick = alAsignar)) {
                    TarjetaEmpleador(emp, yo, onEditar, onAsignar, estadoState, count)
                }
            }
        }
    }
}

/**
 * Un empleador: iniciales, nombre, empresa y su sello (inactivo, sin alumnos o cuántos), con
 * editar si [yo] puede editarlo y asignar si está activo.
 */
@Composable
internal fun TarjetaEmpleador(
    emp: UsuarioDto,
    yo: UsuarioDto,
    onEditar: (Long) -> Unit,
    onAsignar: (Long) -> Unit,
    estado: State<EstadoGestion>,
    count: Int,
) {
    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Iniciales(emp.nombre, emp.apellidoPaterno)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(emp.nombreCompleto, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
            // The company name comes from the empresas map. It reads "Sin empresa" when empresaId
            // is null or that company is not in the map.
            Text(
                emp.empresaId?.let { estado.value.empresas[it] }?.nombre ?: "Sin empresa",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Box(Modifier.padding(top = 4.dp)) {
                // Order matters: an inactive employer shows "Inactivo" whatever its count. Then
                // zero gives "Sin alumnos", 1 gives "1 alumno" and 3 gives "3 alumnos".
                when {
                    !emp.activo -> Etiqueta(
                        "Inactivo",
                        MaterialTheme.colorScheme.surfaceVariant,
                        MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    count == 0 -> Etiqueta(
                        "Sin alumnos",
                        MaterialTheme.colorScheme.tertiaryContainer,
                        MaterialTheme.colorScheme.onTertiaryContainer,
                    )
                    else -> Etiqueta(
                        "$count " + (if (count == 1) "alumno" else "alumnos"),
                        MaterialTheme.colorScheme.primaryContainer,
                        MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
            }
        }
        // The edit button appears only when yo.puedeEditar(emp) allows it.
        if (yo.puedeEditar(emp)) {
            val accion = remember(onEditar, emp) { EmpleadorEditarClick(onEditar, emp) }
            IconButton(onClick = accion, content = `ComposableSingletons$GestionKt`.iconoEditarEmpleador)
        }
        // Only active employers get the assign button, the same condition that enables the card
        // tap.
        if (emp.activo) {
            val accion = remember(onAsignar, emp) { EmpleadorAsignarBotonClick(onAsignar, emp) }
            Button(
                onClick = accion,
                shape = MaterialTheme.shapes.medium,
                content = `ComposableSingletons$GestionKt`.textoAsignarEmpleador,
            )
        }
    }
}

/**
 * Asignación de alumnos al empleador [empleadorId]: se marcan los alumnos vinculados a su
 * empresa y "Asignar" guarda lo que cambió; al terminar, [onListo].
 */
@Composable
fun PantallaAsignar(vm: GestionVM, empleadorId: Long, onListo: () -> Unit) {
    val estadoState = vm.estado.collectAsStateWithLifecycle()
    val estado by estadoState
    // Saving runs in this composition's scope, so it is cancelled if the screen leaves
    // composition.
    val alcance = rememberCoroutineScope()
    // Shows Cargando until the employer appears in the loaded list, and keeps showing it if no
    // employer has that id.
    val emp = estado.empleadores.firstOrNull { it.id == empleadorId } ?: return Cargando()
    // Users indexed by id. The items below keep only vinculaciones with a non-null company equal
    // to the employer's whose user is present here, so an employer without a company gets no
    // items.
    val usuarios = estado.usuariosAlumnos.associateBy { it.id }
    // Los alumnos vinculados a la empresa del empleador, con su vinculación.
    val items: List<Pair<VinculacionDto, UsuarioDto>> = estado.vinculaciones
        .filter { it.empresaId != null && it.empresaId == emp.empresaId }
        .mapNotNull { v -> usuarios[v.usuarioId]?.let { v to it } }
    // Starts with the students already assigned to this employer. It is computed once per
    // empleadorId from the items at that composition, and later refreshes of estado do not reset
    // it.
    val seleccion = remember(empleadorId) {
        mutableStateOf(items.filter { it.first.empleadorId == emp.id }.map { it.second.id }.toSet())
    }
    // guardando disables the button, error feeds the text item, and listo holds (added, removed)
    // counts whose presence opens the dialog.
    val guardando = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val listo = remember { mutableStateOf<Pair<Int, Int>?>(null) }

    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(content = `ComposableSingletons$GestionKt`.itemExplicacionAsignar)
            // Shown only when no student is linked to the employer's company.
            if (items.isEmpty()) item(content = `ComposableSingletons$GestionKt`.itemSinVinculados)
            // Keyed by the student's user id, so a row keeps its identity across recompositions.
            items(
                items.size,
                key = ClavePorIndice({ ((it as Pair<*, *>).second as UsuarioDto).id }, items),
                contentType = TipoPorIndice(SinTipo, items),
            ) { i ->
                val (vin, usr) = items[i]
                val marcado = usr.id in seleccion.value
                // El empleador actual del alumno, solo si es otro.
                val otro = vin.empleadorId.takeIf { it != emp.id }?.let { idEmp -> estado.empleadores.find { it.id == idEmp } }
                // Remembered on marcado as well, so the handler is rebuilt each time the row flips
                // and toggles from its current state.
                val accion = remember(seleccion, marcado, usr) { AlternarAsignacion(marcado, usr, seleccion) }
                Tarjeta(Modifier.clickable(onClick = accion::invoke)) {
                    // otro is also null when the student has no employer or that employer is not
                    // in the loaded list.
                    with(TarjetaAsignacion(marcado, usr, vin, emp, otro)) { invoke() }
                }
            }
            // TextoError receives the latest save error, which is null before any failure.
            item { TextoError(error.value) }
            item(content = `ComposableSingletons$GestionKt`.itemEspacioFinalAsignar)
        }
        // Only changes are sent. For example, with A and B currently assigned and the selection
        // {B, C}, agregar is [C] and quitar is [A], while B is left out. Selected students now
        // with another employer or none count as additions.
        Button(
            onClick = {
                val sel = seleccion.value
                val agregar = items.filter { it.second.id in sel && it.first.empleadorId != emp.id }
                val quitar = items.filter { it.second.id !in sel && it.first.empleadorId == emp.id }
                alcance.launch { GuardarAsignacion(vm, emp, agregar, quitar, guardando, error, listo)() }
            },
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp),
            enabled = !guardando.value,
            content = `ComposableSingletons$GestionKt`.textoAsignarAlumnos,
        )
    }

    // Dismissing or pressing the button both clear listo and then call onListo, so the screen
    // closes only after the result is acknowledged.
    listo.value?.let { (agregados, quitados) ->
        AlertDialog(
            onDismissRequest = {
                listo.value = null
                onListo()
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        listo.value = null
                        onListo()
                    },
                    content = `ComposableSingletons$GestionKt`.textoListo,
                )
            },
            title = { Text("Asignación guardada") },
            text = { Text("Asignados: $agregados. Quitados: $quitados.") },
        )
    }
}
