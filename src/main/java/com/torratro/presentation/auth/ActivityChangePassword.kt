/*
 * Runs a two-step phone flow that either registers an account or resets a password, chosen by the
 * "is-register" intent extra. The first step checks the typed number with libphonenumber against
 * the BD region and asks the server for a one-time code. A 200 reply stores the returned hash,
 * swaps the layout to the second step through toggleView and starts a once-per-second countdown.
 * In the second step, text watchers keep newPasswordOk and confirmPasswordOk current, and
 * updateConfirmButton enables submitting only when both hold. Submitting sends the code, hash,
 * phone and new password and pauses the countdown; the activity then either finishes or resumes
 * the countdown on failure.
 */
package com.torratro.presentation.auth

import com.torratro.presentation.BaseActivity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivityPasswordResetBinding
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import dagger.hilt.android.AndroidEntryPoint
import io.michaelrocks.libphonenumber.android.Phonenumber
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * The annotation names BaseActivity as the superclass behind Hilt_ActivityChangePassword, so this
 * activity inherits the BaseActivity hooks overridden below while still taking part in Hilt
 * injection.
 */
@AndroidEntryPoint(BaseActivity::class)
class ActivityChangePassword : Hilt_ActivityChangePassword() {
    /**
     * Assigned at the very start of onCreate; getLayoutResId, every listener and the tick runnable
     * read it, and any read before that assignment throws.
     */
    private lateinit var binding: ActivityPasswordResetBinding
    private val TAG = ActivityChangePassword::class.java.simpleName
    /**
     * Gate checked first in tickUpCounter; true pauses the countdown without touching duration, so
     * clearing it resumes from the remaining seconds.
     */
    var stopTimer = false
    var phoneWithoutCountryCode = ""
    /**
     * Normalized number with the plus sign removed; it is used both in the code request and in the
     * update body, so the two steps always send the same value.
     */
    var phoneWithCountryCode = ""
    var code = ""
    private var isRegister = false
    var newPass = ""
    /**
     * Taken from the data object of the code response and sent back unchanged in the update body
     * next to the typed code.
     */
    var hash = ""
    private var isOTPOK = false
    /**
     * These two flags are the only inputs updateConfirmButton reads.
     */
    private var newPasswordOk = false
    private var confirmPasswordOk = false
    /**
     * Seconds left, reset to 300 on each successful code request. The tick shows the value before
     * decrementing it, so the label runs 300, 299 … 0, and the tick that shows 0 leaves -1, which
     * tickUpCounter treats as expired: 301 ticks, about five minutes.
     */
    var duration = 300
    /**
     * One countdown step: it formats duration before the post-decrement, then hands control to
     * tickUpCounter, which decides whether to schedule the next step or expire.
     */
    private val tickRunnable = Runnable {
        binding.tvTimeout.setText(getString(R.string.reset_password_timeout, duration--.toString()))
        tickUpCounter()
    }
    override fun getDisplayHomeAsUpEnabled(): Boolean {
        return false
    }

    override fun isToShowDrawer(): Boolean {
        return false
    }

    override fun getLayoutResId() = binding.root
    override fun getPageTitle(): String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding and window are set up before super.onCreate: requestWindowFeature must run
        // before any content is added, and getLayoutResId needs binding already assigned.
        binding = ActivityPasswordResetBinding.inflate(layoutInflater)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent background, bottom gravity and a 0.7 dim place the window at the bottom of
        // the screen over a darkened view behind it.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.BOTTOM)
        window.setDimAmount(0.7f)
        super.onCreate(savedInstanceState)
        // Starts on the phone step; the code and password fields stay hidden until a code request
        // returns 200.
        toggleView(true)
        isRegister = intent.getBooleanExtra("is-register", false)
        if (isRegister) {
            binding.tvHintLogin.setText(getString(R.string.register_message))
        }
        // One parser instance serves every press of the check button.
        val phoneNumUtil = PhoneNumberUtil.createInstance(this)
        binding.btnCheckPhoneNumber.setOnClickListener {
            phoneWithoutCountryCode = binding.etPhoneLogin.text.toString()
            Lg.i(TAG, " $TAG Validating phone number  $phoneWithoutCountryCode")
            // Stays null when parse throws, and the check below treats that the same as an invalid
            // number.
            var planPhoneNumber: Phonenumber.PhoneNumber? = null
            try {
                // Input without a leading plus is read in the BD region; input written in
                // international form keeps its own country code.
                planPhoneNumber = phoneNumUtil.parse(phoneWithoutCountryCode, "BD")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Empty input, a parse failure or a number libphonenumber rejects all put an error on
            // the field and send no request.
            if (U.isEmpty(phoneWithoutCountryCode) || planPhoneNumber == null || (!phoneNumUtil.isValidNumber(
                    planPhoneNumber
                ))
            ) {
                binding.etPhoneLogin.setError(getString(R.string.invalid_phone_number))
                binding.etPhoneLogin.requestFocus()
            } else {
                phoneWithCountryCode =
                    U.parsePhoneNumber(phoneNumUtil, planPhoneNumber).replace("+", "")
                Lg.i(TAG, "$TAG Validated phone number $phoneWithCountryCode")
                // The same button asks for a registration code or a reset code depending on
                // isRegister.
                val api = if (isRegister) Rester.API.OTP else Rester.API.FORGOT_PASSWORD
                lifecycleScope.launch {
                    Rester.execute(
                        api, arrayOf(phoneWithCountryCode),
                        Rester.ResterPack(
                            this@ActivityChangePassword,
                            { status, response, headers ->
                                Lg.i(
                                    TAG,
                                    " $TAG FORGOT_PASSWORD response $response"
                                )
                                // On 200 the form moves to step two and the countdown restarts
                                // from 300 with stopTimer cleared, so a request made after an
                                // expiry gets a fresh timer.
                                if (status == 200) {
                                    val json = U.getJSONObjectJ(response, "data")
                                    hash = U.getStringJ(json, "hash")
                                    toggleView(false)
                                    duration = 300
                                    stopTimer = false
                                    tickUpCounter()
                                } else {
                                    // Error text is taken from errors.message, then errors.title,
                                    // then a mode-specific string resource, in that order.
                                    var title =
                                        U.getStringJ(
                                            U.getJSONObjectJ(response, "errors"),
                                            "message"
                                        )
                                    if (title.isEmpty())
                                        title =
                                            U.getStringJ(
                                                U.getJSONObjectJ(
                                                    response,
                                                    "errors"
                                                ), "title"
                                            )
                                    if (isRegister) {
                                        title =
                                            title.ifEmpty { getString(R.string.failed_to_send_otp) }
                                        D.showToastShort(
                                            this@ActivityChangePassword,
                                            title
                                        )
                                    } else {
                                        title =
                                            title.ifEmpty { getString(R.string.reset_password_failed) }
                                        D.showToastShort(
                                            this@ActivityChangePassword,
                                            title
                                        )
                                    }
                                }
                            },
                        )
                    )
                }
            }
        }
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val pass = binding.etCode.text.toString()
                isOTPOK = !TextUtils.isEmpty(pass)
                updateConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        //New Password Field listener
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            // Every edit disables the confirm field and re-enables it only when the password
            // passes all four rules, so a confirmation can only be typed against a password that
            // meets the policy.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.llPasswordPolicyContainer.visibility = View.VISIBLE
                binding.etPasswordConfirm.isEnabled = false
                val password = binding.etPassword.text.toString()
                val confirmText = binding.etPasswordConfirm.text.toString()
                // Recomputed here because editing the password can break or create a match with
                // confirmation text already typed; without it the button could stay enabled for a
                // match that no longer holds.
                confirmPasswordOk = !TextUtils.isEmpty(confirmText) && confirmText == password
                // An empty password sends the marker -1, which setErrorMessage turns into four
                // error icons.
                if (TextUtils.isEmpty(password)) {
                    val status = ArrayList<Int>()
                    status.add(-1)
                    setErrorMessage(status)
                    newPasswordOk = false
                } else {
                    // Focus is pulled back to the password field, since a watcher on the confirm
                    // field also requests focus when its text changes.
                    binding.etPasswordConfirm.clearFocus()
                    binding.etPassword.requestFocus()
                    val status = passwordChecker(password)
                    setErrorMessage(status)
                    // Example: "Secret12" yields an empty list and enables confirmation;
                    // "secret12" yields [2] and leaves it disabled.
                    if (status.isEmpty()) {
                        newPasswordOk = true
                        binding.etPasswordConfirm.isEnabled = true
                    } else {
                        newPasswordOk = false
                    }
                }

                updateConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        //Confirm Password Field listener
        binding.etPasswordConfirm.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The confirm field takes focus on each change, which is undone by the password
                // watcher when the password is edited instead.
                binding.etPasswordConfirm.requestFocus()
                val confirmPassword = binding.etPasswordConfirm.text.toString()
                // An empty confirmation hides the match row and clears the flag; otherwise the row
                // shows an error or a check icon based on exact string equality with the password
                // field.
                if (TextUtils.isEmpty(confirmPassword)) {
                    binding.confPasswordPolicyContainer.visibility = View.GONE
                    confirmPasswordOk = false
                } else {
                    if (confirmPassword != binding.etPassword.text.toString()) {
                        binding.confPasswordPolicyContainer.visibility = View.VISIBLE
                        binding.matchStatusImage.setImageDrawable(
                            AppCompatResources.getDrawable(
                                this@ActivityChangePassword,
                                R.drawable.ic_baseline_error_24
                            )
                        )
                        binding.matchInstruction.setText(
                            resources.getString(R.string.password_not_matched)
                        )
                        confirmPasswordOk = false
                    } else {
                        binding.confPasswordPolicyContainer.visibility = View.VISIBLE
                        binding.matchStatusImage.setImageDrawable(
                            AppCompatResources
                                .getDrawable(
                                    this@ActivityChangePassword,
                                    R.drawable.ic_baseline_check_circle_24
                                )
                        )
                        binding.matchInstruction.setText(
                            resources.getString(R.string.password_matched)
                        )
                        confirmPasswordOk = true
                    }
                }

                updateConfirmButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        //Update Password button listener
        binding.btnConfirmPasswordUpdate.setOnClickListener {
            // Values are read at click time, so edits made after a failed attempt go out on the
            // next attempt.
            newPass = binding.etPassword.text.toString()
            code = binding.etCode.text.toString()
            val updateMap = JsonObject()
            updateMap.addProperty("otp", code)
            updateMap.addProperty("hash", hash)
            updateMap.addProperty("phone", phoneWithCountryCode)
            updateMap.addProperty("password", newPass)
            // This stops the countdown. tickUpCounter returns at once while the flag is true; a
            // failed update or a new code request restarts it.
            stopTimer = true
            // The register flow submits to SET_PASSWORD and the reset flow to RESET_PASSWORD; the
            // body is the same for both.
            val api = if (isRegister) Rester.API.SET_PASSWORD else Rester.API.RESET_PASSWORD
            lifecycleScope.launch {
                Rester.execute(
                    api,
                    arrayOf(updateMap),
                    Rester.ResterPack(
                        this@ActivityChangePassword,
                        { status, response, headers ->
                            Lg.i(
                                TAG,
                                " $TAG RESET_PASSWORD response $response"
                            )
                            // On 200 a toast shows data.title or a mode-specific default and the
                            // activity finishes, leaving the countdown stopped.
                            if (status == 200) {
                                val json = U.getJSONObjectJ(response, "data")
                                var title = U.getStringJ(json, "title")
                                if (isRegister) {
                                    title = title.ifEmpty { getString(R.string.registration_successful) }
                                    D.showToastShort(
                                        this@ActivityChangePassword,
                                        title
                                    )
                                } else {
                                    title = title.ifEmpty { getString(R.string.reset_password_success) }
                                    D.showToastShort(
                                        this@ActivityChangePassword,
                                        title
                                    )
                                }
                                finish()
                            } else {
                                // Same fallback chain as the code request: errors.message, then
                                // errors.title, then a mode-specific string.
                                var title =
                                    U.getStringJ(
                                        U.getJSONObjectJ(response, "errors"),
                                        "message"
                                    )
                                if (title.isEmpty())
                                    title =
                                        U.getStringJ(
                                            U.getJSONObjectJ(
                                                response,
                                                "errors"
                                            ), "title"
                                        )
                                if (isRegister) {
                                    title = title.ifEmpty { getString(R.string.registration_failed) }
                                    D.showToastShort(
                                        this@ActivityChangePassword,
                                        title
                                    )
                                } else {
                                    title =
                                        title.ifEmpty { getString(R.string.reset_password_failed) }
                                    D.showToastShort(
                                        this@ActivityChangePassword,
                                        title
                                    )
                                }
                                // Resumes from the remaining duration rather than 300. A tick
                                // posted before the pause still runs once, lowering duration and
                                // returning at the stopTimer check, so the resumed count can be
                                // one lower than when the button was pressed.
                                stopTimer = false
                                tickUpCounter()
                            }
                        },
                    )
                )
            }
        }
    }

    /**
     * Returns the codes of unmet rules in fixed order: 1 for fewer than eight characters, 2 for no
     * uppercase A–Z, 3 for no lowercase a–z, 4 for no digit; an empty list means every rule
     * passes. Example: "Ab1" gives [1], and "" gives [1, 2, 3, 4].
     */
    fun passwordChecker(password: String): ArrayList<Int> {
        val status = ArrayList<Int>()
        // matches() must cover the whole input, so this needs eight or more characters; "." does
        // not match line terminators, so a password containing one fails this and the patterns
        // below.
        var pattern: Pattern = Pattern.compile("(.{8,})")

        var matcher: Matcher = pattern.matcher(password)
        if (!matcher.matches()) {
            status.add(1)
        }

        // Only ASCII letters count, so an accented capital alone does not satisfy rule 2.
        pattern = Pattern.compile(".*[A-Z].*")

        matcher = pattern.matcher(password)
        if (!matcher.matches()) {
            status.add(2)
        }


        pattern = Pattern.compile(".*[a-z].*")

        matcher = pattern.matcher(password)
        if (!matcher.matches()) {
            status.add(3)
        }

        // Without the UNICODE_CHARACTER_CLASS flag, \d matches only 0–9.
        pattern = Pattern.compile(".*\\d.*")
        matcher = pattern.matcher(password)
        if (!matcher.matches()) {
            status.add(4)
        }

        return status
    }

    /**
     * Sets each rule's icon to a check when its code is absent and to an error when present. The
     * -1 block must run last: a list holding only -1 contains none of 1–4, so the earlier checks
     * draw four checks and this block then overwrites them with errors.
     */
    private fun setErrorMessage(status: ArrayList<Int>) {
        if (!status.contains(1)) {

            binding.lengthStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_check_circle_24)
            )

        } else {
            binding.lengthStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
        }
        if (!status.contains(2)) {
            binding.uppercaseStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_check_circle_24)
            )
        } else {
            binding.uppercaseStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
        }
        if (!status.contains(3)) {
            binding.lowercaseStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_check_circle_24)
            )
        } else {
            binding.lowercaseStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
        }
        if (!status.contains(4)) {
            binding.digitStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_check_circle_24)
            )
        } else {
            binding.digitStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
        }
        if (status.contains(-1)) {
            binding.lengthStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
            binding.uppercaseStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
            binding.lowercaseStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
            binding.digitStatusImage.setImageDrawable(
                AppCompatResources
                    .getDrawable(this, R.drawable.ic_baseline_error_24)
            )
        }
    }

    /**
     * Called after every watcher updates its flag; enabled state, alpha and text colour change
     * together, so the disabled button shows at 0.3 alpha with gray text.
     */
    private fun updateConfirmButton() {
        if (newPasswordOk && confirmPasswordOk) {
            binding.btnConfirmPasswordUpdate.isEnabled = true
            binding.btnConfirmPasswordUpdate.alpha = 1.0f
            binding.btnConfirmPasswordUpdate.setTextColor(resources.getColor(R.color.white))
        } else {
            binding.btnConfirmPasswordUpdate.isEnabled = false
            binding.btnConfirmPasswordUpdate.alpha = 0.3f
            binding.btnConfirmPasswordUpdate.setTextColor(resources.getColor(R.color.gray))
        }
    }

    /**
     * Schedules the next tick one second later unless paused or expired; once duration is below
     * zero it shows the expiry dialog and schedules nothing further.
     */
    fun tickUpCounter() {
        if (stopTimer) return
        if (duration < 0) {
            D.showDialog(
                this,
                getString(R.string.otp_expired_title),
                getString(R.string.otp_expired_msg),
                getString(R.string.otp_expired_ok),
                getString(R.string.otp_expired_no),
                object : D.DialogActor {
                    // First action: clears every input and the timer label and returns to the
                    // phone step, so a new code must be requested, and the countdown restarts only
                    // when that request succeeds.
                    override fun onAction(dialog: Dialog) {
                        dialog.dismiss()
                        binding.etPassword.setText("")
                        binding.etPasswordConfirm.setText("")
                        binding.etCode.setText("")
                        binding.etPhoneLogin.setText("")
                        binding.tvTimeout.setText("")
                        toggleView(true)
                    }
                },
                object : D.DialogActor {
                    // Second action closes the activity.
                    override fun onAction(dialog: Dialog) {
                        dialog.dismiss()
                        finish()
                    }
                }, false
            )
            return
        }
        // Any pending tick is removed first, so only one countdown runs.
        binding.tvTimeout.removeCallbacks(tickRunnable)
        binding.tvTimeout.postDelayed(tickRunnable, 1000)
    }

    override fun onDestroy() {
        // Drops any pending tick so the runnable cannot touch views after the activity is
        // destroyed.
        binding.tvTimeout.removeCallbacks(tickRunnable)
        super.onDestroy()
    }

    /**
     * True shows only the phone section; false hides it and shows the code, password, policy,
     * confirmation and submit views. The false branch leaves confPasswordPolicyContainer as it is,
     * and the confirmation watcher controls it.
     */
    private fun toggleView(showPhoneNumberInput: Boolean) {
        if (showPhoneNumberInput) {
            binding.clPhoneNumber.visibility = View.VISIBLE
            binding.clTilCode.visibility = View.GONE
            binding.tilPassword.visibility = View.GONE
            binding.llPasswordPolicyContainer.visibility = View.GONE
            binding.tilPasswordConfirm.visibility = View.GONE
            binding.confPasswordPolicyContainer.visibility = View.GONE
            binding.btnConfirmPasswordUpdate.visibility = View.GONE
        } else {
            binding.clPhoneNumber.visibility = View.GONE
            binding.clTilCode.visibility = View.VISIBLE
            binding.tilPassword.visibility = View.VISIBLE
            binding.etPassword.visibility = View.VISIBLE
            binding.llPasswordPolicyContainer.visibility = View.VISIBLE
            binding.tilPasswordConfirm.visibility = View.VISIBLE
            binding.btnConfirmPasswordUpdate.visibility = View.VISIBLE
        }
    }
}
