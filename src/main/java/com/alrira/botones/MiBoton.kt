package com.alrira.botones

//ITEMS DE LA LISTA
class MiBoton(val id:String, val nombre: String, val color: String, val ruta: String, val texto: String, val favorito: String, val oculto: String, val forma: String)
