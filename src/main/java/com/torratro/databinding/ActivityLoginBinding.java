/*
 * Builds and holds typed references to the views of the activity_login layout, which has a
 * ConstraintLayout root. Both inflate overloads end in bind, and bind is also the only way to
 * build an instance, because the constructor is private. bind looks up each required view in a
 * fixed order. It constructs the binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id it could not find. The object keeps no state beyond the
 * final view references set once at construction.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torratro.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, which returns it
   * with the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field below, this is final and set only by the constructor. bind passes
   * a value only after a non-null lookup, so callers can use these fields without null checks.
   */
  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextInputEditText etPasswordLogin;

  @NonNull
  public final TextInputEditText etPhoneLogin;

  @NonNull
  public final ImageView ivDoctorsLogin;

  @NonNull
  public final ProgressBar pbLogin;

  @NonNull
  public final TextInputLayout tilPasswordLogin;

  @NonNull
  public final TextInputLayout tilPhoneLogin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvForgetPasswordLogIn;

  @NonNull
  public final TextView tvHintLogin;

  @NonNull
  public final TextView tvVersionLogin;

  @NonNull
  public final TextView tvWelcomeLogin;

  /**
   * The arguments must keep the same order as the call in bind. Several share a type, such as the
   * two MaterialButtons, the four TextViews and the TextInputLayout and TextInputEditText pairs,
   * so swapping two of them would still compile but would wire the wrong view to a field.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnRegister, @NonNull TextInputEditText etPasswordLogin,
      @NonNull TextInputEditText etPhoneLogin, @NonNull ImageView ivDoctorsLogin,
      @NonNull ProgressBar pbLogin, @NonNull TextInputLayout tilPasswordLogin,
      @NonNull TextInputLayout tilPhoneLogin, @NonNull Toolbar toolbar,
      @NonNull TextView tvForgetPasswordLogIn, @NonNull TextView tvHintLogin,
      @NonNull TextView tvVersionLogin, @NonNull TextView tvWelcomeLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etPasswordLogin = etPasswordLogin;
    this.etPhoneLogin = etPhoneLogin;
    this.ivDoctorsLogin = ivDoctorsLogin;
    this.pbLogin = pbLogin;
    this.tilPasswordLogin = tilPasswordLogin;
    this.tilPhoneLogin = tilPhoneLogin;
    this.toolbar = toolbar;
    this.tvForgetPasswordLogIn = tvForgetPasswordLogIn;
    this.tvHintLogin = tvHintLogin;
    this.tvVersionLogin = tvVersionLogin;
    this.tvWelcomeLogin = tvWelcomeLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to the constructor, the same view bind received, so callers can hand
    // it to setContentView or add it to a hierarchy.
    return rootView;
  }

  /**
   * Convenience overload for a root with no parent: it inflates without layout params from a
   * parent and does not attach anything.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the root's layout_*
    // attributes using the parent's LayoutParams while leaving the actual attachment to the step
    // below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh root goes through the same lookup path as an externally inflated view, so both
    // entry points enforce the same required-view checks.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips construction and falls through to the throw below,
    // with id holding the last id tried.
    missingId: {
      id = R.id.btnLogin;
      // The lookup searches the views under rootView. If a view with this id exists but has
      // another type, the assignment throws ClassCastException instead of taking the missing-id
      // path.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etPasswordLogin;
      TextInputEditText etPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLogin == null) {
        break missingId;
      }

      id = R.id.etPhoneLogin;
      TextInputEditText etPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneLogin == null) {
        break missingId;
      }

      id = R.id.ivDoctorsLogin;
      ImageView ivDoctorsLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivDoctorsLogin == null) {
        break missingId;
      }

      id = R.id.pbLogin;
      ProgressBar pbLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbLogin == null) {
        break missingId;
      }

      id = R.id.tilPasswordLogin;
      TextInputLayout tilPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilPasswordLogin == null) {
        break missingId;
      }

      id = R.id.tilPhoneLogin;
      TextInputLayout tilPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilPhoneLogin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvForgetPasswordLogIn;
      TextView tvForgetPasswordLogIn = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPasswordLogIn == null) {
        break missingId;
      }

      id = R.id.tvHintLogin;
      TextView tvHintLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvHintLogin == null) {
        break missingId;
      }

      id = R.id.tvVersionLogin;
      TextView tvVersionLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionLogin == null) {
        break missingId;
      }

      id = R.id.tvWelcomeLogin;
      TextView tvWelcomeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeLogin == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, btnRegister,
          etPasswordLogin, etPhoneLogin, ivDoctorsLogin, pbLogin, tilPasswordLogin, tilPhoneLogin,
          toolbar, tvForgetPasswordLogIn, tvHintLogin, tvVersionLogin, tvWelcomeLogin);
    }
    // Only reached after a break, so id is the first missing one in lookup order. For example, if
    // only tvHintLogin is absent, the name is of the form package:id/tvHintLogin.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name, so the error names exactly which
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
