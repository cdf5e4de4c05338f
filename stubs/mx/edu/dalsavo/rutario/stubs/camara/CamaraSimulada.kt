/*
 * Stand-in for the device's camera: Robolectric shadows of just the CameraX calls the app makes
 * (ProcessCameraProvider getInstance, which awaitInstance calls, hasCamera, bindToLifecycle and
 * unbindAll; ImageCapture.takePicture to a file). The stand-in phone has a back and a front
 * camera; a picture is a real JPEG of a generated scene, written to the requested file and then
 * reported through onImageSaved on the caller's executor. Registered in robolectric.properties.
 */
package mx.edu.dalsavo.rutario.stubs.camara

import android.content.Context
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import javax.imageio.ImageIO
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** `ProcessCameraProvider.getInstance(context)` (and so `awaitInstance`): the provider, ready at once. */
@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion", isInAndroidSdk = false)
class ShadowProcessCameraProviderCompanion {
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> {
        // El proveedor único del proceso, el mismo que CameraX crea al cargar la clase.
        val campo = ProcessCameraProvider::class.java.getDeclaredField("sAppInstance").apply { isAccessible = true }
        val proveedor = campo.get(null) as ProcessCameraProvider
        return CallbackToFutureAdapter.getFuture { it.set(proveedor) }
    }
}

/** Las cámaras del celular simulado: vincularlas y desvincularlas no hace nada más. */
@Implements(value = ProcessCameraProvider::class, isInAndroidSdk = false)
class ShadowProcessCameraProvider {
    @Implementation
    fun hasCamera(selector: CameraSelector): Boolean = true

    // Una cámara sin controles: la app no usa lo que devuelve.
    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg casos: UseCase): Camera =
        Proxy.newProxyInstance(Camera::class.java.classLoader, arrayOf(Camera::class.java)) { _, _, _ -> null } as Camera

    @Implementation
    fun unbindAll() = Unit
}

/** La foto: un JPEG real de una escena generada, escrito en el archivo pedido. */
@Implements(value = ImageCapture::class, isInAndroidSdk = false)
class ShadowImageCapture {
    @Implementation
    fun takePicture(
        opciones: ImageCapture.OutputFileOptions,
        executor: Executor,
        callback: ImageCapture.OnImageSavedCallback,
    ) {
        val archivo = opciones.file!!
        escribirEscena(archivo)
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(archivo))) }
    }

    /** 1920×1440 (lo que pide la app), mayor que el tamaño al que la app reduce sus fotos. */
    private fun escribirEscena(archivo: File) {
        val imagen = BufferedImage(1920, 1440, BufferedImage.TYPE_INT_RGB)
        imagen.createGraphics().apply {
            paint = GradientPaint(0f, 0f, Color(120, 170, 230), 0f, 900f, Color(225, 235, 245))
            fillRect(0, 0, 1920, 900)
            color = Color(90, 120, 70)
            fillRect(0, 900, 1920, 540)
            color = Color(250, 210, 80)
            fillOval(1400, 150, 240, 240)
            color = Color(150, 60, 50)
            fillRect(500, 620, 520, 380)
            dispose()
        }
        check(ImageIO.write(imagen, "jpg", archivo)) { "Sin escritor JPEG" }
    }
}
