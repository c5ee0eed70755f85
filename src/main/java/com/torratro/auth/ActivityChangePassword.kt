/*
 * Runs a two-step phone flow: it either sends a registration OTP or requests a password-reset
 * code, then sets a new password using that code. The typed number is parsed as a BD number and
 * sent without its "+" to the OTP or FORGOT_PASSWORD call. A 200 reply stores the server hash,
 * switches to the code and password views and starts a 300-second countdown. Text watchers keep
 * three flags that enable the confirm button through updateConfirmButton. Confirm sends otp, hash,
 * phone and password to SET_PASSWORD or RESET_PASSWORD, pausing the countdown, and resumes it if
 * that call fails.
 */
package com.torratro.auth

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.torratro.BaseActivity
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.databinding.ActivityPasswordResetBinding
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.U
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.util.ArrayList
import kotlinx.coroutines.launch

class ActivityChangePassword : BaseActivity()
{

	/**
	 * getLayoutResId reads b.root, so b must be inflated before anything calls it; onCreate
	 * inflates it as its first step.
	 */
	private lateinit var b: ActivityPasswordResetBinding

	override  fun getLayoutResId(): CoordinatorLayout
	{
		return b.root
	}

	/**
	 * These three flags are the only inputs to updateConfirmButton; each is rewritten by its own
	 * text watcher.
	 */
	private var confirmPasswordOk: Boolean = false
	private var newPasswordOk = false
	private var isOTPOK = false
	/**
	 * When true, tickUpCounter returns at once, so the next pending tick ends the countdown chain
	 * without rescheduling.
	 */
	var stopTimer = false
	private val TAG: String = "ActivityChangePassword"
	var phoneWithoutCountryCode = ""
	var phoneWithCountryCode = ""
	var code = ""
	var newPass = ""
	/**
	 * Taken from the data object of the code-request reply and sent back unchanged in the password
	 * update body.
	 */
	var hash = ""
	/**
	 * Seconds left on the code; the expiry dialog appears once it falls below zero, not when it
	 * reaches zero.
	 */
	var duration: Int = 300

	/**
	 * Shows the current value, then post-decrements it. With duration 0 the text reads 0 and
	 * duration becomes -1, so the following tickUpCounter call takes the expiry branch.
	 */
	private val tickRunnable = Runnable {
		b.tvTimeout.setText(getString(R.string.reset_password_timeout, (duration--).toString()))
		tickUpCounter()
	}

	internal var isRegister = false
	override fun onCreate(savedInstanceState: Bundle?)
	{
		b = ActivityPasswordResetBinding.inflate(layoutInflater)
		// requestWindowFeature must run before a content view is set, so these window calls
		// precede super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
		window.setGravity(Gravity.BOTTOM)
		window.setDimAmount(.7f)

		super.onCreate(savedInstanceState)

		// The activity always opens on the phone-number step, whichever flow it runs.
		toggleView(true)
		// A missing "is-register" extra means false, which selects the password-reset endpoints
		// and messages below.
		isRegister = intent.getBooleanExtra("is-register",false)
		if(isRegister) b.tvHintLogin.setText(getString(R.string.register_message))

		val util = PhoneNumberUtil.createInstance(this)

		b.btnCheckPhoneNumber.setOnClickListener {
			phoneWithoutCountryCode = b.etPhoneLogin.text.toString()
			Lg.i(TAG, " ${TAG} Validating phone number  ${phoneWithoutCountryCode}")

			var phoneNumber: Phonenumber.PhoneNumber? = null
			try {
				// Region "BD" lets a number typed without a country code be read as a local
				// number; a parse exception leaves phoneNumber null, and the check below rejects
				// it.
				phoneNumber = util.parse(phoneWithoutCountryCode, "BD")
			} catch (e: Exception) {
				e.printStackTrace()
			}

			if (U.isEmpty(phoneWithoutCountryCode) || phoneNumber == null || !util.isValidNumber(phoneNumber)) {
				b.etPhoneLogin.error =
					getString(R.string.invalid_phone_number)
				b.etPhoneLogin.requestFocus()
				return@setOnClickListener
			}

			// phoneNumber cannot be null here because the check above returns on null.
			phoneWithCountryCode = U.parsePhoneNumber(util, phoneNumber!!).replace("+", "")
			Lg.i(TAG, TAG + " Validated phone number " + phoneWithCountryCode)

			val api = when (isRegister) {
				true -> Rester.API.OTP
				else -> Rester.API.FORGOT_PASSWORD
			}

			lifecycleScope.launch {
				Rester.execute(api,
					arrayOf(phoneWithCountryCode),
					Rester.ResterPack(this@ActivityChangePassword,
						{ responseCode, response, _ ->
							Lg.i(TAG, " ${TAG} FORGOT_PASSWORD response " + response)

							// Only 200 counts as success. duration is reset to 300 and stopTimer
							// cleared, so a repeated request gives a full new countdown, and
							// tickUpCounter removes any pending tick before posting.
							if (responseCode == 200) {
								val data = U.getJSONObjectJ(response, "data")
								hash = U.getStringJ(data, "hash")

								toggleView(false)
								duration = 300
								stopTimer = false
								tickUpCounter()
							} else {
								// The toast text is errors.message, then errors.title if that is
								// empty, then a flow-specific string resource.
								val error = U.getJSONObjectJ(response, "errors")

								var errorMsg: String = U.getStringJ(error, "message")
								if (errorMsg.isEmpty()) errorMsg = U.getStringJ(
									U.getJSONObjectJ(response, "errors"), "title"
								)
								if(isRegister) {
									D.showToastShort(
										this@ActivityChangePassword,
										errorMsg.ifEmpty { getString(R.string.failed_to_send_otp) })
								}else{
									D.showToastShort(
										this@ActivityChangePassword,
										errorMsg.ifEmpty { getString(R.string.reset_password_failed) })
								}
							}
						}))
			}
		}

		b.etCode.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

				val codeNumber = b.etCode.text.toString()
				// Any non-empty code counts as acceptable here; its length and digits are not
				// checked.
				isOTPOK = !TextUtils.isEmpty(codeNumber)
				updateConfirmButton()

			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable) {}
		});

		b.etPassword.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

				b.llPasswordPolicyContainer.visibility = View.VISIBLE
				// The confirm field is disabled on every edit and re-enabled only when all four
				// rules pass; its match state is rechecked here against the new password.
				b.etPasswordConfirm.isEnabled = false

				val password = b.etPassword.text.toString()
				// Editing the password rechecks the match, so a confirm value that matched the old
				// password stops counting as matched.
				confirmPasswordOk = password.isNotEmpty() && b.etPasswordConfirm.text.toString() == password
				if (TextUtils.isEmpty(password))
				{
					// The -1 sentinel makes setErrorMessage mark all four rules as failed for an
					// empty field.
					setErrorMessage(arrayListOf(-1))
					newPasswordOk = false
				}
				else
				{
					b.etPasswordConfirm.clearFocus()
					b.etPassword.requestFocus()
					// An empty list means every rule passed, and only then is the confirm field
					// enabled.
					val status: java.util.ArrayList<Int> = passwordChecker(password)
					setErrorMessage(status)
					if (status.isEmpty())
					{
						newPasswordOk = true
						b.etPasswordConfirm.isEnabled = true
					}
					else
					{
						newPasswordOk = false
					}
				}

				updateConfirmButton()

			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable) {}
		});

		b.etPasswordConfirm.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

				// Keeps focus on the confirm field while it is edited, since the password watcher
				// moves focus to the password field.
				b.etPasswordConfirm.requestFocus()

				val confirmedPass = b.etPasswordConfirm.text.toString()
				var status = false
				// An empty confirm value hides the match row; otherwise the row shows a match or
				// mismatch icon and text.
				if (TextUtils.isEmpty(confirmedPass))
				{
					b.confPasswordPolicyContainer.visibility = View.GONE
					status = false
				}
				else if (confirmedPass != b.etPassword.text.toString())
				{
					b.confPasswordPolicyContainer.visibility = View.VISIBLE
					b.matchStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
					b.matchInstruction.text = resources.getString(R.string.password_not_matched)
					status = false;
				}
				else
				{
					b.confPasswordPolicyContainer.visibility = View.VISIBLE
					b.matchStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_check_circle_24))
					b.matchInstruction.text = resources.getString(R.string.password_matched)
					status = true;
				}

				confirmPasswordOk = status
				updateConfirmButton()


			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
			override fun afterTextChanged(s: Editable) {}
		});


		// The button can only be tapped when updateConfirmButton has enabled it, which needs all
		// three flags true.
		b.btnConfirmPasswordUpdate.setOnClickListener {
			newPass = b.etPassword.text.toString()
			code = b.etCode.text.toString()
			val updateMap = JsonObject().apply {
				addProperty("otp", code)
				addProperty("hash", hash)
				addProperty("phone", phoneWithCountryCode)
				addProperty("password", newPass)
			}

			//stop the OTP countdown
			stopTimer = true
			val api = when(isRegister){
				true -> Rester.API.SET_PASSWORD
				else -> Rester.API.RESET_PASSWORD
			}
			lifecycleScope.launch {
				Rester.execute(api,
					arrayOf(updateMap),
					Rester.ResterPack(this@ActivityChangePassword,
						{ responseCode, response, _ ->
							Lg.i(TAG, " ${TAG} RESET_PASSWORD response " + response)

							// On success the result toast uses data.title, falling back to a
							// flow-specific string, and the activity finishes.
							if (responseCode == 200) {
								val data = U.getJSONObjectJ(response, "data")
								val msg = U.getStringJ(data, "title")
								if(isRegister) {
									D.showToastShort(
										this@ActivityChangePassword,
										msg.ifEmpty { getString(R.string.registration_successful) })
								}else{
									D.showToastShort(
										this@ActivityChangePassword,
										msg.ifEmpty { getString(R.string.reset_password_success) })

								}
								this@ActivityChangePassword.finish()
							} else {
								val error = U.getJSONObjectJ(response, "errors")

								var errorMsg: String = U.getStringJ(error, "message")
								if (errorMsg.isEmpty()) errorMsg = U.getStringJ(
									U.getJSONObjectJ(response, "errors"), "title"
								)
								if(isRegister) {
									D.showToastShort(
										this@ActivityChangePassword,
										errorMsg.ifEmpty { getString(R.string.registration_failed) })
								}else{
									D.showToastShort(
										this@ActivityChangePassword,
										errorMsg.ifEmpty { getString(R.string.reset_password_failed) })
								}
								// The countdown resumes from the current duration rather than
								// restarting at 300, so a failed attempt does not extend the
								// code's lifetime.
								stopTimer = false
								tickUpCounter()
							}
						}))
			}
		}

	}

	override fun onDestroy()
	{
		// Removes a pending tick so the runnable cannot run after the activity is destroyed.
		b.tvTimeout.removeCallbacks(tickRunnable)
		super.onDestroy()
	}

	override fun getPageTitle(): String
	{
		return ""
	}

	override fun getDisplayHomeAsUpEnabled(): Boolean
	{
		return false
	}

	override fun isToShowDrawer(): Boolean
	{
		return false
	}

	// Returns the failed rules: 1 = too short, 2 = no uppercase, 3 = no lowercase, 4 = no digit
	fun passwordChecker(password: String): java.util.ArrayList<Int>
	{
		// Each pattern uses matches(), so it must cover the whole string. For "abc12345" the
		// length, lowercase and digit rules pass and the result is [2].
		val status: java.util.ArrayList<Int> = java.util.ArrayList()
		var pattern = java.util.regex.Pattern.compile("(.{8,})")
		if (!pattern.matcher(password).matches()) status.add(1)

		pattern = java.util.regex.Pattern.compile(".*[A-Z].*")
		if (!pattern.matcher(password).matches()) status.add(2)

		pattern = java.util.regex.Pattern.compile(".*[a-z].*")
		if (!pattern.matcher(password).matches()) status.add(3)

		pattern = java.util.regex.Pattern.compile(".*\\d.*")
		if (!pattern.matcher(password).matches()) status.add(4)

		return status
	}

	// -1 marks an empty password: every rule is shown as failed
	private fun setErrorMessage(status: ArrayList<Int>)
	{
		// Each icon shows a check when its rule number is absent. For [-1], none of 1 to 4 are
		// present, so all four first get a check and the final block then turns them all to
		// errors.
		if (!status.contains(1))
		{
			b.lengthStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_check_circle_24))
		}
		else
		{
			b.lengthStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
		}

		if (!status.contains(2))
		{
			b.uppercaseStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_check_circle_24))
		}
		else
		{
			b.uppercaseStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
		}

		if (!status.contains(3))
		{
			b.lowercaseStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_check_circle_24))
		}
		else
		{
			b.lowercaseStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
		}

		if (!status.contains(4))
		{
			b.digitStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_check_circle_24))
		}
		else
		{
			b.digitStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
		}

		if (status.contains(-1))
		{
			b.lengthStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
			b.uppercaseStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
			b.lowercaseStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
			b.digitStatusImage.setImageDrawable(AppCompatResources.getDrawable(this@ActivityChangePassword, R.drawable.ic_baseline_error_24))
		}

	}

	private fun updateConfirmButton()
	{
		// The button is enabled and shown at full opacity only when all three flags are true;
		// otherwise it is disabled, dimmed to 0.3 and greyed.
		if (newPasswordOk && confirmPasswordOk && isOTPOK)
		{
			b.btnConfirmPasswordUpdate.isEnabled = true
			b.btnConfirmPasswordUpdate.setAlpha(1.0f)
			b.btnConfirmPasswordUpdate.setTextColor(resources.getColor(R.color.white))
		}
		else
		{
			b.btnConfirmPasswordUpdate.isEnabled = false
			b.btnConfirmPasswordUpdate.setAlpha(0.3f)
			b.btnConfirmPasswordUpdate.setTextColor(resources.getColor(R.color.gray))
		}
	}

	fun tickUpCounter()
	{
		// Set by the confirm button; cleared again after a failed update or a new code request,
		// which restart the countdown.
		if (stopTimer) return

		// With the first dialog action, every field is cleared and the view goes back to phone
		// entry. The setText calls fire the text watchers, so the three flags are recomputed and
		// the confirm button is disabled. The second action closes the activity.
		if (duration < 0)
		{
			val title = getString(R.string.otp_expired_title)
			val msg = getString(R.string.otp_expired_msg)
			D.showDialog(this, title, msg, getString(R.string.otp_expired_ok),
				getString(R.string.otp_expired_no),
				object : D.DialogActor {
					override fun onAction(dialog: Dialog) {
						dialog.dismiss()

						b.apply {
							etPassword.setText("")
							etPasswordConfirm.setText("")
							etCode.setText("")
							etPhoneLogin.setText("")
							tvTimeout.setText("")
							toggleView(true)
						}
					}
								},
								object : D.DialogActor {
									override fun onAction(dialog: Dialog) {
										dialog.dismiss()
										this@ActivityChangePassword.finish()
									}
								},
				false
			)
		}
		else
		{
			// Each tick reschedules itself one second later until stopTimer is set or duration
			// drops below zero; any pending tick is removed first so only one chain runs.
			b.tvTimeout.removeCallbacks(tickRunnable)
			// postDelayed on tvTimeout ties the tick to that view's handler; this delay sets the
			// one-second step that duration counts in.
			b.tvTimeout.postDelayed(tickRunnable, 1000L);
		}
	}

	internal fun toggleView(showPhoneNumberInput: Boolean)
	{
		// The phone step hides every code and password view, while the password step shows them.
		// The confirm-match row is left to its watcher, which shows it only once the field has
		// text.
		if (showPhoneNumberInput)
		{
			b.clPhoneNumber.visibility = View.VISIBLE
			b.clTilCode.visibility = View.GONE
			b.tilPassword.visibility = View.GONE
			b.llPasswordPolicyContainer.visibility = View.GONE
			b.tilPasswordConfirm.visibility = View.GONE
			b.confPasswordPolicyContainer.visibility = View.GONE
			b.btnConfirmPasswordUpdate.visibility = View.GONE
		}
		else
		{
			b.clPhoneNumber.visibility = View.GONE
			b.clTilCode.visibility = View.VISIBLE
			b.tilPassword.visibility = View.VISIBLE
			b.etPassword.visibility = View.VISIBLE
			b.llPasswordPolicyContainer.visibility = View.VISIBLE
			b.tilPasswordConfirm.visibility = View.VISIBLE
			b.btnConfirmPasswordUpdate.visibility = View.VISIBLE
		}
	}
}
