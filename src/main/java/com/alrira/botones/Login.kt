/*
 * Runs the entry screen: it stores the device's Android ID, the language and a Volley request
 * queue in shared variables, then lets the user continue only once all three policy switches are
 * on. Signing in goes from login() to the Google account picker, back through onActivityResult,
 * into firebaseAuthWithGoogle and finally iniciar, which copies the Firebase user into shared
 * fields and calls obtenerIdUser. The no-login path instead asks for confirmation in a dialog and
 * then calls sinLogin, which uses the device ID as the user ID. The auth field is set in onStart,
 * so it is ready before any button can start a sign-in.
 */
package com.alrira.botones

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.android.volley.toolbox.Volley
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.util.Locale

class Login : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        //RECOGEMOS ID DISP.
        id_disp = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The ID read above is also what sinLogin later uses as the user ID when no account is
        // chosen.
        Log.d(TAG, "DISPOSITIVO - $id_disp")

        //RECOGEMOS IDIOMA
        idioma = Locale.getDefault().language
        //CREAMOS BASE DE VOLLEY
        request = Volley.newRequestQueue(baseContext)

        progress = findViewById(R.id.progreso)
        val btnLogin = findViewById<Button>(R.id.login)
        val btnNoLogin = findViewById<Button>(R.id.nologin)
        val btnPoliticas = findViewById<Button>(R.id.verPoliticas)
        val swtPrivacidad = findViewById<SwitchCompat>(R.id.privacidad)
        val swtTerminos = findViewById<SwitchCompat>(R.id.terminos)
        val swtCookies = findViewById<SwitchCompat>(R.id.cookies)

        //BT VER POLÍTICAS
        btnPoliticas.setOnClickListener{
            val uri = Uri.parse("https://policies.example/application-policies/")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        //BT LOGIN
        btnLogin.setOnClickListener {
            // All three switches must be checked; if any one is off, only the notice is shown and
            // no sign-in starts.
            if (swtPrivacidad.isChecked && swtTerminos.isChecked && swtCookies.isChecked){
                login()
            }else{
                mostrarAviso(this, getString(R.string.error), "", getString(R.string.aviso_aceptar_politicas))
            }
        }
        //BT SIN LOGIN
        btnNoLogin.setOnClickListener {
            // Same three-switch check as the login button, so both paths require the same
            // consents.
            if (swtPrivacidad.isChecked && swtTerminos.isChecked && swtCookies.isChecked){
                val dialog = Dialog(this)
                dialog.setContentView(R.layout.dialogo_aviso)
                // A tap outside the dialog does not close it, so the user has to choose accept or
                // cancel.
                dialog.setCanceledOnTouchOutside(false)

                // The dialog fills the screen width and wraps its height, and its window
                // background is made transparent.
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window!!.attributes.windowAnimations = android.R.style.Animation_Dialog

                //declaramos lo textVies perterecientes al diálogo
                val titulo = dialog.findViewById<TextView>(R.id.tituloAlerta)
                val subtitulo = dialog.findViewById<TextView>(R.id.subtituloAlerta)
                val contenido = dialog.findViewById<TextView>(R.id.contenidoAlerta)

                titulo.text = getString(R.string.acceso_sin_login)
                // Only a title and a body are used for this notice, so the subtitle view is
                // hidden.
                subtitulo.visibility = GONE
                contenido.text = getString(R.string.aviso_no_login)

                dialog.findViewById<Button>(R.id.acceptButton).setOnClickListener {
                    sinLogin()
                }

                // Cancel closes the dialog without calling sinLogin.
                dialog.findViewById<Button>(R.id.cancelButton).visibility = VISIBLE
                dialog.findViewById<Button>(R.id.cancelButton).setOnClickListener {
                    dialog.cancel()
                }
                dialog.show()
            }else{
                mostrarAviso(this, getString(R.string.error), "", getString(R.string.aviso_aceptar_politicas))
            }
        }
    }

    /**
     * The ID token is requested with the web client ID so Firebase can accept it; the picker's
     * answer comes back in onActivityResult under RC_SIGN_IN.
     */
    fun login(){
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleClient = GoogleSignIn.getClient(this, gso)
        val signInIntent = googleClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes are ignored. If Google sign-in fails or is cancelled, getResult
        // throws ApiException, which is only logged and shows the user nothing.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e)
            }
        }
    }

    /**
     * Turns the Google ID token into a Firebase credential with no access token. The listener is
     * bound to this activity, so the Task API drops it when the activity stops.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInWithCredential:success")
                    iniciar()
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                    mostrarAviso(this, getString(R.string.error), "",  getString(R.string.error_firebase))
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Initialize Firebase Auth
        auth = Firebase.auth
    }

    /**
     * Does nothing if Firebase has no current user. The string templates turn a null name, photo
     * URL or email into the text "null".
     */
    fun iniciar(){
        val user = auth.currentUser
        if (user != null){
            id_google = user.uid
            nombre_user = "${user.displayName}"
            photoUser = "${user.photoUrl}"
            mail = "${user.email}"

            Traceo(this, "$id_google - $nombre_user")

            obtenerIdUser(this)
        }
    }

    /**
     * Starts a session without an account: the device ID becomes id_user, id_google is cleared,
     * the user data is loaded and the start is recorded with "0".
     */
    fun sinLogin(){
        id_user = id_disp
        id_google = ""

        cargarDatosUser(this)
        historial("Sesion iniciada", nombreApp, "0")
    }
}
