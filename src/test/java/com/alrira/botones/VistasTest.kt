/*
 * Checks the view-binding classes generated from the app's layouts: each inflated binding must
 * expose the views with the expected ids, taken from its own root. A binding built over a view
 * that lacks a required child must throw and name the missing id. Layouts are inflated through the
 * app theme so that the theme attributes they use resolve.
 */
package com.alrira.botones

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.alrira.botones.databinding.FragmentGalleryBinding
import com.alrira.botones.databinding.FragmentHomeBinding
import com.alrira.botones.databinding.MonedasFragmentBinding
import com.alrira.botones.databinding.MoreAppsFragmentBinding
import com.alrira.botones.databinding.NavHeaderPrincipalBinding
import com.alrira.botones.databinding.NuevoBotonFragmentBinding
import com.alrira.botones.databinding.QuitarPublicidadFragmentBinding
import com.alrira.botones.databinding.ValorarFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VistasTest {

    /**
     * A getter, so each use builds a new inflater over a fresh theme wrapper.
     */
    private val inflater get() = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_Botones))

    /**
     * Checks the id and also that the root's own lookup returns this very object. That way, a
     * field bound to another view that happens to share the id would fail.
     */
    private fun enSuVista(root: View, vista: View, id: Int) {
        assertEquals(id, vista.id)
        assertSame(vista, root.findViewById(id))
    }

    @Test
    fun cadaBindingInflaYEnlazaSuLayout() {
        MonedasFragmentBinding.inflate(inflater).let { enSuVista(it.root, it.botonGuessit, R.id.botonGuessit); enSuVista(it.root, it.txtRecompensa, R.id.txt_recompensa) }
        MoreAppsFragmentBinding.inflate(inflater).let { enSuVista(it.root, it.pagerApp, R.id.pager_app) }
        NavHeaderPrincipalBinding.inflate(inflater).let { enSuVista(it.root, it.salir, R.id.salir); enSuVista(it.root, it.photo, R.id.photo) }
        NuevoBotonFragmentBinding.inflate(inflater).let { enSuVista(it.root, it.valorNombre, R.id.valorNombre); enSuVista(it.root, it.adViewContainer, R.id.ad_view_container) }
        QuitarPublicidadFragmentBinding.inflate(inflater).let { enSuVista(it.root, it.botonQuitarPublicidad, R.id.botonQuitarPublicidad) }
        ValorarFragmentBinding.inflate(inflater).let { enSuVista(it.root, it.botonValorar, R.id.botonValorar) }
        FragmentHomeBinding.inflate(inflater).let { enSuVista(it.root, it.textHome, R.id.text_home) }
        val padre = FrameLayout(app)
        // With attachToParent true, the root is added to padre, and the returned binding's root
        // has padre as its parent.
        FragmentGalleryBinding.inflate(inflater, padre, true).let { enSuVista(it.root, it.textGallery, R.id.text_gallery); assertSame(padre, it.root.parent) }
    }

    @Test
    fun sinUnaVistaElBindingNombraLaQueFalta() {
        // An empty FrameLayout has none of the layout's children, and generated bind code throws
        // NullPointerException with the resource name of the first missing view.
        val error = assertThrows(NullPointerException::class.java) { ValorarFragmentBinding.bind(FrameLayout(app)) }
        assertEquals("Missing required view with ID: com.alrira.botones:id/botonValorar", error.message)
    }
}
