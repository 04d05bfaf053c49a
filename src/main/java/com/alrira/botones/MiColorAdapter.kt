/*
 * Shows a grid of color swatches and keeps a single selection in the shared posicionSeleccionada
 * and colorSeleccionado values. Each bind tints a swatch and draws it pressed when its position
 * matches the selection. A tap stores the color and, if the position changed, rebinds the whole
 * grid held in gridColores.
 */
package com.alrira.botones

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class MiColorAdapter(private val miColor: ArrayList<MiColor>) :
    RecyclerView.Adapter<MiColorAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val boton: ImageView = view.findViewById(R.id.boton)
        private val fondo: ImageView = view.findViewById(R.id.fondo)
        private val seleccionado: ImageView = view.findViewById(R.id.tick)

        fun bind(miColor: MiColor, pos: Int) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
            // hex value without the leading "#".
            fondo.backgroundTintList = ColorStateList.valueOf(Color.parseColor(miColor.color))

            if (posicionSeleccionada == pos){
                boton.setBackgroundResource(R.drawable.bt_transparente_pulsado)
            }else{
                boton.setBackgroundResource(R.drawable.bt_transparente)
            }

            boton.setOnClickListener {
                colorSeleccionado = miColor.color
                Log.d(TAG, "Posicion seleccionada $posicionSeleccionada - $pos")

                // Example: the selection is 2 and the user taps 5, so the selection becomes 5 and
                // the full rebind draws 2 unpressed. Tapping 5 again only stores the color again.
                if (posicionSeleccionada != pos){
                    boton.setBackgroundResource(R.drawable.bt_transparente_pulsado)
                    posicionSeleccionada = pos
                    gridColores.adapter!!.notifyDataSetChanged()
                }
                println("TRACEO COLOR SELECCIONADO --> $colorSeleccionado")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_color, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return miColor.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(miColor[position], position)
    }
}
