/*
 * Shows a sample question and four answer options as math, each in its own WebView that loads the
 * same asset page. Each WebView gets a JsInterface registered under SCRIPT_NAME, and it forwards
 * the page's calls to a callback created for that view. The callback supplies the body, option
 * label and font size. Bodies pass through polishedMathBody, which turns $-delimited spans into \(
 * \) inline math and newlines into <br/>.
 */
package com.torratro.presentation.exam.question

import com.torratro.presentation.BaseActivity
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import com.torratro.databinding.ActivityMathViewTestBinding
import com.torratro.domain.utils.Lg
import dagger.hilt.android.AndroidEntryPoint

/**
 * MathViewTestActivity
 * This activity is used for the test & create the sample of displaying body, option with multiple $$, \n, etc.
 */
@AndroidEntryPoint(BaseActivity::class)
class MathViewTestActivity: Hilt_MathViewTestActivity() {
    private lateinit var binding: ActivityMathViewTestBinding
    private val optionNameArr = arrayOf("A", "B", "C", "D")
    /**
     * These bodies already use \( \) and contain no $, so polishedMathBody only rewrites their
     * newlines and \degree. The trailing newline in option B becomes a trailing <br/>.
     */
    private val optionBodyArr = arrayOf("\\(cos36^\\degree\\) \\(sin(30^{\\circ})\\)",
        "\\(a^2-b^2-2b-1\\)\n\\(a^2-b^2-2b-1\\)\n\\(a^2-b^2-2b-1\\)\n",
        "\\(p-\\frac{1}{p} = \\sqrt{3}\\)",
        "\\(f(x) = 1+2sinx+3cos^2x, (0 \\le x\\le \\frac{\\pi}{2})\\)")

    companion object {
        private const val MATH_FONT_SIZE = 40
        private const val SCRIPT_NAME = "MathData"
        private const val SCRIPT_PATH = "file:///android_asset/index.php"
        // Only the methods marked @JavascriptInterface can be called from the page's JavaScript,
        // and each one delegates to the callback.
        private class JsInterface(val callback: JsInterfaceCallback) {
            private val tag = "JsInterface_" + SCRIPT_NAME
            @JavascriptInterface
            fun getBody(): String {
                return callback.getBody()
            }
            @JavascriptInterface
            fun getOption(): String? {
                return callback.getOptionName()
            }
            @JavascriptInterface
            fun getFontSize(): Int {
                return callback.getFontSize()
            }
            @JavascriptInterface
            fun log(msg: String) {
                Lg.d(tag, msg)
            }
        }
        private abstract class JsInterfaceCallback {
            abstract fun getBody(): String
            /**
             * Returns null for the question view, which does not override it. The option views
             * override it to return their letter.
             */
            open fun getOptionName(): String? { return null }
            open fun getFontSize(): Int { return MATH_FONT_SIZE }
        }
        private fun polishedMathBody(body: String): String {
            return run { //convert the body: newlines to <br/>, text between $ pairs wrapped as inline math
                val dollar = "$"
                // The replacements run before the split, so they also apply inside math spans:
                // cos36^\degree becomes cos36^{\circ}. After splitting on $, even indices are
                // plain text and odd indices are math, so "x $a$ y" gives ["x ", "a", " y"] and
                // then "x  \(a\)  y".
                StringBuilder("").let { sb ->
                    body.replace("\n", "<br/>")
                        .replace("\\degree", "{\\circ}")
                        .replace("Rarr", "Rightarrow")
                        .split(dollar)
                        .forEachIndexed { index, str ->
                            if (index % 2 == 0) {//even
                                sb.append(str)
                            } else {//odd
                                sb.append(" \\(")
                                    .append(str)
                                    .append("\\) ")
                            }
                        }
                    sb.toString()
                }
            }
        }
    }

    override fun getLayoutResId(): NestedScrollView {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflating first means the lateinit binding is set before super.onCreate runs, so
        // getLayoutResId does not throw if it is called during that call.
        binding = ActivityMathViewTestBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        configMathView(binding.wvQuestion, object: JsInterfaceCallback(){
            override fun getBody(): String { return polishedMathBody(getSampleQuestionString()) }
        })

        // The index pairs each view with the same position in optionBodyArr and optionNameArr, so
        // all three need four entries in matching order. Options use font size 38 instead of the
        // default 40.
        arrayOf(binding.wvOptionA, binding.wvOptionB, binding.wvOptionC, binding.wvOptionD).forEachIndexed { index, curWebView ->
            configMathView(curWebView, object: JsInterfaceCallback(){
                override fun getBody(): String { return polishedMathBody(optionBodyArr[index]) }
                override fun getOptionName(): String { return optionNameArr[index] }
                override fun getFontSize(): Int { return 38 }
            })
        }
    }

    private fun configMathView(webView: WebView, callback: JsInterfaceCallback) {
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null) //software rendering
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // The interface is added before loadUrl, so SCRIPT_NAME already exists when the page
        // starts running.
        webView.addJavascriptInterface(JsInterface(callback), SCRIPT_NAME)
        webView.loadUrl(SCRIPT_PATH)
    }

    private fun getSampleQuestionString(): String {
        // Each $ pair becomes inline math, and \Rarr is rewritten to \Rightarrow. The last two
        // pieces have no newline between them, so they render on the same line.
        return "\$a+\\frac{1}{a}=\\sqrt{2}\$ হলে, \$a^{2}+\\frac{1}{a^{2}}\$ এর মান কত?\n" +
                "\$f(x) = 1+2sinx+3cos^2x, (0 \\le x\\le \\frac{\\pi}{2})\$ এর গুরুমান নির্ণয় কর।\n" +
                "ABC ত্রিভুজে \$4s(s-b) = 3Ca\$ হলে \$\\angle B\$ এর মান কত?\n" +
                "\$x-y=1\$ এবং \$xy=12\$ হলে, \$(x+y)\$ এর মান কত?\n" +
                "\$cos36^\\degree\$ এর মান নির্ণয় কর।\n" +
                "\$x=\\sqrt{2},\$ \$y=\\sqrt{3}\$ হলে \$(x+y)^2-2xy\$ এর মান কত?\n" +
                "\$a+b =3\$, এবং \$ab=2\$ হলে, \$a^{2}-ab+b^{2}\$ এর মান কত?\n" +
                "\$p-\\frac{1}{p} = \\sqrt{3}\$ হলে, \$p^2+\\frac{1}{p^2}\$ এর মান কত?\n" +
                "\$a^2-b^2-2b-1\$ কে দুটি বর্গের অন্তররূপে প্রকাশ করলে নিচের কোনটি হয়?" +
                "\$\\bold{\\gamma}\$-ray\$3=12\\Rarr\$"
    }
}
