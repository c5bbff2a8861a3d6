/*
 * Looks up the update-profile screen's views by resource id and stores them in the activity's
 * fields, then sets those fields back to null on unbind. The one-argument constructor searches the
 * window's decor view, while the two-argument one searches any given root view. Calling unbind a
 * second time on the same binding throws.
 */
package com.bellelio.mia;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;

public class UpdateProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; set to null by unbind, which marks the binding as
   * cleared.
   */
  private UpdateProfileActivity target;

  @UiThread
  public UpdateProfileActivity_ViewBinding(UpdateProfileActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateProfileActivity_ViewBinding(UpdateProfileActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, so the layout must
    // contain all fourteen views. The quoted text names the field in that error, and some ids
    // differ from field names, such as etFirstname for etFirstName and image_cover for user_image.
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastName'", EditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_emailId, "field 'tilEmail'", TextInputLayout.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailId, "field 'etEmailAddress'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'etState'", EditText.class);
    target.etMobileNum = Utils.findRequiredViewAsType(source, R.id.etMobileNum, "field 'etMobileNum'", EditText.class);
    target.etDob = Utils.findRequiredViewAsType(source, R.id.etDob, "field 'etDob'", EditText.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cl_manageprofile, "field 'constraintLayout'", ConstraintLayout.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinnerCountry, "field 'spinnerCountry'", Spinner.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'spinnerGender'", Spinner.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'user_image'", SimpleDraweeView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvUpdateProfile = Utils.findRequiredViewAsType(source, R.id.tvUpdateProfile, "field 'tvUpdateProfile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateProfileActivity target = this.target;
    // Reading the field first and throwing when it is null makes a repeated unbind fail at once
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so this binding no longer refers to the activity.
    this.target = null;

    // Drops every view reference set in the constructor so the activity keeps no views after
    // unbind.
    target.etFirstName = null;
    target.etLastName = null;
    target.tilEmail = null;
    target.etEmailAddress = null;
    target.etCity = null;
    target.etState = null;
    target.etMobileNum = null;
    target.etDob = null;
    target.constraintLayout = null;
    target.spinnerCountry = null;
    target.spinnerGender = null;
    target.user_image = null;
    target.progressBar = null;
    target.tvUpdateProfile = null;
  }
}
