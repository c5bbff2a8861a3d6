/*
 * Looks up twelve views under a root view and stores each, cast to its expected widget type, into
 * a matching field of a RegisterActivity; unbind later sets those same fields back to null. The
 * one-argument constructor uses the activity's window decor view as the root, so the activity's
 * content view must already be set when it runs. The quoted string in each lookup names the field
 * in the error raised when a required view is absent.
 */
package com.bellelio.mia;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity's fields; null once the bindings are cleared.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the top of the window's view tree, so every view in the content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastName'", EditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_emailId, "field 'tilEmail'", TextInputLayout.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailId, "field 'etEmailAddress'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.clRegister = Utils.findRequiredViewAsType(source, R.id.cl_register, "field 'clRegister'", ConstraintLayout.class);
    target.ivFbLogin = Utils.findRequiredViewAsType(source, R.id.iv_fb_login, "field 'ivFbLogin'", ImageView.class);
    target.ivGooglePlusLogin = Utils.findRequiredViewAsType(source, R.id.iv_google_plus_login, "field 'ivGooglePlusLogin'", ImageView.class);
    target.ivTwitterLogin = Utils.findRequiredViewAsType(source, R.id.iv_twitter_login, "field 'ivTwitterLogin'", ImageView.class);
    // The Twitter and Facebook SDK buttons are bound as their own widget types, alongside the
    // plain image views for the same services.
    target.twitterLoginButton = Utils.findRequiredViewAsType(source, R.id.twitter_login_button, "field 'twitterLoginButton'", TwitterLoginButton.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call to unbind throws, so each binding instance must be unbound once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so the binding counts as spent even if a
    // later step fails.
    this.target = null;

    // Releasing each view reference keeps the activity's fields from holding views after teardown.
    target.etFirstName = null;
    target.etLastName = null;
    target.tilEmail = null;
    target.etEmailAddress = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.clRegister = null;
    target.ivFbLogin = null;
    target.ivGooglePlusLogin = null;
    target.ivTwitterLogin = null;
    target.twitterLoginButton = null;
    target.loginButton = null;
  }
}
