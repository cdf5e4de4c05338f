/*
 * The application: builds the container once per process and gives WorkManager its configuration,
 * since no manifest merging registers WorkManager's own initializer.
 */
package mx.edu.dalsavo.rutario

import android.app.Application
import android.content.Context
import androidx.work.Configuration

class RutarioApp : Application(), Configuration.Provider {
    lateinit var contenedor: Contenedor
        private set

    override fun onCreate() {
        super.onCreate()
        contenedor = Contenedor(this)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}

/** Atajo para alcanzar el contenedor desde cualquier Context. */
val Context.contenedor: Contenedor
  get() = (applicationContext as RutarioApp).contenedor
