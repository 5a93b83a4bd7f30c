package com.quarelia.safebox

import android.net.Uri
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.quarelia.safebox.misc.SafeBoxPreferences
import java.io.IOException
import java.security.GeneralSecurityException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * Wraps the two GET requests to the PEK server. Each call builds its own OkHttpClient.
 */
object HttpModule {

    // Requests a PEK for the given attributes; waits for the response only when needSync is set
    @JvmStatic
    fun generatePEK(attributes: Set<String>, needSync: Boolean, uuid: String?, token: String?) {
        val okHttpClient = OkHttpClient()

        val urlBuilder = Uri.parse(ServerSettings.pekUrl).buildUpon()
        for (attribute in attributes) {
            // Each attribute becomes its own repeated "attr" parameter, in the set's iteration
            // order. An empty set sends no "attr" at all.
            urlBuilder.appendQueryParameter("attr", attribute)
        }
        urlBuilder.appendQueryParameter("uuid", uuid)
        urlBuilder.appendQueryParameter("token", token)

        val request = Request.Builder()
            .url(urlBuilder.toString())
            .build()

        val countDownLatch = CountDownLatch(1)
        val call = okHttpClient.newCall(request)
        // Callbacks run on OkHttp's dispatcher thread, so the latch is the only way the caller
        // learns the request is done.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.e(e, "generatePEK, failed: ")
                // The latch is released on failure too, so a synchronous caller is never left
                // waiting on a failed request.
                if (needSync) countDownLatch.countDown()
            }

            override fun onResponse(call: Call, response: Response) {

                // A GeneralSecurityException from savePEK is only printed, and the latch below is
                // still released.
                try {
                    response.savePEK()
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                }
                if (needSync) countDownLatch.countDown()
            }
        })
        // When needSync is false this returns straight after enqueue, and the response is handled
        // only in the callback.
        if (needSync) {
            try {
                countDownLatch.await()
            } catch (e: InterruptedException) {
                // An interrupt ends the wait early, and the method returns while the request may
                // still be running.
                Timber.e(e, "Wait failed")
            }
        }
    }

    // Blocks until the request has completed and returns the response body
    @JvmStatic
    fun getSpecPEK(date: Boolean, count: Boolean, file: String?): String {
        Timber.d("getSpecPEK date:$date count:$count file:$file")
        // Builds the "sec_sp" encrypted preferences on first use. On failure it only logs, the
        // field stays null and no key is asked for: the answer is "".
        if (SafeBoxPreferences.sEncryptSharedPreference == null) {
            try {
                val masterKey = MasterKey.Builder(SafeBoxApplication.getContext())
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                SafeBoxPreferences.sEncryptSharedPreference = EncryptedSharedPreferences.create(
                    SafeBoxApplication.getContext(),
                    "sec_sp",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: GeneralSecurityException) {
                Timber.e("create encrypt shared preference failed")
            } catch (e: IOException) {
                Timber.e("create encrypt shared preference failed")
            }
        }

        val attributes =
            (SafeBoxPreferences.sEncryptSharedPreference ?: return "").getStringSet("friendship_attributes", null)
        val okHttpClient = OkHttpClient()

        val urlBuilder = Uri.parse(ServerSettings.pekUrl).buildUpon()
        // Needs a set already stored under "friendship_attributes", otherwise this throws a
        // NullPointerException.
        for (attribute in attributes!!) {
            urlBuilder.appendQueryParameter("attr", attribute)
        }

        if (date) {
            val date1 = Date()
            // Month names are always English regardless of device locale, with a two-digit day and
            // no space after the comma.
            val sdf = SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH)
            val date2 = sdf.format(date1)
            urlBuilder.appendQueryParameter("date", date2)
        }

        if (count) {
            // The "count" parameter carries the file argument and is sent only when count is true.
            urlBuilder.appendQueryParameter("count", file)
        }

        urlBuilder.appendQueryParameter("uuid", SafeBoxPreferences.loadAccount()?.id)
        urlBuilder.appendQueryParameter("token", SafeBoxPreferences.loadAccount()?.token)

        val request = Request.Builder()
            .url(urlBuilder.toString())
            .build()

        // A one-element array lets the callback hand the body back. It stays "" if the request
        // fails, the server refuses it, the body cannot be read or the wait is interrupted.
        val pekres = arrayOf("")
        val countDownLatch = CountDownLatch(1)
        val call = okHttpClient.newCall(request)
        call.enqueue(object :Callback{
           override fun onFailure(call: Call, e: IOException) {
                Timber.e(e, "generatePEK, failed: ")
                countDownLatch.countDown()
            }

            override fun onResponse(call: Call, response: Response) {
                // A successful body is read in full on the dispatcher thread before the waiting
                // caller is released; the caller is released even when reading it fails.
                try {
                    response.use { if (it.isSuccessful) pekres[0] = it.body!!.string() }
                } finally {
                    countDownLatch.countDown()
                }
            }
        })

        try {
            countDownLatch.await()
        } catch (e: InterruptedException) {
            Timber.e(e, "Wait failed")
        }

        return pekres[0]
    }
}
