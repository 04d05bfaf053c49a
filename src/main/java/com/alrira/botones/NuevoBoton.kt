/*
 * Screen for creating a new button, which either plays a recorded voice clip or reads typed text
 * aloud, and gets a colour from a grid. onCreateView builds the whole screen and wires all its
 * listeners, which share the local path fichero and the fields esAudio, mediaRecorder and
 * mediaPlayer. Recording, stopping and playing work as a small state machine kept in the text of
 * textoGrabando: grabando, reproduciendo or detenido. Each listener checks that label before
 * acting and rewrites it, along with the button tints, when it changes state. A recording is
 * bounded by the countdown in iniciarTiempo. Guardar stores the name, colour, audio path and text
 * through baseDatos. onPause and onDestroy release the recorder, player, timer and speech engine.
 */
package com.alrira.botones

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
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

import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * It implements TextToSpeech.OnInitListener so that the fragment itself can be passed when the
 * speech engine is created, and onInit runs once the engine is ready.
 */
class NuevoBoton : Fragment(), TextToSpeech.OnInitListener {

    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }


    private lateinit var detalleGrabacion: TextView
    private lateinit var btGrabar: Button
    private lateinit var btParar: Button
    private lateinit var btPlay: Button
    private lateinit var tiempo: TextView
    private lateinit var barraTiempo: ProgressBar
    private lateinit var layVoz: LinearLayout
    private lateinit var layTexto: LinearLayout
    /**
     * Holds the running countdown so that iniciarTiempo, Parar and onDestroy can cancel it. It is
     * null until the first take starts.
     */
    private var timer: CountDownTimer? = null

    private lateinit var dir: File

    var sdDisponible = false
    var sdAccesoEscritura = false
    private var max = ""
    /**
     * A new player is created on each Play tap. Because it is lateinit, onDestroy checks
     * isInitialized before releasing it.
     */
    private lateinit var mediaPlayer: MediaPlayer

    /**
     * Set by the spinner: true for the voice choice at position 0 and false for text. Guardar
     * reads it to decide whether a take file must exist.
     */
    var esAudio = true

    private lateinit var textoGrabando: TextView
    /**
     * A new recorder is created for each take. It is released by Parar, the countdown finishing,
     * onPause and onDestroy. Before the first take it is uninitialized, so the release calls in
     * onPause and onDestroy sit inside try.
     */
    private lateinit var mediaRecorder: MediaRecorder
    private lateinit var nombreBoton: EditText

    private lateinit var misColores: MiColor

    /**
     * Set to true whenever a take ends, whether through Parar or the countdown running out.
     */
    var hegrabado=false

    /**
     * The inflated view's context, taken in onCreateView. Dialogs, permission checks, the speech
     * engine and the ad view all use it.
     */
    private lateinit var contextoMeTienes: Context

    private lateinit var lee:TextToSpeech

    private lateinit var viewModel: NuevoBotonViewModel

    private lateinit var adContainerView: FrameLayout

    var adview: AdView? = null


    companion object {
        fun newInstance() = NuevoBoton()
    }

    /**
     * Inflates the layout and sets up the banner, the type spinner, the colour grid, the text
     * tools and the record, stop, play and save buttons. Every listener is created here, so they
     * all share this call's locals.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The click listeners below capture this var, not a copy of it. The spinner's text choice
        // empties it, the audio choice sets it back, and Guardar then stores whatever it holds at
        // that moment.
        var fichero: String
        val view = inflater.inflate(R.layout.nuevo_boton_fragment, container, false)

        contextoMeTienes=view.context

        adContainerView = view.findViewById(R.id.ad_view_container)

        // With publicidad set to NO, the container is hidden but keeps its space in the layout. No
        // banner is requested.
        if (publicidad.equals("NO")) {
            adContainerView.visibility=View.INVISIBLE
        } else {
            // The unit id that cargarBanner reads. When enPruebas is set, it is swapped for
            // testBanner.
            idAnuncio = "ca-app-pub-0000000000000000/0000000000"


            if (enPruebas) {
                idAnuncio = testBanner
            }

            // Posting waits until the container has been laid out, so getAdaptiveAdSize can read
            // its real width.
            adContainerView.post {
                cargarBanner()
            }

        }



        val date = Calendar.getInstance()
        // The file name is temp followed by the current time in milliseconds. It is fixed for this
        // view, so every take made here overwrites the same file.
        var momento = "temp" + date.timeInMillis + ".mp3"
        fichero = "/storage/self/primary/music/" + momento

        layVoz = view.findViewById(R.id.lay_grabar)
        layTexto = view.findViewById(R.id.lay_escribir_texto)
        barraTiempo = view.findViewById(R.id.barra_tiempo)
        preBoton = view.findViewById(R.id.preBoton)
        gridColores = view.findViewById(R.id.rcColores)
        nombreBoton = view.findViewById(R.id.valorNombre)

        var spinner = view.findViewById<Spinner>(R.id.spTipo)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, pos: Int,
                    id: Long
            ) {
                println("TRACEO MONEDA --> " + parent?.getItemAtPosition(pos))

                // Position 0 is voice; every other position is text. Choosing voice again restores
                // the same path built from momento.
                if (pos == 0) {
                    esAudio=true
                    layVoz.visibility = View.VISIBLE
                    layTexto.visibility = View.GONE
                    fichero = "/storage/self/primary/music/" + momento

                } else {
                    esAudio=false
                    layVoz.visibility = View.GONE
                    layTexto.visibility = View.VISIBLE
                    fichero = ""
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        // The shared list is cleared first, so recreating the view fills it with the 30 colours
        // once and does not append them again.
        arrayColor.clear()

        val arrColores = arrayOf("6f8350","29fdfd", "f7c34b", "fddd29", "4e55e5", "e2395b",
                "299494", "942929", "7f7f7f", "652994",
                "29fd29", "9e299e", "9e6036", "3b3b87", "a25eae",
                "fd9e29", "fd6029", "000000", "506a6a", "d3d3d3",
                "fd2929", "fd3aa6" , "fdd3d3", "29d6d8", "50b33b",
                "297d29", "509e70", "50d350", "ce3999", "e187a4"
        )

        for (i in arrColores.indices) {
            // Each six-digit hex entry gets a leading # before it is wrapped in MiColor.
            // misColores ends up holding the last entry.
            misColores = MiColor("#" + arrColores[i])
            arrayColor.add(misColores)
        }

        val adaptador = MiColorAdapter(arrayColor)

        gridColores.adapter = adaptador

        val btBorrarTexto = view.findViewById<Button>(R.id.bt_borrar_texto)
        val btLeerTexto = view.findViewById<Button>(R.id.bt_leer)

        // The engine starts asynchronously and calls onInit on this fragment when it is ready.
        lee = TextToSpeech(contextoMeTienes, this)
        lee.language = Locale.getDefault()

        val escrito = view.findViewById<EditText>(R.id.txt_escrito)

        // The watcher keeps the clear and read buttons grey while the field is empty and white
        // once it has text.
        val observaColor: TextWatcher = ColoresBotonesWatcher(escrito, btBorrarTexto, this,btLeerTexto)

        escrito.addTextChangedListener(observaColor)

        btBorrarTexto.setOnClickListener(
                View.OnClickListener {
                    // Clearing the text also triggers the watcher, which greys both buttons again.
                    // Tapping on an empty field does nothing.
                    if (escrito.text.isNotEmpty()) {
                        escrito.setText("")
                        btBorrarTexto.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                        btBorrarTexto.setTextColor(resources.getColor(R.color.gris))
                        btLeerTexto.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                        btLeerTexto.setTextColor(resources.getColor(R.color.gris))
                    }
                }
        )



        btLeerTexto.setOnClickListener(
                View.OnClickListener{
                    if (escrito.text.isNotEmpty()){
                        // QUEUE_FLUSH drops anything still being spoken and starts this text
                        // straight away.
                        lee.speak(escrito.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
                        lee.setSpeechRate(0.0f)
                        lee.setPitch(0.0f)
                    }
                }
        )











        textoGrabando = view.findViewById(R.id.txt_grabando)
        detalleGrabacion = view.findViewById(R.id.txt_detalle_grabacion)

        btGrabar = view.findViewById(R.id.bt_grabar)
        btParar = view.findViewById(R.id.bt_parar)
        btPlay = view.findViewById(R.id.bt_play)
        tiempo = view.findViewById(R.id.txt_tiempo)

        // The label starts at the full allowance, segundos_disponibles, until a take starts the
        // countdown.
        tiempo.text = getString(R.string.tiempo_grabacion) + " " + segundos_disponibles

        btGrabar.setOnClickListener {
            try {
                // A new take may start only when nothing is recording or playing, judged by the
                // status label's text.
                if (textoGrabando.text != getString(R.string.grabando) && textoGrabando.text != getString(R.string.reproduciendo)) {

                    // Either permission missing asks for them; from Android 13 storage can no longer
                    // be granted, nor is it needed to write the take. After asking for permissions
                    // the tap ends without recording, so the user has to tap again once access is
                    // granted.
                    if (ContextCompat.checkSelfPermission(contextoMeTienes, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED || (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                                    contextoMeTienes, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    ) {

                        // All three permissions are asked for together, whichever one was missing.
                        val permisos = arrayOf(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )

                        // When the fragment is not attached to an activity, the tap ends without
                        // asking.
                        val contexto=activity ?:return@setOnClickListener

                        ActivityCompat.requestPermissions(contexto, permisos, 0)
                        return@setOnClickListener
                    }



                    // MediaRecorder needs this order: source, then output format, then encoder,
                    // then output file, all before prepare. Changing the order makes the setup
                    // calls fail.
                    mediaRecorder = MediaRecorder()
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

                    // This is the path fichero holds at the moment of the tap, which is the temp
                    // file while voice is chosen.
                    mediaRecorder.setOutputFile(fichero)

                    try {
                        mediaRecorder.prepare()
                        mediaRecorder.start()

                        textoGrabando.setText(R.string.grabando)
                        detalleGrabacion.setText(R.string.parar_grabacion)

                        btGrabar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.red_heart))
                        btGrabar.setTextColor(resources.getColor(R.color.red_heart))

                        btParar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                        btParar.setTextColor(resources.getColor(R.color.white))

                        btPlay.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                        btPlay.setTextColor(resources.getColor(R.color.gris))

                        tiempo.visibility = View.VISIBLE
                        barraTiempo.visibility = View.VISIBLE
                        Log.d("//TRACEO GRABAR -->", "ESTOY GRABANDO")

                        // The countdown starts only after start succeeded, so a failed prepare
                        // never leaves a timer running.
                        iniciarTiempo()

                    } catch (ioe: IOException) {
                        Log.e("//TRACEO GRABAR -->", ioe.message!!)

                        // A failed prepare or start shows the message in the warning dialog, and
                        // the state stays as it was.
                        val dialog = Dialog(contextoMeTienes)
                        dialog.setContentView(R.layout.dialogo_aviso)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.window!!.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

                        val txtTitulo: TextView = dialog.findViewById(R.id.tituloAlerta)
                        val txtSubtitulo: TextView = dialog.findViewById(R.id.subtituloAlerta)
                        val txtContenido: TextView = dialog.findViewById(R.id.contenidoAlerta)

                        txtTitulo.setText(getString(R.string.error))
                        txtSubtitulo.visibility = View.GONE
                        txtContenido.setText(ioe.message.toString())

                        val btnAceptar = dialog.findViewById<Button>(R.id.acceptButton)
                        btnAceptar.setOnClickListener {
                            dialog.cancel()
                        }


                        dialog.show()

                    }

                }
            } catch (err: Exception) {
            }

        }  //PULSACIÓN EN GRABAR

        btParar.setOnClickListener {
            try {
                // Stopping applies only to a take in progress. In any other state the tap does
                // nothing.
                if (textoGrabando.text == getString(R.string.grabando)) {
                    // The countdown ends with the take.
                    timer?.cancel()
                    // Either way the recorder is released and a new take can start.
                    try {
                        mediaRecorder.stop()
                    } catch (ise: IllegalStateException) {
                        // Released on pause, which already closed the take.
                    } catch (re: RuntimeException) {
                        // Stopped right after starting: the take holds no audio and its file is
                        // broken.
                        File(fichero).delete()
                    }
                    // Release runs after both the normal stop and the two caught failures, so the
                    // next Grabar tap builds a fresh recorder.
                    mediaRecorder.release()

                    textoGrabando.setText(R.string.detenido)
                    detalleGrabacion.setText(R.string.reproducir_grabacion)

                    btGrabar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                    btGrabar.setTextColor(resources.getColor(R.color.white))

                    btParar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                    btParar.setTextColor(resources.getColor(R.color.gris))

                    btPlay.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                    btPlay.setTextColor(resources.getColor(R.color.white))

                    // The display goes back to the full allowance and an empty bar, ready for
                    // another take.
                    tiempo.setText(getString(R.string.tiempo_grabacion) + " " + segundos_disponibles)
                    barraTiempo.progress = 0

                    hegrabado=true

                }
            } catch (err: Exception) {
            }
        }  //PULSACIÓN EN PARAR

        btPlay.setOnClickListener {
            try {
                // Playback is allowed only from detenido, which is reached after a recording ends
                // or after a previous playback completes. Each player is released when it
                // completes or the screen goes.
                if (textoGrabando.text == getString(R.string.detenido)) {


                    // A fresh player is created for each playback. The field keeps only the latest
                    // one, which onDestroy releases.
                    mediaPlayer = MediaPlayer()

                    try {
                        // It reads the same file the last take wrote. A missing or unreadable file
                        // falls into the IOException branch, and the state does not change.
                        mediaPlayer.setDataSource(fichero)
                        mediaPlayer.prepare()
                        mediaPlayer.start()


                        //ESCUCHO EL LISTENER DE PARAR PORQUE SI NO NO SE HASTA QUE ACABE DE REPRODUCIR


                        mediaPlayer.setOnCompletionListener {
                            it.release()

                            btGrabar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                            btGrabar.setTextColor(resources.getColor(R.color.white))

                            btParar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                            btParar.setTextColor(resources.getColor(R.color.gris))

                            btPlay.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                            btPlay.setTextColor(resources.getColor(R.color.gris))

                            textoGrabando.setText(getString(R.string.detenido))
                            detalleGrabacion.setText(getString(R.string.reproducir_grabacion))
                        }


                        // While the label reads reproduciendo, the Grabar and Play taps do
                        // nothing.
                        textoGrabando.setText(getString(R.string.reproduciendo))
                        detalleGrabacion.setText("")

                        btGrabar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                        btGrabar.setTextColor(resources.getColor(R.color.gris))

                        btParar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                        btParar.setTextColor(resources.getColor(R.color.white))

                        btPlay.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.red_heart))
                        btPlay.setTextColor(resources.getColor(R.color.red_heart))

                    } catch (ioe: IOException) {
                        Log.e("// TRACEO  --> ", "Fallo en reproducción")
                    }

                }
            } catch (err: Exception) {
            }

        } //PULSACIÓN EN PLAY

        val btGuardar=view.findViewById<Button>(R.id.saveButton)

        btGuardar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // An audio button needs its take; without one the row would point to no file.
                    if (esAudio && !File(fichero).exists()) {
                        mostrarAviso(contextoMeTienes, getString(R.string.error), "", getString(R.string.error_audio))
                        return
                    }
                    // The database helper is opened for this save only and closed after the row is
                    // stored.
                    val db=baseDatos(contextoMeTienes)

                    if(!esAudio){ fichero="" }

                    // For a text button fichero is empty, so the row gets no audio path and only
                    // the written text. The last field is always empty.
                    // A row that could not be stored falls into the error dialog below.
                    check(db.addBoton(nombreBoton.text.toString(), colorSeleccionado, fichero, escrito.text.toString(),""))
                    db.close()


                    // The success dialog reuses the warning layout, with the cancel button hidden
                    // and only accept shown.
                    val dialogo = Dialog(contextoMeTienes)
                    dialogo.setContentView(R.layout.dialogo_aviso)
                    dialogo.setCanceledOnTouchOutside(false)
                    dialogo.window!!.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialogo.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

                    val txtTitulo: TextView = dialogo.findViewById(R.id.tituloAlerta)
                    val txtSubtitulo: TextView = dialogo.findViewById(R.id.subtituloAlerta)
                    val txtContenido: TextView = dialogo.findViewById(R.id.contenidoAlerta)

                    txtTitulo.setText(getString(R.string.nuevo_boton))
                    txtSubtitulo.visibility = View.GONE
                    txtContenido.text=getString(R.string.guardado_realizado)

                    val btnAceptar = dialogo.findViewById<Button>(R.id.acceptButton)
                    btnAceptar.setOnClickListener{
                        dialogo.dismiss()
                    }
                    val btnCancelar = dialogo.findViewById<Button>(R.id.cancelButton)
                    btnCancelar.visibility=View.GONE

                    dialogo.show()
                }catch (e: Exception){
                    // Any exception in the save path ends here, including a failed check or a
                    // missing view. The title and the body both show error_guardar.
                    val dialogo = Dialog(contextoMeTienes)
                    dialogo.setContentView(R.layout.dialogo_aviso)
                    dialogo.setCanceledOnTouchOutside(false)
                    dialogo.window!!.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialogo.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

                    val txtTitulo: TextView = dialogo.findViewById(R.id.tituloAlerta)
                    val txtSubtitulo: TextView = dialogo.findViewById(R.id.subtituloAlerta)
                    val txtContenido: TextView = dialogo.findViewById(R.id.contenidoAlerta)

                    txtTitulo.setText(getString(R.string.error_guardar))
                    txtSubtitulo.visibility = View.GONE
                    txtContenido.setText(getString(R.string.error_guardar))

                    val btnAceptar = dialogo.findViewById<Button>(R.id.acceptButton)
                    btnAceptar.setOnClickListener{
                        dialogo.dismiss()
                    }
                    val btnCancelar = dialogo.findViewById<Button>(R.id.cancelButton)
                    btnCancelar.visibility=View.GONE

                    dialogo.show()
                }
            }
        })

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is fetched with this fragment as its owner, so it survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(NuevoBotonViewModel::class.java)
    }



    /**
     * Runs after the container is laid out. It creates the AdView and adds it to the container,
     * then sets the unit id and size before loadAd, because an AdView needs both before it loads.
     * The request carries Facebook mediation extras.
     */
    fun cargarBanner() {
        Log.d(TAG, idAnuncio)

        adview= AdView(contextoMeTienes)

        adview!!.adUnitId=idAnuncio
        adContainerView.addView(adview)
        val adSize = getAdaptiveAdSize()

        adview!!.adSize = adSize

        val extras = FacebookExtras()
                .build()

        val adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
                .build()


        adview!!.loadAd(adRequest)
    }

    /**
     * Converts the container's width from pixels to dp, because the adaptive banner size takes dp.
     * For example, 1080 px at density 2.75 gives 392.7, which truncates to 392.
     */
    private fun getAdaptiveAdSize(): AdSize {

        val display = adContainerView.rootView.display
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)


        val density = outMetrics.density

        var adWidthPixels = adContainerView.width.toFloat()


        // The width is 0 before layout. In that case the full screen width stands in, so the
        // banner is sized for the whole screen.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(contextoMeTienes, adWidth)
    }

    //INICIA EL CONTADOR DE LOS SEGUNDOS DISPONIBLES
    fun iniciarTiempo() {

        // Total time is segundos_disponibles seconds, ticking once per second. For example, 10
        // seconds with 1000 ms per second gives 10000 ms. Only one countdown runs, so a take's
        // countdown never stops the next take.
        timer?.cancel()
        timer = object : CountDownTimer(segundos_disponibles.toLong() * MILLIS_PER_SECOND,
                MILLIS_PER_SECOND) {

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: 9400 ms remaining shows 9.
                barraTiempo.progress = (millisUntilFinished / MILLIS_PER_SECOND).toInt()
                // The label shows the same rounded-down whole seconds as the bar.
                tiempo.text=getString(R.string.tiempo_grabacion) + " " + millisUntilFinished / MILLIS_PER_SECOND
            }

            override fun onFinish() {

                // Stops only if the recording is still running. If Parar already ended it, the
                // timer finishing has no effect. When the screen was left, onPause has already
                // released the recorder, which closed the take, and stop() throws.
                if (textoGrabando.text == getString(R.string.grabando)) {
                    try {
                        mediaRecorder.stop()
                    } catch (ise: IllegalStateException) { }
                    // Releasing after the stop attempt frees the recorder even when stop threw, so
                    // a later take starts clean.
                    mediaRecorder.release()

                    textoGrabando.setText(R.string.detenido)
                    detalleGrabacion.setText(R.string.reproducir_grabacion)

                    btGrabar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                    btGrabar.setTextColor(resources.getColor(R.color.white))

                    btParar.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                    btParar.setTextColor(resources.getColor(R.color.gris))

                    btPlay.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.gris))
                    btPlay.setTextColor(resources.getColor(R.color.gris))

                    // The same reset that Parar performs, so a take ended by time looks the same
                    // as one ended by hand.
                    tiempo.setText(getString(R.string.tiempo_grabacion) + " " + segundos_disponibles)
                    barraTiempo.progress = 0

                    // A take that ran out of time counts as recorded, just like one stopped by
                    // hand.
                    hegrabado=true

                }

            }
        }.start()
    }



    override fun onInit(status: Int) {
        // The language is set once the engine is ready; before that the setting is ignored. Only
        // these two results trigger the toast.
        val lenguaje = lee.setLanguage(Locale.getDefault())
        // Any other result, such as a supported language, shows nothing. The status argument
        // itself is never checked.
        if (lenguaje == TextToSpeech.LANG_MISSING_DATA || lenguaje == TextToSpeech.LANG_NOT_SUPPORTED) {
            try {
                Toast.makeText(contextoMeTienes, "ERROR LANG_MISSING_DATA | LANG_NOT_SUPPORTED", Toast.LENGTH_SHORT).show()
            }catch (e: Exception){}
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // What the screen started goes with it: the countdown, a clip still playing, the engine.
        timer?.cancel()
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        if (::lee.isInitialized) lee.shutdown()
        try{
            // Before any take, the lateinit recorder is unset, so this throws and the catch
            // absorbs it.
            mediaRecorder.release()
        }catch (re:Exception){

        }
    }
    /**
     * Leaving the screen ends a take in progress by releasing the recorder. The label still reads
     * grabando, so Parar or the countdown's onFinish completes the reset afterwards.
     */
    override fun onPause() {
        super.onPause()
        try{
            // Like in onDestroy, an unset recorder throws here and the empty catch absorbs it.
            mediaRecorder.release()
        }catch (re:Exception){

        }

    }

}
