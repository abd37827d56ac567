/*
 * Builds the sign-in entry screen, where two buttons route to login or registration and a third
 * triggers the Facebook LoginButton. A terms text view gets two clickable links. Facebook results
 * travel from onActivityResult through callbackManager into the callback set up in
 * setupLoginButton. That callback clears the progress flag and passes successful results to the
 * view model. On Android 13 and later the screen also requests the notification permission when it
 * is not granted. The TextView extensions at the end attach Link objects through LinkBuilder.
 */
package com.app.ui.authentication.intro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.R
import com.app.ui.base.AppFragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder

class AuthIntroFragment : AppFragment<AuthIntroViewModel>(R.layout.fragment_auth_intro) {

    /**
     * One instance is shared by the LoginButton registration and onActivityResult, and results
     * only reach the callback if both use it.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener {
            router?.navigateToLoginFragment()
        }

        requireView().findViewById<MaterialButton>(R.id.btnRegister).setOnClickListener {
            router?.navigateToRegisterNameFragment()
        }

        val termsLink = Link(getString(R.string.terms_link))
            .setUnderlined(true)
            .setTextColor(Color.parseColor("#000000"))
            .setOnClickListener {
                router?.openBrowser("https://api.app.example/system/privacy")
            }

        val kvkkLink = Link(getString(R.string.kvkk_link))
            .setUnderlined(true)
            .setTextColor(Color.parseColor("#000000"))
            .setOnClickListener {
                router?.openBrowser("https://api.app.example/system/kvkk")
            }

        // Clearing the current Facebook session first makes the programmatic click on
        // facebookLoginButton start a login. Every branch of the callback in setupLoginButton
        // clears the progress flag set here.
        requireView().findViewById<MaterialButton>(R.id.btnLoginWithFacebook)
            .setOnClickListener {
                LoginManager.getInstance().logOut()
                viewModel.showProgressDialog.value = true
                requireView().findViewById<LoginButton>(R.id.facebookLoginButton).performClick()
            }

        // Attaches the callback to facebookLoginButton, which the Facebook button above relies on
        // when it clicks it.
        setupLoginButton()
        requireView().findViewById<MaterialTextView>(R.id.txTerms).applyLinks(termsLink, kvkkLink)

        // POST_NOTIFICATIONS only exists from API 33 (TIRAMISU), and request code 1 is used for
        // both requests below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // This fragment-level request sends its result back to this fragment rather than
                // only to the activity.
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            } else {
                val permission = ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                )

                if (permission == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1
                    )
                }
            }
        }
    }

    private fun setupLoginButton() {
        requireView().findViewById<LoginButton>(R.id.facebookLoginButton).apply {
            setPublishPermissions(listOf("email", "public_profile"))
            // Binding the flow to this fragment sends the login result to its onActivityResult
            // below.
            setFragment(this@AuthIntroFragment)
            // Each outcome resets showProgressDialog. Only onSuccess forwards the result, and
            // cancel and error end there.
            registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    viewModel.showProgressDialog.value = false
                    viewModel.handleFacebookLoginResult(result)
                }

                override fun onCancel() {
                    viewModel.showProgressDialog.value = false
                }

                override fun onError(error: FacebookException) {
                    viewModel.showProgressDialog.value = false
                }
            })
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to callbackManager, which matches Facebook login requests and calls
        // the callback registered in setupLoginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initLiveDataObservers() {
    }

    companion object {
        fun newInstance() = AuthIntroFragment()
    }
}

/**
 * Both overloads add the links in order to a single LinkBuilder and apply them together with one
 * build call.
 */
fun TextView.applyLinks(vararg links: Link) {
    val linkBuilder = LinkBuilder.on(this)
    links.forEach { link ->
        linkBuilder.addLink(link)
    }
    linkBuilder.build()
}

fun TextView.applyLinks(links: List<Link>) {
    LinkBuilder.on(this)
        .addLinks(links)
        .build()
}
