/*
 * Shared entry points for the Robolectric tests. Every way in builds Login on a fresh device id,
 * switches the three policies on and presses a button. abrirSiguiente then catches the activity
 * Login starts and builds it with the same Intent. Web-service answers are posted to the main
 * looper, so esperar keeps idling it until a condition holds. enServicio and historialEnServicio
 * read the service's copy of a user, so tests can check the effects the app left there.
 */
package com.alrira.botones

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.navigation.NavigationView
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

// Test helpers: the device's part (its id), waiting for the web service, and the ways in.

val app get() = RuntimeEnvironment.getApplication()

/**
 * Runs only tasks that are already due on the paused main looper; the clock is not moved, so
 * delayed tasks stay queued.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [listo] holds (web service answers come back on it). */
fun esperar(listo: () -> Boolean) {
    // The deadline uses wall-clock time, 10 seconds from the call; when it passes, check throws
    // IllegalStateException with "timed out waiting".
    val fin = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        // The condition is checked after each idle, so a condition that already holds still costs
        // one pass of the looper.
        if (listo()) return
        check(System.currentTimeMillis() < fin) { "timed out waiting" }
        // The pause leaves background threads time to post their answers before the next pass.
        Thread.sleep(20)
    }
}

/** What the web service keeps of a user. */
fun enServicio(idUser: String): JSONObject =
    JSONObject(URL(servidor + "usuario?id_user=" + idUser).readText())

fun historialEnServicio(idUser: String): List<String> {
    // optJSONArray gives null when "historial" is missing or is not an array, and that case yields
    // an empty list; an entry without "accion" makes getString throw.
    val lista = enServicio(idUser).optJSONArray("historial") ?: return emptyList()
    return (0 until lista.length()).map { lista.getJSONObject(it).getString("accion") }
}

/** Login as the launcher starts it, on a device with its own id. */
fun abrirLogin(idDispositivo: String = "disp-" + System.nanoTime()): Login {
    // The default id includes System.nanoTime(), so each call, and so each test, gets a different
    // device id.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, idDispositivo)
    return Robolectric.buildActivity(Login::class.java).setup().get()
}

fun aceptarPoliticas(login: Login) {
    for (id in listOf(R.id.privacidad, R.id.terminos, R.id.cookies)) {
        // Setting isChecked runs the switch's change listeners, as a tap would, whenever the state
        // actually changes.
        login.findViewById<SwitchCompat>(id).isChecked = true
    }
}

/**
 * Gives null when no dialog has been shown; callers then fail on their !!.
 */
fun ultimoDialogo() = ShadowDialog.getLatestDialog()

fun textoDe(vista: View?, id: Int) = vista!!.findViewById<TextView>(id).text.toString()

fun pulsar(vista: View?, id: Int) {
    vista!!.findViewById<Button>(id).performClick()
    // Idling afterwards runs whatever the click posted to the main looper before the caller checks
    // anything.
    idle()
}

/** Brings up the next activity started, once one of [clase] is. */
fun <T : Activity> abrirSiguiente(clase: Class<T>): T {
    var intent: Intent? = null
    esperar {
        // Each poll takes one intent off the queue, so activities of other classes started first
        // are dropped on the way.
        intent = shadowOf(app).nextStartedActivity
        intent?.component?.className == clase.name
    }
    // The loop ends only on a match, so intent is non-null here, and the new activity gets the
    // same extras Login sent.
    return Robolectric.buildActivity(clase, intent).setup().get()
}

/** The way in without an account: policies on, "sin login", accept. */
fun entrarSinCuenta(): Principal {
    val login = abrirLogin()
    aceptarPoliticas(login)
    pulsar(login.window.decorView, R.id.nologin)
    // The no-account button opens a dialog, and its accept button lives in that dialog's window,
    // not in Login's.
    pulsar(ultimoDialogo().window!!.decorView, R.id.acceptButton)
    return abrirSiguiente(Principal::class.java)
}

/** Opens a screen from Principal's drawer menu. */
fun abrirDelMenu(principal: Principal, id: Int) {
    // performIdentifierAction runs the item's selection handling as a tap would; the idle lets the
    // resulting fragment transaction commit.
    principal.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
    idle()
}

/**
 * The !! fails the test when no fragment sits in R.id.contenido.
 */
fun pantalla(principal: Principal) = principal.supportFragmentManager.findFragmentById(R.id.contenido)!!
