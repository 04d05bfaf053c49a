/*
 * Robolectric tests that drive Principal, the screen reached after Login, through the account it
 * shows and its drawer menu. Each test gets in through Login, either with a faked Google account
 * (entrarConGoogle) or with entrarSinCuenta from the shared helpers. The tests then pick drawer
 * entries with abrirDelMenu and check the fragment that pantalla finds in R.id.contenido. Answers
 * from the web service arrive later on the main looper, so checks that depend on them go through
 * esperar.
 */
package com.alrira.botones

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrira.botones.ui.gallery.GalleryFragment
import com.alrira.botones.ui.home.HomeFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrincipalTest {

    private fun entrarConGoogle(): Principal {
        val login = abrirLogin()
        aceptarPoliticas(login)
        pulsar(login.window.decorView, R.id.login)
        // Robolectric's receiveResult finds the request code by matching this same intent, so the
        // picker's start has to be taken from the started-for-result queue first.
        val selector = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(selector.intent, Activity.RESULT_OK, Intent().putExtra("id", "g-luis")
            .putExtra("idToken", "token-luis").putExtra("displayName", "Luis").putExtra("email", "luis@correo.example"))
        // Polls rather than reading the next activity at once, because Principal is only started
        // once the sign-in tasks have run on the looper.
        return abrirSiguiente(Principal::class.java)
    }

    @Test
    fun menuLateralConLaCuentaSusPantallasYSalir() {
        val principal = entrarConGoogle()
        val cabecera = principal.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Luis", textoDe(cabecera, R.id.navUsuario))
        assertEquals("luis@correo.example", textoDe(cabecera, R.id.navMail))
        // Botones is the screen Principal shows first after a Google sign-in.
        assertTrue(pantalla(principal) is Botones)

        // mapOf keeps insertion order, so nav_botones comes last and the loop ends back on the
        // first screen; each screen is compared by its exact class.
        val pantallas = mapOf(R.id.nav_nuevo_boton to NuevoBoton::class.java, R.id.nav_contacto to Contacto::class.java,
            R.id.nav_eliminar_cuenta to EliminarCuenta::class.java, R.id.nav_more_apps to MoreApps::class.java,
            R.id.nav_botones to Botones::class.java)
        for ((id, clase) in pantallas) {
            abrirDelMenu(principal, id)
            assertEquals(clase, pantalla(principal).javaClass)
        }

        // The logout control lives in the drawer header, not in the activity's content, so it is
        // looked up from the header view.
        cabecera.findViewById<TextView>(R.id.salir).performClick()
        // nextStartedActivity takes the intent off the queue; component!! fails if logout started
        // an implicit intent instead of Login.
        assertEquals(Login::class.java.name, shadowOf(principal).nextStartedActivity.component!!.className)
        assertNull(auth.currentUser)
        // isFinishing is true only after Principal called finish, so logout also closes this
        // screen.
        assertTrue(principal.isFinishing)
    }

    @Test
    fun inicioYGaleriaMuestranElTextoDeSuModelo() {
        val principal = entrarSinCuenta()
        abrirDelMenu(principal, R.id.nav_home)
        assertTrue(pantalla(principal) is HomeFragment)
        // pantalla(...).view is null until the fragment has created its view; textoDe would then
        // throw.
        assertEquals("This is home Fragment", textoDe(pantalla(principal).view, R.id.text_home))
        abrirDelMenu(principal, R.id.nav_gallery)
        assertTrue(pantalla(principal) is GalleryFragment)
        assertEquals("This is gallery Fragment", textoDe(pantalla(principal).view, R.id.text_gallery))
    }

    @Test
    fun masAppsConSuOfertaYSuEnlace() {
        val principal = entrarSinCuenta()
        abrirDelMenu(principal, R.id.nav_more_apps)
        val lista = pantalla(principal).requireView().findViewById<RecyclerView>(R.id.pager_app)
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out yet, so
        // waiting on the item count alone could read a missing second row.
        esperar { lista.adapter?.itemCount == 2 && lista.findViewHolderForAdapterPosition(1) != null }

        val conOferta = lista.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Dibujos", textoDe(conOferta, R.id.txt_titulo_app))
        assertEquals(View.VISIBLE, conOferta.findViewById<View>(R.id.lay_oferta).visibility)
        // The text is compared exactly, including the two spaces the row puts before the date.
        assertEquals("  31/12/2027", textoDe(conOferta, R.id.txt_fecha_oferta))
        assertEquals("50", textoDe(conOferta, R.id.txt_app_esferas))
        val sinOferta = lista.findViewHolderForAdapterPosition(1)!!.itemView
        // A row with no offer hides its offer block with GONE, not INVISIBLE, so it takes no
        // space.
        assertEquals(View.GONE, sinOferta.findViewById<View>(R.id.lay_oferta).visibility)
        assertEquals("80", textoDe(sinOferta, R.id.txt_app_esferas))

        conOferta.findViewById<View>(R.id.img_portada).performClick()
        val enlace = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, enlace.action)
        assertEquals(Uri.parse("https://apps.example/dibujos"), enlace.data)
        // The click also writes "Descarga de App" into the user's history on the web service; that
        // request completes in the background, so each check fetches the history again.
        esperar { "Descarga de App" in historialEnServicio(id_user) }
    }
}
