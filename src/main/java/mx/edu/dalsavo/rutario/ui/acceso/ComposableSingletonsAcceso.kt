/*
 * Holds prebuilt content lambdas for the access screen. Each is created once through b.b with a
 * fixed integer key and false, and is held in a top-level val, so every reader gets the same
 * instance. Most of them emit one text from a string resource, and one emits a fixed literal.
 * lambda777163591 emits an icon, an 8 dp gap and the exit text, while lambda2088385891 hands
 * lambda1416338924 to Tarjeta, and that lambda builds a column with Encabezado, FormPassword and
 * BotonSalir. Every lambda follows one order: test the changed bits with composer.D, bracket the
 * work with h.h and h.g when h.c() allows, emit content, or otherwise call composer.A().
 */
package mx.edu.dalsavo.rutario.ui.acceso

import androidx.compose.foundation.layout.d0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.m0
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.u
import androidx.compose.foundation.layout.v
import androidx.compose.material.icons.outlined.w
import androidx.compose.material3.u0
import androidx.compose.material3.x
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.h0
import androidx.compose.runtime.internal.b
import androidx.compose.runtime.l
import androidx.compose.ui.layout.p

import kotlin.jvm.functions.c
import kotlin.jvm.functions.d

import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta

/**
 * Receiver-taking lambda (i0 receiver) that shows R.string.terminos. The key given to b.b is
 * -24721685, which is the name's digits with the sign, so keys here can be negative even though
 * names never carry a minus.
 */
internal val lambda24721685: d<i0, g, Int, Unit> = b.b(
    -24721685,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C82@3763L33,82@3758L39:Acceso.kt#a3wke8")
        // The first argument compares the changed bits masked with 0x11 against 16. For example,
        // changed = 16 gives 16 and so false, while changed = 17 gives 17 and so true. The second
        // argument is the lowest bit alone. When composer.D returns false, the body is skipped in
        // favour of the else branch.
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            // h.h and the closing h.g are each guarded by h.c(), so both run or neither does as
            // long as h.c() gives the same answer both times. The string passed names this lambda
            // and the same line figure that appears in the h.d string.
            if (h.c()) {
                h.h(
                    -24721685,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-24721685.<anonymous> (Acceso.kt:82)"
                )
            }
            // The text comes from a resource lookup made on every pass through this branch. Apart
            // from the first argument and the composer, every argument is identical to the other
            // resource-based text calls here, so these lambdas differ only in which string they
            // show.
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.terminos, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            // Reached when composer.D returns false: no text is emitted and no trace calls are
            // made on this pass.
            composer.A()
        }
    }
)

/**
 * Same shape as lambda24721685, but it shows R.string.aviso_privacidad under key -1118775084.
 */
internal val lambda1118775084: d<i0, g, Int, Unit> = b.b(
    -1118775084,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C83@3869L41,83@3864L47:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    -1118775084,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-1118775084.<anonymous> (Acceso.kt:83)"
                )
            }
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.aviso_privacidad, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * This lambda has type c<g, Int, Unit> with no receiver, unlike the i0 lambdas, so its check below
 * masks changed with 3 instead of 0x11.
 */
internal val lambda1139577206: c<g, Int, Unit> = b.b(
    -1139577206,
    false,
    { composer: g, changed: Int ->
        h.d(composer, "C127@5851L44,127@5846L50:Acceso.kt#a3wke8")
        // Mask 3 is compared with 2. For example, changed = 2 gives false and skips the body,
        // while changed = 0 or 3 gives true. As with the other lambdas, the second argument is the
        // lowest bit.
        if (composer.D(
                (changed and 3) != 2,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    -1139577206,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-1139577206.<anonymous> (Acceso.kt:127)"
                )
            }
            // Shows the R.string.login_identificador text with the same fixed arguments as the
            // other resource-based calls.
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.login_identificador, composer, 0), null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Positive key 1213281035, matching the name. This is the only lambda here whose text is not
 * looked up from resources.
 */
internal val lambda1213281035: c<g, Int, Unit> = b.b(
    1213281035,
    false,
    { composer: g, changed: Int ->
        h.d(composer, "C128@5936L16:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 3) != 2,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    1213281035,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$1213281035.<anonymous> (Acceso.kt:128)"
                )
            }
            // A fixed literal is passed instead of a resource string. The integer right after the
            // composer is 6 here, while every resource-based call passes 0.
            u0.b(
                "12345678",
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Shows R.string.login_identificador_ayuda under key 650323037, using the same no-receiver mask
 * check as the two lambdas above it.
 */
internal val lambda650323037: c<g, Int, Unit> = b.b(
    650323037,
    false,
    { composer: g, changed: Int ->
        h.d(composer, "C129@6000L50,129@5995L56:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 3) != 2,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    650323037,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$650323037.<anonymous> (Acceso.kt:129)"
                )
            }
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.login_identificador_ayuda, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Receiver-taking text lambda for R.string.cancelar under key -881588769.
 */
internal val lambda881588769: d<i0, g, Int, Unit> = b.b(
    -881588769,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C145@7247L33,145@7242L39:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    -881588769,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-881588769.<anonymous> (Acceso.kt:145)"
                )
            }
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.cancelar, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Receiver-taking text lambda for R.string.abrir_ajustes under key -843749513. Its body differs
 * from lambda881588769 only in the resource and the trace strings.
 */
internal val lambda843749513: d<i0, g, Int, Unit> = b.b(
    -843749513,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C183@9067L38,183@9062L44:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    -843749513,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-843749513.<anonymous> (Acceso.kt:183)"
                )
            }
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.abrir_ajustes, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Shows R.string.aviso_ver_formato. The lambda below follows the same layout of calls with
 * R.string.aviso_integral.
 */
internal val lambda1089825569: d<i0, g, Int, Unit> = b.b(
    1089825569,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C210@10557L42,210@10552L48:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    1089825569,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$1089825569.<anonymous> (Acceso.kt:210)"
                )
            }
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.aviso_ver_formato, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * The type d<i0, g, Int, Unit> means callers must supply an i0 receiver along with the composer
 * and the changed bits.
 */
internal val lambda83056185: d<i0, g, Int, Unit> = b.b(
    -83056185,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C214@10746L39,214@10741L45:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    -83056185,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-83056185.<anonymous> (Acceso.kt:214)"
                )
            }
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.aviso_integral, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

// Card content: password header, password form and exit button in a padded column.
internal val lambda1416338924: d<u, g, Int, Unit> = b.b(
    -1416338924,
    false,
    { scope: u, composer: g, changed: Int ->
        h.d(composer, "C249@12257L314:Acceso.kt#a3wke8")
        // This lambda's receiver is u rather than i0, but the same test of 0x11 against 16
        // applies; changed = 16 skips building the column entirely.
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    -1416338924,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$-1416338924.<anonymous> (Acceso.kt:249)"
                )
            }
            // The base modifier f_2 is passed through d0.g with 20 dp. It is materialized below
            // before it is written to the node.
            val modifier: androidx.compose.ui.g =
                d0.g(
                    androidx.compose.ui.g.f_2,
                    androidx.compose.ui.unit.d.d(20.0f)
                )
            // The cast requires the result of g.a.g with 14 dp to be a g.c; otherwise a
            // ClassCastException is raised before any group is opened.
            val verticalArrangement: androidx.compose.foundation.layout.g.c =
                androidx.compose.foundation.layout.g.a
                    .g(androidx.compose.ui.unit.d.d(14.0f)) as androidx.compose.foundation.layout.g.c
            // This is the first of six h.f calls in this body, and the h.e calls after the
            // children close them in reverse order. Adding or removing one without its partner
            // breaks the nesting.
            h.f(
                composer,
                1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo"
            )
            // The measure policy is built from the 14 dp arrangement and the alignment from
            // a_4.i(). It is written into the node by the first updater call below.
            val measurePolicy: p =
                s.a(
                    verticalArrangement,
                    androidx.compose.ui.b.a_4
                        .i(),
                    composer,
                    6
                )
            h.f(
                composer,
                -1159599143,
                "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh"
            )
            // The hash, the local map from composer.H() and the materialized modifier are all
            // gathered before composer.s() is called, and each is then written by the updater
            // calls.
            val hashCode: Int =
                e.b(composer, 0).hashCode()
            val compositionLocalMap: l = composer.H()
            val materialized: androidx.compose.ui.g =
                androidx.compose.ui.f
                    .c(composer, modifier)
            val factory: kotlin.jvm.functions.a<androidx.compose.ui.node.a> =
                androidx.compose.ui.node.a.h
                    .b()
            h.f(
                composer,
                -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)410@16216L9:Composables.kt#9igjgp"
            )
            // If composer.v() is not an androidx.compose.runtime.a instance, e.d() is called
            // before the node is touched.
            if (composer.v() !is androidx.compose.runtime.a) {
                e.d()
            }
            // composer.s() here is matched by composer.T() after the children, so everything
            // between them sits inside this node.
            composer.s()
            // Exactly one branch runs per pass: when composer.m() is true the factory is handed to
            // composer.x; otherwise composer.J() is called.
            if (composer.m()) {
                composer.x(factory)
            } else {
                composer.J()
            }
            // Each h0 call pairs a value with a selector from a.h. In order, they pair the measure
            // policy with d(), the local map with f(), the hash with c(), then h0.b with a() and
            // no value, and finally the modifier with e().
            val updater: g = h0.a(composer)
            h0.c(
                updater,
                measurePolicy,
                androidx.compose.ui.node.a.h
                    .d()
            )
            h0.c(
                updater,
                compositionLocalMap,
                androidx.compose.ui.node.a.h
                    .f()
            )
            h0.c(
                updater,
                hashCode,
                androidx.compose.ui.node.a.h
                    .c()
            )
            h0.b(
                updater,
                androidx.compose.ui.node.a.h
                    .a()
            )
            h0.c(
                updater,
                materialized,
                androidx.compose.ui.node.a.h
                    .e()
            )
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val columnScope: u = v.a
            h.f(
                composer,
                1574938814,
                "C250@12389L34,250@12425L39,250@12358L107,251@12525L2,251@12482L46,252@12545L12:Acceso.kt#a3wke8"
            )
            // The header receives an outlined icon from w.a and the strings R.string.pw_titulo and
            // R.string.pw_obligatorio, looked up on every pass.
            Encabezado(
                w.a(androidx.compose.material.icons.a.b.a),
                androidx.compose.ui.res.b
                    .b(R.string.pw_titulo, composer, 0),
                androidx.compose.ui.res.b
                    .b(R.string.pw_obligatorio, composer, 0),
                composer,
                0
            )
            // In this remember group, composer.g() reads the stored slot. Only when it equals the
            // sentinel g.a_4.a() is a new lambda created and stored with composer.M, so later
            // passes reuse the first instance.
            h.f(composer, -780474368, "CC(remember):Acceso.kt#9igjgp")
            var rememberedValue: Any? = composer.g()
            if (rememberedValue == g.a_4.a()) {
                // No-op action, remembered across recompositions.
                rememberedValue = { }
                composer.M(rememberedValue)
            }
            // The unchecked cast holds because this slot is only filled with the Unit lambda
            // created just above.
            val onAction = rememberedValue as kotlin.jvm.functions.a<Unit>
            h.e(composer)
            // FormPassword receives true, the remembered no-op and 54 as its changed bits, and it
            // is followed by BotonSalir with 0.
            FormPassword(true, onAction, composer, 54)
            BotonSalir(composer, 0)
            // These closings pair with the opened groups in reverse order: first the Acceso
            // children group, then the Column content group, then composer.T() for the node, then
            // the ReusableComposeNode, Layout and Column groups.
            h.e(composer)
            h.e(composer)
            composer.T()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Passes lambda1416338924 to Tarjeta as content. Top-level vals in one file are initialized in
 * declaration order, so that lambda must stay declared above this one or Tarjeta would receive
 * null.
 */
internal val lambda2088385891: d<u, g, Int, Unit> = b.b(
    2088385891,
    false,
    { scope: u, composer: g, changed: Int ->
        h.d(composer, "C248@12235L346:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    2088385891,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$2088385891.<anonymous> (Acceso.kt:248)"
                )
            }
            // The first argument is null, and the trailing integers are 48 and 1.
            Tarjeta(
                null,
                lambda1416338924,
                composer,
                48,
                1
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)

/**
 * Receiver-taking content that emits an automirrored outlined icon, an 8 dp gap and
 * R.string.salir, in that order.
 */
internal val lambda777163591: d<i0, g, Int, Unit> = b.b(
    777163591,
    false,
    { scope: i0, composer: g, changed: Int ->
        h.d(composer, "C308@14974L46,309@15029L27,310@15070L30,310@15065L36:Acceso.kt#a3wke8")
        if (composer.D(
                (changed and 0x11) != 16,
                (changed and 1)
            )
        ) {
            if (h.c()) {
                h.h(
                    777163591,
                    changed,
                    -1,
                    "mx.edu.dalsavo.rutario.ui.acceso.ComposableSingletons\$AccesoKt.lambda\$777163591.<anonymous> (Acceso.kt:308)"
                )
            }
            // The icon comes from e.a applied to a.a_2.a_3.a and is followed by null, null and 0L,
            // with 48 and 12 as the trailing integers.
            x.b(
                androidx.compose.material.icons.automirrored.outlined.e
                    .a(
                        androidx.compose.material.icons.a
                            .a_2
                            .a_3
                            .a
                    ),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            // m0.a receives f_2 passed through l0.k with 8 dp, placing a fixed gap between the
            // icon and the label; its changed value is 6.
            m0.a(
                l0.k(
                    androidx.compose.ui.g.f_2,
                    androidx.compose.ui.unit.d.d(8.0f)
                ),
                composer,
                6
            )
            // The exit label comes from R.string.salir, with the same fixed arguments as the other
            // resource-based text calls.
            u0.b(
                androidx.compose.ui.res.b
                    .b(R.string.salir, composer, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                0x3fffe
            )
            if (h.c()) {
                h.g()
            }
        } else {
            composer.A()
        }
    }
)
