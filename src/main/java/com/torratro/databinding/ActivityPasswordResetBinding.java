/*
 * Binds the activity_password_reset layout, a CoordinatorLayout, to final typed fields. These
 * cover the phone number and code entry views, the new-password and confirm fields, and the
 * password policy rows, each with an instruction TextView and a status ImageView. Callers get an
 * instance from inflate, which inflates and then calls bind, or by calling bind on a view inflated
 * elsewhere. bind checks all 28 required views in a fixed order and builds the binding only when
 * every one is present. Otherwise it throws a NullPointerException naming the first missing id.
 * Instances hold only these references and never change after construction.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torratro.R;

public final class ActivityPasswordResetBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This button is an AppCompatButton while btnConfirmPasswordUpdate is a MaterialButton, so the
   * layout must declare matching classes for the typed lookups in bind to succeed.
   */
  @NonNull
  public final AppCompatButton btnCheckPhoneNumber;

  @NonNull
  public final MaterialButton btnConfirmPasswordUpdate;

  /**
   * Both ConstraintLayout fields are containers inside the root, not the root itself. They are
   * found by id like any other child.
   */
  @NonNull
  public final ConstraintLayout clPhoneNumber;

  @NonNull
  public final ConstraintLayout clTilCode;

  @NonNull
  public final LinearLayout confPasswordPolicyContainer;

  /**
   * Each policy row is a TextView and ImageView pair: digit, length, lowercase, match and
   * uppercase. Fields are named in camelCase, while the layout ids use snake_case, as bind shows.
   */
  @NonNull
  public final TextView digitInstruction;

  @NonNull
  public final ImageView digitStatusImage;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPasswordConfirm;

  /**
   * Same field name and type as in the login binding, but it is an independent view found in this
   * layout by its own R.id.etPhoneLogin lookup.
   */
  @NonNull
  public final TextInputEditText etPhoneLogin;

  @NonNull
  public final TextView lengthInstruction;

  @NonNull
  public final ImageView lengthStatusImage;

  @NonNull
  public final LinearLayout llHolderUpdateDoctorProfile;

  @NonNull
  public final LinearLayout llPasswordPolicyContainer;

  @NonNull
  public final TextView lowercaseInstruction;

  @NonNull
  public final ImageView lowercaseStatusImage;

  @NonNull
  public final TextView matchInstruction;

  @NonNull
  public final ImageView matchStatusImage;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPasswordConfirm;

  @NonNull
  public final TextInputLayout tilPhoneLogin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvHintLogin;

  @NonNull
  public final TextView tvTimeout;

  @NonNull
  public final TextView uppercaseInstruction;

  @NonNull
  public final ImageView uppercaseStatusImage;

  /**
   * Parameter order must stay aligned with the single call in bind. Many neighbours share a type,
   * such as the five instruction TextViews, the five status ImageViews and the four
   * TextInputLayouts. A reordering here that is not mirrored there would compile but attach, say,
   * the length text to the digit field.
   */
  private ActivityPasswordResetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton btnCheckPhoneNumber,
      @NonNull MaterialButton btnConfirmPasswordUpdate, @NonNull ConstraintLayout clPhoneNumber,
      @NonNull ConstraintLayout clTilCode,
      @NonNull LinearLayout confPasswordPolicyContainer, @NonNull TextView digitInstruction,
      @NonNull ImageView digitStatusImage, @NonNull TextInputEditText etCode,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPasswordConfirm,
      @NonNull TextInputEditText etPhoneLogin, @NonNull TextView lengthInstruction,
      @NonNull ImageView lengthStatusImage, @NonNull LinearLayout llHolderUpdateDoctorProfile,
      @NonNull LinearLayout llPasswordPolicyContainer, @NonNull TextView lowercaseInstruction,
      @NonNull ImageView lowercaseStatusImage, @NonNull TextView matchInstruction,
      @NonNull ImageView matchStatusImage, @NonNull TextInputLayout tilCode,
      @NonNull TextInputLayout tilPassword, @NonNull TextInputLayout tilPasswordConfirm,
      @NonNull TextInputLayout tilPhoneLogin, @NonNull Toolbar toolbar,
      @NonNull TextView tvHintLogin, @NonNull TextView tvTimeout,
      @NonNull TextView uppercaseInstruction, @NonNull ImageView uppercaseStatusImage) {
    // Each assignment stores the reference as given; the non-null guarantee comes from bind's
    // checks, not from this constructor.
    this.rootView = rootView;
    this.btnCheckPhoneNumber = btnCheckPhoneNumber;
    this.btnConfirmPasswordUpdate = btnConfirmPasswordUpdate;
    this.clPhoneNumber = clPhoneNumber;
    this.clTilCode = clTilCode;
    this.confPasswordPolicyContainer = confPasswordPolicyContainer;
    this.digitInstruction = digitInstruction;
    this.digitStatusImage = digitStatusImage;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.etPhoneLogin = etPhoneLogin;
    this.lengthInstruction = lengthInstruction;
    this.lengthStatusImage = lengthStatusImage;
    this.llHolderUpdateDoctorProfile = llHolderUpdateDoctorProfile;
    this.llPasswordPolicyContainer = llPasswordPolicyContainer;
    this.lowercaseInstruction = lowercaseInstruction;
    this.lowercaseStatusImage = lowercaseStatusImage;
    this.matchInstruction = matchInstruction;
    this.matchStatusImage = matchStatusImage;
    this.tilCode = tilCode;
    this.tilPassword = tilPassword;
    this.tilPasswordConfirm = tilPasswordConfirm;
    this.tilPhoneLogin = tilPhoneLogin;
    this.toolbar = toolbar;
    this.tvHintLogin = tvHintLogin;
    this.tvTimeout = tvTimeout;
    this.uppercaseInstruction = uppercaseInstruction;
    this.uppercaseStatusImage = uppercaseStatusImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; adding to it is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind gives a fresh inflation the same required-view checks as a view bound
    // directly.
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordResetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of the field names, and the first null breaks out of this
    // block. With several views absent, only the first in this order is reported.
    missingId: {
      id = R.id.btnCheckPhoneNumber;
      // A view found under this id but of another class makes the assignment throw
      // ClassCastException, which bypasses the missing-view message.
      AppCompatButton btnCheckPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPhoneNumber == null) {
        break missingId;
      }

      id = R.id.btnConfirmPasswordUpdate;
      MaterialButton btnConfirmPasswordUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPasswordUpdate == null) {
        break missingId;
      }

      id = R.id.clPhoneNumber;
      ConstraintLayout clPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneNumber == null) {
        break missingId;
      }

      id = R.id.clTilCode;
      ConstraintLayout clTilCode = ViewBindings.findChildViewById(rootView, id);
      if (clTilCode == null) {
        break missingId;
      }

      id = R.id.confPasswordPolicyContainer;
      LinearLayout confPasswordPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (confPasswordPolicyContainer == null) {
        break missingId;
      }

      // The id is digit_instruction while the field is digitInstruction; renaming the id in the
      // layout means updating this R.id reference too.
      id = R.id.digit_instruction;
      TextView digitInstruction = ViewBindings.findChildViewById(rootView, id);
      if (digitInstruction == null) {
        break missingId;
      }

      id = R.id.digit_status_image;
      ImageView digitStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (digitStatusImage == null) {
        break missingId;
      }

      id = R.id.etCode;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordConfirm;
      TextInputEditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.etPhoneLogin;
      TextInputEditText etPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneLogin == null) {
        break missingId;
      }

      // The length, lowercase, match and uppercase pairs below follow the same rule: snake_case
      // ids feed camelCase locals, text first and then image.
      id = R.id.length_instruction;
      TextView lengthInstruction = ViewBindings.findChildViewById(rootView, id);
      if (lengthInstruction == null) {
        break missingId;
      }

      id = R.id.length_status_image;
      ImageView lengthStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (lengthStatusImage == null) {
        break missingId;
      }

      id = R.id.llHolderUpdateDoctorProfile;
      LinearLayout llHolderUpdateDoctorProfile = ViewBindings.findChildViewById(rootView, id);
      if (llHolderUpdateDoctorProfile == null) {
        break missingId;
      }

      id = R.id.llPasswordPolicyContainer;
      LinearLayout llPasswordPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordPolicyContainer == null) {
        break missingId;
      }

      id = R.id.lowercase_instruction;
      TextView lowercaseInstruction = ViewBindings.findChildViewById(rootView, id);
      if (lowercaseInstruction == null) {
        break missingId;
      }

      id = R.id.lowercase_status_image;
      ImageView lowercaseStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (lowercaseStatusImage == null) {
        break missingId;
      }

      id = R.id.match_instruction;
      TextView matchInstruction = ViewBindings.findChildViewById(rootView, id);
      if (matchInstruction == null) {
        break missingId;
      }

      id = R.id.match_status_image;
      ImageView matchStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (matchStatusImage == null) {
        break missingId;
      }

      // The four TextInputLayout lookups that follow are checked apart from their
      // TextInputEditText children, so a layout needs both the wrapper id and the inner field id.
      id = R.id.tilCode;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilPasswordConfirm;
      TextInputLayout tilPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tilPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tilPhoneLogin;
      TextInputLayout tilPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilPhoneLogin == null) {
        break missingId;
      }

      // Shares the generic toolbar id with the login layout; the lookup only searches under this
      // binding's own root.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvHintLogin;
      TextView tvHintLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvHintLogin == null) {
        break missingId;
      }

      id = R.id.tvTimeout;
      TextView tvTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeout == null) {
        break missingId;
      }

      id = R.id.uppercase_instruction;
      TextView uppercaseInstruction = ViewBindings.findChildViewById(rootView, id);
      if (uppercaseInstruction == null) {
        break missingId;
      }

      id = R.id.uppercase_status_image;
      ImageView uppercaseStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (uppercaseStatusImage == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The root cast assumes the layout's top
      // element is a CoordinatorLayout and throws ClassCastException otherwise.
      return new ActivityPasswordResetBinding((CoordinatorLayout) rootView, btnCheckPhoneNumber,
          btnConfirmPasswordUpdate, clPhoneNumber, clTilCode, confPasswordPolicyContainer,
          digitInstruction, digitStatusImage, etCode, etPassword, etPasswordConfirm, etPhoneLogin,
          lengthInstruction, lengthStatusImage, llHolderUpdateDoctorProfile,
          llPasswordPolicyContainer, lowercaseInstruction, lowercaseStatusImage, matchInstruction,
          matchStatusImage, tilCode, tilPassword, tilPasswordConfirm, tilPhoneLogin, toolbar,
          tvHintLogin, tvTimeout, uppercaseInstruction, uppercaseStatusImage);
    }
    // id holds the first id that failed. For example, if tvTimeout were the only absent view, the
    // name would end in :id/tvTimeout.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is the fixed prefix followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
