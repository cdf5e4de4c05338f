/*
 * Builds one student card for a lazy list: it decides whether this card is the expanded one and
 * gives it remembered open, save and close handlers that share abierto.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import mx.edu.dalsavo.rutario.data.remote.AsignadoDto

class ListaItemTarjeta(private val items: List<AsignadoDto>, private val primerPendiente: Long?, private val vm: EmpleadorVM, private val abierto: MutableState<Long?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index]
        // A manual choice in abierto wins; with none, the first pending student counts as open.
        val actual = abierto.value ?: primerPendiente
        val mostrarMarcar = actual != null && actual == dto.usuarioId
        // Each handler is rebuilt only when its keys change; the close handler is created once.
        val aAbrir = remember(primerPendiente, dto) {
            AbrirAlumno(primerPendiente, dto, abierto)
        }
        val aGuardar = remember(vm, dto) {
            GuardarValidacion(vm, dto)
        }
        val aCerrar = remember {
            CerrarAlumno(abierto)
        }
        TarjetaAlumno(dto, mostrarMarcar, aAbrir, aGuardar, aCerrar)
    }
}
