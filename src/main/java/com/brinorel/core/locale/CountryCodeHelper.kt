package com.brinorel.core.locale

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** The country the device is in: its mobile network's, else its SIM's, else the locale's. */
class CountryCodeHelper(private val context: Context) {
    val countryCode: String
        get() {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            return listOfNotNull(telephony?.networkCountryIso, telephony?.simCountryIso, Locale.getDefault().country)
                .firstOrNull { it.isNotEmpty() }
                ?.uppercase(Locale.US)
                .orEmpty()
        }
}
