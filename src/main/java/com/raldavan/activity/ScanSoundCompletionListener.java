/*
 * Rewinds the scan sound to its start when playback ends, so the next play starts from the
 * beginning.
 */
package com.raldavan.activity;

import android.media.MediaPlayer;

class ScanSoundCompletionListener implements MediaPlayer.OnCompletionListener {

    final ScanerActivity activity;

    ScanSoundCompletionListener(ScanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
