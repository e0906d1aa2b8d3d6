/*
 * Drives sign-in by two routes that share this activity's state. On creation it wires the buttons
 * and asks the server for a Telegram token. Once the token arrives, the Telegram button opens the
 * bot link carrying it, and a main-thread handler polls the server with that token until a user
 * comes back. Alternatively, a valid mobile number requests an SMS code, swaps the form for a code
 * box with a one-second countdown, and a five-character code is sent for checking. Either
 * successful route stops polling, stores the API key and user, and opens MainActivity; onDestroy
 * halts polling and the countdown.
 */
package ir.talrotec.app.scenarios.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.onesignal.OneSignal;

import app.dialog.WebClient;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.models.response.StatusResponse;
import ir.talrotec.app.models.response.UserResponse;
import ir.talrotec.app.scenarios.main.MainActivity;
import ir.talrotec.app.scenarios.more.PrivacyPolicyActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import lombok.val;

import org.json.JSONObject;

/**
 Login scenario of application.

 1) User clicks on telegram login button to open the telegram chat link
 2) Application polls the API to see if current token is logged in or not
 3) If OK, user model data will be stored and main activity will be started
 4) Alternatively, user enters a mobile number and after sending SMS user will be asked for
    verification code.
 */
public final class LoginActivity extends MyActivity {
	/** Seconds to wait from beginning to send and submit again */
	private int secondsLeft = 74;

	/** User submitted mobile number to login scenario */
	private String mobileNumber = "";

	/** Telegram bot token to start the login request */
	private String telegramToken = "";

	/** To enable or disable the polling system */
	private boolean polling;

	/** Polling attempts */
	private int attempts;

	/**
	 * Drives the code-entry countdown. A successful SMS request cancels the previous timer before
	 * making a new one, and onDestroy cancels it.
	 */
	private Timer countdownTimer;

	/**
	 Check if an input string is valid mobile or not
	 @param mobile User submit string to verify by pattern matching
	 @return Is valid mobile number or not
	 */
	private boolean isValidMobileNumber(String mobile) {
		// Accepts exactly eleven digits beginning with "09". Spaces, a leading "+", or only ten
		// digits fail the match. The pattern is compiled again on every call.
		val pattern = Pattern.compile("^09[0-9]{9}$");
		return pattern.matcher(mobile).matches();
	}

	/**
	 Request new token from API to add to the telegram login url to launch the user telegram
	 */
	private void requestTelegramToken() {
		new WebClient(this).requestLoginToken(new WebClient.Listener() {
			@Override public void onStart() {
				/* Disable telegram button and hide its hint while loading */
				Button telegramLoginButton = (Button) findCachedView(R.id.telegramLoginButton);
				Intrinsics.checkExpressionValueIsNotNull(telegramLoginButton, "telegramLoginButton");
				telegramLoginButton.setEnabled(false);

				TextView telegramLoginHint = (TextView) findCachedView(R.id.telegramLoginHint);
				Intrinsics.checkExpressionValueIsNotNull(telegramLoginHint, "telegramLoginHint");
				telegramLoginHint.setVisibility(View.GONE);
			}

			@Override public void onSuccess(String response) {
				try {
					// A null body keeps the token already held, which starts as the empty string,
					// so the link and the polls reuse it.
					LoginActivity.this.telegramToken = (response == null) ? LoginActivity.this.telegramToken : response;

					TextView tokenView = (TextView) findCachedView(R.id.telegramLoginToken);
					Intrinsics.checkExpressionValueIsNotNull(tokenView, "telegramLoginToken");
					tokenView.setText(LoginActivity.this.telegramToken);

					Button telegramLoginButton = (Button) findCachedView(R.id.telegramLoginButton);
					Intrinsics.checkExpressionValueIsNotNull(telegramLoginButton, "telegramLoginButton");
					telegramLoginButton.setEnabled(true);

					TextView telegramLoginHint = (TextView) findCachedView(R.id.telegramLoginHint);
					Intrinsics.checkExpressionValueIsNotNull(telegramLoginHint, "telegramLoginHint");
					telegramLoginHint.setVisibility(View.VISIBLE);
					// Polling starts only after the token is stored, because every poll sends
					// telegramToken to the server.
					LoginActivity.this.polling = true;
					LoginActivity.this.pollLoginStatus();
				} catch (Exception e) {
					showMessage(getString(R.string.technical_error_occured));
				}
			}

			@Override public void onError(String error) {
				Button telegramLoginButton = (Button) findCachedView(R.id.telegramLoginButton);
				Intrinsics.checkExpressionValueIsNotNull(telegramLoginButton, "telegramLoginButton");
				// On failure the button stays disabled, as during loading. requestTelegramToken is
				// only called from onCreate, so Telegram login stays unavailable on this screen
				// instance.
				telegramLoginButton.setEnabled(false);

				TextView telegramLoginHint = (TextView) findCachedView(R.id.telegramLoginHint);
				Intrinsics.checkExpressionValueIsNotNull(telegramLoginHint, "telegramLoginHint");
				telegramLoginHint.setVisibility(View.GONE);

				showMessage(getString(R.string.communication_error));
			}
		});
	}

	/** Poll the API for the telegram login result, first after 2 seconds and then every 5 seconds */
	private void pollLoginStatus() {
		final Handler handler = new Handler(Looper.getMainLooper());

		handler.postDelayed(new Runnable() {
			@Override public void run() {
				// Checked on every tick, so setting polling to false after a login or in onDestroy
				// ends the chain at the next tick.
				if (!polling) return;

				// attempts is not reset anywhere here, so it keeps counting across any later
				// polling runs.
				attempts++;

				// Fifty polls are allowed. The first goes out at 2 s and the rest every 5 s, so
				// the 50th is sent at 2 + 49*5 = 247 s. The 51st tick, at 252 s, calls
				// finishAffinity, which finishes this activity and those below it in the task.
				if (attempts > 50) {
					finishAffinity();
					return;
				}

				new WebClient(LoginActivity.this).performLoginPolling(telegramToken, new WebClient.Listener() {
					@Override public void onStart() {
						/* Do nothing :) */
					}

					@Override public void onSuccess(String response) {
						try {
							val userResponse = UserResponse.FACTORY.parse(new JSONObject(response));
							// A response that is not a success leaves polling running, so the next
							// tick asks again.
							if (userResponse.isSuccess()) {
								polling = false;
								getDataBase().setApiKey(userResponse.getApiKey());
								getDataBase().saveUserInfo(userResponse.getUser());
								startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class), 1, true);
								try {
									// A failure to register the user ID with OneSignal is only
									// printed; the key and user are already stored by then.
									OneSignal.setExternalUserId(userResponse.getUser().getId());
								} catch (Throwable throwable) {
									throwable.printStackTrace();
								}
							}
						} catch (Exception e) {
							// A parse failure shows an error but does not clear polling, so the
							// ticks continue.
							showMessage(getString(R.string.technical_error_occured));
						}
					}

					@Override public void onError(String error) {
						showMessage(getString(R.string.communication_error));
					}
				});

				// The next tick is scheduled right after the request is issued, not after its
				// response, so a response slower than 5 s can overlap the next poll.
				if (polling) handler.postDelayed(this, 5000);
			}
		}, 2000);
	}

	private HashMap viewCache;

	/** Leaving the screen ends the Telegram polling and the countdown */
	@Override public void onDestroy() {
		super.onDestroy();
		polling = false;
		// The timer exists only after an SMS has been sent, hence the null check.
		if (countdownTimer != null) countdownTimer.cancel();
	}

	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_login);

		/* Set click listener for general login button */
		Button loginButton = (Button) findCachedView(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View view) {
				/* User has clicked on the general login button for beginning the login scenario */
				mobileNumber = String.valueOf(((AppCompatEditText) findCachedView(R.id.loginMobileNumberEditText)).getText());

				// An invalid number stops here, before any request, and leaves the form unchanged.
				if (!isValidMobileNumber(mobileNumber)) {
					showMessage(getString(R.string.incorrect_mobile_number));
				} else {
					/* Request an SMS verification code for the entered mobile number */
					new WebClient(LoginActivity.this).requestActivationCode(mobileNumber, new WebClient.Listener() {
						@Override public void onStart() {
							/* Disable views while loading */
							Button loginButton = (Button) findCachedView(R.id.loginButton);
							Intrinsics.checkExpressionValueIsNotNull(loginButton, "loginButton");
							loginButton.setEnabled(false);

							EditText loginMobileNumberEditText = (AppCompatEditText) findCachedView(R.id.loginMobileNumberEditText);
							Intrinsics.checkExpressionValueIsNotNull(loginMobileNumberEditText, "loginMobileNumberEditText");
							loginMobileNumberEditText.setEnabled(false);
						}

						@Override public void onSuccess(String response) {
							try {
								/* Enable views again */
								Button loginButton = (Button) findCachedView(R.id.loginButton);
								Intrinsics.checkExpressionValueIsNotNull(loginButton, "loginButton");
								loginButton.setEnabled(true);

								EditText loginMobileNumberEditText = (AppCompatEditText) findCachedView(R.id.loginMobileNumberEditText);
								Intrinsics.checkExpressionValueIsNotNull(loginMobileNumberEditText, "loginMobileNumberEditText");
								loginMobileNumberEditText.setEnabled(true);

								val sendResponse = StatusResponse.FACTORY.parse(new JSONObject(response));
								if (sendResponse.isSuccess()) {
									// Stored so that the profile screen can fall back to this
									// number when the user record has no phone.
									getDataBase().setMobileNumber(mobileNumber);
									showMessage(getString(R.string.sms_verification_code_has_been_sent));

									/* Switch the screen to entering the login code */
									loginButton.setVisibility(View.INVISIBLE);

									loginMobileNumberEditText.setVisibility(View.INVISIBLE);

									EditText loginActiveCodeEditText = (AppCompatEditText) findCachedView(R.id.loginActiveCodeEditText);
									Intrinsics.checkExpressionValueIsNotNull(loginActiveCodeEditText, "loginActiveCodeEditText");
									loginActiveCodeEditText.setVisibility(View.VISIBLE);

									TextView loginCounterTextView = (TextView) findCachedView(R.id.loginCounterTextView);
									Intrinsics.checkExpressionValueIsNotNull(loginCounterTextView, "loginCounterTextView");
									loginCounterTextView.setVisibility(View.VISIBLE);
									// Shows the current secondsLeft, which is 74 on the first
									// send.
									loginCounterTextView.setText(getString(R.string.login_counter_seconds, secondsLeft));

									TextView loginCodeSent = (TextView) findCachedView(R.id.loginCodeSent);
									Intrinsics.checkExpressionValueIsNotNull(loginCodeSent, "loginCodeSent");
									loginCodeSent.setText(getString(R.string.login_code_sent, mobileNumber));

									loginCodeSent.setVisibility(View.VISIBLE);

									// Cancelling first keeps a resend from running two countdowns
									// that would both decrement the shared secondsLeft.
									if (countdownTimer != null) countdownTimer.cancel();
									countdownTimer = new Timer();
									Timer timer = countdownTimer;
									if (timer != null) {
										// The first tick comes after 1 s and then one every
										// second. The body is posted to the UI thread because it
										// touches views.
										timer.scheduleAtFixedRate(new TimerTask() {
											@Override public void run() {
												runOnUiThread(new Runnable() {
													@Override public final void run() {
														// Trace for the first send: the box shows 74, and
														// after 74 ticks secondsLeft reaches 0. The number
														// form then returns with the "send again" label and
														// the task is cancelled. The decrement below still
														// runs after the reset to 70, so a later countdown
														// starts from 69.
														if (secondsLeft == 0) {
															secondsLeft = 70;

															loginButton.setVisibility(View.VISIBLE);

															loginMobileNumberEditText.setVisibility(View.VISIBLE);

															loginActiveCodeEditText.setVisibility(View.INVISIBLE);

															loginCounterTextView.setVisibility(View.INVISIBLE);

															loginCodeSent.setVisibility(View.INVISIBLE);

															loginButton.setText(getString(R.string.login_send_again));
															// This cancel() resolves to the enclosing TimerTask,
															// not the Timer. The Timer itself stays alive until
															// the next send or onDestroy cancels it.
															cancel();
														}

														secondsLeft--;

														loginCounterTextView.setText(getString(R.string.login_counter_seconds, secondsLeft));
													}
												});
											}
										}, 1000, 1000);
									} else {
										Intrinsics.throwNpe();
									}
								}
							} catch (Exception e) {
								showMessage(getString(R.string.technical_error_occured));
							}
						}

						@Override public void onError(String error) {
							// The raw error is logged here and also appended to the message shown
							// to the user.
							Log.e("LoginActivity", error);

							/* Enable views again */
							Button loginButton = (Button) findCachedView(R.id.loginButton);
							Intrinsics.checkExpressionValueIsNotNull(loginButton, "loginButton");
							loginButton.setEnabled(true);

							EditText loginMobileNumberEditText = (AppCompatEditText) findCachedView(R.id.loginMobileNumberEditText);
							Intrinsics.checkExpressionValueIsNotNull(loginMobileNumberEditText, "loginMobileNumberEditText");
							loginMobileNumberEditText.setEnabled(true);

							showMessage(getString(R.string.communication_error) + "\n\n" + error);
						}
					});
				}
			}
		});

		/* Set click listener for telegram login button */
		Button telegramLoginButton = (Button) findCachedView(R.id.telegramLoginButton);
		telegramLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View view) {
				val botAddress = getString(R.string.telegram_bot_address);
				// The token is appended directly after "AppLogin" as the bot's start parameter.
				// The button is only enabled once a token response has arrived.
				val botLink = botAddress + "?start=AppLogin" + telegramToken;

				// A failure to open the link, for example when no app can handle it, is only
				// printed.
				try {
					Uri uri = Uri.parse(botLink);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		/* Set on click listener for privacy policy */
		final TextView loginPrivacyPolicy = (TextView) findCachedView(R.id.loginPrivacyPolicy);
		loginPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View view) {
				Log.i("LoginActivity", "Show privacy policy");
				startActivityByClass(Reflection.getOrCreateKotlinClass(PrivacyPolicyActivity.class), false);
			}
		});

		/* Set change listener for login code */
		AppCompatEditText loginActiveCodeEditText = (AppCompatEditText) findCachedView(R.id.loginActiveCodeEditText);
		loginActiveCodeEditText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void afterTextChanged(Editable s) { }

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/* Check submitted code from user and after 5 character check the code from server */
				if (s == null) {
					Intrinsics.throwNpe();
					throw null;
				}

				// Only a length of exactly five sends a check. Each edit that lands on five
				// characters sends it again, for example deleting a sixth character.
				if (s.length() == 5) {
					new WebClient(LoginActivity.this).sendActivationCode(mobileNumber, s.toString(), new WebClient.Listener() {
						@Override public void onStart() {
							/* Disable views while loading */
							EditText loginActiveCodeEditText = (AppCompatEditText) findCachedView(R.id.loginActiveCodeEditText);
							Intrinsics.checkExpressionValueIsNotNull(loginActiveCodeEditText, "loginActiveCodeEditText");
							loginActiveCodeEditText.setEnabled(false);
						}

						@Override public void onSuccess(String response) {
							try {
								/* Enable views again */
								EditText loginActiveCodeEditText = (AppCompatEditText) findCachedView(R.id.loginActiveCodeEditText);
								Intrinsics.checkExpressionValueIsNotNull(loginActiveCodeEditText, "loginActiveCodeEditText");
								loginActiveCodeEditText.setEnabled(true);

								val userResponse = UserResponse.FACTORY.parse(new JSONObject(response));
								// The server's message is shown whether or not the check
								// succeeded.
								showMessage(userResponse.getMessage());

								if (userResponse.isSuccess()) {
									// Clears any Telegram polling, so that route cannot also
									// complete the login and open MainActivity a second time.
									polling = false;
									getDataBase().setApiKey(userResponse.getApiKey());
									getDataBase().saveUserInfo(userResponse.getUser());
									startActivityDelayed(Reflection.getOrCreateKotlinClass(MainActivity.class), 1, true);
									try {
										OneSignal.setExternalUserId(userResponse.getUser().getId());
									} catch (Throwable throwable) {
										throwable.printStackTrace();
									}
								}
							} catch (Exception e) {
								showMessage(getString(R.string.technical_error_occured));
							}
						}

						@Override public void onError(String error) {
							EditText loginActiveCodeEditText = (AppCompatEditText) findCachedView(R.id.loginActiveCodeEditText);
							Intrinsics.checkExpressionValueIsNotNull(loginActiveCodeEditText, "loginActiveCodeEditText");
							loginActiveCodeEditText.setEnabled(true);
							showMessage(getString(R.string.communication_error));
						}
					});
				}
			}
		});

		// Runs last so that the Telegram views it disables and re-enables are already set up. Its
		// success is what starts the polling.
		requestTelegramToken();
	}

	public final Timer getCountdownTimer() {
		return this.countdownTimer;
	}

	public final void setCountdownTimer(Timer timer) {
		// Replaces the reference without cancelling the timer it held before.
		this.countdownTimer = timer;
	}

	/**
	 * Memoises findViewById per id in a map keyed by the boxed id. A null result is stored but
	 * reads as a miss, so it is looked up again on the next call.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

}
