/*
 * Holds the app-wide user and ad state and every call to the web service. Sign-in fills the user
 * fields and calls obtenerIdUser, whose reply sets id_user and chains into cargarDatosUser; only
 * after both replies does Principal start, with publicidad already set. All calls go through
 * peticion on the shared queue in request, which must be assigned before any of them run. Calls
 * given a context show mostrarAviso on failure and stop the chain, while history and deletion
 * calls carry none and only log.
 */
package com.alrira.botones

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.auth.FirebaseAuth

import org.json.JSONObject

const val TAG = "Botones"
const val nombreApp = "Botones"
/**
 * Request code the Google account selector is started for result with, as LoginTest checks.
 */
const val RC_SIGN_IN = 9001

// Dirección del servicio web de la app (usuarios, su historial y las demás apps)
var servidor = "http://127.0.0.1:8089/"

// Publicidad: "SI" muestra anuncios, "NO" los quita
var publicidad = "SI"
var enPruebas = false
var idAnuncio = ""
const val testBanner = "ca-app-pub-3940256099942544/6300978111"
const val testIntersticial = "ca-app-pub-3940256099942544/1033173712"

// Datos del usuario y del dispositivo
var id_disp = ""
/**
 * Set from the service's reply in obtenerIdUser; without an account LoginTest finds the device id
 * here. Every later call sends it, so it must be set before historial or a deletion runs.
 */
var id_user = ""
var id_google = ""
var idioma = ""
var nombre_user = ""
var photoUser = ""
var mail = ""

/**
 * lateinit: any web call made before this queue is assigned throws instead of queuing.
 */
lateinit var request: RequestQueue
lateinit var googleClient: GoogleSignInClient
/**
 * Principal signs out through this instance before returning to Login.
 */
lateinit var auth: FirebaseAuth

// Aviso con título, subtítulo (oculto si está vacío) y contenido, que se cierra con aceptar
fun mostrarAviso(context: Context, titulo: String, subtitulo: String, contenido: String) {
    val dialog = Dialog(context)
    dialog.setContentView(R.layout.dialogo_aviso)
    // Outside taps do not close the notice, so accept or the back key are the only ways out.
    dialog.setCanceledOnTouchOutside(false)
    // The window is full width with a transparent background, so only what the layout draws is
    // seen, not the default dialog frame.
    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

    dialog.findViewById<TextView>(R.id.tituloAlerta).text = titulo
    val txtSubtitulo = dialog.findViewById<TextView>(R.id.subtituloAlerta)
    txtSubtitulo.text = subtitulo
    if (subtitulo.isEmpty()) {
        txtSubtitulo.visibility = View.GONE
    }
    dialog.findViewById<TextView>(R.id.contenidoAlerta).text = contenido
    dialog.findViewById<Button>(R.id.acceptButton).setOnClickListener {
        dialog.dismiss()
    }
    // The layout also carries a cancel button, which a notice hides so accept is the only choice.
    dialog.findViewById<Button>(R.id.cancelButton).visibility = View.GONE
    dialog.show()
}

fun Traceo(context: Context, texto: String) {
    Log.d(TAG, "TRACEO --> $texto")
}

// Pide al servicio web el id del usuario de Google (el mismo en cada inicio de sesión)
fun obtenerIdUser(context: Context) {
    // On failure the error notice shows and cargarDatosUser never runs, so id_user keeps its old
    // value and no screen is opened.
    peticion("usuario", mapOf("id_google" to id_google, "nombre" to nombre_user, "mail" to mail), context) {
        id_user = it.getString("id_user")
        cargarDatosUser(context)
    }
}

// Carga los datos del usuario en esta app (el servicio da de alta al que no conoce) y abre la app
fun cargarDatosUser(context: Context) {
    peticion("datos", mapOf("id_user" to id_user, "app" to nombreApp), context) {
        publicidad = it.getString("publicidad")
        // Principal is started only after publicidad is stored, so the first screen already has
        // the ad setting.
        context.startActivity(Intent(context, Principal::class.java))
    }
}

/**
 * No context is passed, so a failed history entry is only logged and nothing tells the caller.
 */
fun historial(accion: String, detalle: String, valor: String) {
    peticion("historial", mapOf("id_user" to id_user, "app" to nombreApp, "accion" to accion, "detalle" to detalle, "valor" to valor))
}

/**
 * Like historial, a failed deletion is only logged; no notice appears.
 */
fun eliminarDatosApp() {
    peticion("eliminarDatos", mapOf("id_user" to id_user, "app" to nombreApp))
}

fun eliminarCuentaUsuario() {
    peticion("eliminarCuenta", mapOf("id_user" to id_user))
}

// Llamada al servicio web; si falla y hay pantalla, se avisa y se queda en ella
private fun peticion(ruta: String, datos: Map<String, String>, context: Context? = null, respuesta: (JSONObject) -> Unit = {}) {
    // Every call POSTs the map as a JSON object to servidor plus the route, so historial goes to
    // servidor + "historial"; the reply must be a JSON object, and Volley runs respuesta on the
    // main thread.
    request.add(JsonObjectRequest(Request.Method.POST, servidor + ruta, JSONObject(datos), Response.Listener(respuesta)) {
        Log.e(TAG, "Servicio web $ruta: $it")
        if (context != null) {
            mostrarAviso(context, context.getString(R.string.error), "", context.getString(R.string.error_servidor))
        }
    })
}
