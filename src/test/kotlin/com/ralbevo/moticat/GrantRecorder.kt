package com.ralbevo.moticat

import android.net.Uri
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/** Records the URI grants that the app makes, which Robolectric's activity manager drops. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class GrantRecorder : ShadowContextImpl() {

    @Implementation
    fun grantUriPermission(toPackage: String, uri: Uri, modeFlags: Int) {
        grants.add("$toPackage $uri $modeFlags")
    }

    companion object {
        val grants = ArrayList<String>()
    }
}
