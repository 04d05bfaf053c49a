/*
 * Shows a list of Apps entries as rows of the elemento_dialogo_app layout in a RecyclerView. The
 * adapter reports the list size and passes the entry at each bound position to its holder. The
 * holder looks up its views once, in its constructor. On every bind it fills in the texts, the
 * promotion state, a remotely loaded icon and a click handler.
 */
package com.alrira.botones

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class AppsAdapter(
    private val apps: ArrayList<Apps>
) : RecyclerView.Adapter<AppsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.elemento_dialogo_app, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = apps.size

    override fun onBindViewHolder(holder: AppsAdapter.ViewHolder, position: Int) = holder.bind(apps[position], position)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Campos y botones en el XML
        private val tituloApp = view.findViewById(R.id.txt_titulo_app) as TextView
        private val subtitulo = view.findViewById(R.id.txt_subtitulo_app) as TextView
        private val layo = view.findViewById(R.id.lay_app) as LinearLayout
        private val esferas = view.findViewById(R.id.txt_app_esferas) as TextView
        private val promocion = view.findViewById(R.id.txt_app_promocion) as TextView
        private val oferta = view.findViewById(R.id.lay_oferta) as LinearLayout
        private val fecha_validez = view.findViewById(R.id.txt_fecha_oferta) as TextView
        private val imagen = view.findViewById(R.id.img_portada) as ImageView
        // Botón OK descargar APPS
        private val download = view.findViewById(R.id.bt_app_ok) as Button

        // Every view is rewritten on each call because RecyclerView reuses holders for other
        // positions. validez is read as the year in its first four characters, the month in the
        // next two and the day in the rest, so it must be at least six characters long or
        // substring throws.
        fun bind(
            app: Apps, pos: Int
        ) {
            tituloApp.text = app.titulo
            subtitulo.text = app.subtitulo
            esferas.text = app.esferas
            promocion.text = app.promocion

            // Montar fecha validez promoción
            val dia = app.validez.substring(6)
            val mes = app.validez.substring(4,6)
            val ano = app.validez.substring(0,4)

            // Visibility is set in both branches so a reused row never keeps the promotion views
            // of an earlier entry. Only the exact text SI shows the offer and replaces the sphere
            // count with esferasPromocion.
            if (promocion.text.equals("SI")) {
                promocion.visibility = View.VISIBLE
                oferta.visibility = View.VISIBLE
                esferas.text = app.esferasPromocion
                fecha_validez.text ="  "+dia+"/"+mes+"/"+ano
            } else {
                promocion.visibility = View.GONE
                oferta.visibility = View.GONE
            }
            // Glide loads rutaIcono in the background and places it in the cover image when it is
            // ready.
            Glide.with(itemView.context).load(app.rutaIcono).into(imagen)
            // Tapping the cover image logs the download through historial and opens enlace with
            // ACTION_VIEW, so the system picks the app that handles the link.
            imagen.setOnClickListener {
                historial("Descarga de App",app.titulo,"0")
                val url = Uri.parse(app.enlace)
                val intent = Intent(Intent.ACTION_VIEW, url)
                it.context.startActivity(intent)
            }
        }
    }
}
