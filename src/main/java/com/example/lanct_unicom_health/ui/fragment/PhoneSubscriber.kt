/*
 * Passes a found mobile number to SMSFragment.successPhone only when every check holds, and does
 * nothing on errors or completion.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.text.TextUtils
import com.example.lib_network.bean.HttpResult
import rx.Subscriber

/**
 * Hands a mobile found on record to the SMS sign-in form. An empty answer or a failure is left to
 * the form's presenter, which reports those.
 */
class PhoneSubscriber(private val fragment: SMSFragment) : Subscriber<HttpResult<String>>() {
    override fun onNext(t: HttpResult<String>?) {
        // Needs code 0, non-empty data and an attached fragment. A number that arrives after the
        // fragment was removed is dropped. A null result fails the first check.
        if (t?.code == 0 && !TextUtils.isEmpty(t.data) && fragment.isAdded) fragment.successPhone(t.data)
    }

    override fun onError(e: Throwable?) {}
    override fun onCompleted() {}
}
