/*
 * The person form: FormPersona holds what is typed and turns it into the server's UsuarioReq, and
 * PantallaFormPersona registers a new person (with a temporary password, shown once to be noted)
 * or edits one. The fields follow the role: an alumno has matrícula, carrera and group; an
 * employer has the company; everyone else an identificador.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.security.SecureRandom
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioReq
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.TextoError

/** Lo capturado en el formulario de una persona. */
data class FormPersona(
    val rol: String,
    val nombre: String = "",
    val apellidoPaterno: String = "",
    val identificador: String = "",
    val matricula: String = "",
    val carreraId: Long? = null,
    val grado: Int? = null,
    val grupo: Int? = null,
    val empresaId: Long? = null,
) {
    /** El cuerpo para el servidor; [pass] es la contraseña temporal de quien se registra. */
    fun req(pass: String?): UsuarioReq = UsuarioReq(
        rol = rol,
        nombre = nombre.trim(),
        apellidoPaterno = apellidoPaterno.trim(),
        identificador = identificador.trim().ifEmpty { null },
        matricula = matricula.trim().ifEmpty { null },
        carreraId = carreraId,
        grado = grado,
        grupo = grupo,
        empresaId = empresaId,
        password = pass,
    )

    /**
     * Builds a form prefilled from an existing person. A missing matrícula becomes "" so the text
     * field always has a String, and req() turns a blank one back into null.
     */
    companion object {
        /** El formulario con los datos que ya tiene [u]. */
        fun de(u: UsuarioDto) = FormPersona(
            u.rol, u.nombre, u.apellidoPaterno, u.identificador, u.matricula.orEmpty(),
            u.carreraId, u.grado, u.grupo, u.empresaId,
        )
    }
}

/**
 * The alphabet the temporary password is drawn from: a to z without i, l and o, plus the digits 2
 * to 9, so 31 symbols.
 */
private const val LETRAS_TEMPORAL = "abcdefghjkmnpqrstuvwxyz23456789"

/** Contraseña temporal de 8 caracteres, sin letras que se confundan (l, i, o, 0, 1). */
private fun nuevaTemporal(): String {
    // SecureRandom rather than Random, because the result is a password.
    val azar = SecureRandom()
    // Each of the 8 positions draws an independent index from 0 up to length - 1, so every symbol
    // of the alphabet is equally likely in each place.
    return (1..8).map { LETRAS_TEMPORAL[azar.nextInt(LETRAS_TEMPORAL.length)] }.joinToString("")
}

/**
 * Registra a una persona de [rol] (con [id] null) o edita la persona [id]. Al registrar, muestra
 * la contraseña temporal y el usuario, y sigue con [onListo] cuando se anotaron.
 */
@Composable
fun PantallaFormPersona(vm: GestionVM, id: Long?, rol: String?, onCancelar: () -> Unit, onListo: () -> Unit) {
    val estado by vm.estado.collectAsStateWithLifecycle()
    val avisos = LocalAvisos.current
    val alcance = rememberCoroutineScope()
    // Registering (rol given) starts from an empty form of that role. Editing (rol null) leaves
    // the form null until the LaunchedEffect below loads the person, and the screen shows loading
    // until then.
    var form by remember { mutableStateOf(rol?.let { FormPersona(it) }) }
    // guardando, error and temporal are MutableState objects rather than delegated vars so they
    // can be handed to guardarPersonaFormulario, which can then set them from its coroutine.
    val guardando = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Holds the pair (temporary password, identificador) for the dialog at the end; while it is
    // null, no dialog is shown.
    val temporal = remember { mutableStateOf<Pair<String, String>?>(null) }
    // Solo quien se registra recibe contraseña temporal.
    val pass = remember { if (id == null) nuevaTemporal() else null }

    // Al editar, el formulario parte de los datos actuales de la persona.
    LaunchedEffect(id) {
        // Only editing loads data. On failure the form stays null, so the message is shown instead
        // of the loading indicator.
        if (id != null) {
            // fold makes every outcome set exactly one state: the loaded form, or the error text.
            vm.persona(id).fold(
                onSuccess = { form = FormPersona.de(it) },
                onFailure = { error.value = it.mensajeUsuario() },
            )
        }
    }

    // form is a delegated var, so it cannot be smart-cast. Copying it into a local val lets the
    // null check below hold for the rest of the composition.
    val f = form
    // The form is missing either because the person is still loading or because loading failed.
    if (f == null) {
        Column(Modifier.padding(16.dp)) {
            // TextoError gets the error, which may be null; loading is shown only while there is
            // no error.
            TextoError(error.value)
            if (error.value == null) Cargando()
        }
        // Leaves early so the form and its buttons never appear without data.
        return
    }

    // The column scrolls because the fields plus the error text and buttons can be taller than the
    // screen.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each callback copies f, the snapshot from this composition. Setting form recomposes the
        // screen, so the next keystroke copies the updated value.
        Campo("Nombre(s)", f.nombre) { form = f.copy(nombre = it) }
        Campo("Apellidos", f.apellidoPaterno) { form = f.copy(apellidoPaterno = it) }
        // Roles are compared as plain strings. An ALUMNO gets matrícula, carrera and group; every
        // other role gets the identificador field instead.
        if (f.rol == "ALUMNO") {
            Campo("Matrícula", f.matricula) { form = f.copy(matricula = it) }
            // The shown text is the name of the chosen career looked up in the loaded careers map.
            // It stays empty when no career is chosen or the id is not in the map, for example if
            // careers failed to load.
            Selector(
                "Carrera",
                f.carreraId?.let { estado.carreras[it] }?.nombre.orEmpty(),
                estado.carreras.values.map { it.id to it.nombre },
            ) { form = f.copy(carreraId = it) }
            // Grado and grupo are updated together, so clearing the group chip sets both back to
            // null in one copy.
            Grupo(f.grado, f.grupo) { grado, grupo -> form = f.copy(grado = grado, grupo = grupo) }
        } else {
            // This is the else branch of the ALUMNO check, so EMPLEADOR and any other role get the
            // identificador field.
            Campo("Usuario o número de empleado", f.identificador) { form = f.copy(identificador = it) }
        }
        // An EMPLEADOR also gets the company picker, in addition to the identificador field above.
        if (f.rol == "EMPLEADOR") {
            Selector(
                "Empresa",
                f.empresaId?.let { estado.empresas[it] }?.nombre.orEmpty(),
                estado.empresas.values.map { it.id to it.nombre },
            ) { form = f.copy(empresaId = it) }
        }
        // Shows the loading error or an error from saving; it is cleared each time Registrar or
        // Guardar is pressed.
        TextoError(error.value)
        // Both buttons are pushed to the end of the row, with 8 dp between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            // Cancelling only calls onCancelar; nothing typed is saved.
            TextButton(onClick = onCancelar, content = `ComposableSingletons$FormPersonaKt`.textoCancelar)
            // The button is disabled while guardando is true, and guardando is passed to the save
            // function so it can drive that flag.
            Button(
                onClick = {
                    error.value = null
                    alcance.launch {
                        // The save receives f as captured when the button was drawn, and pass,
                        // which is null when editing. It also receives every state and callback it
                        // may need to report a result.
                        guardarPersonaFormulario(vm, id, f, pass, guardando, avisos, onListo, temporal, error)
                    }
                },
                enabled = !guardando.value,
            ) {
                // The label follows the mode: id == null means registering a new person.
                Text(if (id == null) "Registrar" else "Guardar")
            }
        }
    }

    // The dialog stays on screen while temporal holds a (password, identificador) pair.
    // onDismissRequest does nothing, so neither a tap outside nor Back can close it. Only the
    // confirm button clears temporal and then calls onListo, so a registration moves on only after
    // the password was acknowledged.
    temporal.value?.let { (clave, identificador) ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    onClick = {
                        temporal.value = null
                        onListo()
                    },
                    content = `ComposableSingletons$FormPersonaKt`.textoYaLaAnote,
                )
            },
            title = `ComposableSingletons$GestionKt`.textoPasswordTemporal,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The password is shown large so it can be copied by hand.
                    Text(clave, style = MaterialTheme.typography.headlineSmall)
                    Text("Usuario: $identificador. Anótala y entrégala; deberá cambiarla al entrar.")
                }
            },
        )
    }
}

/**
 * A one-line, full-width text field. teclado defaults to the text keyboard; Grupo passes the
 * number keyboard.
 */
@Composable
private fun Campo(etiqueta: String, valor: String, teclado: KeyboardType = KeyboardType.Text, onCambio: (String) -> Unit) {
    OutlinedTextField(
        value = valor,
        onValueChange = onCambio,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(etiqueta) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = teclado),
    )
}

/** Campo de solo lectura que abre la lista de [opciones] (id y nombre). */
@Composable
private fun Selector(etiqueta: String, valor: String, opciones: List<Pair<Long, String>>, onElegir: (Long) -> Unit) {
    // Whether the list is open belongs to each Selector and is not saved across configuration
    // changes.
    var abierto by remember { mutableStateOf(false) }
    // The Box stacks the field, the click layer and the menu, and anchors the menu to the field.
    Box {
        OutlinedTextField(
            value = valor,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text(etiqueta) },
            trailingIcon = `ComposableSingletons$FormPersonaKt`.iconoDesplegar,
            singleLine = true,
        )
        // The read-only field takes no clicks itself; this layer over it opens the list.
        Box(Modifier.matchParentSize().clickable { abierto = true })
        // Tapping outside the menu closes it without choosing anything.
        DropdownMenu(expanded = abierto, onDismissRequest = { abierto = false }) {
            // Each option is an (id, name) pair. Choosing one hands back only the id and then
            // closes the menu.
            opciones.forEach { (opcion, nombre) ->
                DropdownMenuItem(
                    text = { Text(nombre) },
                    onClick = {
                        onElegir(opcion)
                        abierto = false
                    },
                )
            }
        }
    }
}

/** El grupo del alumno: una ficha que se quita, o grado y grupo para agregarlo. */
@Composable
private fun Grupo(grado: Int?, grupo: Int?, onCambio: (Int?, Int?) -> Unit) {
    // A group counts as set only when both grado and grupo are non-null; only then is the
    // removable chip shown.
    if (grado != null && grupo != null) {
        InputChip(
            selected = false,
            onClick = {},
            label = { Text("$grado° · Grupo $grupo") },
            trailingIcon = {
                IconButton(
                    onClick = { onCambio(null, null) },
                    modifier = Modifier.size(24.dp),
                    content = `ComposableSingletons$FormPersonaKt`.iconoQuitar,
                )
            },
        )
        // Leaves early so the input row below is not drawn while the chip is shown.
        return
    }
    // The typed grado and grupo stay as local text until the add button is pressed, so typing does
    // not change the form.
    var nuevoGrado by remember { mutableStateOf("") }
    var nuevoGrupo by remember { mutableStateOf("") }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.weight(1f)) { Campo("Grado", nuevoGrado, KeyboardType.Number) { nuevoGrado = it } }
        Box(Modifier.weight(1f)) { Campo("Grupo", nuevoGrupo, KeyboardType.Number) { nuevoGrupo = it } }
        // Each text is trimmed and parsed with toIntOrNull, so anything that is not a whole number
        // becomes null. For example, "3" and "" give (3, null), and the chip is not shown because
        // it needs both values.
        IconButton(
            onClick = { onCambio(nuevoGrado.trim().toIntOrNull(), nuevoGrupo.trim().toIntOrNull()) },
            content = `ComposableSingletons$FormPersonaKt`.iconoAgregarGrupo,
        )
    }
}
