package com.example.passwordmanager

import com.example.passwordmanager.TestApp.screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The app's start here (README): the server replacement and MainActivity under Robolectric, its
// host; prints the screen that opens.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val screen = TestApp.open().screen()
        println("${screen.javaClass.simpleName}: ${TestApp.texts(screen.requireView()).joinToString(" | ")}")
    }
}
