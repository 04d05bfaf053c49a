/*
 * Binds the more_apps_fragment layout, whose LinearLayout root holds one RecyclerView exposed as
 * pagerApp. inflate creates the tree and hands the root to bind. bind finds the RecyclerView by ID
 * or throws a NullPointerException naming the missing resource.
 */
package com.alrira.botones.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrira.botones.R;

public final class MoreAppsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pagerApp;

  private MoreAppsFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView pagerApp) {
    this.rootView = rootView;
    this.pagerApp = pagerApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAppsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreAppsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs; attaching
    // afterwards keeps that root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.more_apps_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreAppsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, reaching the throw below always means pager_app was not found under
    // rootView.
    missingId: {
      id = R.id.pager_app;
      RecyclerView pagerApp = ViewBindings.findChildViewById(rootView, id);
      if (pagerApp == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new MoreAppsFragmentBinding((LinearLayout) rootView, pagerApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
