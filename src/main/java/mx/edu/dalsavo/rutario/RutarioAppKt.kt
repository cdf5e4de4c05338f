package mx.edu.dalsavo.rutario

import android.content.Context

/** Atajo para alcanzar el contenedor desde cualquier Context. */
val Context.contenedor: Contenedor
  get() = (applicationContext as RutarioApp).contenedor
