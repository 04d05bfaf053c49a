/*
 * Wraps the monedas_fragment layout so callers get typed, non-null references to its three
 * buttons, its ScrollView and its TextView without calling findViewById themselves. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves every child by ID and
 * constructs the binding, and it can also be called directly on a view that is already inflated.
 * All references are final, so one binding always describes the same view tree.
 */
package com.alrira.botones.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrira.botones.R;

public final class MonedasFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button botonGuessit;

  @NonNull
  public final Button botonJviciana;

  @NonNull
  public final Button botonVervideo;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView txtRecompensa;

  private MonedasFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button botonGuessit,
      @NonNull Button botonJviciana, @NonNull Button botonVervideo, @NonNull ScrollView svScroll,
      @NonNull TextView txtRecompensa) {
    this.rootView = rootView;
    this.botonGuessit = botonGuessit;
    this.botonJviciana = botonJviciana;
    this.botonVervideo = botonVervideo;
    this.svScroll = svScroll;
    this.txtRecompensa = txtRecompensa;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonedasFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonedasFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater, because with true it would return
    // the parent rather than the layout root. Passing parent still lets the root's layout
    // parameters be built for that parent, and the root is attached by hand below. With
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.monedas_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonedasFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the ID into id before searching. When a lookup returns null, the break
    // leaves id naming exactly that view for the message below, and no later lookups run.
    missingId: {
      id = R.id.botonGuessit;
      Button botonGuessit = ViewBindings.findChildViewById(rootView, id);
      if (botonGuessit == null) {
        break missingId;
      }

      id = R.id.botonJviciana;
      Button botonJviciana = ViewBindings.findChildViewById(rootView, id);
      if (botonJviciana == null) {
        break missingId;
      }

      id = R.id.botonVervideo;
      Button botonVervideo = ViewBindings.findChildViewById(rootView, id);
      if (botonVervideo == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.txt_recompensa;
      TextView txtRecompensa = ViewBindings.findChildViewById(rootView, id);
      if (txtRecompensa == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root class makes this cast throw
      // ClassCastException.
      return new MonedasFragmentBinding((FrameLayout) rootView, botonGuessit, botonJviciana,
          botonVervideo, svScroll, txtRecompensa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
