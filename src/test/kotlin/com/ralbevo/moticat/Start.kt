package com.ralbevo.moticat

import android.content.pm.PackageInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The example start, left out of the test run: builds MainActivity under Robolectric, installs the
 * packages named in -Dinstalled, sends each call of -Dcalls ("channel method key=value ...", calls
 * split by ';') as the Dart side would, and prints each reply and each call that comes back.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (name in System.getProperty("installed", "").split(",").filter { it.isNotBlank() }) {
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = name.trim() })
        }
        val dart = Dart(activity) { channel, call -> println("Dart gets: $channel ${call.method} ${call.arguments}") }
        for (line in System.getProperty("calls", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
            val words = line.split(Regex("\\s+"))
            val arguments = words.drop(2).associate { it.substringBefore("=") to it.substringAfter("=") }
            println("Reply: $line -> ${dart.call(words[0], words[1], arguments.ifEmpty { null })}")
        }
    }
}
