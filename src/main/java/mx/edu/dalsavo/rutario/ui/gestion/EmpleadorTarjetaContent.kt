/*
 * Draws one employer card as a row: initials, a column with the full name, the company name and a
 * status badge, then optional edit and assign buttons. The badge text depends on emp.activo and
 * count, the edit button on yo.puedeEditar(emp), and the assign button on emp.activo. Each layout
 * node opens with h.f group markers and closes with a matching run of h.e and T calls in reverse
 * order, so adding or removing a child means keeping those pairs balanced. Click handlers are
 * cached per callback and emp, so recompositions reuse them.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.d0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.j0
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.u
import androidx.compose.material3.b0
import androidx.compose.material3.u0
import androidx.compose.material3.w
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.g0
import androidx.compose.runtime.h
import androidx.compose.runtime.h0
import androidx.compose.ui.text.font.k

import mx.edu.dalsavo.rutario.data.remote.EmpresaDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.ui.comun.ComunKt

/**
 * emp is the card's employer and yo the viewer whose permissions gate editing; count feeds the
 * badge, and estadoDelegate supplies the company lookup.
 */
internal class EmpleadorTarjetaContent(
    private val emp: UsuarioDto,
    private val yo: UsuarioDto,
    private val onEditar: (Long) -> Unit,
    private val onAsignar: (Long) -> Unit,
    private val estadoDelegate: g0<EstadoGestion>,
    private val count: Int
) : Function3<u, g, Int, Unit> {
    override fun invoke(scope: u, composer: g, `$changed`: Int) {
        h.d(composer, "C588@33503L1753:Gestion.kt#nk3qif")
        // When $changed and 17 equals 16, D may skip the card through A(); any other value
        // composes it.
        if (composer.D(`$changed` and 17 != 16, `$changed` and 1)) {
            if (h.c()) {
                h.h(
                    110664621, `$changed`, -1, "mx.edu.dalsavo.rutario.ui.gestion.PantallaEmpleadores.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Gestion.kt:588)"
                )
            }

            // Row
            val filaModificador = d0.g(androidx.compose.ui.g.f_2, androidx.compose.ui.unit.d.d(14.0f))
            // Children of the row are centred vertically, and filaModificador gives the row 14 dp
            // of padding.
            val centroVertical = androidx.compose.ui.b.a_4.g()
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val medidaFila = androidx.compose.foundation.layout.g0.a(androidx.compose.foundation.layout.g.a.b(), centroVertical, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh")
            // The hash, the H() map and the modifier are read before the node exists, so they can
            // be written onto it right after creation or reuse.
            val hashFila = e.b(composer, 0).hashCode()
            val mapaFila = composer.H()
            val modFila = androidx.compose.ui.f.c(composer, filaModificador)
            val fabricaFila = androidx.compose.ui.node.a.h.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)410@16216L9:Composables.kt#9igjgp")
            if (composer.v() !is androidx.compose.runtime.a) {
                e.d()
            }
            // When m() reports insertion, a fresh node comes from fabricaFila; otherwise J()
            // reuses the node already at this position.
            composer.s()
            if (composer.m()) {
                composer.x(fabricaFila)
            } else {
                composer.J()
            }
            val nodoFila = h0.a(composer)
            // The same five writes repeat for the column and the box; keep the three blocks in
            // step if one changes.
            h0.c(nodoFila, medidaFila, androidx.compose.ui.node.a.h.d())
            h0.c(nodoFila, mapaFila, androidx.compose.ui.node.a.h.f())
            h0.c(nodoFila, hashFila, androidx.compose.ui.node.a.h.c())
            h0.b(nodoFila, androidx.compose.ui.node.a.h.a())
            h0.c(nodoFila, modFila, androidx.compose.ui.node.a.h.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            // fila is the row scope used below to size the column.
            val fila = j0.a as i0
            h.f(composer, -765542018, "C589@33606L42,590@33673L1171:Gestion.kt#nk3qif")
            // Initials are built from nombre and apellidoPaterno only.
            Iniciales(emp.nombre, emp.apellidoPaterno, composer, 0)

            // Column
            val columnaModificador = d0.i(
                i0.b(fila, androidx.compose.ui.g.f_2, 1.0f, false, 2, null), androidx.compose.ui.unit.d.d(12.0f), 0.0f, 2, null
            )
            // The column modifier is sized through the row scope with factor 1.0f and carries 12
            // dp of padding.
            h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val medidaColumna = s.a(androidx.compose.foundation.layout.g.a.c(), androidx.compose.ui.b.a_4.i(), composer, 0)
            h.f(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh")
            val hashColumna = e.b(composer, 0).hashCode()
            val mapaColumna = composer.H()
            val modColumna = androidx.compose.ui.f.c(composer, columnaModificador)
            val fabricaColumna = androidx.compose.ui.node.a.h.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)410@16216L9:Composables.kt#9igjgp")
            if (composer.v() !is androidx.compose.runtime.a) {
                e.d()
            }
            composer.s()
            if (composer.m()) {
                composer.x(fabricaColumna)
            } else {
                composer.J()
            }
            val nodoColumna = h0.a(composer)
            h0.c(nodoColumna, medidaColumna, androidx.compose.ui.node.a.h.d())
            h0.c(nodoColumna, mapaColumna, androidx.compose.ui.node.a.h.f())
            h0.c(nodoColumna, hashColumna, androidx.compose.ui.node.a.h.c())
            h0.b(nodoColumna, androidx.compose.ui.node.a.h.a())
            h0.c(nodoColumna, modColumna, androidx.compose.ui.node.a.h.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            h.f(composer, 2030706701, "C591@33806L10,591@33759L102,594@34034L10,594@34078L11,592@33890L247,596@34166L652:Gestion.kt#nk3qif")
            // The name line uses the theme text style from d(...).a() with the font setting
            // k.o.d().
            val nombreCompleto = emp.nombreCompleto
            val estiloNombre = b0.a.d(composer, 6).a()
            u0.b(
                nombreCompleto, null, 0L, null, 0L, null, k.o.d(), null, 0L, null, null, 0L, 0, false, 0, 0, null, estiloNombre,
                composer, 1572864, 0, 131006
            )
            // The company comes from the shared state keyed by emp.empresaId; when nothing is
            // found, the line reads "Sin empresa" instead of failing.
            val empresa: EmpresaDto? = pantallaEmpleadoresEstado(estadoDelegate).empresas.get(emp.empresaId)
            val nombreEmpresa = empresa?.nombre ?: "Sin empresa"
            val estiloEmpresa = b0.a.d(composer, 6).c()
            // The company line uses the colour from a(...).k(), the same colour the inactive badge
            // uses for its text.
            u0.b(
                nombreEmpresa, null, b0.a.a(composer, 6).k(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                estiloEmpresa, composer, 0, 0, 131066
            )

            // Box
            val cajaModificador = d0.j(androidx.compose.ui.g.f_2, 0.0f, androidx.compose.ui.unit.d.d(4.0f), 0.0f, 0.0f, 13, null)
            // The badge box sits 4 dp below the company line through its top padding.
            h.f(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            val medidaCaja = n.c(androidx.compose.ui.b.a_4.k(), false)
            h.f(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh")
            val hashCaja = e.b(composer, 0).hashCode()
            val mapaCaja = composer.H()
            val modCaja = androidx.compose.ui.f.c(composer, cajaModificador)
            val fabricaCaja = androidx.compose.ui.node.a.h.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)410@16216L9:Composables.kt#9igjgp")
            if (composer.v() !is androidx.compose.runtime.a) {
                e.d()
            }
            composer.s()
            if (composer.m()) {
                composer.x(fabricaCaja)
            } else {
                composer.J()
            }
            val nodoCaja = h0.a(composer)
            h0.c(nodoCaja, medidaCaja, androidx.compose.ui.node.a.h.d())
            h0.c(nodoCaja, mapaCaja, androidx.compose.ui.node.a.h.f())
            h0.c(nodoCaja, hashCaja, androidx.compose.ui.node.a.h.c())
            h0.b(nodoCaja, androidx.compose.ui.node.a.h.a())
            h0.c(nodoCaja, modCaja, androidx.compose.ui.node.a.h.e())
            h.f(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            h.f(composer, 893304556, "C:Gestion.kt#nk3qif")
            // Inactive wins over any count. For example, activo false with count 5 shows
            // "Inactivo"; active with 0 shows "Sin alumnos"; 1 shows "1 alumno"; 3 shows "3
            // alumnos". Each branch has its own W key, so switching branch replaces the badge
            // instead of reusing another branch's slots.
            if (!emp.activo) {
                composer.W(-941013635)
                h.d(composer, "598@34327L11,598@34375L11,598@34292L112")
                ComunKt.Etiqueta_eopBjH0("Inactivo", b0.a.a(composer, 6).s(), b0.a.a(composer, 6).k(), null, composer, 6, 8)
                composer.K()
            } else if (count == 0) {
                composer.W(-941008544)
                h.d(composer, "599@34489L11,599@34534L11,599@34451L115")
                ComunKt.Etiqueta_eopBjH0("Sin alumnos", b0.a.a(composer, 6).w(), b0.a.a(composer, 6).l(), null, composer, 6, 8)
                composer.K()
            } else {
                composer.W(-941003396)
                h.d(composer, "600@34679L11,600@34723L11,600@34611L143")
                // Only a count of exactly 1 gets the singular form; every other value, negatives
                // included, gets "alumnos".
                ComunKt.Etiqueta_eopBjH0(
                    "$count " + (if (count == 1) "alumno" else "alumnos"), b0.a.a(composer, 6).o(),
                    b0.a.a(composer, 6).h(), null, composer, 0, 8
                )
                composer.K()
            }
            // End of Box
            h.e(composer)
            // These calls close, in reverse order, the groups and node opened for the box, with
            // T() ending the node. Dropping or adding one would misalign every later slot.
            h.e(composer)
            composer.T()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // End of Column
            h.e(composer)
            // The same closing run for the column; it must finish before the buttons so they sit
            // beside the column inside the row.
            h.e(composer)
            composer.T()
            h.e(composer)
            h.e(composer)
            h.e(composer)

            // The edit button appears only when yo.puedeEditar(emp) is true; the else branch still
            // opens and closes an empty group, so both outcomes keep a group at this spot.
            if (yo.puedeEditar(emp)) {
                composer.W(-764310203)
                h.d(composer, "605@34945L20,605@34924L92")
                h.f(composer, 945177661, "CC(remember):Gestion.kt#9igjgp")
                // The handler is recreated only when onEditar or emp changed or nothing is cached;
                // a click passes emp.id to onEditar.
                val cambioEditar = composer.V(onEditar) or composer.l(emp)
                var accionEditar = composer.g()
                if (cambioEditar || accionEditar == g.a_4.a()) {
                    accionEditar = EmpleadorEditarClick(onEditar, emp)
                    composer.M(accionEditar)
                }
                h.e(composer)
                w.c(
                    accionEditar as () -> Unit, null, false, null, null, null,
                    `ComposableSingletons$GestionKt`.INSTANCE.`getLambda$59798320$app`(), composer, 1572864, 62
                )
                composer.K()
            } else {
                composer.W(-764167975)
                composer.K()
            }
            // The assign button is offered only for active employers, so it is hidden exactly when
            // the badge reads "Inactivo".
            if (emp.activo) {
                composer.W(-764094598)
                h.d(composer, "608@35142L6,608@35166L21,608@35113L95")
                val forma = b0.a.c(composer, 6).c()
                h.f(composer, 945184734, "CC(remember):Gestion.kt#9igjgp")
                // Same caching rule as the edit handler, keyed on onAsignar and emp.
                val cambioAsignar = composer.V(onAsignar) or composer.l(emp)
                var accionAsignar = composer.g()
                if (cambioAsignar || accionAsignar == g.a_4.a()) {
                    accionAsignar = EmpleadorAsignarBotonClick(onAsignar, emp)
                    composer.M(accionAsignar)
                }
                h.e(composer)
                androidx.compose.material3.g.a(
                    accionAsignar as () -> Unit, null, false, forma, null, null, null, null, null,
                    `ComposableSingletons$GestionKt`.INSTANCE.`getLambda$_1458009401$app`(), composer, 805306368, 502
                )
                composer.K()
            } else {
                composer.W(-763977511)
                composer.K()
            }
            // End of Row
            h.e(composer)
            // Closes the row opened at the top; it must come after both button branches.
            h.e(composer)
            composer.T()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // Pairs with the h.h call made at entry under the same h.c() check.
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
}
