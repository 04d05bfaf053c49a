/*
 * Each test starts from the table built in the @Before method: b is an audio button with a shape,
 * a and c are text buttons. a is then marked with the fifth argument of actualizar and c with the
 * sixth. The expected lists show that without an order, rows come back in insertion order: b, a,
 * c.
 */
package com.alrira.botones

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseDatosTest {

    private lateinit var datos: baseDatos

    @Before
    fun tabla() {
        datos = baseDatos(app)
        datos.crearTablas()
        // Inserted out of name order, so the order argument visibly changes the result.
        datos.addBoton("b", "#222222", "/musica/b.mp3", "", "redondo")
        datos.addBoton("a", "#111111", "", "hola", "")
        datos.addBoton("c", "#333333", "", "adios", "")
        // The first argument is the new name and the third the current one, and empty fields stay
        // unchanged: here only a's hidden mark and c's favourite mark are set.
        datos.actualizar("a", "", "a", "", "S", "", "")
        datos.actualizar("c", "", "c", "", "", "S", "")
    }

    private fun nombres(ocultos: String, favoritos: String, busqueda: String, orden: String): List<String> {
        // A null cursor fails the test here; column 1 holds the name.
        val cursor = datos.consultar(ocultos, favoritos, busqueda, orden)!!
        val nombres = mutableListOf<String>()
        while (cursor.moveToNext()) nombres += cursor.getString(1)
        cursor.close()
        return nombres
    }

    @Test
    fun consultarFiltraPorOcultoFavoritoONombreYOrdena() {
        assertEquals(listOf("b", "c"), nombres("N", "", "", ""))
        // With ocultos "S" the favourite filter does not narrow the result: a, hidden but not a
        // favourite, is returned.
        assertEquals(listOf("a"), nombres("S", "S", "", ""))
        assertEquals(listOf("c"), nombres("", "S", "", ""))
        assertEquals(listOf("b"), nombres("", "", "b", ""))
        assertEquals(listOf("c", "b", "a"), nombres("", "", "", "nombre DESC"))
    }

    @Test
    fun consultarPorNombreDaRutaOTextoColorYForma() {
        // With a second argument, consultar gives only the stored path, empty for a text button or
        // an unknown name.
        assertEquals("/musica/b.mp3", datos.consultar("b", null))
        assertEquals("", datos.consultar("nadie", null))
        // One argument gives path;text;colour;shape, with an empty path or text read as KO: b
        // gives /musica/b.mp3;KO;#222222;redondo, and a gives KO;hola;#111111;.
        assertEquals("/musica/b.mp3;KO;#222222;redondo", datos.consultar("b"))
        assertEquals("KO;hola;#111111;", datos.consultar("a"))
        assertEquals("KO;;;", datos.consultar("nadie"))
    }

    @Test
    fun actualizarSoloCambiaLoDadoYEliminarBorraPorNombre() {
        // Renames b to z and marks it a favourite; its path, colour and shape are kept.
        assertTrue(datos.actualizar("z", "", "b", "", "", "S", ""))
        assertEquals("/musica/b.mp3;KO;#222222;redondo", datos.consultar("z"))
        assertEquals(listOf("z", "c"), nombres("", "S", "", ""))
        assertTrue(datos.eliminar("z"))
        assertEquals(listOf("a", "c"), nombres("", "", "", ""))
    }

    @Test
    fun crearTablasUnaVezYEliminarBDLasQuita() {
        // false because the table already exists; after eliminarBD both consultar forms return
        // null, and crearTablas returns true again with an empty table.
        assertFalse(datos.crearTablas())
        datos.eliminarBD()
        assertNull(datos.consultar("a"))
        assertNull(datos.consultar("", "", "", ""))
        assertTrue(datos.crearTablas())
        assertEquals(emptyList<String>(), nombres("", "", "", ""))
    }
}
