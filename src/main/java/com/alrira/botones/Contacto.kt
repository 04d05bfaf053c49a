/*
 * Fragment for the contact screen. It logs each visit and each tap on its button through
 * historial, and the button opens a fixed web address with ACTION_VIEW in whatever app handles it.
 */
package com.alrira.botones

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class Contacto : Fragment() {

    companion object {
        fun newInstance() = Contacto()
    }

    private lateinit var viewModel: ContactoViewModel
    private lateinit var contextoMeTienes: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recuperamos el layout del fragment de Contacto
        val baseView = inflater.inflate(R.layout.contacto_fragment, container, false)

        contextoMeTienes = baseView.context

        // This runs on every view creation, so coming back to the fragment logs another access.
        historial("Acceso a Contacto",nombreApp,"0")

        // Botón contacto que abre la web de contacto
        val botonContacto = baseView.findViewById(R.id.botonContacto) as Button
        botonContacto.setOnClickListener {
            historial("Pulsado Contacto",nombreApp,"0")
            // We use intent
            val url = Uri.parse("https://botones.example")
            // The intent is started from the clicked view's context, so it is tied to the current
            // screen rather than to a stored context.
            val intent = Intent(Intent.ACTION_VIEW, url)
            it.context.startActivity(intent)
        }
        return baseView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment and survives configuration changes, though
        // ContactoViewModel holds nothing yet.
        viewModel = ViewModelProvider(this).get(ContactoViewModel::class.java)
    }

}
