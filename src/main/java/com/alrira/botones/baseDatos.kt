/*
 * Keeps one SQLite table, sonidos, whose rows describe buttons (name, colour, path, text,
 * favourite and hidden flags, shape), and offers create, drop, insert, lookup, filtered listing,
 * delete and update on it. The helper's onCreate is empty, so crearTablas must run before any
 * other method touches the table. Each data method opens the database through the helper, catches
 * any exception and logs it, and most then report failure as false or null. Rows are addressed by
 * the nombre column, not by _id, so deletes and updates act on every row with that name.
 */
package com.alrira.botones

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

/**
 * Database file "bdbotones" at version 1; onUpgrade is empty, so raising the version would not
 * change the table.
 */
class baseDatos(context: Context?) : SQLiteOpenHelper(context, "bdbotones", null, 1) {

    //Crear tablas
    fun crearTablas(): Boolean {
        try {
            val db = this.writableDatabase
            // Column positions are _id 0, nombre 1, color 2, ruta 3, texto 4, favorito 5, oculto
            // 6, forma 7, then the three aux columns. The consultar methods read by these indexes,
            // so reordering or inserting columns here shifts their results. There is no IF NOT
            // EXISTS, so a second call throws and returns false.
            db.execSQL("CREATE TABLE sonidos (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "nombre TEXT NOT NULL," +
                    "color TEXT," +
                    "ruta TEXT," +
                    "texto TEXT," +
                    "favorito TEXT," +
                    "oculto TEXT," +
                    "forma TEXT," +
                    "aux_dos TEXT," +
                    "aux_tres TEXT," +
                    "aux_cuatro TEXT)")

            Log.d("//CREAR TABLAS --> ", "Tablas de Base de datos creadas correctamente")
            db.close()
            return true
        } catch (e: Exception) {
            Log.e("//CREAR TABLAS --> ", e.toString())
            return false
        }
    }


    //Eliminar tablas
    fun eliminarBD() {
        try {
            val db = this.writableDatabase
            db.execSQL("DROP TABLE IF EXISTS sonidos")

            db.close()
        } catch (e: Exception) {
            Log.e("//ELIMINAR BD --> ", e.toString())
        }
    }


    // Returns false when the row could not be stored.
    fun addBoton(nombre: String, color: String, ruta: String, texto: String, forma: String): Boolean {

        try {
            val db = this.writableDatabase
            // Values are positional and must follow the column order above. The five placeholders
            // bind nombre, color, ruta, texto and forma in that order, favorito and oculto start
            // as 'N', and the aux columns start empty.
            db.execSQL("INSERT INTO sonidos VALUES(" +
                    "null," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "'N'," +
                    "'N'," +
                    "?," +
                    "''," +
                    "''," +
                    "'')", arrayOf<Any>(nombre, color, ruta, texto, forma))
            println("//TRACEO SENTENCIA ALTA --> INSERT INTO sonidos VALUES(" +
                    "null," +
                    "'"+nombre+"'," +
                    "'"+color+"'," +
                    "'"+ruta+"'," +
                    "'"+texto+"'," +
                    "'N'," +
                    "'N'," +
                    "'"+forma+"'," +
                    "''," +
                    "''," +
                    "'')")
            db.close()
            Log.d("//CREAR BOTON --> ", "Alta correcta")
        } catch (e: Exception) {
            Log.e("//CREAR BOTON --> ", e.toString())
            return false
        }
        return true
    }


    //Selecionar datos de la BD
    fun consultar(nombre: String, alta: String?): String? {
        // Ends as the ruta of the last row named nombre, stays "" when no row matches, and becomes
        // null on error.
        var resultado: String? = ""

        try {
            val db = readableDatabase
            val fila =  db.rawQuery("SELECT * FROM sonidos WHERE nombre = ?", arrayOf(nombre))

            // RECORREMOS el cursor hasta que no haya mas registros
            while (fila.moveToNext()){
                resultado = fila.getString(3)
            }

            // Cerramos el cursor
            fila.close()

        } catch (e: Exception) {
            Log.e("//consulta_recetas --> ", e.toString())
            return null
        }

        return  resultado
    }


//Selecionar datos de la BD
    fun consultar(nombre: String): String? {
        // Returns the path first when it is set, otherwise the displayed text after "KO". For a
        // row with ruta "a.mp3", color "red" and forma "c" the result is "a.mp3;KO;red;c". With no
        // ruta and texto "Hola" it is "KO;Hola;red;c", and with no matching row it is "KO;;;".
        var resultado: String =""
        var texto: String =""
        var color: String =""
        var forma: String =""

        try {
            val db = readableDatabase
            val fila =  db.rawQuery("SELECT * FROM sonidos WHERE nombre = ?", arrayOf(nombre))

            // RECORREMOS el cursor hasta que no haya mas registros
            while (fila.moveToNext()){
                resultado = fila.getString(3)
                texto =     fila.getString(4)
                color =     fila.getString(2)
                forma =    fila.getString(7)
            }
            // Cerramos el cursor
            fila.close()

            if (resultado != ""){
                resultado += ";KO"
            }else{
                resultado = "KO;";
                resultado += texto
            }

            resultado += ";"+color+";"+forma
         } catch (e: Exception) {
            Log.e("//consulta_recetas --> ", e.toString())

            return null
        }

        return  resultado
    }


    //Busqueda con filtros
    fun consultar(ocultos: String, favoritos: String, busqueda: String, orden: String): Cursor? {
        // Only the first non-empty filter is applied, in the order ocultos, favoritos, busqueda.
        // With all three empty, every row is listed. orden is appended as raw SQL text, not bound,
        // so it must be a column expression such as "nombre DESC". The cursor is returned open and
        // the database is not closed here, so the caller must close the cursor.
        var cursor: Cursor? = null
        var sql:String = ""
        var args: Array<String>? = null

        try {
            val db = readableDatabase
            //Realizo la sentencia SQL para obtener los datos

            if (ocultos!=""){
                sql = "SELECT * FROM sonidos WHERE oculto = ?"
                args = arrayOf(ocultos)
            }else if(favoritos!=""){
                sql = "SELECT * FROM sonidos WHERE favorito = ?"
                args = arrayOf(favoritos)
            }else if(busqueda!=""){
                sql = "SELECT * FROM sonidos WHERE nombre = ?"
                args = arrayOf(busqueda)
            }else{
                sql = "SELECT * FROM sonidos"
            }

            if (orden!=""){
                sql +=  " ORDER BY "+ orden;
            }

            cursor =  db.rawQuery(sql,args)

        } catch (e: Exception) {
            Log.e("//consulta_recetas --> ", e.toString())
            return null
        }

        return  cursor
    }


    //Eliminar registro
    fun eliminar(nombre: String): Boolean {
        // Removes every row with this name and returns true even when none matched, because
        // execSQL gives no row count.
        try {
            val db = this.writableDatabase
            db.execSQL("DELETE FROM sonidos WHERE nombre =?", arrayOf<Any>(nombre))
            db.close()

            Log.d("//BORRAR BOTON --> ", "Borrado correcto")
        } catch (e: Exception) {
            Log.e("//CREAR BOTON --> ", e.toString())
            return false
        }
        return true
    }



    //Actualizar registro
    fun actualizar(nombre: String, color: String, antiguo: String,ruta: String, oculto: String, favorito: String, forma: String): Boolean {
        // nombre is always written, so pass the same value as antiguo to keep the name. Every
        // other column is written only when its argument is non-empty, so "" means unchanged and
        // cannot clear a column. For example, actualizar("B", "", "A", "", "S", "", "") runs
        // "UPDATE sonidos SET nombre =?,oculto=? WHERE nombre =?" with B, S, A.
        try {
            val db = this.writableDatabase

            var sql = "UPDATE sonidos SET nombre =?"
            val args = mutableListOf<Any>(nombre)

            if (color!=""){
                sql += ",color=?"
                args.add(color)
            }
            if (ruta!=""){
                sql += ",ruta=?"
                args.add(ruta)
            }
            if (oculto!=""){
                sql += ",oculto=?"
                args.add(oculto)
            }
            if (favorito!=""){
                sql += ",favorito=?"
                args.add(favorito)
            }
            if (forma!=""){
                sql += ",forma=?"
                args.add(forma)
            }

            sql += " WHERE nombre =?"
            args.add(antiguo)

            db.execSQL(sql, args.toTypedArray())

            db.close()

            Log.d("//ACTUALIZAR BOTON --> ", "Actualizacion correcta")
        } catch (e: Exception) {
            Log.e("//ACTUALIZAR BOTON --> ", e.toString())
            return false
        }
        return true
    }

    /**
     * The schema is built by crearTablas, not here.
     */
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
