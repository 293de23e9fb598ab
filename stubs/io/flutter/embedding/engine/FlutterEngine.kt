// Stand-in for Flutter's FlutterEngine: it runs no Dart code, it only holds the messenger through
// which the Dart side's calls reach the app's method channels.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = DartExecutor()

    class DartExecutor {
        val binaryMessenger = BinaryMessenger()
    }
}
