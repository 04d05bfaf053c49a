/*
 * Fragment with two deletion actions: wiping only this app's data, or deleting the whole user
 * account. Each button logs its tap through historial, then builds a new confirmation dialog from
 * the shared dialogo_aviso layout. It fills the dialog's texts from string resources and wires
 * Cancel to dismiss it and Accept to run the matching deletion and then open Login. Because a new
 * dialog is made on every tap, nothing carries over from one tap to the next.
 */
package com.alrira.botones

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class EliminarCuenta : Fragment() {

    companion object {
        fun newInstance() = EliminarCuenta()
    }

    private lateinit var viewModel: EliminarCuentaViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recuperamos el layout del fragment
        val baseView = inflater.inflate(R.layout.eliminar_cuenta_fragment, container, false)

        // This is logged each time the view is created, before either button is pressed.
        historial("Acceso a Eliminar Cuenta","Acceso a eliminar cuenta","0")

        // Botón Eliminar Cuenta Solo de esta App
        baseView.findViewById<Button>(R.id.btEliminarSoloApp).setOnClickListener {
            historial("Eliminar Cuenta solo de esta APP","Eliminar datos App del usuario","0")
            // Creamos el dialogo de aviso
            val dialogoAviso = Dialog(baseView.context)

            dialogoAviso.setContentView(R.layout.dialogo_aviso)
            // Tapping outside does not close the dialog, so the user has to choose one of its
            // buttons.
            dialogoAviso.setCanceledOnTouchOutside(false)
            // The !! throws if the dialog has no window, and the layout, background and animation
            // settings below all need that window.
            val window: Window = dialogoAviso.window!!
            // The dialog spans the full screen width, while its height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A transparent window background lets the layout draw its own shape without the
            // default dialog frame behind it.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes.windowAnimations = android.R.style.Animation_Dialog
            // Cargamos los datos iniciales al hacer click
            val titulo = dialogoAviso.findViewById<TextView>(R.id.tituloAlerta)
            titulo.text = getString(R.string.eliminar_datos_solo_app)
            val subtitulo = dialogoAviso.findViewById<TextView>(R.id.subtituloAlerta)
            subtitulo.text = getString(R.string.aviso_eliminar_datos_app_extra)
            val contenido = dialogoAviso.findViewById<TextView>(R.id.contenidoAlerta)
            contenido.text = getString(R.string.aviso_eliminar_datos_app)
            // Mostramos los dos botones de confirmación Ok o No
            dialogoAviso.findViewById<Button>(R.id.cancelButton).visibility = View.VISIBLE
            val btnCancelar = dialogoAviso.findViewById<Button>(R.id.cancelButton)
            btnCancelar.setOnClickListener {
                dialogoAviso.dismiss()
            }
            val btnAceptar = dialogoAviso.findViewById<Button>(R.id.acceptButton)
            btnAceptar.setOnClickListener {
                // The app data is deleted before Login is launched, so Login opens only after
                // eliminarDatosApp has returned.
                eliminarDatosApp()
                val intent = Intent(baseView.context, Login::class.java)
                startActivity(intent)
            }
            dialogoAviso.show()
        }

        // Botón Eliminar Cuenta
        baseView.findViewById<Button>(R.id.btEliminarCuenta).setOnClickListener {
            historial("Eliminar Cuenta","Eliminar cuenta usuario al completo","0")
            // Creamos el dialogo de aviso
            val dialogoAviso = Dialog(baseView.context)

            dialogoAviso.setContentView(R.layout.dialogo_aviso)
            dialogoAviso.setCanceledOnTouchOutside(false)
            val window: Window = dialogoAviso.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes.windowAnimations = android.R.style.Animation_Dialog
            // Cargamos los datos iniciales al hacer click
            val titulo = dialogoAviso.findViewById<TextView>(R.id.tituloAlerta)
            // This dialog sets no subtitle, so subtituloAlerta shows whatever text the layout
            // defines.
            titulo.text = getString(R.string.eliminar_cuenta)
            val contenido = dialogoAviso.findViewById<TextView>(R.id.contenidoAlerta)
            contenido.text = getString(R.string.aviso_eliminar_cuenta_usuario)
            // Mostramos los dos botones de confirmación Ok o No
            dialogoAviso.findViewById<Button>(R.id.cancelButton).visibility = View.VISIBLE
            val btnCancelar = dialogoAviso.findViewById<Button>(R.id.cancelButton)
            btnCancelar.setOnClickListener {
                dialogoAviso.dismiss()
            }
            val btnAceptar = dialogoAviso.findViewById<Button>(R.id.acceptButton)
            btnAceptar.setOnClickListener {
                // This follows the same order as the app-only path, deleting first and then
                // launching Login, but it calls eliminarCuentaUsuario.
                eliminarCuentaUsuario()
                val intent = Intent(baseView.context, Login::class.java)
                startActivity(intent)
            }
            dialogoAviso.show()
        }
        return baseView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is obtained after the view exists and is scoped to this fragment, so it
        // survives configuration changes.
        viewModel = ViewModelProvider(this).get(EliminarCuentaViewModel::class.java)
    }

}
