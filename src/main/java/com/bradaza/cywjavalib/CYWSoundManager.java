package com.bradaza.cywjavalib;

import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Holds the game's background music player and its loaded sound effects. Music paused here still
 * counts as playing, so that onResume resumes it; stopped music does not.
 */
public class CYWSoundManager
{
	private static MediaPlayer backgroundMusic = null;
	private static SoundPool soundEffects = null;
	private static boolean musicPaused = false;

	public static void PauseBackgroundMusic()
	{
		if (backgroundMusic != null && backgroundMusic.isPlaying())
		{
			backgroundMusic.pause();
			musicPaused = true;
		}
	}

	public static void ResumeBackgroundMusic()
	{
		if (backgroundMusic != null && musicPaused)
		{
			backgroundMusic.start();
			musicPaused = false;
		}
	}

	public static void StopBackgroundMusic()
	{
		if (backgroundMusic != null)
		{
			backgroundMusic.stop();
			backgroundMusic.release();
			backgroundMusic = null;
		}
		musicPaused = false;
	}

	public static boolean IsBackgroundMusicPlaying()
	{
		return backgroundMusic != null && (musicPaused || backgroundMusic.isPlaying());
	}

	public static void UnloadAllSoundEffects()
	{
		if (soundEffects != null)
		{
			soundEffects.release();
			soundEffects = null;
		}
	}
}
