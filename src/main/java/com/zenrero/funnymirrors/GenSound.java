/*
 * Plays the app's sounds. A SoundPool holds two short clips chosen by number, a MediaPlayer loops
 * one background track, and genTone fills a PCM buffer with a sine tone.
 */
package com.zenrero.funnymirrors;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class GenSound
{
	private final int duration = 200;
	private final int sampleRate = 8000;
	/**
	 * 200 ms at 8000 Hz gives 1600 samples, which take 3200 bytes as 16-bit PCM.
	 */
	private final int numSamples = duration * sampleRate / 1000;
	private final double sample[] = new double[numSamples];
	private final double freqOfTone = 880;
	private final byte generatedSnd[] = new byte[2 * numSamples];
    MediaPlayer mediaPlayer = null;
    SoundPool   soundPool;
    int camcapt, click;

    public int n = 0;
    public int dur = 0;
    
    MainActivity mainActivity;

    public GenSound(MainActivity ma)
    {
    	mainActivity = ma;

        // Allows up to 10 simultaneous streams.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        camcapt = soundPool.load(mainActivity, R.raw.camcapt, 1);
        click = soundPool.load(mainActivity, R.raw.click, 1);
		
    }

    void genTone(){
        // fill out the array
        for (int i = 0; i < numSamples; ++i) {
            // One period spans 8000/880, about 9.09 samples.
            sample[i] = Math.sin(2 * Math.PI * i / (sampleRate/freqOfTone));
        }

        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalised.
        int idx = 0;
        for (int i = 0; i < numSamples; i++) {
            // Scaling by 32767 maps the range -1..1 to the full signed 16-bit range. Each sample
            // is then stored with its low byte first.
            short val = (short) (sample[i] * 32767);              

            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
        }
    }

    /**
     * 1 plays the click and 2 the capture clip; any other value plays nothing. Both play at full
     * volume, once, at normal rate.
     */
    void playSound(int nota) {
        switch (nota) {
            case 1:
                soundPool.play(click, 1f, 1f, 0, 0, 1f);
                break;
            case 2:
                soundPool.play(camcapt, 1f, 1f, 0, 0, 1f);
                break;
        }

    }

    /**
     * The player is created once. Its volume is full only when smeh is 4 and zero otherwise,
     * though it still plays. Later calls only keep looping enabled.
     */
    public void fonsound(int smeh) {

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(mainActivity, R.raw.xoxot);
            if (smeh == 4)
                mediaPlayer.setVolume(1.0f, 1.0f);
            else mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.start();
        }
        mediaPlayer.setLooping(true);
    }
}
