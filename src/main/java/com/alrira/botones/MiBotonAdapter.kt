/*
 * Shows each saved button as a grid cell and handles what the user does with it. Binding sets the
 * favourite marker, the tinted background and the label. A tap either speaks the button's text
 * through the shared lee or plays the file at its path through the shared mediaPlayer, with a
 * timer keeping the pressed look meanwhile. A long press opens a menu that renames, recolours,
 * toggles favourite or hidden, or deletes the button by writing to baseDatos. Every write ends in
 * cargarListado, which re-queries the rows for the current screen and puts a fresh adapter on the
 * shared grid. The colour picker works through the shared posicionSeleccionada and
 * colorSeleccionado, and save reads the colour only once the position has left 9999.
 */
package com.alrira.botones

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale

/**
 * Holds the rows to show, read by position and never changed here, and acts as the listener passed
 * to every TextToSpeech it creates.
 */
class MiBotonAdapter (private val miBoton: ArrayList<MiBoton>) : RecyclerView.Adapter<MiBotonAdapter.ViewHolder>(), TextToSpeech.OnInitListener {

    /**
     * Looks up the four views of one item_boton cell once. bind wires them to a MiBoton, and the
     * helpers below run from that cell's listeners using itemView.context.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        private val favorito =  view.findViewById<ImageView>(R.id.botonFavorito)
        private val boton =  view.findViewById<ImageView>(R.id.boton)
        private val fondo = view.findViewById<ImageView>(R.id.imgFondo)
        private val texto = view.findViewById<TextView>(R.id.texto)

        /**
         * Runs on every rebind, so it sets visibility and tint on both branches rather than
         * keeping values from a previous row, and it replaces the listeners so they capture this
         * row's MiBoton.
         */
        fun bind(miBoton: MiBoton, pos: Int){

            // Only the exact string "S" marks a favourite. INVISIBLE, unlike GONE, keeps the
            // star's space in the layout.
            if (miBoton.favorito == "S"){
                favorito.visibility = View.VISIBLE
            } else{
                favorito.visibility = View.INVISIBLE
            }

            // Stored colours may lack the leading '#'. "6f8350" becomes "#6f8350" before parsing,
            // and "#6f8350" is parsed as is. A value Color.parseColor can't read throws
            // IllegalArgumentException.
            if (miBoton.color.indexOf("#") == -1) {
                fondo.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor("#" + miBoton.color)
                )
            } else {
                fondo.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(miBoton.color)
                )
            }

            texto.text = miBoton.nombre


            // An empty path marks a spoken button. Any other path is handed to MediaPlayer as an
            // audio file.
            boton.setOnClickListener{
                Log.d(TAG, miBoton.ruta)
                if (miBoton.ruta.isEmpty()){
                    //Muestra la imagen de fondo del botón mientras se lee el texto
                    fondo.visibility = View.VISIBLE

                    // QUEUE_FLUSH drops whatever lee was still saying, so the latest tap is heard
                    // at once.
                    lee.speak(miBoton.texto, TextToSpeech.QUEUE_FLUSH, null);
                    lee.setSpeechRate(0f)
                    lee.setPitch(0F)
                } else{
                    // Each tap makes a new player and stores it in the shared mediaPlayer. prepare
                    // is synchronous, so the file is read before start, and a missing or
                    // unreadable file makes setDataSource or prepare throw.
                    mediaPlayer = MediaPlayer()
                    mediaPlayer.setDataSource(miBoton.ruta)
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                    // iniciar takes this player for its timer before a later tap can replace
                    // mediaPlayer.
                    iniciar()
                }
            }

            // Returning true at the end consumes the long press, so the click listener above does
            // not also fire.
            boton.setOnLongClickListener{
                val dialog = Dialog(itemView.context)
                dialog.setContentView(R.layout.dialogo_menu_boton)
                // A touch outside does not close the menu.
                dialog.setCanceledOnTouchOutside(false);
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                dialog.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog
                // Rename and recolour both go to accionMenu, passing the current name, which
                // accionMenu sends to actualizar as the old name.
                dialog.findViewById<Button>(R.id.menuRenombrar).setOnClickListener{
                    accionMenu("nombre", miBoton.nombre)
                    dialog.dismiss()
                }
                dialog.findViewById<Button>(R.id.menuCambiarColor).setOnClickListener{
                    accionMenu("color", miBoton.nombre)
                    dialog.dismiss()
                }

                // Flips the favourite flag: "S" becomes "N", and any other value, such as "N",
                // becomes "S". The name goes in both the first and third arguments, and the flag
                // in the sixth.
                dialog.findViewById<Button>(R.id.menuFavoritos).setOnClickListener{
                    val datos = baseDatos(itemView.context)
                    var ok = "N"
                    if (miBoton.favorito != "S"){
                        ok = "S"
                    }
                    //Actualiza el registro
                    datos.actualizar(miBoton.nombre, "", miBoton.nombre, "", "", ok, "")
                    datos.close()
                    cargarListado()
                    dialog.dismiss()
                }
                // The same toggle for oculto, sent in the fifth argument instead of the sixth.
                dialog.findViewById<Button>(R.id.menuOculto).setOnClickListener{
                    val datos = baseDatos(itemView.context)
                    var ok = "N"
                    if (miBoton.oculto != "S"){
                        ok = "S"
                    }
                    //Actualiza el registro
                    datos.actualizar(miBoton.nombre, "", miBoton.nombre, "", ok, "", "")
                    datos.close()
                    cargarListado()
                    dialog.dismiss()
                }
                // Deleting asks for confirmation in a second dialog on top of the menu. Cancel
                // closes only that warning and leaves the menu open.
                dialog.findViewById<Button>(R.id.menuEliminar).setOnClickListener {
                    val aviso = Dialog(itemView.context)
                    aviso.setContentView(R.layout.dialogo_aviso)
                    aviso.setCanceledOnTouchOutside(false);
                    aviso.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    aviso.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                    aviso.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

                    aviso.findViewById<TextView>(R.id.tituloAlerta).text =  itemView.context.getString(R.string.eliminar_boton)
                    aviso.findViewById<TextView>(R.id.subtituloAlerta).visibility =  View.GONE
                    aviso.findViewById<TextView>(R.id.contenidoAlerta).text =  itemView.context.getString(R.string.aviso_eliminar_boton)
                    aviso.findViewById<Button>(R.id.cancelButton).visibility = View.VISIBLE
                    aviso.findViewById<Button>(R.id.cancelButton).setOnClickListener{
                        aviso.dismiss()
                    }
                    // On accept, the audio file is removed from disk if it exists, then the row is
                    // deleted by name. The list is reloaded and both dialogs are closed.
                    aviso.findViewById<Button>(R.id.acceptButton).setOnClickListener{
                        Log.d(TAG,  "RUTA FICHERO A ELIMINAR: " + miBoton.ruta)
                        if (File(miBoton.ruta).exists()){
                            File(miBoton.ruta).delete()
                        }
                        val datos = baseDatos(itemView.context)
                        datos.eliminar(miBoton.nombre)
                        datos.close()
                        cargarListado()
                        aviso.dismiss()
                        dialog.dismiss()
                    }
                    aviso.show()
                }
                dialog.findViewById<Button>(R.id.menuCancelar).setOnClickListener{
                    dialog.dismiss()
                }

                dialog.show()

                true
            }
        }

        /**
         * Keeps the pressed background for the length of segundos_disponibles, then releases the
         * player or leaves that to its completion listener.
         */
        fun iniciar() {
            // The timer runs for segundos_disponibles × MILLIS_PER_SECOND milliseconds and ticks
            // once per MILLIS_PER_SECOND. With 5 seconds it fires five ticks, and each tick
            // re-applies the pressed background. Each timer looks after the player of its own tap,
            // which a later tap replaces in mediaPlayer.
            val reproductor = mediaPlayer
            object : CountDownTimer(segundos_disponibles.toLong() * MILLIS_PER_SECOND, MILLIS_PER_SECOND) {

                override fun onTick(millisUntilFinished: Long) {
                    boton.setBackgroundResource(R.drawable.bt_transparente_pulsado)
                }
                override fun onFinish() {
                    // When playback has already ended the player is stopped and released and the
                    // normal background restored. Otherwise that happens once the clip ends.
                    if (!reproductor.isPlaying) {
                        reproductor.stop()
                        reproductor.release()
                        boton.setBackgroundResource(R.drawable.lee_boton)
                    } else {
                        reproductor.setOnCompletionListener { it.release(); boton.setBackgroundResource(R.drawable.lee_boton) }
                    }
                }
            }.start()
        }
        /**
         * Used when renaming to refuse a name that is already stored. It filters baseDatos only by
         * nombre, in the third argument.
         */
        fun existeNombre(nombre: String): Boolean{
            val datos = baseDatos(itemView.context)
            val consulta = datos.consultar("","", nombre,"")
            Log.d(TAG, "RESULTADO CONSULTA EXISTE NOMBRE: " + consulta + " - " + nombre)
            // True as soon as any row matches nombre. The cursor and datos are closed on both paths.
            if (consulta!!.moveToNext()){
                consulta.close()
                datos.close()
                return true
            }
            consulta.close()
            datos.close()
            return false
        }

        /**
         * Opens the edit dialog for a rename when accion is "nombre". Any other value, and bind
         * only passes "color", gets the colour picker. valor is the button's current name.
         */
        fun accionMenu(accion: String, valor: String){
            val dialog = Dialog(itemView.context)
            dialog.setContentView(R.layout.dialogo_nuevo_boton)
            dialog.setCanceledOnTouchOutside(false);
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            dialog.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

            val nombre = dialog.findViewById<EditText>(R.id.valorNombre)
            // Stays empty for a rename, so actualizar then gets "" as the colour.
            var color = ""
            dialog.findViewById<Button>(R.id.btCancel).setOnClickListener{
                dialog.dismiss()
            }

            // Hiding the step buttons and showing Save turns the dialog into a single save step.
            dialog.findViewById<Button>(R.id.btContinuar).visibility = View.GONE
            dialog.findViewById<Button>(R.id.btAtras).visibility = View.GONE
            dialog.findViewById<Button>(R.id.saveButton).visibility = View.VISIBLE

            val layNombreBoton = dialog.findViewById<LinearLayout>(R.id.layNombreBoton)
            val layColorBoton = dialog.findViewById<LinearLayout>(R.id.layColorBoton)

            // The name field holds the button's name in both actions, so a colour change keeps it.
            nombre.setText(valor)
            if (accion == "nombre"){
                layNombreBoton.visibility = View.VISIBLE
                layColorBoton.visibility = View.GONE
            } else{
                // No colour is picked until one is tapped in this dialog.
                posicionSeleccionada = 9999
                layNombreBoton.visibility = View.GONE
                layColorBoton.visibility = View.VISIBLE
                // arrayColor and gridColores are shared, so the list is cleared first. Without
                // that, a second opening would show the palette twice.
                arrayColor.clear()
                gridColores = dialog.findViewById(R.id.rcColores)
                // Four columns: the 30 entries fill seven full rows and put two on an eighth.
                gridColores.layoutManager = GridLayoutManager(dialog.context, 4)

                // The loop walks the 30-entry palette, each entry with its '#' prefix.
                for (hex in listOf(
                    "#6f8350",
                    "#29fdfd",
                    "#f7c34b",
                    "#fddd29",
                    "#4e55e5",
                    "#e2395b",
                    "#299494",
                    "#942929",
                    "#7f7f7f",
                    "#652994",
                    "#29fd29",
                    "#9e299e",
                    "#9e6036",
                    "#3b3b87",
                    "#a25eae",
                    "#fd9e29",
                    "#fd6029",
                    "#000000",
                    "#506a6a",
                    "#d3d3d3",
                    "#fd2929",
                    "#fd3aa6",
                    "#fdd3d3",
                    "#29d6d8",
                    "#50b33b",
                    "#297d29",
                    "#509e70",
                    "#50d350",
                    "#ce3999",
                    "#e187a4"
                )){
                    arrayColor.add(MiColor(hex))
                }
                val colorAdapter = MiColorAdapter(arrayColor)
                gridColores.adapter = colorAdapter
            }

            dialog.findViewById<Button>(R.id.saveButton).setOnClickListener{
                // The checks run in order: an empty name, then a changed name that already exists,
                // then a colour action with nothing picked. Keeping the same name passes, and
                // existeNombre runs only when the name changed. The row is updated only when no
                // check fails.
                if (accion == "nombre" && nombre.text.toString().isEmpty()){
                    mostrarAviso(itemView.context, itemView.context.getString(R.string.error), "", itemView.context.getString(R.string.error_nombre_boton))
                } else if (accion == "nombre" && nombre.text.toString() != valor && existeNombre(nombre.text.toString())){
                    mostrarAviso(itemView.context, itemView.context.getString(R.string.error), "", itemView.context.getString(R.string.error_nombre_repe))
                } else if (accion == "color" && posicionSeleccionada == 9999){
                    mostrarAviso(itemView.context, itemView.context.getString(R.string.error), "", itemView.context.getString(R.string.error_color))
                } else{
                    // The colour is the one picked, read at save time.
                    if (accion == "color") {
                        color = colorSeleccionado
                    }
                    val datos = baseDatos(itemView.context)
                    //Actualiza el registro
                    datos.actualizar(nombre.text.toString(), color, valor, "", "", "", "")
                    datos.close()
                    cargarListado()
                    dialog.dismiss()
                }
            }

            dialog.show()
        }
        /**
         * Rebuilds the shared arraydir from the database for the screen named in
         * pantallaSeleccionada and shows it on the shared grid through a new MiBotonAdapter, so
         * every visible cell is bound again.
         */
        fun cargarListado(){
            val context: Context = itemView.context
            val datos = baseDatos(context)

            arraydir.clear()

            // Obtener registros de la tabla a través del cursor
            Log.d(TAG,  "PANTALLA SELECCIONADA: " + pantallaSeleccionada)
            //Si la pantalla seleccionada es favoritos se mostrarán los botones en los que la columna favorito tenga 'S'
            val consulta: Cursor? = datos.consultar(if (pantallaSeleccionada == "favoritos") "" else if (pantallaSeleccionada == "ocultos") "S" else "N",
                if (pantallaSeleccionada == "favoritos") "S" else "", "","")
            // Columns 0 to 7 are read in the order MiBoton's constructor takes them, so a change
            // in the query's column order would put values in the wrong fields.
            while (consulta!!.moveToNext()) {
                val idBoton: String = consulta.getString(0)
                val nombre: String = consulta.getString(1)
                val color: String = consulta.getString(2)
                val ruta: String = consulta.getString(3)
                val texto: String = consulta.getString(4)
                val favorito: String = consulta.getString(5)
                val oculto: String = consulta.getString(6)
                val forma: String = consulta.getString(7)
                misBotones = MiBoton(idBoton, nombre, color, ruta, texto, favorito, oculto, forma)
                arraydir.add(misBotones)
            }

            // A new adapter replaces the old one instead of notifying it, so the grid redraws from
            // the refilled arraydir.
            val miBotonAdapter = MiBotonAdapter(arraydir)
            grid.adapter = miBotonAdapter

            // The cursor closes only after all its values have been copied into MiBoton objects.
            consulta.close()
            datos.close()
        }
    }

    /**
     * Each new holder creates a TextToSpeech with this adapter as its listener and stores it in
     * the shared lee, so taps speak through the instance created last.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_boton, parent, false)
        val context = parent.context

        //Se activa el TTS que se utilizará para leer las opciones seleccionadas por pantalla por parte del usuario
        lee = TextToSpeech(context, this)
        lee.setLanguage(Locale.getDefault())

        return ViewHolder(itemView)
    }

    override fun getItemCount() = miBoton.size

    /**
     * Binds the row at this position straight from the list given to the constructor.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val miBoton = miBoton[position]
        holder.bind(miBoton, position)
    }

    /**
     * The engine's status is not acted on. The language is set in onCreateViewHolder.
     */
    override fun onInit(status: Int) {

    }

}
