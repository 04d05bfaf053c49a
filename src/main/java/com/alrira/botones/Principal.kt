/*
 * Hosts one screen at a time in the contenido container and swaps it from the drawer menu.
 * onCreate fills the drawer header from the global user fields, which sign-in must have set before
 * starting this activity. The first screen is added only without saved state, because after a
 * recreation the fragment manager restores the current one itself. The header's exit button signs
 * out and returns to Login.
 */
package com.alrira.botones

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.alrira.botones.databinding.NavHeaderPrincipalBinding
import com.alrira.botones.ui.gallery.GalleryFragment
import com.alrira.botones.ui.home.HomeFragment
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView

/**
 * Main screen: a drawer with the user's header and a menu of the app's screens, showing the
 * buttons first.
 */
class Principal : AppCompatActivity() {

    private lateinit var drawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principal)
        drawer = findViewById(R.id.drawer_layout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val menu = findViewById<NavigationView>(R.id.nav_view)
        val cabecera = NavHeaderPrincipalBinding.bind(menu.getHeaderView(0))
        cabecera.navUsuario.text = nombre_user
        cabecera.navMail.text = mail
        // Glide loads the photo asynchronously and stops when this activity is destroyed.
        Glide.with(this).load(photoUser).into(cabecera.photo)
        cabecera.salir.setOnClickListener {
            auth.signOut()
            startActivity(Intent(this, Login::class.java))
            // finish removes this screen, so back from Login does not reach a signed-out main
            // screen.
            finish()
        }

        menu.setNavigationItemSelectedListener { item ->
            mostrar(when (item.itemId) {
                R.id.nav_nuevo_boton -> NuevoBoton.newInstance()
                R.id.nav_contacto -> Contacto.newInstance()
                R.id.nav_eliminar_cuenta -> EliminarCuenta.newInstance()
                R.id.nav_home -> HomeFragment()
                R.id.nav_gallery -> GalleryFragment()
                R.id.nav_more_apps -> MoreApps.newInstance()
                else -> Botones.newInstance()
            })
            drawer.closeDrawers()
            // Returning true shows the item as selected in the drawer.
            true
        }
        if (savedInstanceState == null) {
            mostrar(Botones.newInstance())
        }
    }

    private fun mostrar(pantalla: Fragment) {
        // replace removes whatever fragment contenido holds, and without addToBackStack the back
        // key does not return to it. commit is asynchronous, so the new view exists only after the
        // main looper runs.
        supportFragmentManager.beginTransaction().replace(R.id.contenido, pantalla).commit()
    }

    // The action bar's home button opens the drawer
    override fun onSupportNavigateUp(): Boolean {
        drawer.openDrawer(GravityCompat.START)
        return true
    }
}
