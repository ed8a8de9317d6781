/*
 * Lets a user request an SMS code for a phone number, check that code with a server, and mark the
 * user as logged in. The code button sends a JSON POST. When the reply reports success, it runs a
 * 60-second countdown on the activity's Timer and keeps the button disabled until the countdown
 * ends or the request fails. The login button checks its inputs in order and sends the phone and
 * code as a GET. If that succeeds, it stores an is_login flag in the "smt_match" preferences,
 * opens LinkActivity and finishes. The shared Timer is cancelled in onDestroy.
 */
package com.nortaza.link

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.login.*
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class LogInActivity : Activity() {
    /**
     * One Timer thread runs every countdown this screen starts. It is cancelled in onDestroy so
     * that no task keeps updating views after the activity is gone.
     */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)

        login_code.setOnClickListener {
            if(login_phone.text.toString().isEmpty()){
                Toast.makeText(this,"请输入手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Only an exact length of 11 characters passes, and no digit check is made. A
            // 10-character entry falls through to the error toast, while 11 letters would still be
            // sent.
            if(login_phone.text.toString().length == 11){
                // The button is disabled before the request so repeated taps cannot send several
                // SMS. Each failure branch below enables it again.
                login_code.isEnabled = false
                val json = JSONObject()
                json.put("phone",login_phone.text.toString())
                json.put("smsType","app_register")
                json.put("accessKey","YOUR_ACCESS_KEY")
                json.put("appName","小儿弱视")
                json.put("appType","安卓")
                OkGo.post<String>("https://www.link-app.example/admin/sendSms")
                        .upJson(json)
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                response?.body()?.let {
                                    val json = JSONObject(it)
                                    // If the body has no "success" key, the else branch at the end
                                    // enables the button again without showing any toast.
                                    if(json.has("success")){
                                        if(json.getBoolean("success")){
                                            // Count down once per second before the code can be requested again
                                            var time = 60
                                            // With a delay of 0 and a period of 1000 ms, the first
                                            // tick runs at once and shows 59. The 60th tick
                                            // reaches 0, restores the label, enables the button
                                            // and cancels only this task, so the Timer can
                                            // schedule a later countdown.
                                            timer.schedule(object : TimerTask() {
                                                override fun run() {
                                                    // Timer ticks run on a background thread, so the
                                                    // view changes are posted to the UI thread. Every
                                                    // tick decrements the same captured time variable.
                                                    runOnUiThread {
                                                        time--
                                                        login_code.text = "${time}s后可再次发送"
                                                        if(time <= 0){
                                                            login_code.text = "再次获取验证码"
                                                            login_code.isEnabled = true
                                                            this.cancel()
                                                        }
                                                    }
                                                }
                                            },0,1000)
                                            Toast.makeText(this@LogInActivity,"短信发送成功，请注意查收", Toast.LENGTH_LONG).show()
                                        }else{
                                            // When the server rejects the request, the button is
                                            // enabled so the user can retry. The server's message
                                            // is shown only if the reply contains "msg".
                                            login_code.isEnabled = true
                                            if(json.has("msg")){
                                                Toast.makeText(this@LogInActivity,json.getString("msg"), Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    }else{ login_code.isEnabled = true }
                                }
                            }


                            // A network or HTTP failure enables the button again, then falls back
                            // to StringCallback's default error handling.
                            override fun onError(response: Response<String>?) {
                                login_code.isEnabled = true
                                super.onError(response)
                            }
                        })
            }else{
                Toast.makeText(this,"请输入正确的手机号", Toast.LENGTH_LONG).show()
            }
        }


        a_registered_agreement_text.setOnClickListener {
            startActivity(Intent(this,InfoActivity::class.java))
        }


        // The checks run in order: phone, code, then agreement checkbox. The first one that fails
        // shows its toast and stops the handler.
        login.setOnClickListener {
            if(login_phone.text.toString().isEmpty()){
                Toast.makeText(this,"请输入手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if(login_pwd.text.toString().isEmpty()){
                Toast.makeText(this,"请输入验证码", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if(!a_registered_agreement.isChecked){
                Toast.makeText(this,"请先阅读并同意用户协议和隐私条款", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }


            if(login_phone.text.toString().length == 11){
                val params = HttpParams()
                params.put("phone",login_phone.text.toString())
                params.put("code",login_pwd.text.toString())
                // Verification sends phone and code as query parameters in a GET, unlike the JSON
                // POST used to request the code.
                OkGo.get<String>("https://www.link-app.example/admin/checkPhoneSms")
                        .params(params)
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                response?.body()?.let {
                                    val json = JSONObject(it)
                                    if(json.has("success")){
                                        if(json.getBoolean("success")){
                                            Toast.makeText(this@LogInActivity,"登录成功", Toast.LENGTH_LONG).show()
                                            // WelcomeActivity tests for this key on later launches
                                            // to skip the login screen.
                                            this@LogInActivity.getSharedPreferences("smt_match",Context.MODE_PRIVATE).edit()
                                                    .putBoolean("is_login",true)
                                                    .apply()

                                            startActivity(Intent(this@LogInActivity,LinkActivity::class.java))
                                            // Finishing removes the login screen, so pressing back
                                            // from LinkActivity does not return here.
                                            finish()
                                        }else{
                                            if(json.has("msg")){
                                                Toast.makeText(this@LogInActivity,json.getString("msg"), Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    }
                                }
                            }

                        })
            }else{
                Toast.makeText(this,"请输入正确的手机号", Toast.LENGTH_LONG).show()
            }


        }

    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
