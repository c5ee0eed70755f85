/*
 * Runs the login screen: it checks a phone number and password on the device, sends them through
 * Rester, and on success saves the returned student record and opens SplashActivity. onCreate
 * connects the login button and the password field's Done key to validateAndLogIn. That method
 * parses the number with libphonenumber, using BD as the default region, before calling logIn.
 * activateUI locks the inputs and shows a progress bar, and the request's callbacks switch it
 * back. The register and forgotten-password links both open ActivityChangePassword; only the
 * register link adds an "is-register" extra.
 */
package com.torratro.auth

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.torratro.BaseActivity
import com.torratro.R
import com.torratro.SplashActivity
import com.torratro.api.Rester
import com.torratro.databinding.ActivityLoginBinding
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.P
import com.torratro.utils.U
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    val tag: String = "LoginActivity"

    private lateinit var phoneUtil: PhoneNumberUtil
    lateinit var binding: ActivityLoginBinding

    override fun getLayoutResId(): ConstraintLayout = binding.root

    override fun getDisplayHomeAsUpEnabled(): Boolean = false

    override fun isToShowDrawer(): Boolean = false


    override fun getPageTitle(): String {
        return ""
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is set before super.onCreate so that getLayoutResId, which reads binding.root,
        // never meets an uninitialized lateinit during base setup.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        phoneUtil = PhoneNumberUtil.createInstance(this)

        binding.apply {

            tvVersionLogin.text = "Version 1.0.9"

            btnLogin.setOnClickListener {
                validateAndLogIn()
            }

            // The listener returns true only for IME_ACTION_DONE, so every other editor action
            // keeps its default handling.
            etPasswordLogin.setOnEditorActionListener { _, actionId, _ ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndLogIn()
                    handled = true
                }
                handled
            }

            btnRegister.setOnClickListener {
                startActivity(Intent(this@LoginActivity, ActivityChangePassword::class.java).putExtra("is-register", true))
            }
            tvForgetPasswordLogIn.setOnClickListener {
                startActivity(Intent(this@LoginActivity, ActivityChangePassword::class.java))
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Passing false disables the phone, password, login and forgot-password views and shows
     * pbLogin. btnRegister is never changed here.
     */
    fun activateUI(isToActivate: Boolean = true) {
        binding.etPhoneLogin.isEnabled = isToActivate
        binding.etPasswordLogin.isEnabled = isToActivate
        binding.btnLogin.isEnabled = isToActivate
        binding.tvForgetPasswordLogIn.isEnabled = isToActivate
        binding.pbLogin.visibility = if (isToActivate) View.GONE else View.VISIBLE
    }

    private fun validateAndLogIn(): Boolean {

        var inputNumber: String = binding.etPhoneLogin.text.toString()
        var phoneNumber: Phonenumber.PhoneNumber? = null

        // A parse exception is only printed, which leaves phoneNumber null, and the next check
        // then reports the number as invalid.
        try {
            phoneNumber = phoneUtil.parse(inputNumber, "BD")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (U.isEmpty(inputNumber) || phoneNumber == null || !phoneUtil.isValidNumber(phoneNumber)) {
            binding.etPhoneLogin.error = getString(R.string.invalid_phone_number)
            binding.etPhoneLogin.requestFocus()
            return false
        }

        val password = binding.etPasswordLogin.text.toString()
        if (U.isEmpty(password)) {
            binding.etPasswordLogin.error = getString(R.string.empty_password)
            binding.etPasswordLogin.requestFocus()
            return false
        }

        // At least four characters are required, so "abc" fails and "abcd" passes.
        if (password.length < 4) {
            binding.etPasswordLogin.error = getString(R.string.too_short_password)
            binding.etPasswordLogin.requestFocus()
            return false
        }

        // phoneNumber has passed the null and validity checks, so it is formatted here before
        // being sent with the password.
        logIn(U.parsePhoneNumber(phoneUtil, phoneNumber), password)

        return true
    }

    private fun logIn(phoneStr: String, password: String) {

        val ctx: Context = this

        lifecycleScope.launch {
            Rester.execute(Rester.API.LOG_IN, arrayOf(phoneStr, password), Rester.ResterPack(ctx, onResult = { code, json, headers ->
                activateUI(true)
                if (code == 200) {
                    Lg.d(tag, json.toString())
                    // A 200 response completes the login only when a set-cookie header is present.
                    // Without that header, nothing happens beyond re-enabling the UI.
                    val cookie = headers?.get("set-cookie")
                    if (cookie != null) {

                        // The user record is read from the nested path data.student.
                        var joUser = U.getJSONObjectJ(json, "data")
                        joUser = U.getJSONObjectJ(joUser, "student")

                        completeLogIn(joUser, ctx)
                    }
                } else {
                    // The error text comes from errors.message, or from errors.title when message
                    // is empty. The codes invalidUser and invalidPassword become localized text on
                    // the matching field. Any other non-empty text is shown as it is, and an empty
                    // text gives the generic retry toast.
                    var errorMessage =
                            U.getStringJ(U.getJSONObjectJ(json, "errors"), "message")
                    if (errorMessage.isEmpty()) {
                        errorMessage = U.getStringJ(U.getJSONObjectJ(json, "errors"), "title")
                    }

                    if (errorMessage == "invalidUser") {
                        errorMessage = getString(R.string.invalid_user)
                        binding.etPhoneLogin.error = errorMessage
                        D.showToastShort(ctx, errorMessage)
                    } else if (errorMessage == "invalidPassword") {
                        errorMessage = getString(R.string.invalid_password)
                        binding.etPasswordLogin.error = errorMessage
                        D.showToastShort(ctx, errorMessage)
                    } else {
                        D.showToastShort(
                                this@LoginActivity,
                                if (errorMessage.isEmpty()) "Cannot sign-in now.\nPlease try again." else errorMessage
                        )
                    }
                }
            }, onEnd = { activateUI(it.not()) }
            ))
        }
    }

    /**
     * Saves the user through P and greets them by name. It then starts SplashActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, records the current time as the last login, and finishes this
     * activity.
     */
    fun completeLogIn(joUser: JSONObject, ctx: Context) {
        val logInName = U.getStringJ(joUser, "name");

        P.setLogInInfo(ctx, joUser)
        D.showToastShort(ctx, "${getString(R.string.welcome)} $logInName")

        startActivity(Intent(ctx, SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        P.setLastLogInTime(ctx, System.currentTimeMillis())
        finish()
    }


}
