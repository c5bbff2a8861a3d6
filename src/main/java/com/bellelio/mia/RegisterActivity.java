/*
 * Registers a user with a name, email and password, or signs a user in through Facebook, Twitter
 * or Google. Each provider callback copies the account's name, id, image and email into the shared
 * social_* fields. It then calls socialMedialogin when an email is known, or checkSocialMediaUser
 * to look the account up by id. Results come back through the view model's LiveData observers in
 * subscribeLiveData; on success they store the user and token in MiaApplication and close the
 * screen. When no email can be found, a dialog asks for one and sends it through checkEmailExists
 * with socialEmailChecked set, so the email-check observer finishes the social login.
 */
package com.bellelio.mia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.LoginRequestParams;
import com.bellelio.mia.model.pojo.UserData;
import com.bellelio.mia.model.pojo.UserDataResponse;
import com.bellelio.mia.model.pojo.UserDataSocialMedia;
import com.bellelio.mia.model.pojo.UserDataSocialMediaResponse;
import com.bellelio.mia.model.view_model.UserViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social_* fields are shared by the Facebook, Twitter and Google paths. Whichever provider
 * callback ran last decides the values that the email dialog and the observers later send.
 */
public class RegisterActivity extends BaseActivity {
	@BindView(R.id.cl_register)
	ConstraintLayout clRegister;
	@BindView(R.id.etFirstname)
	EditText etFirstName;
	@BindView(R.id.etLastname)
	EditText etLastName;
	@BindView(R.id.etEmailId)
	EditText etEmailAddress;
	@BindView(R.id.til_emailId)
	TextInputLayout tilEmail;
	@BindView(R.id.etConfirmPassword)
	EditText etConfirmPassword;
	@BindView(R.id.etPassword)
	EditText etPassword;
	@BindView(R.id.iv_fb_login)
	ImageView ivFbLogin;
	@BindView(R.id.iv_twitter_login)
	ImageView ivTwitterLogin;
	@BindView(R.id.iv_google_plus_login)
	ImageView ivGooglePlusLogin;

	@BindView(R.id.twitter_login_button)
	TwitterLoginButton twitterLoginButton;

	@BindView(R.id.login_button)
	LoginButton loginButton;

	/**
	 * Assigned in initViewModel. Every request and progress dialog on this screen goes through it,
	 * and its LiveData carries the responses back to subscribeLiveData.
	 */
	private UserViewModel userViewModel;

	/**
	 * Created in initController before registerFbCallback uses it; onActivityResult forwards
	 * results to it so the Facebook login callback can run.
	 */
	private CallbackManager mCallbackManager;
	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * Request code for the Google sign-in intent; onActivityResult compares against it to send
	 * that result to handleSignInResult.
	 */
	private int RC_SIGN_IN = 1402;
	/**
	 * Starts empty and is overwritten by each provider callback; it is sent with both the login
	 * request and the lookup request.
	 */
	private String social_accountId = "";

	private String social_accounttype;
	private String social_emailId;
	private String social_fname;
	private String social_lname;
	private String socila_imageUrl;
	/**
	 * Set true only by the dialog's Done button, and read and cleared by the email-check observer.
	 * It tells that observer the reply is for the dialog's address rather than the form's email
	 * field.
	 */
	private boolean socialEmailChecked;

	private static final String EMAIL = "email";
	private static final String USER_POSTS = "user_posts";




	/**
	 * The callback manager must exist before registerFbCallback passes it to registerCallback.
	 * requestEmail lets the Google account carry an email, which handleSignInResult uses to pick
	 * the direct login path.
	 */
	@Override
	public void initController() {
		mCallbackManager = CallbackManager.Factory.create();
		// Permissions for the hidden Facebook LoginButton; the email permission is what lets the
		// Graph request in registerFbCallback return an email.
		List<String> permissionList = new ArrayList<>();
		permissionList.add("public_profile");
		permissionList.add(EMAIL);
		permissionList.add("user_friends");
		loginButton.setPermissions(permissionList);
		registerFbCallback();

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

		twitterCallBack();

	}

	@Override
	public void initView() {

	}

	@Override
	public void initViewModel() {
		userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
	}

	@Override
	public int getLayoutXML() {
		return R.layout.layout_register;
	}

	/**
	 * The visible icon forwards to the SDK LoginButton through performClick. The progress dialog
	 * shown here is closed by onCancel, onError or a later observer.
	 */
	public void fbLoginClickEvent(View view) {
		if(!CommonFunctions.checkInternetConnected(getApplicationContext())){
			CommonFunctions.showSnackBar(clRegister,getString(R.string.no_internet));
			return;

		}
		userViewModel.showProgressDialog(this);
		loginButton.performClick();
	}

	/**
	 * No progress dialog is shown here; the Twitter success callback shows it once the session
	 * exists.
	 */
	public void twitterLoginClickEvent(View view) {
		if(!CommonFunctions.checkInternetConnected(getApplicationContext())){
			CommonFunctions.showSnackBar(clRegister,getString(R.string.no_internet));
			return;

		}
		twitterLoginButton.performClick();
	}

	/**
	 * Google sign-in runs as a separate activity whose result returns to onActivityResult under
	 * RC_SIGN_IN.
	 */
	public void gplusLoginClickEvent(View view) {
		if(!CommonFunctions.checkInternetConnected(getApplicationContext())){
			CommonFunctions.showSnackBar(clRegister,getString(R.string.no_internet));
			return;

		}
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * finish removes this screen so that Back from the login screen does not return to it.
	 */
	public void normalLoginClickEvent(View view) {
		startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
		this.finish();
	}

	public void skipClickEvent(View view) {
		this.finish();
	}

	public void showBenefitListClickEvent(View view) {
		userViewModel.showBenefitListClickEvent(this,view);
	}

	/**
	 * The checks run in order and stop at the first failure, so one tap shows at most one error.
	 * For example, an empty first name and a malformed email mark only the first name. Last name
	 * is not checked, and isNewPasswordValid receives both password fields.
	 */
	public void normalSignupClickEvent(View view) {
		if(!CommonFunctions.checkInternetConnected(getApplicationContext())){
			CommonFunctions.showSnackBar(clRegister,getString(R.string.no_internet));
			return;

		}
		String fName = etFirstName.getText().toString();
		String lName = etLastName.getText().toString();
		String emailId = etEmailAddress.getText().toString();
		String pwd = etPassword.getText().toString();

		if (!CommonFunctions.isNotNullNotEmpty(fName)){
			etFirstName.setError(getString(R.string.fname_validation));

		}else if (!CommonFunctions.isNotNullNotEmpty(emailId)){
			etEmailAddress.setError(getString(R.string.email_validation));
		}else  if (!CommonFunctions.isEmailValid(emailId)){
			etEmailAddress.setError(getString(R.string.email_format_validation));

		}
		else if (CommonFunctions.isNewPasswordValid(etPassword, etConfirmPassword)){
			// Email signup uses the four-string constructor; the social paths use the six-argument
			// form with type and account id.
			LoginRequestParams loginRequestParams = new LoginRequestParams(fName,
					lName,emailId,pwd);

			if (userViewModel != null) {
				userViewModel.showProgressDialog(this);
				userViewModel.emailSignup(loginRequestParams);
			}
		}
	}

	/**
	 * Each result goes to Facebook's callback manager and to the Twitter button; the Google branch
	 * runs only when the code equals RC_SIGN_IN.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
		// The Twitter button gets the result after the Google check, whatever the request code.
		twitterLoginButton.onActivityResult(requestCode, resultCode, data);
		// Twitter login returning without data
		if(requestCode == 140 && data == null){
			CommonFunctions.showSnackBar(clRegister,getString(R.string.update_twitter));
		}
	}

	/**
	 * Four observers tied to this activity's lifecycle handle the replies to checkEmailExists,
	 * emailSignup, socialMedialogin and checkSocialMediaUser.
	 */
	@Override
	public void subscribeLiveData() {
		// The progress dialog is closed on every emission, including null ones. The field is
		// marked only when status is 1 and the server reports that the email exists. An address
		// from the social e-mail dialog goes on to the social login when it is free, and asks
		// again when it is taken.
		userViewModel.getMutableLiveDataEmailCheck().observe(this, new Observer<BaseResponse>() {
			@Override
			public void onChanged(@Nullable BaseResponse baseResponse) {
				userViewModel.dismissProgressDialog(false);
				if (baseResponse != null) {
					if (baseResponse.getStatus() == 1) {
						boolean is_emailExist = baseResponse.getResult().getIs_EmailExist();
						if (socialEmailChecked) {
							socialEmailChecked = false;
							if (is_emailExist) {
								showDialogForEmail(true);
							} else {
								userViewModel.socialMedialogin(new LoginRequestParams(social_fname,
										social_lname,socila_imageUrl,social_emailId,social_accounttype,social_accountId));
							}
						} else if (is_emailExist) {
							etEmailAddress.requestFocus();
							etEmailAddress.setError(getString(R.string.email_exists));
							tilEmail.setBackground(getResources().getDrawable(R.drawable.label_border));
						}
					}
				}
			}
		});


		// On status 1 the user is stored with EMAIL_LOGIN type and the image URL is copied into
		// profile_image. The token is saved and the data cached as JSON before the screen closes.
		// Any other status shows the server's message and keeps the form open.
		userViewModel.getMutableLiveDataSignup().observe(this, new Observer<UserDataResponse>() {
			@Override
			public void onChanged(@Nullable UserDataResponse userDataResponse) {
				userViewModel.dismissProgressDialog(false);
				if (userDataResponse != null) {
					if (userDataResponse.getStatus() == 1) {
						UserData userData = userDataResponse.getResult();
						userData.setLoginType(userViewModel.EMAIL_LOGIN);
						if (userData.getImage() != null){
							userData.setProfile_image(userData.getImage().getUrl());
						}
						MiaApplication.getInstance().setUserProfile(userData);
						MiaApplication.getInstance().setLogginedUserToken(userData.getBtv_token());
						cacheApiResponse(userData);
						triggerSignUpEvent(userData.getEmail_id());

						RegisterActivity.this.finish();

					}else {
						CommonFunctions.showSnackBar(clRegister,userDataResponse.getMessage());
					}
				}
			}
		});


		// Only status 1 is acted on. The response is converted through setUserData, a login event
		// is logged and the screen closes. Other statuses just leave the progress dialog closed.
		userViewModel.getMutableLiveDataSocialMediaLogin().observe(this, new Observer<UserDataSocialMediaResponse>() {
			@Override
			public void onChanged(@Nullable UserDataSocialMediaResponse userDataSocialMediaResponse) {
				userViewModel.dismissProgressDialog(false);
				if (userDataSocialMediaResponse != null) {
					if (userDataSocialMediaResponse.getStatus() == 1) {
						UserDataSocialMedia userData = userDataSocialMediaResponse.getResult();
						setUserData(userData);
						MiaApplication.getInstance().setLogginedUserToken(userData.getBtv_token());
						EventCalls.userLoginEvent(userData.getEmail_id(),"SOCIAL_MEDIA_LOGIN");

						RegisterActivity.this.finish();

					}
				}
			}
		});

		// If the server returns a stored email for this provider account, the login goes ahead
		// with it. Every other outcome (null response, status other than 1, empty email) falls
		// through to the email dialog.
		userViewModel.getMutableLiveDataUserCheck().observe(this, new Observer<BaseResponse>() {
			@Override
			public void onChanged(@Nullable BaseResponse userDataSocialMediaResponse) {
				if (userDataSocialMediaResponse != null) {
					if (userDataSocialMediaResponse.getStatus() == 1) {
						String email = userDataSocialMediaResponse.getResult().getExistingUserEmail();
						if (CommonFunctions.isNotNullNotEmpty(email)){
							LoginRequestParams loginRequestParams = new LoginRequestParams(social_fname,
									social_lname,socila_imageUrl,email,social_accounttype,social_accountId);

							userViewModel.socialMedialogin(loginRequestParams);
							return;
						}
					}
				}
				showDialogForEmail(false);
			}
		});



	}

	/**
	 * getResult throws ApiException when sign-in fails or is cancelled, which shows the
	 * login-failed snackbar. A non-empty email logs in directly; otherwise the account is looked
	 * up by its Google id alone.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			// Name, type and id are kept in fields so the user-check observer and the email dialog
			// can later build the full request.
			social_fname = account.getDisplayName();
			social_accounttype = userViewModel.GOOGLE;
			social_accountId = account.getId();

			if (userViewModel != null) {
				if (CommonFunctions.isNotNullNotEmpty(account.getEmail())){
					social_emailId = account.getEmail();
					userViewModel.showProgressDialog(this);
					// imageUrl stays null when the account has no photo, and the request then
					// carries no image.
					String imageUrl = null;
					if (account.getPhotoUrl() != null){
						imageUrl = account.getPhotoUrl().toString();
						socila_imageUrl = account.getPhotoUrl().toString();
					}
					LoginRequestParams loginRequestParams = new LoginRequestParams(account.getDisplayName(),
							null,imageUrl,account.getEmail(),userViewModel.GOOGLE,account.getId());

					userViewModel.socialMedialogin(loginRequestParams);
				}else {
					userViewModel.showProgressDialog(this);
					LoginRequestParams loginRequestParams = new LoginRequestParams(null,
							null,null,null,userViewModel.GOOGLE,account.getId());

					userViewModel.checkSocialMediaUser(loginRequestParams);
				}
			}


		} catch (ApiException e) {
			CommonFunctions.showSnackBar(clRegister,getString(R.string.login_failed));
		}
	}



	/**
	 * On success a Graph request fetches the profile, and its callback picks either the login or
	 * the lookup path. Cancel and error close the progress dialog that fbLoginClickEvent opened.
	 */
	private void registerFbCallback() {
		loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				userViewModel.showProgressDialog(RegisterActivity.this);
				// The callback runs only after the field parameters below are set and executeAsync
				// sends the request.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject json, GraphResponse response) {
						try {
							if (response != null){
								// The email is absent when the user did not share it, which
								// takes the lookup path below. getString throws JSONException when
								// a name is absent; that skips both requests, and the progress
								// dialog shown above stays open.
								social_emailId = response.getJSONObject().optString("email");
								social_fname = response.getJSONObject().getString("first_name");
								social_lname = response.getJSONObject().getString("last_name");
								// The account id and picture come from Profile.getCurrentProfile,
								// not from the Graph reply; a 400 by 400 picture URI is requested.
								social_accounttype = userViewModel.FACEBOOK;
								Profile profile = Profile.getCurrentProfile();
								if (profile != null){
									social_accountId = profile.getId();
									socila_imageUrl = profile.getProfilePictureUri(400,400).toString();
								}
								if (CommonFunctions.isNotNullNotEmpty(social_emailId)){
									LoginRequestParams loginRequestParams = new LoginRequestParams(social_fname,
											social_lname,socila_imageUrl,social_emailId,social_accounttype,social_accountId);

									userViewModel.socialMedialogin(loginRequestParams);
								}else {
									LoginRequestParams loginRequestParams = new LoginRequestParams(null,
											null,null,null,social_accounttype,social_accountId);

									userViewModel.checkSocialMediaUser(loginRequestParams);
								}

							}else {
								// A null response ends the attempt here and closes the dialog with
								// true, unlike the false the other paths pass.
								userViewModel.dismissProgressDialog(true);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,email,first_name,last_name,gender");
				request.setParameters(parameters);
				request.executeAsync();

			}

			@Override
			public void onCancel() {
				userViewModel.dismissProgressDialog(false);

				CommonFunctions.showSnackBar(clRegister,getString(R.string.login_cancelled));
			}

			@Override
			public void onError(FacebookException exception) {
				userViewModel.dismissProgressDialog(false);
				CommonFunctions.showSnackBar(clRegister,exception.getMessage());
			}
		});
	}

	/**
	 * Copies the social-login reply into a UserData, so both login kinds store the same type in
	 * MiaApplication. The login type is marked SOCIAL_MEDIA, and the image URL is copied only when
	 * an image object is present.
	 */
	private void setUserData(UserDataSocialMedia userDataSocialMedia){
		UserData userData = new UserData();
		userData.setBtv_token(userDataSocialMedia.getBtv_token());
		userData.setImage_key(userDataSocialMedia.getImage_key());
		if (userDataSocialMedia.getImage() != null){
			userData.setProfile_image(userDataSocialMedia.getImage().getUrl());
		}
		userData.setCity(userDataSocialMedia.getCity());
		userData.setCountry(userDataSocialMedia.getCountry());
		userData.setCountry_id(userDataSocialMedia.getCountry_id());
		userData.setDate_of_birth(userDataSocialMedia.getDate_of_birth());
		userData.setEmail_id(userDataSocialMedia.getEmail_id());
		userData.setFirst_name(userDataSocialMedia.getFirst_name());
		userData.setGender(userDataSocialMedia.getGender());
		userData.setHas_password(userDataSocialMedia.isHas_password());
		userData.setIs_active(userDataSocialMedia.getIs_active());
		userData.setIs_email_verified(userDataSocialMedia.isIs_email_verified());
		userData.setLast_name(userDataSocialMedia.getLast_name());
		userData.setPhone_number(userDataSocialMedia.getPhone_number());
		userData.setState(userDataSocialMedia.getState());
		userData.setLoginType(userViewModel.SOCIAL_MEDIA);
		MiaApplication.getInstance().setUserProfile(userData);
	}

	/**
	 * Twitter login runs in two stages: the button's callback gives a session, then
	 * verifyCredentials fetches the user, whose email may still be null. A non-null email logs in
	 * directly; otherwise the numeric id drives the lookup.
	 */
	private void twitterCallBack() {
		twitterLoginButton.setCallback(new Callback<TwitterSession>() {
			@Override
			public void success(Result<TwitterSession> result) {
				userViewModel.showProgressDialog(RegisterActivity.this);
				TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, true, true).enqueue(new Callback<User>() {
					@Override
					public void failure(TwitterException exception) {
						exception.printStackTrace();
					}

					@Override
					public void success(Result<User> result) {
						if (result != null) {
							Log.e("result", "result user " + result);

							social_fname = result.data.name;
							social_accounttype = userViewModel.TWITTER;
							// The numeric id is turned into a String by concatenating it with an
							// empty string, to match the String account id used by the other
							// providers.
							social_accountId = result.data.id+"";
							socila_imageUrl = result.data.profileImageUrl;
							if (result.data.email != null){
								social_emailId = result.data.email;
								LoginRequestParams loginRequestParams =  new LoginRequestParams(result.data.name,
										null,result.data.profileImageUrl,result.data.email,userViewModel.TWITTER,result.data.id+"");
								userViewModel.socialMedialogin(loginRequestParams);
							}else {
								LoginRequestParams loginRequestParams = new LoginRequestParams(null,
										null,null,null,userViewModel.TWITTER,result.data.id+"");

								userViewModel.checkSocialMediaUser(loginRequestParams);
							}

						}
					}
				});
			}

			@Override
			public void failure(TwitterException exception) {
				Log.d("TwitterKit", getString(R.string.twt_login_failure), exception);
			}
		});
	}


	/**
	 * Setting the listener on each resume replaces the earlier one, so only one is active. Losing
	 * focus with a valid, non-empty address sends checkEmailExists while socialEmailChecked is
	 * false, so the observer marks the form field. Gaining focus resets the layout background,
	 * undoing the label_border the observer applied.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		etEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				String email = etEmailAddress.getText().toString();

				if (!hasFocus) {
					if (!TextUtils.isEmpty(email)) {
						if (!CommonFunctions.isEmailValid(email)){
							etEmailAddress.setError(getString(R.string.email_format_validation));
							return;
						}
						if (userViewModel != null) {
							userViewModel.checkEmailExists(new LoginRequestParams(email));
						}
					}
				} else {
					// Restores the white background after the observer's label_border marked a
					// taken email.
					tilEmail.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
	}

	/**
	 * The cast assumes the caller passes a UserData, as the signup observer does. The user is
	 * stored as Gson JSON under the key USERDATA through the view model.
	 */
	@Override
	public void cacheApiResponse(Object object) {
		UserData userData = (UserData) object;
		CacheApiResponse cacheApiResponse = new CacheApiResponse();
		cacheApiResponse.setApiName("USERDATA");
		Gson gson = new Gson();
		String json = gson.toJson(userData);
		cacheApiResponse.setResponse(json);
		userViewModel.insert(cacheApiResponse);
	}

	/**
	 * The password fields in the shared dialog layout are made INVISIBLE, not GONE, so they still
	 * keep their space. With is_emailExists true, the field is marked and Done checks the address
	 * typed in its place.
	 */
	private void showDialogForEmail(boolean is_emailExists){
		// Callers reach here while a request's progress dialog is still open, so it is closed
		// before the new dialog appears.
		userViewModel.dismissProgressDialog(false);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.custom_et_dialog, null);
		alertDialog.setView(dialogView);
		 // Password fields of the shared layout are hidden because only an email is asked for
		 // here.
		 TextInputLayout tilPassword = (TextInputLayout) dialogView.findViewById(R.id.til_password);
		tilPassword.setVisibility(View.INVISIBLE);
		 TextInputLayout tilCnfPwd = (TextInputLayout) dialogView.findViewById(R.id.til_confirm_pwd);
		tilCnfPwd.setVisibility(View.INVISIBLE);
		 TextView emailHint = (TextView) dialogView.findViewById(R.id.emailHint);
		 EditText emailField = (EditText) dialogView.findViewById(R.id.etEmailId);
		 Button btnDone = (Button) dialogView.findViewById(R.id.btnDone);
		 Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
		 emailHint.setVisibility(View.VISIBLE);
		 emailHint.setText(R.string.provide_email);
		 if (is_emailExists){
			 emailField.requestFocus();
			 emailField.setError(getString(R.string.email_exists));
		 }
		// The dialog is created before the listeners are attached, so both button handlers can
		// dismiss it.
		AlertDialog dialog = alertDialog.create();

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The typed email is stored in social_emailId and checked first; the
				// email-check observer then starts the social login with it.
				social_emailId = emailField.getText().toString();
				// Both emptiness and format must pass; otherwise the field shows an error and the
				// dialog stays open for another try.
				if (CommonFunctions.isNotNullNotEmpty(social_emailId) && CommonFunctions.isEmailValid(social_emailId)) {
					if (userViewModel != null) {
						socialEmailChecked = true;
						userViewModel.checkEmailExists(new LoginRequestParams(social_emailId));
						// Dismissal comes only after the check is sent, so a null view model
						// leaves the dialog open.
						dialog.dismiss();
					}
				} else {
					emailField.setError(getString(R.string.email_format_validation));
				}
			}
		});

		// Cancel sends nothing, so the social sign-in ends without a login.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * A null or empty email logs no sign-up analytics event.
	 */
	private void triggerSignUpEvent(String emailId){
		if (TextUtils.isEmpty(emailId)){
			return;
		}
		EventCalls.userSignUpEvent(emailId);
	}

}
