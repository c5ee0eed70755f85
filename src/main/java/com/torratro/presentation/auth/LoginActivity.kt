/*
 * Handles sign-in: the phone and password fields are checked locally, the credentials are then
 * sent to the log-in API, and a successful reply with a cookie is saved before the app moves on to
 * the splash screen. validateAndLogIn gates every request, and logIn runs Rester.execute inside
 * the lifecycle coroutine scope. Rester gets two callbacks. The first handles the response: it
 * re-enables the inputs, then either stores the token and calls completeLogIn or shows an error.
 * The second passes a flag to activateUI, where true disables the inputs. The register and
 * forgot-password buttons both open ActivityChangePassword, and only the register button adds the
 * "is-register" extra.
 */
package com.torratro.presentation.auth

import com.torratro.presentation.BaseActivity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivityLoginBinding
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.helpers.UserFactory
import com.torratro.presentation.SplashActivity
import dagger.hilt.android.AndroidEntryPoint
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint(BaseActivity::class)
class LoginActivity : Hilt_LoginActivity(){

    lateinit var b: ActivityLoginBinding

    private lateinit var phoneUtil: PhoneNumberUtil

    @Inject
    lateinit var userFactory: UserFactory

    private val tag: String

    override fun getLayoutResId(): ConstraintLayout {
        return b.root
    }
    override fun getPageTitle(): String {
        return ""
    }

    init {
        tag = "LoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // b must be assigned before super.onCreate, because getLayoutResId reads b.root and would
        // throw if the base class calls it during its own onCreate.
        b = ActivityLoginBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        // Built here because it needs a Context, and validateAndLogIn relies on it already being
        // set.
        phoneUtil = PhoneNumberUtil.createInstance(this)

        //show version name
        b.tvVersionLogin.text = "Version 2.0.0"

        b.btnLogin.setOnClickListener {
            validateAndLogIn()
        }

        // Returning true consumes the Done key so it submits like the login button; any other IME
        // action returns false and keeps its default handling.
        b.etPasswordLogin.setOnEditorActionListener{ _, i, _ ->
            if(i == EditorInfo.IME_ACTION_DONE)
            {
                validateAndLogIn()
                true
            }
            else
            false
        }

        b.btnRegister.setOnClickListener {
            startActivity(
                Intent(this, ActivityChangePassword::class.java)
                    .putExtra("is-register", true)
            )
        }

        b.tvForgetPasswordLogIn.setOnClickListener {
            startActivity(
                Intent(this, ActivityChangePassword::class.java)
            )
        }


    }


    override fun isToShowDrawer(): Boolean {
        return false
    }

    override fun getDisplayHomeAsUpEnabled(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    //Generic Functions Below

    fun activateUI(isToActivate: Boolean = true) {
        b.etPhoneLogin.isEnabled = isToActivate
        b.etPasswordLogin.isEnabled = isToActivate
        b.btnLogin.isEnabled = isToActivate
        b.tvForgetPasswordLogIn.isEnabled = isToActivate
        b.pbLogin.visibility = if(isToActivate) View.GONE else View.VISIBLE
    }


    /**
     * Returns true only when a request was started. If parse throws, phoneNumber stays null and
     * the input is reported as an invalid phone number. A number typed without a country code is
     * read as belonging to region BD.
     */
    private fun validateAndLogIn(): Boolean {
        val phoneStr = b.etPhoneLogin.text.toString()
        var phoneNumber: Phonenumber.PhoneNumber? = null
        try {
            phoneNumber = phoneUtil.parse(phoneStr, "BD")
        }
        catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return if(U.isEmpty(phoneStr) || phoneNumber == null || !phoneUtil.isValidNumber(phoneNumber)) {
            b.etPhoneLogin.error = getString(R.string.invalid_phone_number)
            b.etPhoneLogin.requestFocus()
            false
        }
        else {
            val password = b.etPasswordLogin.text.toString()

            if(U.isEmpty(password)) {
                b.etPasswordLogin.error = getString(R.string.empty_password)
                b.etPasswordLogin.requestFocus()
                false
            }
            else if(password.length < 4) {
                b.etPasswordLogin.error = getString(R.string.too_short_password)
                b.etPasswordLogin.requestFocus()
                false
            }
            else {
                // phoneNumber cannot be null at this point, because the branch above catches every
                // null or invalid number.
                val purePhone = U.parsePhoneNumber(phoneUtil, phoneNumber)
                logIn(purePhone, password)
                true
            }
        }
    }

    private fun logIn(phoneStr: String, password: String) {
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.LOG_IN, arrayOf(phoneStr, password),
                Rester.ResterPack(this@LoginActivity, { code, json, headers ->
                    activateUI(true)
                    var s: String?

                    if(code == 200) {
                        Lg.d(tag, json.toString())

                        // The session token is the raw set-cookie header value. The student object
                        // is read from data.student only when that header exists.
                        s = headers?.get("set-cookie")
                        Log.e("AuthInterceptorImpl", "logIn: cookie received: ${s != null}")

                        if(s != null) {
                            val joStudent = U.getJSONObjectJ(U.getJSONObjectJ(json, "data"), "student")
                            userFactory.saveToken(s)
                            completeLogIn(joStudent,  this@LoginActivity)

                        }
                    }
                    else {
                        // The error text comes from errors.message, or from errors.title when
                        // message is empty. The known codes invalidUser and invalidPassword are
                        // swapped for localized strings and shown on the matching field.
                        s = U.getStringJ(U.getJSONObjectJ(json, "errors"), "message")
                        if(s.isEmpty())
                            s = U.getStringJ(U.getJSONObjectJ(json, "errors"), "title")

                        if(s == "invalidUser") {
                            s = getString(R.string.invalid_user)
                            b.etPhoneLogin.error = s
                            D.showToastShort(this@LoginActivity, s)
                        }
                        else if(s == "invalidPassword") {
                            s = getString(R.string.invalid_password)
                            b.etPasswordLogin.error = s
                            D.showToastShort(this@LoginActivity, s)
                        }
                        else {
                            // A missing or empty error text falls back to a generic retry message.
                            s = if (s == null || s.isEmpty())
                                "Cannot sign-in now.\nPlease try again."
                            else
                                s
                            D.showToastShort(this@LoginActivity, s)
                        }
                    }
                }, {
                    activateUI(!it)
                })
            )
        }
    }

    /**
     * Saves the user JSON through P and greets the user by name. It then opens SplashActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, records the login time, and finishes, so pressing back does not
     * return to this screen.
     */
    fun completeLogIn(joUser: JSONObject, ctx: Context) {

        val name = U.getStringJ(joUser, "name")

        P.setLogInInfo(ctx, joUser)

        val s = "${getString(R.string.welcome)} $name"
        D.showToastShort(ctx, s)

        startActivity(
            Intent(ctx, SplashActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )

        P.setLastLogInTime(ctx, System.currentTimeMillis())

        finish()
    }

}
