/*
 * Drives the capture screen for an ENTRADA or SALIDA record. It collects camera and location
 * permissions, shows a live CameraX preview or the photo already taken, shows the GPS fix, and
 * enables confirmation once both a photo and a fix exist. PantallaCaptura reads all screen data
 * from the CapturaVM state flow and sends user actions back to it through pedirGps, sinPermisoGps,
 * fotoTomada, repetir, confirmar and errorCamara, so photo and location live only in that state.
 * Camara binds one Preview and one ImageCapture to the lifecycle and turns a shutter tap into a
 * temp JPEG through the suspending tomar. TarjetaGps and Permiso are display cards driven by that
 * state and by the permission flags held in PantallaCaptura.
 */
package mx.edu.dalsavo.rutario.ui.captura

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Size
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.compose.CameraXViewfinder
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.dominio.fmtCoords
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.TextoError
import mx.edu.dalsavo.rutario.ui.comun.TextoHtml
import mx.edu.dalsavo.rutario.ui.comun.abrirMapa
import mx.edu.dalsavo.rutario.ui.theme.Sello
import mx.edu.dalsavo.rutario.ui.theme.anilloDoble

/**
 * Captura de [tipo] (ENTRADA o SALIDA): foto con la cámara, ubicación GPS a la
 * vista y confirmación. Al registrarse llama a [onListo] y muestra un aviso breve.
 */
@Composable
fun PantallaCaptura(
    tipo: Tipo,
    vm: CapturaVM,
    onListo: () -> Unit,
) {
    val context = LocalContext.current
    // Collected with lifecycle awareness, so the flow is not observed while the screen is stopped;
    // everything rendered below reads this one snapshot.
    val estado by vm.estado.collectAsStateWithLifecycle()
    val avisos = LocalAvisos.current
    val entrada = tipo == Tipo.ENTRADA
    // Resolved during composition because the notice is shown later inside a LaunchedEffect, where
    // stringResource cannot be called.
    val registrado = stringResource(
        if (entrada) R.string.entrada_registrada else R.string.salida_registrada,
    )
    // Seeded from the real grant state, so a screen opened with the permission already given skips
    // the request card; it is remembered, not saved, and is rechecked on every resume anyway.
    var camara by remember { mutableStateOf(tiene(context, Manifest.permission.CAMERA)) }
    // Either precise or approximate location counts as granted; the GPS request is made in both
    // cases.
    var ubicacion by remember {
        mutableStateOf(
            tiene(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                tiene(context, Manifest.permission.ACCESS_COARSE_LOCATION),
        )
    }
    // Survives configuration changes and process recreation; it turns true after the first
    // permission result, and only then does Permiso offer the settings shortcut.
    var pedido by rememberSaveable { mutableStateOf(false) }
    val permisosLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { mapa ->
        pedido = true
        // A missing CAMERA entry in the result map keeps the previous value instead of forcing it
        // to false.
        camara = mapa[Manifest.permission.CAMERA] ?: camara
        // ORed with the previous value, so a denial in this result never turns an already known
        // grant back to false; fine or coarse alone is enough.
        ubicacion = (mapa[Manifest.permission.ACCESS_FINE_LOCATION] == true) ||
            (mapa[Manifest.permission.ACCESS_COARSE_LOCATION] == true) || ubicacion
        // Each result ends in exactly one GPS call to the view model: pedirGps when any location
        // grant is known, sinPermisoGps otherwise.
        if (ubicacion) vm.pedirGps() else vm.sinPermisoGps()
    }
    // Always asks for all three permissions together; ones already granted come back as granted in
    // the result map, which the callback above handles.
    val pedirPermisos = {
        permisosLauncher.launch(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
        )
    }
    // Runs once when the screen enters composition: with both grants present it goes straight to
    // the GPS request, otherwise the permission callback decides what to call.
    LaunchedEffect(Unit) {
        if (camara && ubicacion) vm.pedirGps() else pedirPermisos()
    }
    // Al volver (p. ej. de los ajustes) se releen los permisos; si la ubicación
    // acaba de concederse, se pide el GPS.
    LifecycleResumeEffect(Unit) {
        // Snapshot taken before re-reading, so only a false-to-true change triggers pedirGps.
        // Example: on the first resume right after composition, ubicacion was initialised by the
        // same check, so gpsPrevio equals the new value and no second request is sent.
        val gpsPrevio = ubicacion
        camara = tiene(context, Manifest.permission.CAMERA)
        ubicacion = tiene(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            tiene(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (ubicacion && !gpsPrevio) vm.pedirGps()
        // The effect API requires this block; nothing needs undoing on pause.
        PantallaCapturaOnPauseOrDispose(this)
    }
    // Keyed on listo, so it reruns only when that flag changes; a false value does nothing.
    LaunchedEffect(estado.listo) {
        if (estado.listo) {
            onListo()
            avisos.mostrar(registrado)
        }
    }

    // Scroll is applied before padding so the padding scrolls with the content; the cards below
    // are stacked with 14 dp gaps.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            stringResource(R.string.captura_instruccion),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The camera area has three states in priority order: without permission the request card,
        // with a photo the preview plus a retake button, otherwise the live camera.
        if (!camara) {
            Permiso(stringResource(R.string.permiso_camara), pedido, pedirPermisos)
        } else if (estado.foto != null) {
            // Foto tomada, con botón para repetirla.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .clip(MaterialTheme.shapes.medium)
                    .background(Color.Black),
            ) {
                // Coil loads the JPEG file from the state; Crop fills the same 3:4 box the live
                // camera uses, so the layout keeps its size when switching between the two.
                AsyncImage(
                    model = estado.foto, // File
                    contentDescription = stringResource(R.string.foto_evidencia),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Retake goes to the view model, which owns the photo; once the state's foto is
                // null again this branch falls back to Camara.
                OutlinedButton(
                    onClick = vm::repetir,
                    modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp),
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                    ),
                ) { Text(stringResource(R.string.repetir)) }
            }
        } else {
            // comprimiendo from the state keeps the spinner visible and the shutter disabled while
            // the state reports it.
            Camara(vm, estado.comprimiendo)
        }
        // Location area: request card without a grant, otherwise the GPS card, whose retry button
        // calls pedirGps again.
        if (!ubicacion) {
            Permiso(stringResource(R.string.permiso_ubicacion), pedido, pedirPermisos)
        } else {
            TarjetaGps(estado, onReintentar = vm::pedirGps)
        }
        TextoError(estado.error)
        // Cancelar o confirmar el registro.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Cancel reuses onListo, leaving the screen the same way as a finished record but
            // without the notice, which only follows listo.
            OutlinedButton(
                onClick = onListo,
                modifier = Modifier.weight(1f).height(56.dp),
                shape = MaterialTheme.shapes.medium,
            ) {
                Text(stringResource(R.string.cancelar))
            }
            // All three must hold: a photo, a GPS fix and no save in progress. Example: a photo
            // with gps still null keeps the button disabled, and while guardando is true a second
            // confirmar cannot be tapped.
            val listoGuardar = estado.foto != null && estado.gps != null && !estado.guardando
            Button(
                onClick = vm::confirmar,
                modifier = Modifier
                    .weight(2f)
                    .height(56.dp)
                    .anilloDoble(color = MaterialTheme.colorScheme.onPrimary),
                enabled = listoGuardar,
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            ) {
                // The spinner replaces the check icon while saving and the label switches to the
                // saving text; otherwise the label names the record type.
                if (estado.guardando) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = LocalContentColor.current,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(Icons.Outlined.Check, contentDescription = null)
                }
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(
                        when {
                            estado.guardando -> R.string.guardando
                            entrada -> R.string.confirmar_entrada
                            else -> R.string.confirmar_salida
                        },
                    ),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // The hint shows only while there is no photo, because the photo is one of the conditions
        // for enabling confirmation.
        if (estado.foto == null) {
            Text(
                stringResource(R.string.foto_obligatoria),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        TextoHtml(R.string.aviso_simplificado, modifier = Modifier.padding(top = 4.dp))
    }
}

/**
 * True only when the platform reports the permission as granted; any other result counts as false.
 */
private fun tiene(context: Context, permiso: String): Boolean =
    ContextCompat.checkSelfPermission(context, permiso) == PackageManager.PERMISSION_GRANTED

/** Cámara en vivo (CameraX) con obturador; permite cambiar a la frontal si existe. */
@Composable
private fun Camara(vm: CapturaVM, procesando: Boolean) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val sinCamara = stringResource(R.string.error_camara)
    // frontal survives recreation, hayFrontal does not; the latter is recomputed from the provider
    // on every bind.
    var frontal by rememberSaveable { mutableStateOf(false) }
    var hayFrontal by remember { mutableStateOf(false) }
    // Set by the Preview's surface provider; while it is null no viewfinder is drawn and the box
    // stays black.
    var solicitud by remember { mutableStateOf<SurfaceRequest?>(null) }
    // Local busy flag for one capture in flight; together with procesando it disables the shutter.
    val tomando = remember { mutableStateOf(false) }

    // El preview publica su SurfaceRequest para que el visor lo dibuje.
    val preview = remember {
        // Remembered so the same Preview instance is reused on every rebind; the provider callback
        // hands each new SurfaceRequest to compose state, which redraws the viewfinder.
        Preview.Builder().build().apply { setSurfaceProvider { solicitud = it } }
    }
    val captura = remember {
        // Targets 1920x1440, a 4:3 size that matches the 3:4 portrait box; if it is unsupported,
        // the closest smaller size is taken, then a larger one. Latency mode favours quick shutter
        // response over image quality.
        ImageCapture.Builder()
            .setResolutionSelector(
                ResolutionSelector.Builder()
                    .setResolutionStrategy(
                        ResolutionStrategy(
                            Size(1920, 1440),
                            ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER,
                        ),
                    )
                    .build(),
            )
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()
    }

    // (Re)vincula al cambiar de cámara: nunca más de un Preview y una
    // ImageCapture vinculados.
    LaunchedEffect(frontal) {
        // Suspends until the process-wide provider is ready; because the effect is keyed on
        // frontal, toggling cancels a pending bind and starts a new one.
        val provider = ProcessCameraProvider.awaitInstance(context)
        hayFrontal = provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        // A front request without a front camera falls back to the back camera. Example: frontal
        // true on a device with no front lens binds DEFAULT_BACK_CAMERA.
        val selector = if (frontal && hayFrontal) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        // Unbinding first keeps at most one Preview and one ImageCapture bound; a failure in
        // either call is reported through errorCamara with the message resolved during
        // composition.
        runCatching {
            provider.unbindAll()
            provider.bindToLifecycle(owner, selector, preview, captura)
        }.onFailure { vm.errorCamara(sinCamara) }
    }
    // Libera la cámara al salir.
    DisposableEffect(context) { CamaraDispose(this, context) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f)
            .clip(MaterialTheme.shapes.medium)
            .background(Color.Black),
    ) {
        solicitud?.let { req ->
            CameraXViewfinder(surfaceRequest = req, modifier = Modifier.fillMaxSize())
        }
        // The spinner covers both the local capture and the view model's processing, so the user
        // sees a single busy state.
        if (procesando || tomando.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
            )
        }
        // Controles abajo: obturador al centro y cambio de cámara a la derecha.
        Row(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Equal-weight space on both sides keeps the shutter centered whether or not the
            // switch button is shown.
            Spacer(Modifier.weight(1f))
            FilledIconButton(
                onClick = {
                    // tomando is raised before the launch so a second tap is blocked at once;
                    // tomarFotoCamara lowers it after success or error.
                    tomando.value = true
                    scope.launch { tomarFotoCamara(vm, captura, context, sinCamara, tomando) }
                },
                modifier = Modifier.size(76.dp).border(4.dp, Sello.ink, CircleShape),
                enabled = !procesando && !tomando.value,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = Color.White,
                    contentColor = Sello.ink,
                ),
            ) {
                // Dark inner disc drawn inside the white ring to give the shutter its look; it
                // handles no clicks itself.
                val tomarFoto = stringResource(R.string.tomar_foto)
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(CircleShape)
                        .background(Sello.ink)
                        .semantics { contentDescription = tomarFoto },
                )
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The switch appears only after a bind has confirmed that a front camera exists;
                // toggling frontal restarts the binding effect.
                if (hayFrontal) {
                    FilledIconButton(
                        onClick = { frontal = !frontal },
                        modifier = Modifier.size(52.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = Color.Black.copy(alpha = 0.55f),
                            contentColor = Color.White,
                        ),
                    ) {
                        Icon(Icons.Outlined.Refresh, contentDescription = null)
                    }
                }
            }
        }
    }
}

/** Toma la foto y la guarda en [archivo]; reanuda con el archivo o con el error de la cámara. */
internal suspend fun tomar(
    captura: ImageCapture,
    context: Context,
    archivo: File,
): File = suspendCancellableCoroutine { cont ->
    captura.takePicture(
        ImageCapture.OutputFileOptions.Builder(archivo).build(),
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            // Callbacks run on the main executor; the coroutine resumes with the same file it was
            // given, since the output location was fixed by the file options.
            override fun onImageSaved(r: ImageCapture.OutputFileResults) {
                cont.resume(archivo)
            }
            // Camera errors reach the suspended caller as exceptions, where the shutter's catch
            // block handles them.
            override fun onError(e: ImageCaptureException) {
                cont.resumeWithException(e)
            }
        },
    )
}

/**
 * Card showing the GPS state: a colored status disc, a text column, and an action that depends on
 * whether a fix exists.
 */
@Composable
private fun TarjetaGps(estado: EstadoCaptura, onReintentar: () -> Unit) {
    val context = LocalContext.current
    Tarjeta {
        // The polite live region lets screen readers announce the text change when a fix arrives
        // or fails, without interrupting.
        Row(
            modifier = Modifier.padding(14.dp).semantics { liveRegion = LiveRegionMode.Polite },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The when has no else branch, so every EstadoGps value must appear here; each maps to
            // a container color and its matching content color.
            val (contenedor, contenido) = when (estado.gpsEstado) {
                EstadoGps.OK -> MaterialTheme.colorScheme.primaryContainer to MaterialTheme.colorScheme.onPrimaryContainer
                EstadoGps.ERROR -> MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
                EstadoGps.BUSCANDO -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
            }
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = contenedor,
                contentColor = contenido,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Only BUSCANDO shows a spinner; OK and ERROR share the info icon and differ
                    // only in color.
                    if (estado.gpsEstado == EstadoGps.BUSCANDO) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = contenido,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(
                            Icons.Outlined.Info,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                    }
                }
            }
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                val actual = estado.gps
                // A present fix takes precedence over gpsEstado, so coordinates show whatever the
                // state says; the searching text needs no fix, and every other case falls through
                // to the error text.
                if (actual != null) {
                    Text(
                        stringResource(R.string.gps_ok),
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    val coords = fmtCoords(actual.latitude, actual.longitude)
                    // Accuracy is optional on a location; when present it is truncated, for
                    // example 12.7 becomes 12, and appended after a middle dot, otherwise nothing
                    // is appended.
                    val precision = if (actual.hasAccuracy()) {
                        " · " + stringResource(R.string.gps_precision, actual.accuracy.toInt())
                    } else {
                        ""
                    }
                    Text(
                        coords + precision,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else if (estado.gpsEstado == EstadoGps.BUSCANDO) {
                    Text(stringResource(R.string.gps_buscando), style = MaterialTheme.typography.bodyMedium)
                } else {
                    Text(
                        stringResource(R.string.gps_error),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    // The state's own message comes first; the generic help text appears only when
                    // gpsMensaje is null.
                    Text(
                        estado.gpsMensaje ?: stringResource(R.string.gps_error_ayuda),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            val ubicacion = estado.gps
            // Trailing action: open maps when there is a fix, retry only on ERROR, and no button
            // while searching.
            if (ubicacion != null) {
                TextButton(onClick = { abrirMapa(context, ubicacion.latitude, ubicacion.longitude) }) {
                    Text(stringResource(R.string.abrir_en_mapas))
                }
            } else if (estado.gpsEstado == EstadoGps.ERROR) {
                TextButton(onClick = onReintentar) { Text(stringResource(R.string.reintentar)) }
            }
        }
    }
}

/**
 * Permission card with a request button; the settings shortcut appears only after a request has
 * returned, because after denials the system dialog may no longer be shown.
 */
@Composable
private fun Permiso(
    texto: String,
    yaPedido: Boolean,
    onPedir: () -> Unit,
) {
    val context = LocalContext.current
    Tarjeta {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(texto, style = MaterialTheme.typography.bodyMedium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Button(onClick = onPedir, shape = MaterialTheme.shapes.medium) {
                    Text(stringResource(R.string.otorgar_permiso))
                }
                if (yaPedido) {
                    OutlinedButton(
                        onClick = {
                            val uri = Uri.parse("package:${context.packageName}")
                            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
                        },
                        shape = MaterialTheme.shapes.medium,
                    ) {
                        Text(stringResource(R.string.abrir_ajustes))
                    }
                }
            }
        }
    }
}
