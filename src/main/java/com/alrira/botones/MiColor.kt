package com.alrira.botones

//ITEM COLOR
class MiColor(val color: String)
