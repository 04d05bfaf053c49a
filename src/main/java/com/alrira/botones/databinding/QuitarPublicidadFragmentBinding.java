/*
 * Binds the quitar_publicidad_fragment layout: a FrameLayout root holding the Button
 * botonQuitarPublicidad and the ScrollView svScroll. inflate builds the tree and passes it to
 * bind, which finds both children by ID and returns a binding with non-null final references. If a
 * child is missing, bind throws a NullPointerException naming it.
 */
package com.alrira.botones.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrira.botones.R;

public final class QuitarPublicidadFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button botonQuitarPublicidad;

  @NonNull
  public final ScrollView svScroll;

  private QuitarPublicidadFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button botonQuitarPublicidad, @NonNull ScrollView svScroll) {
    this.rootView = rootView;
    this.botonQuitarPublicidad = botonQuitarPublicidad;
    this.svScroll = svScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuitarPublicidadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuitarPublicidadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind receives the layout root. Attaching
    // happens here only when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.quitar_publicidad_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuitarPublicidadFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The button is checked first. If it exists but svScroll does not, id has already been
    // reassigned to R.id.svScroll, so the exception names the ScrollView and not the button.
    missingId: {
      id = R.id.botonQuitarPublicidad;
      Button botonQuitarPublicidad = ViewBindings.findChildViewById(rootView, id);
      if (botonQuitarPublicidad == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      // A root of any class other than FrameLayout makes this cast throw ClassCastException.
      return new QuitarPublicidadFragmentBinding((FrameLayout) rootView, botonQuitarPublicidad,
          svScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
