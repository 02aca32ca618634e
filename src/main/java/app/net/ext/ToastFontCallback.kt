package app.net.ext

import android.content.Context
import android.graphics.Typeface
import android.widget.Toast

/**
 * A callback for font retrieval results.
 */
public abstract class ToastFontCallback {

  /**
   * Called when the typeface is retrieved.
   */
  public abstract fun onFontRetrieved(androidTypeface: Typeface, sentCallback: Boolean)

  /**
   * Called when the font failed to be retrieved.
   */
  public abstract fun onFontRetrievalFailed(reason: Int)

  public companion object {
    /**
     * Shows [message] as a short toast.
     */
    @JvmStatic
    public fun showToast(context: Context, message: String) {
      // Toast.makeText needs a thread with a Looper, so call this from the main thread.
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
  }
}
