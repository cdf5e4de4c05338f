/*
 * Shrinks a photo from the camera to Config.FOTO_MAX_PX on its longer side and stores it as JPEG
 * at Config.FOTO_CALIDAD; a file that cannot be decoded is copied as it is.
 */
package mx.edu.dalsavo.rutario.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import mx.edu.dalsavo.rutario.Config

fun comprimirFoto(crudo: File, destino: File) {
    val original = BitmapFactory.decodeFile(crudo.path) ?: return run { crudo.copyTo(destino, overwrite = true) }
    val escala = minOf(1f, Config.FOTO_MAX_PX.toFloat() / maxOf(original.width, original.height))
    val foto = if (escala < 1f) {
        Bitmap.createScaledBitmap(original, (original.width * escala).toInt(), (original.height * escala).toInt(), true)
    } else {
        original
    }
    destino.outputStream().use { foto.compress(Bitmap.CompressFormat.JPEG, Config.FOTO_CALIDAD, it) }
}
