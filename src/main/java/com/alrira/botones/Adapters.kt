package com.alrira.botones

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.speech.tts.TextToSpeech
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

// Variable para color seleccionado
var colorSeleccionado = "#6f8350"

// Posición seleccionada en el grid
var posicionSeleccionada = 9999
/**
 * Global state shared across files; each lateinit value throws if read before it is assigned.
 */
lateinit var preBoton: Button
lateinit var noHayBotones : TextView
lateinit var grid : RecyclerView

// Grid colores
lateinit var gridColores : RecyclerView

// Array global para el RecyclerView grid
var arraydir = ArrayList<MiBoton>()
var arrayColor = ArrayList<MiColor>()

lateinit var misBotones : MiBoton

// TTS Text to Speech
lateinit var lee: TextToSpeech

// Mostrar en que modo estamos
var pantallaSeleccionada = "todos"

// Mediaplayer smartphone
lateinit var mediaPlayer : MediaPlayer
private lateinit var mediaRecorder: MediaRecorder

// Segundos disponibles
var segundos_disponibles = 10
/**
 * Converts seconds to milliseconds, so the default 10 seconds becomes 10 * 1000 = 10000 ms.
 */
val MILLIS_PER_SECOND = 1000L
