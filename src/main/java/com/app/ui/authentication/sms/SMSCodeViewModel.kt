package com.app.ui.authentication.sms

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.app.repositories.AuthenticationRepository
import com.app.ui.base.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Drives the resend countdown; the timer starts as soon as the view model is created.
 */
class SMSCodeViewModel(
    application: Application,
    private val authenticationRepository: AuthenticationRepository
) :
    AppViewModel(application = application) {

    val countDownText = MutableLiveData("")
    val counterState = MutableLiveData(CounterState.COUNTING)

    enum class CounterState {
        COUNTING,
        FINISHED
    }

    /**
     * Ticks once per second, publishing the remaining time and the counting state.
     */
    val counter = object : CountDownTimer(COUNT_DOWN_TIME, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            counterState.value = CounterState.COUNTING
            countDownText.value = formatTime(millisUntilFinished)
        }

        override fun onFinish() {
            counterState.value = CounterState.FINISHED
        }
    }

    init {
        startCountdown()
    }

    private fun formatTime(millis: Long): String {
        // Formats milliseconds as minutes and seconds, e.g. 90000 gives "01:30"; this holds only
        // for spans under an hour. In UTC, so a zone's half-hour offset doesn't shift the minutes.
        val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(Date(millis))
    }

    private fun startCountdown() {
        counter.start()
    }

    fun restartCountDown() {
        // The running timer is cancelled first, so its pending tick doesn't run beside the new one.
        counter.cancel()
        counter.start()
    }

    override fun onCleared() {
        counter.cancel()
        super.onCleared()
    }
}
