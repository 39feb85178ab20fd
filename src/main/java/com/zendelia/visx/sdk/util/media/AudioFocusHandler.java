/*
 * Keeps a context and a focus request so audio focus can be released. It uses the request-based
 * API on Android O and later, and the older listener-based call below that.
 */
package com.zendelia.visx.sdk.util.media;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHandler {

  public Context context;
  public AudioFocusRequest focusRequest;

  public AudioFocusHandler(Context context) {

    this.context = context;
  }

  public final AudioManager getAudioManager() {
    return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public void abandonAudioFocus2() {
    if (Build.VERSION.SDK_INT
        >= Build.VERSION_CODES.O) {
      // On O and later, abandoning needs the same request object. It is cleared afterwards, so
      // later calls do nothing.
      if (focusRequest != null) {
        getAudioManager().abandonAudioFocusRequest(focusRequest);
        focusRequest = null;
      }
    } else {
      // Before O, focus is abandoned with a null listener.
      getAudioManager().abandonAudioFocus(null);
    }
  }
}
