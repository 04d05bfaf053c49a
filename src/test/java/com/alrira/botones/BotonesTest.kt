/*
 * Drives the buttons screen end to end under Robolectric. Each test seeds the button table, enters
 * Principal without an account, then works the grid, bottom tabs, new-button wizard and screen,
 * long-press menu and playback. Cells are found by their text after the main looper lays out the
 * grid. Audio is faked by writing small files registered with ShadowMediaPlayer, and those files
 * are deleted after each test.
 */
package com.alrira.botones

import android.Manifest
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BotonesTest {

    private lateinit var principal: Principal
    /**
     * A getter, so each use reads the fragment shown now; after a tab or menu change it is a new
     * view.
     */
    private val vista get() = pantalla(principal).requireView()
    private val clips = mutableListOf<File>()

    @After
    fun borrarClips() {
        clips.forEach { it.delete() }
    }

    /** The device's part for a clip: the file exists and the player knows it. */
    private fun clip(ruta: String): String {
        // The content is never read; the file only has to exist, and its folders are created first
        // because a recorder's output path may point into one not yet made.
        File(ruta).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)); clips += this }
        // MediaInfo(500, 0) makes the clip last 500 ms with no preparation delay, so idling one
        // second lets playback finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ruta), ShadowMediaPlayer.MediaInfo(500, 0))
        return ruta
    }

    private fun guardarEnTabla(vararg botones: Pair<String, String>) {
        val datos = baseDatos(app)
        datos.crearTablas()
        // Every row gets the same colour and a text; an empty ruta makes a text button, a path an
        // audio one.
        for ((nombre, ruta) in botones) datos.addBoton(nombre, "#6f8350", ruta, "Texto de $nombre", "")
        datos.close()
    }

    /** Lets a frame pass, so the lists lay out their rows. */
    private fun dibujar() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun nombresEnPantalla(): List<String> {
        dibujar()
        // Only rows laid out as children are read, so this gives what is on screen, in screen
        // order, not the whole adapter.
        return (0 until grid.childCount).map { textoDe(grid.getChildAt(it), R.id.texto) }
    }

    /**
     * first throws NoSuchElementException when no visible cell has that name.
     */
    private fun celda(nombre: String) = dibujar().let { (0 until grid.childCount).map { grid.getChildAt(it) }.first { textoDe(it, R.id.texto) == nombre } }

    private fun pestana(id: Int) {
        // Setting selectedItemId fires the bottom bar's listener as a tap would.
        vista.findViewById<BottomNavigationView>(R.id.botomNav).selectedItemId = id
        idle()
    }

    private fun escribir(en: View, id: Int, texto: String) = en.findViewById<EditText>(id).setText(texto)

    private fun visible(en: View, id: Int) = en.findViewById<View>(id).visibility == View.VISIBLE

    /** The notice shown last says [texto]; it is closed. */
    private fun avisa(texto: Int) {
        val aviso = ultimoDialogo()
        assertEquals(app.getString(texto), textoDe(aviso.window!!.decorView, R.id.contenidoAlerta))
        pulsar(aviso.window!!.decorView, R.id.acceptButton)
    }

    private fun elegirColor(en: View, posicion: Int) {
        dibujar()
        // The holder is null until the list has laid out, hence dibujar first. Positions give
        // fixed colours, as the saved rows show: 2 → #f7c34b, 3 → #fddd29, 4 → #4e55e5, 5 →
        // #e2395b.
        en.findViewById<RecyclerView>(R.id.rcColores).findViewHolderForAdapterPosition(posicion)!!.itemView.findViewById<View>(R.id.boton).performClick()
        idle()
    }

    /** Picks the button type: 0 audio, 1 text. */
    private fun tipo(en: View, posicion: Int) {
        en.findViewById<Spinner>(R.id.spTipo).setSelection(posicion)
        idle()
    }

    /**
     * Reads a private field by reflection, so renaming mediaRecorder or mediaPlayer in the screens
     * breaks these tests.
     */
    private fun campo(pantalla: Any, nombre: String) = pantalla.javaClass.getDeclaredField(nombre).apply { isAccessible = true }.get(pantalla)

    /**
     * Records, stops and plays a clip on [en], a screen of [pantalla]; the test plays the microphone.
     * Recording first asks for the microphone, the player is released once the clip ends, and a new
     * take outlives the countdown of the one before it.
     */
    private fun grabar(pantalla: Any, en: View): String {
        // Storage is granted up front, so only the microphone request is being checked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pulsar(en, R.id.bt_grabar)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(principal).lastRequestedPermission.requestedPermissions[0])
        // Without RECORD_AUDIO the tap only asks for it; the status must not read recording.
        assertFalse(textoDe(en, R.id.txt_grabando) == app.getString(R.string.grabando))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        pulsar(en, R.id.bt_grabar)
        assertEquals(app.getString(R.string.grabando), textoDe(en, R.id.txt_grabando))
        // The recorder's output path becomes a real clip, so play and save find the file.
        val ruta = clip(shadowOf(campo(pantalla, "mediaRecorder") as MediaRecorder).outputPath)
        pulsar(en, R.id.bt_parar)
        assertEquals(app.getString(R.string.detenido), textoDe(en, R.id.txt_grabando))
        pulsar(en, R.id.bt_play)
        assertEquals(app.getString(R.string.reproduciendo), textoDe(en, R.id.txt_grabando))
        // One second covers the 500 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.detenido), textoDe(en, R.id.txt_grabando))
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(campo(pantalla, "mediaPlayer") as MediaPlayer).state)

        pulsar(en, R.id.bt_grabar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_500))
        assertEquals(app.getString(R.string.grabando), textoDe(en, R.id.txt_grabando))
        pulsar(en, R.id.bt_parar)
        // The saves that follow expect this first take's path in the row.
        return ruta
    }

    /**
     * Opens a new database helper each call and returns the one-argument consultar line.
     */
    private fun guardado(nombre: String) = baseDatos(app).consultar(nombre)

    @Test
    fun rejillaDeTresColumnasConPestanasAvisoYAnuncios() {
        guardarEnTabla("Uno" to "", "Dos" to "", "Tres" to "")
        // Dos becomes a favourite (sixth argument) and Tres hidden (fifth).
        baseDatos(app).apply { actualizar("Dos", "", "Dos", "", "", "S", ""); actualizar("Tres", "", "Tres", "", "S", "", ""); close() }
        principal = entrarSinCuenta()
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // Tres is hidden, so the all tab shows only Uno and Dos, in insertion order.
        assertEquals(listOf("Uno", "Dos"), nombresEnPantalla())
        assertFalse(visible(vista, R.id.noHayBotones))
        assertTrue(vista.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) is AdView)

        pestana(R.id.favoritos)
        assertEquals(listOf("Dos"), nombresEnPantalla())
        assertEquals(View.VISIBLE, celda("Dos").findViewById<View>(R.id.botonFavorito).visibility)
        pestana(R.id.ocultos)
        assertEquals(listOf("Tres"), nombresEnPantalla())

        // With only the hidden Tres left, the empty message is expected only on the all tab; on
        // favourites it stays hidden.
        baseDatos(app).apply { eliminar("Uno"); eliminar("Dos"); close() }
        pestana(R.id.favoritos)
        assertFalse(visible(vista, R.id.noHayBotones))
        pestana(R.id.todos)
        assertTrue(visible(vista, R.id.noHayBotones))

        // publicidad is global, so it is set back to SI for later tests; reopening the screen
        // makes it read the new value.
        publicidad = "NO"
        abrirDelMenu(principal, R.id.nav_botones)
        assertFalse(visible(vista, R.id.ad_view_container))
        publicidad = "SI"
    }

    @Test
    fun asistenteNuevoConCadaAvisoUnBotonDeTextoYUnoDeAudio() {
        principal = entrarSinCuenta()
        pestana(R.id.nuevo)
        // The wizard is a dialog; its view is taken once and serves every step.
        val paso = ultimoDialogo().window!!.decorView
        // Each Continue checks the current step first: empty name, then empty text, then no
        // colour, each with its own notice.
        pulsar(paso, R.id.btContinuar)
        avisa(R.string.error_nombre_boton)
        escribir(paso, R.id.valorNombre, "Saludo")
        pulsar(paso, R.id.btContinuar)
        // From step two, Back replaces Cancel.
        assertTrue(visible(paso, R.id.layTipoBoton) && visible(paso, R.id.btAtras) && !visible(paso, R.id.btCancel))
        tipo(paso, 1)
        pulsar(paso, R.id.btContinuar)
        avisa(R.string.error_texto_boton)
        escribir(paso, R.id.txt_escrito, "Hola a todos")
        pulsar(paso, R.id.btContinuar)
        assertTrue(visible(paso, R.id.layColorBoton) && visible(paso, R.id.saveButton))
        pulsar(paso, R.id.saveButton)
        avisa(R.string.error_color)
        elegirColor(paso, 3)
        pulsar(paso, R.id.saveButton)
        avisa(R.string.guardado_realizado)
        // A text button saved with colour 3: no path, so the path field reads KO.
        assertEquals("KO;Hola a todos;#fddd29;", guardado("Saludo"))
        assertEquals(listOf("Saludo"), nombresEnPantalla())

        pestana(R.id.nuevo)
        val otro = ultimoDialogo().window!!.decorView
        escribir(otro, R.id.valorNombre, "Saludo")
        pulsar(otro, R.id.btContinuar)
        // A name already in the table is refused with its own notice.
        avisa(R.string.error_nombre_repe)
        escribir(otro, R.id.valorNombre, "Ruido")
        pulsar(otro, R.id.btContinuar)
        // The type stays audio; continuing without a recording gives the audio notice.
        pulsar(otro, R.id.btContinuar)
        avisa(R.string.error_audio)
        val ruta = grabar(pantalla(principal), otro)
        pulsar(otro, R.id.btContinuar)
        elegirColor(otro, 5)
        pulsar(otro, R.id.saveButton)
        avisa(R.string.guardado_realizado)
        assertEquals("$ruta;KO;#e2395b;", guardado("Ruido"))
        assertEquals(listOf("Saludo", "Ruido"), nombresEnPantalla())
    }

    @Test
    fun pulsarUnBotonLeeSuTextoOReproduceSuAudio() {
        val ruta = clip(File(app.cacheDir, "perro.mp4").path)
        guardarEnTabla("Hablar" to "", "Ladrar" to ruta)
        principal = entrarSinCuenta()
        celda("Hablar").findViewById<View>(R.id.boton).performClick()
        // A text button is spoken through lee, the text-to-speech instance.
        assertEquals("Texto de Hablar", shadowOf(lee).lastSpokenText)
        // The player behaves as the device's does: a released one throws.
        ShadowMediaPlayer.setCreateListener { _, sombra -> sombra.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        celda("Ladrar").findViewById<View>(R.id.boton).performClick()
        assertTrue(mediaPlayer.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A second tap after the clip ended must not reuse the released player, which EMULATE
        // would turn into an exception.
        celda("Ladrar").findViewById<View>(R.id.boton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Eleven seconds after that tap, the cell's background is back to lee_boton.
        assertEquals(R.drawable.lee_boton, shadowOf(celda("Ladrar").findViewById<View>(R.id.boton).background).createdFromResId)
    }

    private fun menu(nombre: String, opcion: Int): View {
        // Every option but Eliminar closes the menu; Eliminar opens a confirmation, so the
        // returned view belongs to that confirmation or to the new dialog.
        celda(nombre).findViewById<View>(R.id.boton).performLongClick()
        idle()
        val menu = ultimoDialogo()
        pulsar(menu.window!!.decorView, opcion)
        assertFalse(opcion != R.id.menuEliminar && menu.isShowing)
        return ultimoDialogo().window!!.decorView
    }

    @Test
    fun menuDeUnBotonRenombraColoreaMarcaOcultaYBorra() {
        val ruta = clip(File(app.cacheDir, "perro.mp4").path)
        guardarEnTabla("Perro" to ruta)
        principal = entrarSinCuenta()
        // Cancelar leaves the button unchanged.
        menu("Perro", R.id.menuCancelar)
        assertEquals(listOf("Perro"), nombresEnPantalla())

        val renombrar = menu("Perro", R.id.menuRenombrar)
        assertEquals("Perro", renombrar.findViewById<EditText>(R.id.valorNombre).text.toString())
        escribir(renombrar, R.id.valorNombre, "Gato")
        pulsar(renombrar, R.id.saveButton)
        assertEquals(listOf("Gato"), nombresEnPantalla())

        val colorear = menu("Gato", R.id.menuCambiarColor)
        pulsar(colorear, R.id.saveButton)
        avisa(R.string.error_color)
        elegirColor(colorear, 4)
        pulsar(colorear, R.id.saveButton)
        // Recolouring keeps the path and the empty shape.
        assertEquals("$ruta;KO;#4e55e5;", guardado("Gato"))

        // Favoritos toggles: the star goes VISIBLE, then back to INVISIBLE, not GONE.
        menu("Gato", R.id.menuFavoritos)
        assertEquals(View.VISIBLE, celda("Gato").findViewById<View>(R.id.botonFavorito).visibility)
        menu("Gato", R.id.menuFavoritos)
        assertEquals(View.INVISIBLE, celda("Gato").findViewById<View>(R.id.botonFavorito).visibility)

        // Oculto toggles too: from the all tab it hides the button, and from the hidden tab it
        // shows it again, so only the all tab lists it.
        menu("Gato", R.id.menuOculto)
        assertEquals(emptyList<String>(), nombresEnPantalla())
        pestana(R.id.ocultos)
        menu("Gato", R.id.menuOculto)
        assertEquals(emptyList<String>(), nombresEnPantalla())
        pestana(R.id.todos)
        assertEquals(listOf("Gato"), nombresEnPantalla())

        pulsar(menu("Gato", R.id.menuEliminar), R.id.cancelButton)
        assertEquals(listOf("Gato"), nombresEnPantalla())
        pulsar(menu("Gato", R.id.menuEliminar), R.id.acceptButton)
        assertEquals(emptyList<String>(), nombresEnPantalla())
        // Deleting an audio button also deletes its file.
        assertFalse(File(ruta).exists())
    }

    @Test
    fun pantallaNuevoBotonGuardaUnoDeTextoYUnoDeAudio() {
        principal = entrarSinCuenta()
        abrirDelMenu(principal, R.id.nav_nuevo_boton)
        val texto = vista
        escribir(texto, R.id.valorNombre, "Leer")
        tipo(texto, 1)
        escribir(texto, R.id.txt_escrito, "Hola")
        // The read button turns white once there is text and grey again after clearing.
        assertEquals(app.getColor(R.color.white), texto.findViewById<android.widget.Button>(R.id.bt_leer).currentTextColor)
        pulsar(texto, R.id.bt_borrar_texto)
        assertEquals("", texto.findViewById<EditText>(R.id.txt_escrito).text.toString())
        assertEquals(app.getColor(R.color.gris), texto.findViewById<android.widget.Button>(R.id.bt_leer).currentTextColor)
        escribir(texto, R.id.txt_escrito, "Hola")
        elegirColor(texto, 2)
        pulsar(texto, R.id.saveButton)
        avisa(R.string.guardado_realizado)
        assertEquals("KO;Hola;#f7c34b;", guardado("Leer"))

        abrirDelMenu(principal, R.id.nav_nuevo_boton)
        val audio = vista
        escribir(audio, R.id.valorNombre, "Grito")
        // Switching to text and back leaves it an audio button.
        tipo(audio, 1)
        tipo(audio, 0)
        val ruta = grabar(pantalla(principal), audio)
        pulsar(audio, R.id.saveButton)
        avisa(R.string.guardado_realizado)
        // No colour is picked here, yet the row is expected to hold #f7c34b, the colour picked for
        // the first button.
        assertEquals("$ruta;KO;#f7c34b;", guardado("Grito"))
    }
}
