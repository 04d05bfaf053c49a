/*
 * Declares a ViewModel subclass that so far holds no state and defines no methods.
 */
package com.alrira.botones

import androidx.lifecycle.ViewModel

class NuevoBotonViewModel : ViewModel() {}
