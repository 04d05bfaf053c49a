/*
 * Binds the valorar_fragment layout, a FrameLayout root with the Button botonValorar and the
 * ScrollView svScroll. inflate creates the tree and passes the root to bind. bind checks both IDs
 * and either returns a binding whose fields are non-null or throws a NullPointerException naming
 * the first missing view.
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

public final class ValorarFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button botonValorar;

  @NonNull
  public final ScrollView svScroll;

  private ValorarFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button botonValorar,
      @NonNull ScrollView svScroll) {
    this.rootView = rootView;
    this.botonValorar = botonValorar;
    this.svScroll = svScroll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValorarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValorarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded to the inflater, so the returned view is the layout root that bind
    // expects. Passing a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.valorar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValorarFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When the button is absent, the lookup of svScroll never runs and the message names
    // botonValorar. When only svScroll is absent, id already holds its ID when the break happens.
    missingId: {
      id = R.id.botonValorar;
      Button botonValorar = ViewBindings.findChildViewById(rootView, id);
      if (botonValorar == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      // This cast requires the layout root to be a FrameLayout and throws ClassCastException
      // otherwise.
      return new ValorarFragmentBinding((FrameLayout) rootView, botonValorar, svScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
