/*
 * Logs the user in through a LoginClient. On success, or when the user skips, it starts the
 * activity class passed as the serializable "nextclass" extra and finishes. Credentials that log
 * in successfully are stored in this activity's preferences and used to log in right away the next
 * time it is created, unless the "logoutfirst" extra clears them first. While a login runs, an
 * indeterminate dialog is shown, and cancelling it cancels the current LoginClient.
 */
package com.daltato.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daltato.app.AppResources;
import com.daltato.login.LoginClient;

/**
 * Asks the user for a username and password, checks them with a {@link LoginClient}, saves them and then proceeds to
 * the activity class given in the "nextclass" extra.  Saved credentials are used to log in automatically; the user may
 * also skip the login.
 * 
 */
public class LoginActivity extends Activity {
	private ProgressDialog progressDialog;
	/**
	 * Static, so the dialog's cancel listener and the completion callback reach the client of the
	 * latest attempt. Each attempt replaces it.
	 */
	private static LoginClient loginTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Logging in...");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				loginTask.cancel();
				Toast.makeText(LoginActivity.this, "Login cancelled.", Toast.LENGTH_LONG).show();
			}
		});
		
		// Cleared before the saved-credential check below, so a logout also skips the automatic
		// login.
		if (getIntent().getBooleanExtra("logoutfirst", false)) {
			clearCredentials();
		}

        getWindow().setWindowAnimations(android.R.style.Animation); 

		
		setContentView(AppResources.layout.login);

    	Button loginButton = (Button) findViewById(AppResources.id.login_button);
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String username = ((EditText) findViewById(AppResources.id.username)).getText().toString();
				String password = ((EditText) findViewById(AppResources.id.password)).getText().toString();
				attemptLogin(username, password);
			}
		});
		
		Button button = (Button) findViewById(AppResources.id.skip_button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				proceedToNext();
			}
		});

		// The automatic login takes the same path as the button, including the dialog.
		if (hasSavedCredentials()) {
			attemptLogin(getSavedUsername(), getSavedPassword());
		}
	}

	private void attemptLogin(final String username, final String password) {
		progressDialog.show();

		loginTask = new LoginClient(username, password);
		loginTask.login(new Runnable() {
			@Override
			public void run() {
				// Toasts, the dialog and startActivity need the UI thread, so the result is
				// handled there, whatever thread the callback runs on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loginTask.isLoggedIn()) {
							// Only credentials that just logged in are stored, so a failed attempt
							// keeps the old ones.
							saveCredentials(username, password);
							proceedToNext();
						} else {
							onLoginFailed();
						}
					}
				});
			}
		});
	}
	
	private void onLoginFailed() {
		Toast.makeText(this, "Login failed.", Toast.LENGTH_LONG).show();
		progressDialog.dismiss();
	}

	private void proceedToNext() {
		progressDialog.dismiss();
		
		// The launching intent must carry this extra. With no extras at all, getExtras returns
		// null and this line fails.
		Class<?> nextClass = (Class<?>) getIntent().getExtras().getSerializable("nextclass");

		// proceed to the next activity...
		Intent intent = new Intent(this, nextClass);
		startActivity(intent);
		finish();
	}
	
	private void saveCredentials(final String username, final String password) {
		// Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
		getPreferences(0).edit().putString("username", username).putString("password", password).commit();
	}
	
	private void clearCredentials() {
		getPreferences(0).edit().remove("username").remove("password").commit();
	}
	
	private boolean hasSavedCredentials() {
		// Both values must be present; one of them alone doesn't trigger the automatic login.
		return getSavedUsername() != null && getSavedPassword() != null;
	}

	private String getSavedPassword() {
		return getPreferences(0).getString("password", null);
	}

	private String getSavedUsername() {
		return getPreferences(0).getString("username", null);
	}
}
