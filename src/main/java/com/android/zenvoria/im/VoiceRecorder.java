/*
 * Records AMR narrowband audio from the microphone into a new file under the external cache root,
 * named by the current time in milliseconds. start ends any running recording first, and stop
 * releases the recorder and sets the length. getPath and getDuration therefore describe the last
 * recording once stop has run.
 */
package com.android.zenvoria.im;

import android.media.MediaRecorder;

import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.AppUtils;

import java.io.File;

/**
 * Records a voice message from the microphone into the cache; getDuration is in whole seconds.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private long duration;

    public void start() {
        // Stops and releases a recording that is still running, so a second start never leaves an
        // earlier MediaRecorder open.
        stop();
        path = AppUtils.getExternalCacheRoot() + File.separator + System.currentTimeMillis() + ".amr";
        duration = 0;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // startTime is taken only after start succeeds, so the measured length leaves out the
            // setup time.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // No microphone (or no permission): nothing is recorded and the duration stays 0.
            Logger.error(TAG, "record failed", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write
            Logger.error(TAG, "stop failed", e);
        }
        recorder.release();
        recorder = null;
        // The length is in whole seconds, rounded down: a 2,900 ms recording gives 2.
        duration = (System.currentTimeMillis() - startTime) / 1000;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
