/*
 * Greys out or re-enables the clear and read buttons of the text-button editor as the written text
 * changes. It is attached to the text field in NuevoBoton, which passes in the field, both buttons
 * and itself, because its resources supply the colours. Only afterTextChanged does any work, and
 * it runs after every edit.
 */
package com.alrira.botones

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

class ColoresBotonesWatcher(private val textoEscrito: EditText, private val btBorrar: Button, private val nuevoBoton: NuevoBoton, private val btLeer: Button): TextWatcher {







    override fun afterTextChanged(s: Editable?) {

        // It reads the field directly rather than s, and checks only whether it is empty. Empty
        // gives grey on both buttons' icon tint and text; one or more characters gives white. Both
        // buttons always change together.
        if (textoEscrito.text.isEmpty()){
          btBorrar.compoundDrawableTintList = ColorStateList.valueOf(nuevoBoton.resources.getColor(R.color.gris))
          btBorrar.setTextColor(nuevoBoton.resources.getColor(R.color.gris))
          btLeer.compoundDrawableTintList = ColorStateList.valueOf(nuevoBoton.resources.getColor(R.color.gris))
          btLeer.setTextColor(nuevoBoton.resources.getColor(R.color.gris))
        }else{
            btBorrar.compoundDrawableTintList = ColorStateList.valueOf(nuevoBoton.resources.getColor(R.color.white))
            btBorrar.setTextColor(nuevoBoton.resources.getColor(R.color.white))
            btLeer.compoundDrawableTintList = ColorStateList.valueOf(nuevoBoton.resources.getColor(R.color.white))
            btLeer.setTextColor(nuevoBoton.resources.getColor(R.color.white))
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }






}
