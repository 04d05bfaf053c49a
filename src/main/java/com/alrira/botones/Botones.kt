/*
 * Shows the stored buttons from a local database in a three-column grid and lets the person add
 * new ones. The bottom navigation picks which rows cargarListado loads, and its "nuevo" item opens
 * a three-step dialog: name, type, then colour. The type is either a recorded audio take or typed
 * text read aloud. The record, stop and play handlers and the countdown share the take path in
 * fichero and read the text of textoGrabando as their state: grabando, detenido or reproduciendo.
 * Saving writes one row through baseDatos and reloads the grid, and showing ads is controlled by
 * publicidad. onPause and onDestroy release the recorder whenever one exists.
 */
package com.alrira.botones

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * Besides being the screen, the fragment is the init listener for each TextToSpeech engine built
 * in the dialog, so onInit below runs once per opening, after the engine is ready.
 */
class Botones : Fragment(), TextToSpeech.OnInitListener {

    companion object {
        /**
         * Returns a new fragment with no arguments; all setup happens in onCreateView.
         */
        fun newInstance() = Botones()
    }

    /**
     * Set in onActivityCreated from a ViewModelProvider scoped to this fragment.
     */
    private var viewModel: BotonesViewModel? = null

    private var dir: File? = null
    /**
     * The dialog views are bound again each time the dialog opens, so these fields always point at
     * the views of the dialog most recently opened, and the click handlers reach them through
     * these fields.
     */
    private lateinit var btGrabar:Button
    private lateinit var btParar:Button
    private lateinit var btPlay:Button
    private lateinit var btCancelar:Button
    private lateinit var btContinuar:Button
    private lateinit var btVolver:Button
    private lateinit var btGuardar:Button
    /**
     * Created only when a recording starts, so until then reading it throws; that is why onPause
     * and onDestroy wrap release in try.
     */
    private lateinit var mediaRecorder: MediaRecorder
    /**
     * A new player is made for every play and released in its completion listener.
     */
    private lateinit var mediaPlayer : MediaPlayer
    /**
     * Its displayed text is the recording state that every audio handler compares against:
     * grabando while recording, detenido once a take has ended, reproduciendo while playing.
     */
    private lateinit var textoGrabando : TextView
    private lateinit var detalleGrabacion : TextView
    /**
     * Shows the seconds left, set to the full segundos_disponibles whenever a take is idle.
     */
    private lateinit var tiempo : TextView
    /**
     * Taken from the inflated root view; the database, dialog, speech engine and ad calls all use
     * it.
     */
    private lateinit var contextoMeTienes:Context
    /**
     * Scratch holders, reassigned for each database row or palette entry before being added to
     * their lists.
     */
    private lateinit var misBotones: MiBoton
    private lateinit var misColores: MiColor
    /**
     * Rebuilt on every opening of the dialog, so it always refers to the engine of the dialog
     * currently open.
     */
    private lateinit var lee: TextToSpeech

    /**
     * At any time exactly one of layNombre, layTipo and layColor is visible; btContinuar and
     * btVolver decide which step to move to by checking which one is visible.
     */
    private lateinit var layNombre:LinearLayout
    private lateinit var layTipo:LinearLayout
    private lateinit var layColor:LinearLayout
    /**
     * Toggled by the type spinner: layVoz for an audio take, layTexto for typed text.
     */
    internal lateinit var layVoz:LinearLayout
    internal lateinit var layTexto:LinearLayout

    private var max : String = ""

    /**
     * Its max is set to segundos_disponibles and its progress counts down in whole seconds, so the
     * bar empties as the take runs.
     */
    private lateinit var barraTiempo: ProgressBar

    private lateinit var nombreBoton: EditText

    /**
     * Holds at most one countdown; iniciarTiempo cancels any previous one before starting another.
     */
    private var timer: CountDownTimer? = null

    /**
     * hegrabado turns true when a take ends; esAudio starts true to match spinner position 0 and
     * flips with the spinner.
     */
    var hegrabado: Boolean = false
    var esAudio: Boolean = true
    var continuar: Boolean = false

    /**
     * Null until a load succeeds, and reset to null when the ad is dismissed, so each loaded ad is
     * shown at most once.
     */
    private var mInterstitialAd: InterstitialAd? = null

    var adview: AdView? = null
    private lateinit var adContainerView: FrameLayout

    /**
     * Inflates the screen, binds the grid and the empty-state view, starts the ads, makes sure the
     * tables exist and loads the first list, then wires the bottom navigation, whose "nuevo" item
     * builds the whole creation dialog.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.botones_fragment, container, false)

        // grid and noHayBotones must be bound here, before the first cargarListado, which sets
        // their adapter and visibility.
        grid = root.findViewById(R.id.rcListado)

        // Three buttons per row.
        grid.setLayoutManager(GridLayoutManager(root.getContext(), 3))

        noHayBotones = root.findViewById(R.id.noHayBotones)

        contextoMeTienes = root.context

        adContainerView = root.findViewById(R.id.ad_view_container)

        // With publicidad equal to "NO" the container is hidden and neither the interstitial nor
        // the banner is loaded.
        if (publicidad == "NO") {
            adContainerView.visibility = View.GONE
        }
        else {

            // Loaded in advance so that one may be ready when a button is saved.
            cargarIntersticial()

            // Set after cargarIntersticial, which writes the same idAnuncio, so the posted
            // cargarBanner reads the banner id; with enPruebas it becomes testBanner.
            idAnuncio = "ca-app-pub-0000000000000000/0000000000"
            if (enPruebas) {
                idAnuncio = testBanner
            }

            // Posting defers cargarBanner until after layout, so getAdaptiveAdSize can read the
            // container's measured width instead of 0.
            adContainerView.post() {
                cargarBanner()
            }
        }

        // crearTablas runs before the first cargarListado, so the query finds its tables; this
        // connection is closed right away.
        var datos : baseDatos = baseDatos(contextoMeTienes)
        datos.crearTablas()
        datos.close()

        // The screen opens on the "todos" tab.
        pantallaSeleccionada = "todos"
        cargarListado("N", "")

        var bottomNav = root.findViewById<BottomNavigationView>(R.id.botomNav)
        // Any other item id changes nothing, and the lambda still returns true, so the tapped item
        // is shown as selected.
        bottomNav?.setOnItemSelectedListener() { item ->

            Log.d(TAG, "PANTALLA SELECCIONADA: " + pantallaSeleccionada)

            when (item.itemId) {
                R.id.favoritos -> {

                    // pantallaSeleccionada is assigned before cargarListado, whose empty-list
                    // check reads it.
                    pantallaSeleccionada = "favoritos"

                    // Here the first filter is empty and the second is "S", the reverse of the
                    // ocultos item.
                    cargarListado("", "S")
                }
                R.id.nuevo -> {

                    // Each opening of the dialog gets its own take name from the current time in
                    // milliseconds, e.g. 1234 gives temp1234.mp3, and every handler of this dialog
                    // captures that same fichero.
                    var fichero: String = ""
                    var nombre: String = ""

                    nombre = "temp" + Calendar.getInstance().timeInMillis + ".mp3"

                    // A fixed directory; recording writes here, playback and the existence check
                    // read here, and the path is stored in the row for audio buttons.
                    fichero = "/storage/self/primary/music/" + nombre

                    // The dialog fills the width, is not dismissed by a tap outside, and gets a
                    // transparent window so only the layout's own background shows.
                    var dialog = Dialog(contextoMeTienes)
                    dialog.setContentView(R.layout.dialogo_nuevo_boton)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.getWindow()!!.getAttributes().windowAnimations = android.R.style.Animation_Dialog

                    layVoz = dialog.findViewById(R.id.lay_grabar)
                    layTexto = dialog.findViewById(R.id.lay_escribir_texto)
                    barraTiempo = dialog.findViewById(R.id.barra_tiempo)

                    // preBoton and gridColores are assigned here and reassigned on every opening.
                    preBoton = dialog.findViewById(R.id.preBoton)
                    gridColores = dialog.findViewById(R.id.rcColores)
                    gridColores.setLayoutManager(GridLayoutManager(dialog.getContext(), 4))
                    nombreBoton = dialog.findViewById(R.id.valorNombre)
                    btCancelar = dialog.findViewById(R.id.btCancel)
                    btContinuar = dialog.findViewById(R.id.btContinuar)
                    btVolver = dialog.findViewById(R.id.btAtras)
                    btGuardar = dialog.findViewById(R.id.saveButton)
                    layNombre = dialog.findViewById(R.id.layNombreBoton)
                    layTipo = dialog.findViewById(R.id.layTipoBoton)
                    layColor = dialog.findViewById(R.id.layColorBoton)

                    var btBorrar = dialog.findViewById<Button>(R.id.bt_borrar_texto)
                    var btLeer = dialog.findViewById<Button>(R.id.bt_leer)
                    var textoEscrito = dialog.findViewById<EditText>(R.id.txt_escrito)

                    // Fields shared across openings are reset, so a new dialog never starts with
                    // the previous name, colour or text.
                    nombreBoton.setText("")
                    // The default colour matches the first palette entry, colores[0]. No position is
                    // highlighted until the person taps one.
                    colorSeleccionado = "#6f8350"
                    // 9999 means no colour picked; btGuardar refuses to save while it still holds
                    // this value.
                    posicionSeleccionada = 9999

                    textoEscrito.setText("")

                    // Position 0 selects audio and any other position selects text, switching
                    // which panel of the type step is shown.
                    dialog.findViewById<Spinner>(R.id.spTipo).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, posicion: Int, id: Long) {
                            System.out.println(
                                "TRACEO MONEDA --> " +
                                        p0?.getItemAtPosition(posicion)
                            );

                            // Posición 0: botón de audio grabado; resto: texto leído
                            if(posicion == 0)
                            {
                                esAudio = true

                                layVoz.visibility = View.VISIBLE
                                layTexto.visibility = View.GONE
                            }
                            else {
                                esAudio = false

                                layVoz.visibility = View.GONE
                                layTexto.visibility = View.VISIBLE
                            }

                        }

                        override fun onNothingSelected(p0: AdapterView<*>?) {

                        }

                    }

                    // Cleared so that reopening the dialog does not append a second set of
                    // entries.
                    arrayColor.clear()

                    // Thirty colours without a leading #, added in the loop below: "6f8350"
                    // becomes "#6f8350". With four per row the palette takes eight rows, the last
                    // one holding two.
                    val colores = listOf("6f8350","29fdfd","f7c34b","fddd29","4e55e5","e2395b","299494","942929",
                            "7f7f7f","652994","29fd29","9e299e","9e6036","3b3b87","a25eae","fd9e29","fd6029",
                            "000000","506a6a","d3d3d3","fd2929","fd3aa6","fdd3d3","29d6d8","50b33b","297d29",
                            "509e70","50d350","ce3999","e187a4")

                    for (i in colores.indices) {

                        misColores = MiColor("#" + colores[i])

                        arrayColor.add(misColores)

                    }

                    // A new adapter over the rebuilt list is set on every opening.
                    val adaptador = MiColorAdapter(arrayColor)
                    gridColores.adapter = adaptador

                    //LEE
                    lee = TextToSpeech(contextoMeTienes, this)
                    // The engine is created on every opening of the dialog, with this fragment as
                    // its init listener, and shut down when the dialog closes.
                    lee.setLanguage(Locale.getDefault())
                    dialog.setOnDismissListener { lee.shutdown() }

                    // Keeps the clear and read buttons grey while the text is empty and white
                    // otherwise, so their colour tells whether they will act.
                    textoEscrito.addTextChangedListener(object : TextWatcher {

                    override fun afterTextChanged(s: Editable?) {

                        var texto = textoEscrito.text

                        if (texto.length == 0) {

                            btBorrar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                            btBorrar.setTextColor(resources.getColor(R.color.gris))

                            btLeer.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                            btLeer.setTextColor(resources.getColor(R.color.gris))
                        }
                        else {

                            btBorrar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                            btBorrar.setTextColor(resources.getColor(R.color.white))

                            btLeer.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                            btLeer.setTextColor(resources.getColor(R.color.white))
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int,
                                                    count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int,
                                                before: Int, count: Int) {
                    }
                })

                    // Acts only when there is text. setText("") also triggers afterTextChanged,
                    // which greys both buttons as these lines do.
                    btBorrar.setOnClickListener {

                    if (textoEscrito.text.length > 0) {

                        textoEscrito.setText("")

                        btBorrar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                        btBorrar.setTextColor(resources.getColor(R.color.gris))

                        btLeer.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                        btLeer.setTextColor(resources.getColor(R.color.gris))
                    }
                }

                    // Does nothing for empty text; QUEUE_FLUSH drops any utterance still playing
                    // and speaks the new text at once.
                    btLeer.setOnClickListener {

                    if (textoEscrito.text.length > 0) {

                        lee.speak(textoEscrito.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
                        lee.setSpeechRate(0f)
                        lee.setPitch(0f)
                    }
                }

                    textoGrabando = dialog.findViewById(R.id.txt_grabando)
                    detalleGrabacion = dialog.findViewById(R.id.txt_detalle_grabacion)

                    btGrabar = dialog.findViewById(R.id.bt_grabar)
                    btParar = dialog.findViewById(R.id.bt_parar)
                    btPlay = dialog.findViewById(R.id.bt_play)

                    tiempo = dialog.findViewById(R.id.txt_tiempo)
                    // Before any take, the label shows the full time allowed.
                    tiempo.setText(getString(R.string.tiempo_grabacion) + " " + segundos_disponibles.toString())

                    // Ignored while recording or playing; from any other state it checks
                    // permissions, then starts a new take into fichero.
                    btGrabar.setOnClickListener {

                    try {
                        if (textoGrabando.text != getString(R.string.grabando) && textoGrabando.text != getString(
                                R.string.reproduciendo
                            )
                        ) {
                            // Either permission missing asks for them. From Android 13 storage
                            // can no longer be granted, nor is it needed to write the take.
                            if (ContextCompat.checkSelfPermission(
                                    contextoMeTienes,
                                    Manifest.permission.RECORD_AUDIO
                                ) != PackageManager.PERMISSION_GRANTED
                                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                                        contextoMeTienes,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ) != PackageManager.PERMISSION_GRANTED)
                            ) {
                                // The request asks for microphone and both storage permissions
                                // with request code 0, and the handler returns; recording starts
                                // on a later tap once the permissions are granted.
                                var array = arrayOf(
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                                activity?.let { it1 ->
                                    ActivityCompat.requestPermissions(
                                        it1, array, 0)
                                }
                                return@setOnClickListener
                            }

                            // A released recorder cannot be reused, so each take gets a new one.
                            // Source, format, encoder and output file must be set in this order
                            // before prepare, as MediaRecorder requires.
                            mediaRecorder = MediaRecorder()
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                            // Every take in one dialog writes the same file, so recording again
                            // replaces the previous take.
                            mediaRecorder.setOutputFile(fichero)

                            try {
                                // If prepare throws IOException, start is skipped, the state text
                                // stays unchanged and an error is shown.
                                mediaRecorder.prepare()
                                mediaRecorder.start()
                                textoGrabando.setText(R.string.grabando)
                                detalleGrabacion.setText(R.string.parar_grabacion)

                                // While recording, record is red, stop is white as the only active
                                // control, and play is grey.
                                btGrabar.compoundDrawableTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.red_heart))
                                btGrabar.setTextColor(resources.getColor(R.color.red_heart))

                                btParar.compoundDrawableTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.white))
                                btParar.setTextColor(resources.getColor(R.color.white))

                                btPlay.compoundDrawableTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.gris))
                                btPlay.setTextColor(resources.getColor(R.color.gris))

                                tiempo.visibility = View.VISIBLE
                                barraTiempo.visibility = View.VISIBLE
                                // Same unit as the countdown's progress, whole seconds.
                                barraTiempo.max = segundos_disponibles

                                Log.d("//TRACEO GRABAR -->", "ESTOY GRABANDO")

                                // The countdown also ends the take by itself once the seconds run
                                // out.
                                iniciarTiempo()

                            } catch (e: IOException) {
                                Log.e("//TRACEO GRABAR -->", e.message!!)

                                var error = getString(R.string.error)
                                mostrarAviso(contextoMeTienes, error, "", e.toString())
                            }
                        }
                    } catch (exception: Exception) {
                    }
                }

                    // Acts only in the grabando state and turns it into detenido, the state from
                    // which play is allowed.
                    btParar.setOnClickListener {

                    try {
                        if (textoGrabando.text == getString(R.string.grabando)) {
                            // The countdown started by iniciarTiempo ends with the take.
                            timer?.cancel()
                            // Either way the recorder is released and a new take can start.
                            try {
                                mediaRecorder.stop()
                            } catch (e: IllegalStateException) {
                                // Released on pause, which already closed the take.
                            } catch (e: RuntimeException) {
                                // Stopped right after starting: the take holds no audio and its
                                // file is broken.
                                File(fichero).delete()
                            }
                            // Reached after a normal stop and after either caught failure, so the
                            // recorder is always let go once the take ends.
                            mediaRecorder.release()

                            textoGrabando.setText(R.string.detenido)
                            detalleGrabacion.setText(R.string.reproducir_grabacion)

                            btGrabar.compoundDrawableTintList =
                                ColorStateList.valueOf(resources.getColor(R.color.white))
                            btGrabar.setTextColor(resources.getColor(R.color.white))

                            btParar.compoundDrawableTintList =
                                ColorStateList.valueOf(resources.getColor(R.color.gris))
                            btParar.setTextColor(resources.getColor(R.color.gris))

                            btPlay.compoundDrawableTintList =
                                ColorStateList.valueOf(resources.getColor(R.color.white))
                            btPlay.setTextColor(resources.getColor(R.color.white))

                            tiempo.setText(
                                getString(R.string.tiempo_grabacion) +
                                        " " + segundos_disponibles.toString()
                            )

                            // Resets the bar and the label, matching the idle state that onFinish
                            // also restores.
                            barraTiempo.progress = 0

                            // Set on every stop, including a stop right after starting whose file
                            // was deleted above.
                            hegrabado = true
                        }
                    } catch (exception: Exception) {
                    }

                }

                    btPlay.setOnClickListener {

                    try {
                        // Playback is allowed only from detenido, never while recording or already
                        // playing. A fresh MediaPlayer is created for each play and released when
                        // it completes.
                        if (textoGrabando.text == getString(R.string.detenido)) {
                            mediaPlayer = MediaPlayer()
                            try {
                                // Plays the take at fichero; an IOException here only logs and
                                // leaves the state at detenido.
                                mediaPlayer.setDataSource(fichero)
                                mediaPlayer.prepare()
                                mediaPlayer.start()
                                // On completion the player releases itself and the screen returns
                                // to detenido, so play can be tapped again and record is enabled.
                                mediaPlayer.setOnCompletionListener {
                                    it.release()
                                    btGrabar.compoundDrawableTintList =
                                        ColorStateList.valueOf(resources.getColor(R.color.white))
                                    btGrabar.setTextColor(resources.getColor(R.color.white))

                                    btParar.compoundDrawableTintList =
                                        ColorStateList.valueOf(resources.getColor(R.color.gris))
                                    btParar.setTextColor(resources.getColor(R.color.gris))

                                    btPlay.compoundDrawableTintList =
                                        ColorStateList.valueOf(resources.getColor(R.color.gris))
                                    btPlay.setTextColor(resources.getColor(R.color.gris))

                                    textoGrabando.setText(getString(R.string.detenido))
                                    detalleGrabacion.setText(getString(R.string.reproducir_grabacion))
                                }

                                // While reproduciendo, both the record and play handlers ignore
                                // taps until the completion listener resets the state.
                                textoGrabando.setText(getString(R.string.reproduciendo))
                                detalleGrabacion.setText("")

                                btGrabar.compoundDrawableTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.gris))
                                btGrabar.setTextColor(resources.getColor(R.color.gris))

                                btParar.compoundDrawableTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.white))
                                btParar.setTextColor(resources.getColor(R.color.white))

                                btPlay.compoundDrawableTintList =
                                    ColorStateList.valueOf(resources.getColor(R.color.red_heart))
                                btPlay.setTextColor(resources.getColor(R.color.red_heart))

                            } catch (e: IOException) {
                                Log.e("// TRACEO  --> ", "Fallo en reproducción")
                            }
                        }

                    } catch (exception: Exception) {
                    }

                }

                    // Step one needs a non-empty name that is not already stored; step two needs a
                    // finished take for audio or non-empty text for text. Only after passing does
                    // the dialog move on.
                    btContinuar.setOnClickListener {

                    if (layNombre.visibility == View.VISIBLE) {
                        // Only an empty name fails here; a name of spaces has length above 0 and
                        // passes to the uniqueness check.
                        if (nombreBoton.text.toString().length == 0) {

                            var error = getString(R.string.error)
                            var aviso = getString(R.string.error_nombre_boton)

                            mostrarAviso(contextoMeTienes, error, "", aviso)
                        }
                        else
                        {
                            // Compares against the stored rows through existeNombre, which opens
                            // and closes its own connection.
                            if (existeNombre(nombreBoton.text.toString())) {
                                var error = getString(R.string.error)
                                var aviso = getString(R.string.error_nombre_repe)

                                mostrarAviso(contextoMeTienes, error, "", aviso)
                            }
                            else {
                                // Leaving step one swaps Cancel for Back, so the first step is the
                                // only one that can close the dialog.
                                layNombre.visibility = View.GONE
                                layTipo.visibility = View.VISIBLE

                                btCancelar.visibility = View.GONE
                                btVolver.visibility = View.VISIBLE
                            }
                        }
                    }
                    else if (layTipo.visibility == View.VISIBLE) {

                        // For an audio button a take must exist and be stopped: the file is
                        // created as recording starts. For a text button the text must not be
                        // empty.
                        if (esAudio && (!File(fichero).exists() || textoGrabando.text == getString(R.string.grabando))) {
                            var error = getString(R.string.error)
                            var aviso = getString(R.string.error_audio)

                            mostrarAviso(contextoMeTienes, error, "", aviso)
                        }
                        else if (esAudio == false && textoEscrito.text.toString().length == 0) {
                            var error = getString(R.string.error)
                            var aviso = getString(R.string.error_texto_boton)

                            mostrarAviso(contextoMeTienes, error, "", aviso)
                        }
                        else {
                            // On the colour step, Save takes the place of Continue, so the row is
                            // written only from this step.
                            layTipo.visibility = View.GONE
                            layColor.visibility = View.VISIBLE

                            btContinuar.visibility = View.GONE
                            btGuardar.visibility = View.VISIBLE
                        }
                    }
                }

                    // Dismissing also runs the dismiss listener set above, which shuts down the
                    // speech engine.
                    btCancelar.setOnClickListener {
                    dialog.dismiss()
                }

                    // Undoes one step: colour back to type restores Continue, type back to name
                    // restores Cancel.
                    btVolver.setOnClickListener {

                    if (layColor.visibility == View.VISIBLE) {
                        layColor.visibility = View.GONE
                        layTipo.visibility = View.VISIBLE

                        btGuardar.visibility = View.GONE
                        btContinuar.visibility = View.VISIBLE
                    } else if (layTipo.visibility == View.VISIBLE) {
                        layTipo.visibility = View.GONE
                        layNombre.visibility = View.VISIBLE

                        btVolver.visibility = View.GONE
                        btCancelar.visibility = View.VISIBLE
                    }
                }

                    // Checks that a colour was picked, then saves the row, confirms, closes the
                    // dialog and reloads the list.
                    btGuardar.setOnClickListener {

                    try {

                        // No colour picked yet, so nothing is saved and the dialog stays open.
                        if (posicionSeleccionada == 9999) {

                            var error = getString(R.string.error)
                            var aviso = getString(R.string.error_color)

                            mostrarAviso(contextoMeTienes, error, "", aviso)
                        }
                        else {

                            //Muestro intersticial
                            if (publicidad == "SI") {
                                // Shows the ad only if one has loaded, since the call is skipped
                                // on null, and then starts loading the next one.
                                mInterstitialAd?.show(requireActivity())
                                cargarIntersticial()
                            }

                            var datos: baseDatos = baseDatos(contextoMeTienes)

                            if (esAudio == false) {
                                // A text button is stored with an empty file path, and its spoken
                                // text goes in the text column.
                                fichero = ""
                            }

                            // A row that could not be stored falls into the catch below.
                            check(datos.addBoton(
                                nombreBoton.text.toString(),
                                colorSeleccionado,
                                fichero,
                                textoEscrito.text.toString(),
                                ""
                            ))

                            // Reached only when the row was stored, since check throws otherwise.
                            datos.close()

                            var titulo = getString(R.string.nuevo_boton)
                            var aviso = getString(R.string.guardado_realizado)

                            mostrarAviso(contextoMeTienes, titulo, "", aviso)

                            dialog.dismiss()
                            cargarListado("N", "")
                        }
                    } catch (exception: Exception) {

                        // Any exception in the save path, including the check on addBoton, ends
                        // here; the dialog stays open so the person can retry.
                        var titulo = getString(R.string.error)
                        var aviso = getString(R.string.error_guardar)

                        mostrarAviso(contextoMeTienes, titulo, "", aviso)
                    }

                }

                    // Shown only after every listener is in place.
                    dialog.show()
                }
                R.id.todos -> {

                    // Marks the tab before loading, so cargarListado may show the empty-state
                    // view.
                    pantallaSeleccionada = "todos"

                    cargarListado("N", "")
                }
                R.id.ocultos -> {

                    pantallaSeleccionada = "ocultos"

                    // Loads with "S" as the first filter and no favourites filter.
                    cargarListado("S", "")
                }
            }

            // Returning true makes the tapped item the selected one.
            true
        }

        return root
    }

    /**
     * Starts a countdown of segundos_disponibles seconds that ticks once per second. With 30
     * seconds and MILLIS_PER_SECOND of 1000 it runs 30000 ms, and a tick at 29990 ms shows 29,
     * because the integer division truncates.
     */
    fun iniciarTiempo()
    {
        val tiempoTotal = segundos_disponibles.toLong() * MILLIS_PER_SECOND
        // Only one countdown runs: a take's countdown never stops the next take.
        timer?.cancel()
        timer = object : CountDownTimer(tiempoTotal, MILLIS_PER_SECOND) {

            override fun onTick(millisUntilFinished: Long) {
                // The progress falls from max toward 0, so the bar empties as the time runs out.
                barraTiempo.progress = (millisUntilFinished / MILLIS_PER_SECOND).toInt()
                tiempo.setText(
                    getString(R.string.tiempo_grabacion) +
                            " " + millisUntilFinished / MILLIS_PER_SECOND
                )
            }

            override fun onFinish() {

                // This guard means a recording already stopped by btParar is not stopped a second
                // time. When the screen was left, onPause has already released the recorder, which
                // closed the take, and stop() throws.
                if (textoGrabando.text == getString(R.string.grabando)) {
                    try {
                        // A recorder that was already released throws IllegalStateException here,
                        // and it is ignored so the screen still resets.
                        mediaRecorder.stop()
                    } catch (e: IllegalStateException) { }
                    // Released as in btParar, leaving the same detenido state so play works after
                    // a timed-out take.
                    mediaRecorder.release()

                    textoGrabando.setText(R.string.detenido)
                    detalleGrabacion.setText(R.string.reproducir_grabacion)

                    btGrabar.compoundDrawableTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.white))
                    btGrabar.setTextColor(resources.getColor(R.color.white))

                    btParar.compoundDrawableTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.gris))
                    btParar.setTextColor(resources.getColor(R.color.gris))

                    btPlay.compoundDrawableTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.gris))
                    btPlay.setTextColor(resources.getColor(R.color.gris))

                    tiempo.setText(
                        getString(R.string.tiempo_grabacion) +
                                " " + segundos_disponibles.toString()
                    )

                    barraTiempo.progress = 0

                    hegrabado = true

                }
            }
        }.start()
    }


    /**
     * Builds the view model after the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so it lives as long as the fragment does.
        viewModel = ViewModelProvider(this).get(BotonesViewModel::class.java)
    }

    /**
     * Creates the banner, sets its unit id and adaptive size, and loads it with a mediation extras
     * bundle attached. The id and size are set before loadAd, which the ads SDK requires.
     */
    fun cargarBanner() {

        Log.d(TAG, idAnuncio)

        adview = AdView(contextoMeTienes)
        adview!!.adUnitId = idAnuncio
        // The view is added to the container before it is sized; the size comes from the
        // container's width.
        adContainerView.addView(adview)

        var tamano = getAdaptiveAdSize()
        adview!!.setAdSize(tamano)

        val extras = FacebookExtras().build()

        val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
                .build()

        adview!!.loadAd(adRequest)
    }

    /**
     * Works out the banner width in density-independent pixels for an anchored adaptive size. For
     * example, 1080 px at density 2.75 gives 392 after truncation.
     */
    private fun getAdaptiveAdSize(): AdSize {

        val display = adContainerView.rootView.display
        val outMetrics = DisplayMetrics()

        display.getMetrics(outMetrics)
        val density = outMetrics.density

        var adWidthPixels = adContainerView.width.toFloat()

        // Before layout the container may still report width 0, so the full screen width is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(contextoMeTienes, adWidth)

    }

    /**
     * Loads one interstitial asynchronously into mInterstitialAd. A failed load only logs and
     * leaves it null, so the next save shows nothing.
     */
    fun cargarIntersticial() {

        val fullScreenContentCallback = object : FullScreenContentCallback() {
            // Dropping the reference after dismissal means the same ad is never shown twice;
            // btGuardar reloads after each show.
            override fun onAdDismissedFullScreenContent() {
                mInterstitialAd = null
            }
        }

        // Writes the shared idAnuncio; onCreateView relies on setting the banner id only after
        // this call.
        idAnuncio = "ca-app-pub-0000000000000000/0000000000";
        if(enPruebas) {
            idAnuncio = testIntersticial
        }

        val extras = FacebookExtras().build()

        val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
                .build()

        InterstitialAd.load(contextoMeTienes, idAnuncio, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, "No carga intersticial")
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mInterstitialAd!!.fullScreenContentCallback = fullScreenContentCallback
            }
        })

    }

    /**
     * Rebuilds the grid from the database: rows matching the two filters become MiBoton items,
     * then a new adapter replaces the old one.
     */
    fun cargarListado(ocultos: String, favoritos: String) {

        var datos : baseDatos = baseDatos(contextoMeTienes)

        // Cleared first, so the list only ever holds the current query's rows.
        arraydir.clear()
        var misdatos: Cursor? = datos.consultar(ocultos, favoritos, "", "")

        // Assumes consultar returns a cursor; each row supplies columns 0 to 7 as strings, in the
        // order the MiBoton constructor takes them.
        while (misdatos!!.moveToNext()) {
            misBotones = MiBoton(
                misdatos.getString(0),
                misdatos.getString(1), misdatos.getString(2), misdatos.getString(3),
                misdatos.getString(4), misdatos.getString(5), misdatos.getString(6),
                misdatos.getString(7)
            )
            arraydir.add(misBotones)
        }

        val adaptador = MiBotonAdapter(arraydir)
        grid.adapter = adaptador

        // The cursor and connection are closed after the adapter is built, since every row has
        // already been copied into arraydir.
        misdatos.close()
        datos.close()

        if (pantallaSeleccionada == "todos" && arraydir.size == 0) {

            noHayBotones.visibility = View.VISIBLE
            grid.visibility = View.GONE

        } else {

            noHayBotones.visibility = View.GONE
            grid.visibility = View.VISIBLE

        }

    }

    /**
     * Returns true as soon as the name query yields at least one row. The cursor and the database
     * are closed on both paths.
     */
    fun existeNombre(nombre: String) : Boolean {

        Log.d(TAG, "NOMBRE DEL NUEVO BOTON: " + nombre)

        var datos : baseDatos = baseDatos(contextoMeTienes)
        // The name is passed as the third filter of consultar, with the other filters empty.
        var resultado : Cursor? = datos.consultar("", "", nombre, "")

        Log.d(TAG, "RESULTADO CONSULTA EXISTE NOMBRE: " + resultado + " - " + nombre)

        while (resultado!!.moveToNext()) {

            resultado.close()
            datos.close()
            return true

        }

        resultado.close()
        datos.close()

        return false
    }

    //LEE
    // The language is set once the engine is ready; before that the setting is ignored.
    override fun onInit(status: Int) {
        // The language is the device default. When its data is missing or unsupported a toast
        // reports it, and the engine is kept either way.
        val lenguaje = lee.setLanguage(Locale.getDefault())
        if (lenguaje == TextToSpeech.LANG_MISSING_DATA || lenguaje == TextToSpeech.LANG_NOT_SUPPORTED) {

            try {
                // A failure to show the toast is ignored so initialisation goes on.
                Toast.makeText(contextoMeTienes, "ERROR LANG_MISSING_DATA | LANG_NOT_SUPPORTED", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) { }
        }
    }

    /**
     * Also releases the recorder, inside a try, because the lateinit field throws when no take was
     * ever started.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A countdown still running would reach a screen that is gone.
        timer?.cancel()
        try {
            mediaRecorder.release()
        }
        catch (e: Exception) { }

    }

    override fun onPause() {
        super.onPause()
        try {
            // Leaving the screen releases the recorder even mid-take while the state text still
            // says grabando; btParar and the countdown's onFinish both handle that by catching the
            // stop failure.
            mediaRecorder.release()
        }
        catch (e: Exception) { }

    }


}
