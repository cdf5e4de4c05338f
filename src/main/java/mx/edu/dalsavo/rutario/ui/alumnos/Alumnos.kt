/*
 * Three teacher screens that all read from one AlumnosVM: a student list, one student's workdays,
 * and today's company validations. Each screen collects the VM's flows as Compose state. A cache
 * whose value is null means nothing has loaded yet, and a cache whose datos is null means the load
 * failed. Tapping a student row passes its id and full name to onAlumno, and the detail screen
 * then keys all its own state on that id. The list screen and the detail screen both refresh by
 * pull; the validations screen refreshes once when it enters composition.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.TIPO_PRACTICA
import mx.edu.dalsavo.rutario.dominio.fmtHora
import mx.edu.dalsavo.rutario.dominio.fmtHoras
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.Dato
import mx.edu.dalsavo.rutario.ui.comun.Etiqueta
import mx.edu.dalsavo.rutario.ui.comun.FilaValidacionHoy
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.fmtActualizado
import mx.edu.dalsavo.rutario.ui.comun.porFecha
import mx.edu.dalsavo.rutario.ui.historial.ListaJornadas
import java.time.Instant
import java.time.LocalDate

/**
 * Pantallas del DOCENTE:
 *  - [PantallaAlumnos]: lista con ÚLTIMA ENTRADA/SALIDA y horas de cada alumno.
 *  - [PantallaAlumno]: las jornadas de un alumno con sus validaciones. SOLO LECTURA.
 *  - [ValidacionesHoyDocente]: las validaciones que la empresa hizo hoy.
 */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaAlumnos(vm: AlumnosVM, onAlumno: (Long, String) -> Unit) {
    val alumnos by vm.alumnos.collectAsStateWithLifecycle()
    val carreras = vm.carreras.collectAsStateWithLifecycle()
    val practica by vm.practica.collectAsStateWithLifecycle()
    val refrescando by vm.refrescando.collectAsStateWithLifecycle()

    // An early return from the composable shows only Cargando until the first cache value arrives.
    // A null datos inside the cache is a different case, handled further down as an error card.
    val cache = alumnos ?: run { Cargando(); return }
    val lista = cache.datos
    // Both sides of the comparison go through Jornadas.fecha, so an entry timestamp and the
    // current instant are reduced to dates in the same way. The value is taken again on every
    // recomposition.
    val hoy = Jornadas.fecha(Instant.now())

    PullToRefreshBox(
        isRefreshing = refrescando,
        onRefresh = vm::refrescar,
        modifier = Modifier.fillMaxSize()
    ) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // Both practica and its datos may be null, and in that case the header falls back
                // to the no-company text.
                val empresa = practica?.datos?.empresa
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Outlined.Business, null,
                        Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Spacer(Modifier.width(6.dp))
                    val titulo = if (empresa != null) stringResource(R.string.alumnos_de, empresa.nombre)
                    else stringResource(R.string.docente_sin_empresa)
                    Text(
                        titulo,
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // The "updated" line appears only when the cache carries a timestamp.
                cache.actualizadoEn?.let {
                    Text(
                        stringResource(R.string.actualizado, fmtActualizado(it)),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            // The return from the LazyColumn builder skips the counters, the empty-list card and
            // the rows, so only the header and this error card are shown.
            if (lista == null) {
                item(content = ComposableSingletonsAlumnosKt.itemSinDescargar)
                return@LazyColumn
            }
            item {
                // Alumnos cuyo último registro es una ENTRADA de hoy.
                val enEmpresaHoy = lista.count {
                    // Only a last record of type ENTRADA dated today counts. An ENTRADA from
                    // yesterday, or a SALIDA from today, leaves the student out. Instant.parse
                    // throws if the timestamp is not an ISO-8601 instant.
                    val registro = it.ultimoRegistro
                    registro != null && registro.tipo == "ENTRADA" &&
                        Jornadas.fecha(Instant.parse(registro.timestamp)) == hoy
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Dato(
                        stringResource(R.string.alumnos),
                        "${lista.size}",
                        Modifier.weight(1f),
                        icono = Icons.Outlined.Person
                    )
                    Dato(
                        stringResource(R.string.en_empresa_ahora),
                        "$enEmpresaHoy",
                        Modifier.weight(1f),
                        stringResource(R.string.en_empresa_ayuda),
                        Icons.Outlined.LocationOn
                    )
                }
            }
            item {
                // sumOf over an empty list gives zero, so this card still shows a total when there
                // are no students.
                Dato(
                    stringResource(R.string.horas_acumuladas),
                    fmtHoras(lista.sumOf { it.horasTotales }),
                    icono = Icons.Outlined.Timer
                )
            }
            // The message card is added in addition to the counters, and the items call below then
            // adds no rows.
            if (lista.isEmpty()) {
                item(content = ComposableSingletonsAlumnosKt.itemSinAlumnos)
            }
            // Keying rows by user id keeps each row's identity across refreshes. LazyColumn keys
            // must be unique, so two summaries with the same id would fail at layout.
            items(
                lista.size,
                key = ItemKeyLambda({ (it as ResumenDto).usuario.id }, lista),
                contentType = ItemContentTypeLambda(NullItemKey, lista)
            ) { i -> ItemContentLambda(lista, onAlumno, carreras)(this, i) }
        }
    }
}

/**
 * This row's left side holds the initials, the name, the enrolment number with the group, and an
 * optional practice-type tag. The right side holds the accumulated hours and the last check-in or
 * check-out time.
 */
@Composable
internal fun FilaAlumno(r: ResumenDto, carreras: Map<Long, CarreraDto>, onClick: () -> Unit) {
    val u = r.usuario
    Tarjeta(
        Modifier.clickable(onClick = onClick),
        contenido = {
            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                Iniciales(u.nombre, u.apellidoPaterno)
                Column(
                    Modifier.weight(1f).padding(horizontal = 12.dp)
                ) {
                    Text(
                        u.nombreCompleto,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // For example, enrolment "123" and group "TICS 5°4" are joined as "123 · TICS
                    // 5°4". When both are null the text is empty. A carreraId missing from the map
                    // gives a null clave.
                    Text(
                        listOfNotNull(
                            u.matricula,
                            grupo(
                                u.carreraId?.let { carreras[it] }?.clave, u.grado, u.grupo
                            )
                        ).joinToString(" · "),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // tipoPractica is looked up in TIPO_PRACTICA, and a missing or unknown value
                    // gives null, so no tag is drawn.
                    val tipo = r.vinculacion?.tipoPractica?.let { tp -> TIPO_PRACTICA[tp] }
                    if (tipo != null) {
                        Box(Modifier.padding(top = 4.dp)) {
                            Etiqueta(
                                tipo,
                                MaterialTheme.colorScheme.primaryContainer,
                                MaterialTheme.colorScheme.onPrimaryContainer
                            )
                        }
                    }
                }
                // Horas acumuladas + último registro.
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        fmtHoras(r.horasTotales),
                        style = MaterialTheme.typography.titleMedium
                    )
                    val registro = r.ultimoRegistro
                    // Any tipo other than "ENTRADA" is shown with the last-check-out text. A null
                    // ultimoRegistro uses the no-records text instead.
                    val ultimo = registro?.let {
                        stringResource(
                            if (it.tipo == "ENTRADA") R.string.ultima_entrada
                            else R.string.ultima_salida,
                            fmtHora(Instant.parse(it.timestamp))
                        )
                    } ?: stringResource(R.string.alumno_sin_registros)
                    Text(
                        ultimo,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Icon(
                    Icons.AutoMirrored.Outlined.KeyboardArrowRight, null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    )
}

/** Carrera + grado + grupo → "TICS 5°4". Si falta grado o grupo, devuelve solo la clave. */
private fun grupo(clave: String?, grado: Int?, grupo: Int?): String? =
    if (grado != null && grupo != null)
        /**
         * For example, clave "TICS", grado 5 and grupo 4 give "TICS 5°4", and a null clave with
         * the same numbers gives "5°4". A null clave with a missing grado gives null, which the
         * caller's listOfNotNull drops.
         */
        listOfNotNull(clave, "$grado°$grupo").joinToString(" ")
    else clave

@Composable
internal fun Iniciales(nombre: String, apellido: String) {
    Surface(
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        modifier = Modifier.size(42.dp)
    ) {
        Box(contentAlignment = Alignment.Center) {
            // Empty names add nothing, so "Ana" with an empty surname shows "A", and two empty
            // strings show nothing.
            Text(
                "${nombre.firstOrNull() ?: ""}${apellido.firstOrNull() ?: ""}".uppercase(),
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaAlumno(vm: AlumnosVM, alumnoId: Long) {
    val alumnos by vm.alumnos.collectAsStateWithLifecycle()
    val carreras by vm.carreras.collectAsStateWithLifecycle()
    // remember(alumnoId) builds the flow once per student instead of on every recomposition. The
    // null initial value keeps Cargando on screen until the first emission.
    val jornadas by remember(alumnoId) { vm.jornadasDe(alumnoId) }
        .collectAsStateWithLifecycle(initialValue = null)
    // This flag is local to the detail screen and independent of vm.refrescando, which drives the
    // list screen.
    val refrescandoEstado = remember { mutableStateOf(false) }
    val refrescando by refrescandoEstado
    val alcance = rememberCoroutineScope()
    // The lambda is remembered so that one instance serves both the pull gesture and the initial
    // effect. refrescarAlumno raises the flag and clears it once the reload is over.
    val alRefrescar: () -> Unit = remember(alcance, vm, alumnoId) {
        { alcance.launch { refrescarAlumno(vm, alumnoId, refrescandoEstado) } }
    }
    // This runs one refresh each time the screen enters composition or alumnoId changes.
    LaunchedEffect(alumnoId) { alRefrescar() }

    // Keying on alumnoId resets the map to empty when a different student is shown, so one
    // student's validations never appear under another.
    var validaciones by remember(alumnoId) { mutableStateOf(emptyMap<LocalDate, ValidacionDto>()) }
    // Recarga las validaciones cuando termina cada refresco.
    LaunchedEffect(alumnoId, refrescando) {
        // Because the effect restarts whenever refrescando flips, validations load on first
        // composition and again after every refresh finishes. A load that is still running when a
        // refresh starts is cancelled by the key change. A failed Result leaves the previous map
        // in place.
        if (refrescando) return@LaunchedEffect
        vm.validacionesDe(alumnoId).getOrNull()?.let { validaciones = porFecha(it) }
    }

    // El listado ya trae el resumen de este alumno: lo usamos para la cabecera.
    val alumno = alumnos?.datos?.firstOrNull { it.usuario.id == alumnoId }
    // Three cases follow: a null cache shows loading, null datos shows an error card, and anything
    // else shows the workday list.
    PullToRefreshBox(isRefreshing = refrescando, onRefresh = alRefrescar, modifier = Modifier.fillMaxSize()) {
        val cache = jornadas
        val datos = cache?.datos
        when {
            cache == null -> Cargando()
            datos == null -> Box(Modifier.fillMaxWidth().padding(16.dp)) {
                Tarjeta(contenido = ComposableSingletonsAlumnosKt.contenidoSinDescargarAlumno)
            }
            else -> ListaJornadas(
                datos,
                encabezado = {
                    if (alumno != null) {
                        // The header is drawn only when this student appears in the loaded list
                        // cache, and otherwise it stays empty.
                        val u = alumno.usuario
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Iniciales(u.nombre, u.apellidoPaterno)
                            Column(Modifier.padding(start = 12.dp)) {
                                Text(u.nombreCompleto, style = MaterialTheme.typography.titleLarge)
                                // Unlike the list row, this subtitle shows the career's full name
                                // instead of its clave.
                                Text(
                                    listOfNotNull(u.matricula, u.carreraId?.let { carreras[it] }?.nombre).joinToString(" · "),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                },
                validaciones = validaciones
            )
        }
    }
}

/**
 * Validaciones de HOY que hizo la empresa: una fila por validación.
 * Tocarla abre el expediente del alumno.
 *
 * Si hoy no hubo ninguna mostramos un texto explicativo: el vacío puede
 * significar "la empresa no ha validado aún", no "no hay alumnos".
 */
@Composable
fun ValidacionesHoyDocente(vm: AlumnosVM, onAlumno: (Long, String) -> Unit) {
    val validaciones by vm.validacionesHoy.collectAsStateWithLifecycle()
    val alumnos by vm.alumnos.collectAsStateWithLifecycle()
    // The refresh runs once per entry into composition. Recompositions do not repeat it.
    LaunchedEffect(Unit) { vm.refrescarValidacionesHoy() }

    // Until validacionesHoy emits a list, nothing is drawn at all, not even the title.
    val lista = validaciones ?: return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Validaciones de hoy", style = MaterialTheme.typography.titleMedium)
        if (lista.isEmpty()) {
            Text(
                "La empresa aún no valida a tus alumnos hoy. Se valida cuando el alumno registra su salida.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        lista.forEach { v ->
            val nombre = alumnos?.datos?.firstOrNull { it.usuario.id == v.usuarioId }?.usuario?.nombreCompleto
                ?: "Alumno"
            FilaValidacionHoy(nombre, v, onClick = { onAlumno(v.usuarioId, nombre) })
        }
    }
}
