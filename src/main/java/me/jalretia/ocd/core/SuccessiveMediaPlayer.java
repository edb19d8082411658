/*
 * MediaPlayer that plays a queue of resource ids one after another. playAll removes the head of
 * the queue and plays it; each completion callback polls the next id and plays it. Once the queue
 * is empty the player releases itself, so it cannot be reused after a full run. The Context
 * constructor and setResIds must be used before playAll, because both fields are dereferenced
 * there.
 */
package me.jalretia.ocd.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Queue;

import me.jalretia.ocd.R;

public class SuccessiveMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

	private Queue<Integer> resIds;

	private Context context;

	public SuccessiveMediaPlayer() {
		super();

		// Registering itself is what lets onCompletion chain the queued items.
		this.setOnCompletionListener(this);
	}

	public SuccessiveMediaPlayer(Context context) {
		this();
		this.context = context;
	}

	public void setResIds(Queue<Integer> resIds) {
		this.resIds = resIds;
	}

	private Uri buildUri(int resId) {
		return Uri.parse("android.resource://" + context.getPackageName() + "/"
		        + String.valueOf(resId));
	}

	public void playAll() {
		if (resIds.size() != 0) {
			// poll removes the entry, so onCompletion continues from the second item.
			Integer firstEntry = resIds.poll();

			play(firstEntry);
		}
	}

	public void play(int resId) {
		try {
			// reset returns the player to idle, so a new data source can be set after the previous
			// item completed.
			this.reset();
			this.setDataSource(context, buildUri(resId));
			// prepare is synchronous and blocks the calling thread until the source is ready.
			this.prepare();
			this.start();
		}
		catch (IOException e) {
			Log.e(context.getString(R.string.app_name),
			        "Can't play audio file: " + String.valueOf(resId));
		}
		catch (Exception e) {
			Log.e(context.getString(R.string.app_name),
			        "Can't play audio file: " + String.valueOf(resId));
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Play the next queued resource, or release once the queue is empty
		Integer entry = resIds.poll();
		if (entry != null) {
			this.play(entry);
		}
		else {
			this.release();
		}
	}
}
