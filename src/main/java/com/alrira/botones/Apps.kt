/*
 * Immutable holder for one promoted app: display texts, icon location, promotion fields, validity
 * and link.
 */
package com.alrira.botones

class Apps (
    val titulo: String,
    val subtitulo: String,
    val rutaIcono: String,
    val color: String,
    val esferas: String,
    val promocion: String,
    val esferasPromocion: String,
    val validez: String,
    val enlace: String,
    val idApp: String
)
