/*
 * Builds OkHttp clients whose TLS trust comes from the CA chain bundled as the raw resource
 * ca_chain. createClient trusts just the first certificate in that resource and sets long timeouts
 * and an optional auth interceptor. If setup throws one of the caught exceptions, it falls back to
 * a client with default trust. getUnsafeOkHttpClient instead combines two trust managers from
 * trustManagerFor, one for the platform CAs and one for every bundled certificate, and accepts a
 * server chain that either one accepts. Both methods are static and keep no state between calls.
 */
package com.torratro.data.api

import android.annotation.SuppressLint
import android.content.Context
import com.torratro.R
import com.torratro.utilities.middleware.AuthInterceptor
import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/** To create OkHttp client */
class SelfSigningClientBuilder {
    companion object {
        /** Function to create secure okhttp client
         * @param context required for certificate
         * */
        @JvmStatic
        @SuppressLint("TrustAllX509TrustManager", "CustomX509TrustManager")
        fun createClient(
            context: Context,
            isCertificateNeeded: Boolean = true,
            authInterceptor: AuthInterceptor? = null
        ): OkHttpClient {
            var sslSocketFactory: SSLSocketFactory? = null
            var trustManager: X509TrustManager? = null
            var sslContext: SSLContext
            var trustManagers: Array<TrustManager>
            // When isCertificateNeeded is false, the whole custom-trust block is skipped and the
            // default-trust client below is returned.
            if (isCertificateNeeded) {
                try {
/** Create a KeyStore containing our trusted CAs */
                    val certificateFactory = CertificateFactory.getInstance("X.509")
                    // generateCertificate parses only the first certificate from the stream, so
                    // any further entries in ca_chain are ignored here.
                    val inputStream: InputStream = context.resources.openRawResource(R.raw.ca_chain)
                    val ca: Certificate? = certificateFactory?.generateCertificate(inputStream)
                    inputStream.close()

                    val keyStoreType =
                        KeyStore.getDefaultType()
                    val keyStore = KeyStore.getInstance(keyStoreType)
                    // Loading with a null stream creates an empty key store, which then holds only
                    // the bundled CA under the alias "ca".
                    keyStore.load(null, null)
                    keyStore.setCertificateEntry("ca", ca)

/** Create a TrustManager that trusts the CAs in our KeyStore */
                    val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
                    val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
                    // A factory initialised with this key store trusts only the CAs it contains,
                    // not the platform store.
                    tmf.init(keyStore)

/** Create an SSLSocketFactory that uses our TrustManager */
                    trustManagers = tmf.trustManagers
                    // The sslSocketFactory overload used below needs exactly one X509TrustManager.
                    // This IllegalStateException is not among the caught types, so it propagates
                    // to the caller instead of triggering the fallback.
                    if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                        throw IllegalStateException(
                            "Unexpected default trust managers:" + Arrays.toString(
                                trustManagers
                            )
                        )
                    }
                    trustManager = trustManagers[0] as X509TrustManager
                    sslContext = SSLContext.getInstance("SSL")
                    sslContext.init(null, trustManagers, null)
                    sslSocketFactory = sslContext.socketFactory
                    // Timeouts are 75 s connect, 80 s read and 120 s write; the auth interceptor
                    // is added only when one was passed.
                    return OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
                        .readTimeout(80, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
                        .connectTimeout(75, TimeUnit.SECONDS)
                        .apply { authInterceptor?.let { addInterceptor(it) } }.build()
                } catch (e: KeyStoreException) {
                    // Each caught failure is only logged, after which control leaves the block and
                    // the default-trust client below is built.
                    e.printStackTrace()
                } catch (e: CertificateException) {
                    e.printStackTrace()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: KeyManagementException) {
                    e.printStackTrace()
                }
            }
            // Reached when no certificate was wanted or setup failed; it uses the same timeouts
            // and interceptor but the system default trust.
            val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
                .readTimeout(80, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(75, TimeUnit.SECONDS)
            authInterceptor?.let {
                clientBuilder.addInterceptor(it)
            }
            return clientBuilder.build()
        }

        /**
         * Function to get an OkHttp Client that accepts the platform CAs and the bundled CA chain
         * @param context: context requirement
         */
        @JvmStatic
        @SuppressLint("TrustAllX509TrustManager", "CustomX509TrustManager")
        fun getUnsafeOkHttpClient(context: Context): OkHttpClient {
            try {
// Create a trust manager that validates certificate chains against the platform CAs and the bundled CA chain
                val platformTrustManager = trustManagerFor(null)
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                keyStore.load(null, null)
                // use closes the resource stream even if parsing fails. Each certificate in the
                // file gets its own alias (ca0, ca1, …), so none overwrites another.
                context.resources.openRawResource(R.raw.ca_chain).use { input ->
                    CertificateFactory.getInstance("X.509").generateCertificates(input)
                        .forEachIndexed { index, certificate ->
                            keyStore.setCertificateEntry("ca$index", certificate)
                        }
                }
                val bundledTrustManager = trustManagerFor(keyStore)

                val trustManagers: Array<TrustManager> = arrayOf<TrustManager>(
                    object : X509TrustManager {
                        override fun checkClientTrusted(
                            chain: Array<java.security.cert.X509Certificate>,
                            cauthType: String
                        ) {
                            platformTrustManager.checkClientTrusted(chain, cauthType)
                        }

                        // A chain the platform rejects gets a second check against the bundled
                        // CAs; the handshake fails only if that check also throws.
                        override fun checkServerTrusted(
                            chain: Array<java.security.cert.X509Certificate>,
                            authType: String
                        ) {
                            try {
                                platformTrustManager.checkServerTrusted(chain, authType)
                            } catch (e: CertificateException) {
                                bundledTrustManager.checkServerTrusted(chain, authType)
                            }
                        }

                        // Reports the union of both issuer lists.
                        override fun getAcceptedIssuers(): Array<X509Certificate> {
                            return platformTrustManager.acceptedIssuers + bundledTrustManager.acceptedIssuers
                        }
                    })

                // Install the trust manager
                val sslContext: SSLContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManagers, SecureRandom())
                // Create an ssl socket factory with our trust manager
                val sslSocketFactory = sslContext.socketFactory
                val builder = OkHttpClient.Builder()
                builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
                return builder.build()
            } catch (e: Exception) {
                // Any failure, such as a missing resource or a parse error, is rethrown unchecked,
                // whereas createClient falls back to a default client.
                throw RuntimeException(e)
            }
        }

        /**
         * Returns the first X509TrustManager from a factory built on keyStore. With null, the
         * factory uses the platform default store, and first() throws NoSuchElementException if no
         * X509TrustManager exists.
         */
        private fun trustManagerFor(keyStore: KeyStore?): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(keyStore)
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }
}
