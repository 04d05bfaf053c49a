/*
 * Gives typed access to the nav_header_principal views under a LinearLayout root: three TextViews
 * (navMail, navUsuario, salir) and the ImageView photo. inflate creates the tree and calls bind.
 * bind looks the four children up in field order, stops at the first absent one and throws a
 * NullPointerException carrying that view's resource name. The fields it fills are final and never
 * null.
 */
package com.alrira.botones.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrira.botones.R;

public final class NavHeaderPrincipalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navMail;

  @NonNull
  public final TextView navUsuario;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView salir;

  private NavHeaderPrincipalBinding(@NonNull LinearLayout rootView, @NonNull TextView navMail,
      @NonNull TextView navUsuario, @NonNull ImageView photo, @NonNull TextView salir) {
    this.rootView = rootView;
    this.navMail = navMail;
    this.navUsuario = navUsuario;
    this.photo = photo;
    this.salir = salir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderPrincipalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderPrincipalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is kept away from the inflater so the returned view is the layout root rather than
    // parent; parent only shapes the root's layout parameters. Attaching is done explicitly, which
    // throws on a null parent.
    View root = inflater.inflate(R.layout.nav_header_principal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderPrincipalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID currently being searched. For example, if navMail and navUsuario are
    // found but photo is not, the block breaks with id equal to R.id.photo. The exception then
    // shows photo's full resource name in package:type/entry form, and salir is never checked.
    missingId: {
      id = R.id.navMail;
      TextView navMail = ViewBindings.findChildViewById(rootView, id);
      if (navMail == null) {
        break missingId;
      }

      id = R.id.navUsuario;
      TextView navUsuario = ViewBindings.findChildViewById(rootView, id);
      if (navUsuario == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.salir;
      TextView salir = ViewBindings.findChildViewById(rootView, id);
      if (salir == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new NavHeaderPrincipalBinding((LinearLayout) rootView, navMail, navUsuario, photo,
          salir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
