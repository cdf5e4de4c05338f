/*
 * Runs one save of assignment changes. It marks saving and clears the old error, then sends only
 * the link half of each pair to vm.asignar for emp.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

internal class GuardarAsignacion(
    val vm: GestionVM,
    val emp: UsuarioDto,
    val agregar: List<Pair<VinculacionDto,UsuarioDto>>,
    val quitar: List<Pair<VinculacionDto,UsuarioDto>>,
    val guardando: MutableState<Boolean>,
    val error: MutableState<String?>,
    val listo: MutableState<Pair<Int,Int>?>,
) {
    suspend operator fun invoke() {
                guardando.value = true
                error.value = null
                val fallo = vm.asignar(emp.id,
                    agregar.map { it.first },
                    quitar.map { it.first })
                guardando.value = false
                // A null result means success and stores the counts, so 3 added and 1 removed
                // gives 3 to 1.
                if (fallo == null) listo.value = agregar.size to quitar.size
                else error.value = fallo
    }
}
