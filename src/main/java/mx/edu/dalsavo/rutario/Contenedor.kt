/*
 * The app's single container: one session store, HTTP stack, database, repositories, sender and
 * scheduler for the whole process, and whether the device has a network right now.
 */
package mx.edu.dalsavo.rutario

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import mx.edu.dalsavo.rutario.data.CuentaRepo
import mx.edu.dalsavo.rutario.data.RegistrosRepo
import mx.edu.dalsavo.rutario.data.local.RutarioDb
import mx.edu.dalsavo.rutario.data.remote.RutarioApi
import mx.edu.dalsavo.rutario.data.remote.crearApi
import mx.edu.dalsavo.rutario.data.remote.crearHttp
import mx.edu.dalsavo.rutario.data.sesion.SesionStore
import mx.edu.dalsavo.rutario.sync.Enviador
import mx.edu.dalsavo.rutario.sync.Sincronizador

/**
 * Built once per process from RutarioApp.onCreate. The order of the fields matters: the store
 * exists before the HTTP client that receives it, and the database and api exist before the
 * repositories and sender that take them.
 */
class Contenedor(app: Application) {
    /**
     * SupervisorJob keeps a failed child from cancelling this scope or its other children.
     * SesionStore runs its restore here, and nothing cancels the scope.
     */
    val alcance = CoroutineScope(SupervisorJob())
    /**
     * Server fields that the DTOs lack are skipped on decoding, and null properties are left out
     * when encoding.
     */
    val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    val store = SesionStore(app, json, alcance)
    val api: RutarioApi = crearApi(crearHttp(store, json), json)
    val db: RutarioDb = Room.databaseBuilder(app, RutarioDb::class.java, "rutario.db").build()
    val registros = RegistrosRepo(db, api, json)
    val cuenta = CuentaRepo(store, api, json, db)
    val enviador = Enviador(db, api, json, store)
    val sync = Sincronizador(app)

    /**
     * The first value comes from activeNetwork at construction. After that, the callback
     * registered in init keeps it current for the life of the process.
     */
    private val red = app.getSystemService(ConnectivityManager::class.java)!!
    private val conRed = MutableStateFlow(red.activeNetwork != null)
    val conectado: StateFlow<Boolean> = conRed

    init {
        // Only the system's default network is followed. Switching from Wi-Fi to mobile data
        // arrives as a new onAvailable.
        red.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { conRed.value = true }
            override fun onLost(network: Network) { conRed.value = false }
        })
    }
}
