/*
 * Binds nuevo_boton_fragment, the largest layout here, to nineteen typed child views under a
 * FrameLayout root. These are seven Buttons, three TextViews, two EditTexts, two LinearLayouts,
 * another FrameLayout, a ProgressBar, a RecyclerView, a Spinner and a ScrollView. inflate builds
 * the tree and hands the root to bind, which resolves every child by ID before anything is
 * constructed. A binding therefore either holds all nineteen non-null references or was never
 * created. Callers reach the root through getRoot and the children through the public final
 * fields.
 */
package com.alrira.botones.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrira.botones.R;

public final class NuevoBotonFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This container is a FrameLayout separate from the root. The root's class is checked by the
   * cast in bind, and this one by its ID lookup.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ProgressBar barraTiempo;

  @NonNull
  public final Button btBorrarTexto;

  @NonNull
  public final Button btGrabar;

  @NonNull
  public final Button btLeer;

  @NonNull
  public final Button btParar;

  @NonNull
  public final Button btPlay;

  @NonNull
  public final LinearLayout layEscribirTexto;

  @NonNull
  public final LinearLayout layGrabar;

  @NonNull
  public final Button preBoton;

  @NonNull
  public final RecyclerView rcColores;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Spinner spTipo;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView txtDetalleGrabacion;

  @NonNull
  public final EditText txtEscrito;

  @NonNull
  public final TextView txtGrabando;

  @NonNull
  public final TextView txtTiempo;

  @NonNull
  public final EditText valorNombre;

  /**
   * The constructor is private so instances come only from bind, which has already checked each
   * argument for null. Parameter order matches the field order and the call in bind, so adding or
   * removing a view means changing the field, this signature, the assignment and that call
   * together.
   */
  private NuevoBotonFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ProgressBar barraTiempo,
      @NonNull Button btBorrarTexto, @NonNull Button btGrabar, @NonNull Button btLeer,
      @NonNull Button btParar, @NonNull Button btPlay, @NonNull LinearLayout layEscribirTexto,
      @NonNull LinearLayout layGrabar, @NonNull Button preBoton, @NonNull RecyclerView rcColores,
      @NonNull Button saveButton, @NonNull Spinner spTipo, @NonNull ScrollView svScroll,
      @NonNull TextView txtDetalleGrabacion, @NonNull EditText txtEscrito,
      @NonNull TextView txtGrabando, @NonNull TextView txtTiempo, @NonNull EditText valorNombre) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.barraTiempo = barraTiempo;
    this.btBorrarTexto = btBorrarTexto;
    this.btGrabar = btGrabar;
    this.btLeer = btLeer;
    this.btParar = btParar;
    this.btPlay = btPlay;
    this.layEscribirTexto = layEscribirTexto;
    this.layGrabar = layGrabar;
    this.preBoton = preBoton;
    this.rcColores = rcColores;
    this.saveButton = saveButton;
    this.spTipo = spTipo;
    this.svScroll = svScroll;
    this.txtDetalleGrabacion = txtDetalleGrabacion;
    this.txtEscrito = txtEscrito;
    this.txtGrabando = txtGrabando;
    this.txtTiempo = txtTiempo;
    this.valorNombre = valorNombre;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuevoBotonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuevoBotonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout root, not parent, while parent still sets
    // up the root's layout parameters. The root is then attached manually when asked, which throws
    // if parent is null.
    View root = inflater.inflate(R.layout.nuevo_boton_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuevoBotonFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and only the first missing view is reported. For example, if
    // every view except spTipo and valorNombre exists, the first twelve lookups succeed, id
    // becomes R.id.spTipo, that lookup returns null and the break skips the rest, so the message
    // names spTipo only. After spTipo is restored, the next bind reports valorNombre.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.barra_tiempo;
      ProgressBar barraTiempo = ViewBindings.findChildViewById(rootView, id);
      if (barraTiempo == null) {
        break missingId;
      }

      id = R.id.bt_borrar_texto;
      Button btBorrarTexto = ViewBindings.findChildViewById(rootView, id);
      if (btBorrarTexto == null) {
        break missingId;
      }

      id = R.id.bt_grabar;
      Button btGrabar = ViewBindings.findChildViewById(rootView, id);
      if (btGrabar == null) {
        break missingId;
      }

      id = R.id.bt_leer;
      Button btLeer = ViewBindings.findChildViewById(rootView, id);
      if (btLeer == null) {
        break missingId;
      }

      id = R.id.bt_parar;
      Button btParar = ViewBindings.findChildViewById(rootView, id);
      if (btParar == null) {
        break missingId;
      }

      id = R.id.bt_play;
      Button btPlay = ViewBindings.findChildViewById(rootView, id);
      if (btPlay == null) {
        break missingId;
      }

      id = R.id.lay_escribir_texto;
      LinearLayout layEscribirTexto = ViewBindings.findChildViewById(rootView, id);
      if (layEscribirTexto == null) {
        break missingId;
      }

      id = R.id.lay_grabar;
      LinearLayout layGrabar = ViewBindings.findChildViewById(rootView, id);
      if (layGrabar == null) {
        break missingId;
      }

      id = R.id.preBoton;
      Button preBoton = ViewBindings.findChildViewById(rootView, id);
      if (preBoton == null) {
        break missingId;
      }

      id = R.id.rcColores;
      // findChildViewById returns a generic view, so if the view with this ID is not a
      // RecyclerView, the assignment throws ClassCastException rather than returning null. The
      // same holds for every typed lookup here.
      RecyclerView rcColores = ViewBindings.findChildViewById(rootView, id);
      if (rcColores == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.spTipo;
      Spinner spTipo = ViewBindings.findChildViewById(rootView, id);
      if (spTipo == null) {
        break missingId;
      }

      id = R.id.svScroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.txt_detalle_grabacion;
      TextView txtDetalleGrabacion = ViewBindings.findChildViewById(rootView, id);
      if (txtDetalleGrabacion == null) {
        break missingId;
      }

      id = R.id.txt_escrito;
      EditText txtEscrito = ViewBindings.findChildViewById(rootView, id);
      if (txtEscrito == null) {
        break missingId;
      }

      id = R.id.txt_grabando;
      TextView txtGrabando = ViewBindings.findChildViewById(rootView, id);
      if (txtGrabando == null) {
        break missingId;
      }

      id = R.id.txt_tiempo;
      TextView txtTiempo = ViewBindings.findChildViewById(rootView, id);
      if (txtTiempo == null) {
        break missingId;
      }

      id = R.id.valorNombre;
      EditText valorNombre = ViewBindings.findChildViewById(rootView, id);
      if (valorNombre == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all nineteen
      // lookups have already succeeded.
      return new NuevoBotonFragmentBinding((FrameLayout) rootView, adViewContainer, barraTiempo,
          btBorrarTexto, btGrabar, btLeer, btParar, btPlay, layEscribirTexto, layGrabar, preBoton,
          rcColores, saveButton, spTipo, svScroll, txtDetalleGrabacion, txtEscrito, txtGrabando,
          txtTiempo, valorNombre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
