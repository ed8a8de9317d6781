/*
 * Shows a splash layout for one second, then opens LinkActivity if the "smt_match" preferences
 * hold the is_login key, or LogInActivity if they don't, and finishes itself.
 */
package com.nortaza.link

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.Timer
import java.util.TimerTask

class WelcomeActivity : Activity() {
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome1)
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Only the key's presence is tested, not its stored value. This code runs on the
                // Timer thread 1000 ms after onCreate.
                if(getSharedPreferences("smt_match",Context.MODE_PRIVATE).contains("is_login")){
                    startActivity(Intent(this@WelcomeActivity,LinkActivity::class.java))
                }else{
                    startActivity(Intent(this@WelcomeActivity,LogInActivity::class.java))
                }
                finish()
            }
        },1000)
    }

    override fun onDestroy() {
        // Cancelling here drops the pending task if the activity is destroyed within that first
        // second.
        timer.cancel()
        super.onDestroy()
    }
}
