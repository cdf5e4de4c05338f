/*
 * The app's only activity: RutarioRaiz inside RutarioTheme.
 */
package mx.edu.dalsavo.rutario

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import mx.edu.dalsavo.rutario.ui.RutarioRaiz
import mx.edu.dalsavo.rutario.ui.theme.RutarioTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole interface is the composable RutarioRaiz inside RutarioTheme. setContent runs
        // again each time the activity is recreated.
        setContent { RutarioTheme { RutarioRaiz() } }
    }
}
