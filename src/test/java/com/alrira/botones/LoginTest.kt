/*
 * Covers Login's paths. The policy switches gate both entry buttons, no-account entry follows a
 * confirmation, and Google entry goes through the account selector's result. Another test points
 * servidor at a server that does not answer. Tests that reach Principal check the globals left
 * behind (id_user, mail) and what the service stored. servidor is global, so the test that changes
 * it restores it in finally.
 */
package com.alrira.botones

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun conAlgunaPoliticaSinAceptarAmbosBotonesAvisan() {
        val login = abrirLogin()
        // Turning on only these two switches is not enough: both buttons give the accept-policies
        // notice, and no selector is started.
        login.findViewById<SwitchCompat>(R.id.privacidad).isChecked = true
        login.findViewById<SwitchCompat>(R.id.terminos).isChecked = true
        for (boton in listOf(R.id.login, R.id.nologin)) {
            pulsar(login.window.decorView, boton)
            assertEquals(login.getString(R.string.aviso_aceptar_politicas), textoDe(ultimoDialogo().window!!.decorView, R.id.contenidoAlerta))
        }
        assertNull(shadowOf(login).nextStartedActivityForResult)
    }

    @Test
    fun verPoliticasAbreSuDireccion() {
        val login = abrirLogin()
        pulsar(login.window.decorView, R.id.verPoliticas)
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://policies.example/application-policies/"), intent.data)
    }

    @Test
    fun sinCuentaConfirmaYAbrePrincipalConElIdDelDispositivo() {
        val login = abrirLogin("disp-sin-cuenta")
        aceptarPoliticas(login)
        pulsar(login.window.decorView, R.id.nologin)
        val dialogo = ultimoDialogo()
        assertEquals(login.getString(R.string.acceso_sin_login), textoDe(dialogo.window!!.decorView, R.id.tituloAlerta))
        pulsar(dialogo.window!!.decorView, R.id.cancelButton)
        // Cancelling the confirmation only closes it; nothing starts.
        assertFalse(dialogo.isShowing)

        pulsar(login.window.decorView, R.id.nologin)
        pulsar(ultimoDialogo().window!!.decorView, R.id.acceptButton)
        abrirSiguiente(Principal::class.java)
        // Without an account, id_user is the device id given to abrirLogin.
        assertEquals("disp-sin-cuenta", id_user)
        esperar { "Sesion iniciada" in historialEnServicio("disp-sin-cuenta") }
        // The service registered this app for the user with ads on.
        assertEquals("SI", enServicio("disp-sin-cuenta").getJSONObject("datos").getJSONObject(nombreApp).getString("publicidad"))
    }

    @Test
    fun sinServicioWebAvisaYSeQuedaEnLogin() {
        val login = abrirLogin()
        val direccion = servidor
        servidor = "http://127.0.0.1:9/"
        try {
            aceptarPoliticas(login)
            pulsar(login.window.decorView, R.id.nologin)
            pulsar(ultimoDialogo().window!!.decorView, R.id.acceptButton)
            // With the service unreachable, peticion's error path shows error_servidor and nothing
            // is started.
            esperar { textoDe(ultimoDialogo().window!!.decorView, R.id.contenidoAlerta) == login.getString(R.string.error_servidor) }
            assertNull(shadowOf(app).nextStartedActivity)
        } finally {
            // Restored even when an assertion fails, so later tests reach the service.
            servidor = direccion
        }
    }

    /**
     * Accepts the policies, taps the Google button and returns the selector's result as RESULT_OK
     * with the given account data, or null for none.
     */
    private fun elegirCuenta(login: Login, cuenta: Intent?) {
        aceptarPoliticas(login)
        pulsar(login.window.decorView, R.id.login)
        val selector = shadowOf(login).nextStartedActivityForResult
        assertEquals(RC_SIGN_IN, selector.requestCode)
        shadowOf(login).receiveResult(selector.intent, Activity.RESULT_OK, cuenta)
        idle()
    }

    @Test
    fun conGoogleAbrePrincipalConLaCuentaYElMismoIdCadaVez() {
        val cuenta = Intent().putExtra("id", "g-ana").putExtra("idToken", "token-ana")
            .putExtra("displayName", "Ana").putExtra("email", "ana@correo.example")
        elegirCuenta(abrirLogin(), cuenta)
        abrirSiguiente(Principal::class.java)
        val primerId = id_user
        // The service stores the account's display name.
        assertEquals("Ana", enServicio(primerId).getString("nombre"))
        assertEquals("ana@correo.example", mail)

        elegirCuenta(abrirLogin(), cuenta)
        abrirSiguiente(Principal::class.java)
        // Signing in again with the same account gives the same id_user.
        assertEquals(primerId, id_user)
    }

    @Test
    fun sinCuentaElegidaSeQuedaEnLogin() {
        val login = abrirLogin()
        elegirCuenta(login, null)
        // The pause lets background work finish before idle runs what it posted to the main
        // thread.
        Thread.sleep(300)
        idle()
        // With no account, the sign-in selector is started once more and only once, and Login
        // stays open.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(login).nextStartedActivity.action)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }
}
