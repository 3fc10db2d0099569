/*
 * Wraps a MediaRecorder that records microphone audio as AMR narrowband into the given file.
 * startRecording creates and starts a fresh recorder, and stopRecording stops and releases it.
 */
package org.cocos2dx.happygame.jorgame;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Recording {

	private MediaRecorder mRecorder;
	private File mFileName;
	
	public Recording(File fileName){
		mFileName = fileName;
	}
	
	public void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mFileName.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
        	if(!mFileName.exists()){
        		mFileName.createNewFile();
        	}
        	mRecorder.prepare();
        } catch (IOException e) {
            // When prepare fails, the recorder is released and nulled, so a later stopRecording
            // does nothing.
            Log.e("error", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
    }
    
    public void stopRecording() {
    	if(mRecorder != null){
	        mRecorder.stop();
	        mRecorder.release();
	        mRecorder = null;
    	}
    }
}
