/*
 * Renders one row of an assignment list: it takes the pair at index, marks the card when the
 * student's id is in the shared selection, and attaches a cached click action built from that
 * state. Selection and employer data are read from delegates on each composition, so the card
 * follows changes to either. The card body is an EmpleadorTarjetaPrueba given the link, the
 * student, emp and the student's other employer.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.lazy.b
import androidx.compose.runtime.g
import androidx.compose.runtime.g0
import androidx.compose.runtime.h
import androidx.compose.runtime.u

import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto
import mx.edu.dalsavo.rutario.ui.comun.ComunKt

class PantallaAsignarItemContent(
    private val items: List<Pair<VinculacionDto, UsuarioDto>>,
    private val selDelegate: u,
    private val emp: UsuarioDto,
    private val empleadoresDelegate: g0<EstadoGestion>
) : Function4<b, Int, g, Int, Unit> {
    override fun invoke(it: b, index: Int, composer: g, `$changed`: Int) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var `$dirty` = `$changed`
        if (`$changed` and 6 == 0) {
            // 4 marks the item scope as changed and 2 as unchanged; 32 and 16 do the same for
            // index.
            `$dirty` = `$dirty` or (if (composer.V(it)) 4 else 2)
        }
        if (`$changed` and 48 == 0) {
            `$dirty` = `$dirty` or (if (composer.i(index)) 32 else 16)
        }
        // D uses these flags to decide whether to compose the body or skip it through A().
        if (composer.D(`$dirty` and 147 != 146, `$dirty` and 1)) {
            if (h.c()) {
                h.h(802480018, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }

            // index comes from the list, so it must lie within items or the lookup throws.
            val par = items[index]

            composer.W(-2062314434)
            h.d(composer, "C*691@39974L49,691@40025L1493,691@39947L1571:Gestion.kt#nk3qif")
            val vin = par.component1()
            val usr = par.component2()

            val sel = pantallaAsignarSeleccion(selDelegate)
            val marcado = sel.contains(usr.id)
            // Current employer of the student, only when it is not emp
            val empleadorObj = (vin.empleadorId.takeIf { it != emp.id })?.let { idEmp -> pantallaAsignarEstado(empleadoresDelegate).empleadores.find { it.id == idEmp } }

            val modificador = androidx.compose.ui.g.f_2
            h.f(composer, 1180404236, "CC(remember):Gestion.kt#9igjgp")
            // The action is rebuilt only when selDelegate, marcado or usr changed, or nothing is
            // stored yet, so an unchanged row keeps the same click lambda.
            val cambio = composer.V(selDelegate) or composer.d(marcado) or composer.l(usr)
            var accion = composer.g()
            if (cambio || accion == g.a_4.a()) {
                accion = PantallaAsignarClickAction(marcado, usr, selDelegate)
                composer.M(accion)
            }
            h.e(composer)

            ComunKt.Tarjeta(
                androidx.compose.foundation.h.b(modificador, false, null, null, null, accion as () -> Unit, 15, null),
                androidx.compose.runtime.internal.b.c(798923082, true, EmpleadorTarjetaPrueba(marcado, usr, vin, emp, empleadorObj), composer, 54),
                composer, 48, 0
            )
            // Closes the group opened by W; the two calls must stay paired.
            composer.K()

            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
}
