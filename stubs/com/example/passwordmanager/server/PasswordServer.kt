// Stand-in: a small working replacement of the project's server (the /pm/... endpoints that the app
// POSTs JSON to), which can't be had here. State is kept in memory, per uid.
package com.example.passwordmanager.server

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONException
import org.json.JSONObject

class PasswordServer {
    private class Account {
        var apin = ""
        val passwords = JSONObject()
    }

    private class Refused(message: String) : Exception(message)

    private val accounts = HashMap<String, Account>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** What the system property pm.server is set to, so that the app's URLs reach this server. */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        val endpoints = mapOf<String, (JSONObject) -> JSONObject>(
            "verifyapin" to ::verifyApin, "accountsetup" to ::accountSetup,
            "updatepassw" to ::updatePassword, "deletepassw" to ::deletePassword,
            "reloadlist" to ::reloadList, "changeapin" to ::changeApin
        )
        for ((name, endpoint) in endpoints) {
            server.createContext("/pm/$name") { exchange ->
                val (status, answer) = try {
                    val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                    200 to synchronized(accounts) { endpoint(request) }.toString()
                } catch (e: Refused) {
                    403 to e.message!!
                } catch (e: JSONException) {
                    400 to "Bad request: ${e.message}"
                }
                val body = answer.toByteArray()
                exchange.sendResponseHeaders(status, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        server.start()
    }

    private fun account(request: JSONObject) = accounts.getOrPut(request.getString("uid")) { Account() }

    // The account whose APIN the request carries, or a refusal.
    private fun unlocked(request: JSONObject): Account {
        val account = accounts[request.getString("uid")]
        if (account == null || account.apin.isEmpty() || account.apin != request.optString("apin")) {
            throw Refused("Wrong APIN")
        }
        return account
    }

    private fun isApin(apin: String) = apin.matches(Regex("\\d{4}"))

    private fun verifyApin(request: JSONObject): JSONObject {
        val account = account(request)
        val setup = account.apin.isNotEmpty()
        val verified = setup && account.apin == request.optString("apin")
        val message = if (verified) "APIN verified" else if (setup) "Wrong APIN" else "No APIN is set"
        val data = if (verified) JSONObject().put("apin", account.apin).put("passwords", account.passwords) else JSONObject()
        return JSONObject().put("setup", setup).put("verified", verified).put("message", message).put("data", data)
    }

    private fun accountSetup(request: JSONObject): JSONObject {
        val account = account(request)
        val apin = request.optString("apin1")
        if (isApin(apin) && apin == request.optString("apin2")) account.apin = apin
        return JSONObject().put("setup", account.apin.isNotEmpty())
    }

    private fun updatePassword(request: JSONObject): JSONObject {
        val passwords = unlocked(request).passwords
        val app = request.getString("appname")
        val usernames = passwords.optJSONObject(app) ?: JSONObject().also { passwords.put(app, it) }
        usernames.put(request.getString("username"), request.getString("password"))
        return JSONObject().put("message", "Password saved")
    }

    private fun deletePassword(request: JSONObject): JSONObject {
        val passwords = unlocked(request).passwords
        val app = request.getString("appname")
        val usernames = passwords.optJSONObject(app) ?: throw Refused("No such password")
        usernames.remove(request.getString("username")) ?: throw Refused("No such password")
        if (usernames.length() == 0) passwords.remove(app)
        return JSONObject().put("message", "Password deleted")
    }

    private fun reloadList(request: JSONObject) = JSONObject().put("passwords", unlocked(request).passwords)

    private fun changeApin(request: JSONObject): JSONObject {
        val account = account(request)
        val new = request.optString("new")
        val message = when {
            account.apin.isEmpty() || account.apin != request.optString("old") -> "Wrong APIN"
            !isApin(new) || new != request.optString("again") -> "New APIN must be 4 digits, entered twice"
            else -> {
                account.apin = new
                "APIN changed"
            }
        }
        return JSONObject().put("verified", message == "APIN changed").put("message", message)
    }
}
