package looper.bridge

import android.content.Context
import android.os.Looper
import java.util.concurrent.ExecutorService

/**
 * Hands work between a background executor and the looper of the thread that made it (null on a
 * thread without one); LooperModule provides it. No caller posts through it yet.
 */
class LooperBridge(val context: Context, val looper: Looper?, val executor: ExecutorService)
