/*
 * mostrar walks the visible view tree depth first: it prints switches and checkboxes with an x
 * mark when checked, and non-empty texts with their class name. sangria is passed down unchanged,
 * so every printed line has the same indent.
 */
package com.alrira.botones

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README): launches Login, as the launcher does, and prints what its screen shows.
 * Not part of the test suite (its name is not a test's): run it with -Dtest=Arranque.
 */
@RunWith(RobolectricTestRunner::class)
class Arranque {

    private fun mostrar(vista: View, sangria: String = "") {
        // A hidden view is skipped along with all of its children.
        if (vista.visibility != View.VISIBLE) return
        // CompoundButton extends TextView, so it must be tested first, or checkboxes would print
        // without their mark.
        when (vista) {
            is CompoundButton -> println("$sangria[${if (vista.isChecked) "x" else " "}] ${vista.text}")
            is TextView -> if (vista.text.isNotEmpty()) println("$sangria${vista.javaClass.simpleName}: ${vista.text}")
            is ViewGroup -> for (i in 0 until vista.childCount) mostrar(vista.getChildAt(i), sangria)
        }
    }

    @Test
    fun arrancar() {
        val login = abrirLogin()
        println("=== ${login.title} — ${login.javaClass.simpleName} ===")
        mostrar(login.findViewById(android.R.id.content))
    }
}
