/*
 * Checks the account screens against the running web service: enServicio and historialEnServicio
 * read what it stores for a user. esperar polls until the asynchronous calls have landed. eliminar
 * taps a delete button twice: cancelling must still log the action and keep this app's data, then
 * accepting must lead back to Login.
 */
package com.alrira.botones

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CuentaTest {

    /**
     * True only when the user's record has a datos entry keyed by this app's name.
     */
    private fun datosDeLaApp(idUser: String) = enServicio(idUser).optJSONObject("datos")?.has(nombreApp) == true

    /** Taps [boton] on EliminarCuenta: cancel first (nothing goes), then accept. */
    private fun eliminar(boton: Int, accion: String): String {
        val principal = entrarSinCuenta()
        // Kept so the checks after deletion query this same user.
        val usuario = id_user
        abrirDelMenu(principal, R.id.nav_eliminar_cuenta)
        val vista = pantalla(principal).requireView()

        pulsar(vista, boton)
        pulsar(ultimoDialogo().window!!.decorView, R.id.cancelButton)
        assertFalse(ultimoDialogo().isShowing)
        // esperar, because history is posted without waiting for a reply; cancelling is logged
        // too.
        esperar { accion in historialEnServicio(usuario) }
        assertTrue(datosDeLaApp(usuario))

        pulsar(vista, boton)
        pulsar(ultimoDialogo().window!!.decorView, R.id.acceptButton)
        assertEquals(Login::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        return usuario
    }

    @Test
    fun borrarSoloLosDatosDeEstaAppDejaLaCuenta() {
        val usuario = eliminar(R.id.btEliminarSoloApp, "Eliminar Cuenta solo de esta APP")
        esperar { !datosDeLaApp(usuario) }
        // Deleting only this app's data also empties its history, while the user record and its
        // datos map remain.
        assertEquals(emptyList<String>(), historialEnServicio(usuario))
        assertTrue(enServicio(usuario).has("datos"))
    }

    @Test
    fun borrarLaCuentaEntera() {
        val usuario = eliminar(R.id.btEliminarCuenta, "Eliminar Cuenta")
        // Deleting the whole account leaves an empty object for this user.
        esperar { enServicio(usuario).length() == 0 }
    }

    @Test
    fun contactoAbreSuDireccionYQuedaEnElHistorial() {
        val principal = entrarSinCuenta()
        abrirDelMenu(principal, R.id.nav_contacto)
        pulsar(pantalla(principal).requireView(), R.id.botonContacto)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://botones.example"), intent.data)
        // Both opening the screen and tapping its button are logged.
        esperar { historialEnServicio(id_user).containsAll(listOf("Acceso a Contacto", "Pulsado Contacto")) }
    }
}
