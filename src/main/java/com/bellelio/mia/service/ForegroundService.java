/*
 * Plays one audio stream from a URL inside a foreground service, driven entirely by intent actions
 * sent to onStartCommand. The start action copies episode metadata from the extras into static
 * fields, posts an ongoing media notification whose buttons send further intents back to this
 * service, and then builds a MediaPlayer that prepares asynchronously and starts itself in
 * onPrepared. Play, pause, seek and stop actions act on one static player. Each state change is
 * sent as a local broadcast carrying the current metadata. Other classes can read the player state
 * and metadata through static methods without binding.
 */
package com.bellelio.mia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.app.NotificationCompat;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.player.AudioPlayBackStatus;

import java.io.IOException;

/**
 * Acts as the player's prepared, error and completion listener itself; the other player callbacks
 * are held in the instance fields below.
 */
public class ForegroundService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{
    private static final String LOG_TAG = "ForegroundService";
    /**
     * Static, so isPlaying and the other statics see the same player; it is null until
     * initMediaPlayer runs and again after a failed setDataSource.
     */
    private static MediaPlayer mMediaPlayer;
    private WifiManager.WifiLock wifiLock;
    /**
     * Last seek target in milliseconds, recomputed by each forward or rewind action.
     */
    private static int forwardProgress = 0;
    /**
     * Metadata starts empty and is overwritten by each start intent that has extras;
     * Bundle.getString returns null for a missing key, so these can become null.
     */
    private static String episodeId = "";
    private static String programId = "";
    private static String playerUrl = "";
    private static String imageUrl = "";
    private static String title = "";
    private static String subtitle = "";

    /**
     * Fires on every buffering update whatever the percent, so receivers can get BUFFERING many
     * times, including while audio is already playing.
     */
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.e("States", "Buffering");
            broadcastPlayerStatus(AudioPlayBackStatus.BUFFERING);
        }
    };

    MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            Log.e("States", "onSeekCompleteListener");
        }
    };

    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.e("States", "onVideoSizeChangedListener");
        }
    };

    MediaPlayer.OnTimedTextListener timedTextListener = new MediaPlayer.OnTimedTextListener() {
        public void onTimedText(MediaPlayer mp, TimedText text) {
            Log.e("States", "onTimedTextListener");
        }
    };

    /**
     * Returning true tells MediaPlayer the info event was handled.
     */
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int i, int i1) {
            Log.e("States", "onInfo");
            return true;
        }
    };

    /**
     * Every status goes out with a full snapshot of the current static metadata, so a receiver
     * needs no other call to know which episode the status refers to.
     */
    private void broadcastPlayerStatus(AudioPlayBackStatus audioPlayBackStatus){

        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("KEY_AUDIO_EVENT");
        // You can also include some extra data.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_AUDIO_STATUS",audioPlayBackStatus);
        bundle.putString(Constants.KEY_EPISODE_ID,episodeId);
        bundle.putString(Constants.KEY_PROGRAM_ID,programId);
        bundle.putString(Constants.KEY_PLAYER_URL,playerUrl);
        bundle.putString(Constants.KEY_IMAGE_URL,imageUrl);
        bundle.putString("KEY_TITLE",title);
        bundle.putString("KEY_SUBTITLE",subtitle);
        intent.putExtras(bundle);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


    }

    /**
     * Returns whatever the last start intent set, even after playback has stopped.
     */
    public static String getEpisodeId(){
        return episodeId;
    }

    public static String getImageUrl() {
        return imageUrl;
    }

    public static String getPlayerUrl() {
        return playerUrl;
    }

    public static String getProgramId() {
        return programId;
    }

    public static String getSubtitle() {
        return subtitle;
    }

    public static String getTitle() {
        return title;
    }

    /**
     * Initialize the MediaPayer
     */
    private void initMediaPlayer() {

        // Frees the previous player's native resources before the static field is replaced, so
        // repeated start intents do not leak players.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {

            mMediaPlayer.setDataSource(playerUrl);
        } catch (IOException e) {
            // On failure the player is released and nulled, so the null checks in play, pause and
            // stop make them no-ops; no status is broadcast.
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }

        // Listeners are attached before prepareAsync so the prepared callback cannot be missed.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);

        mMediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mMediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mMediaPlayer.setOnTimedTextListener(timedTextListener);
        mMediaPlayer.setOnInfoListener(infoListener);


        // Returns at once; playback begins only when onPrepared is called.
        mMediaPlayer.prepareAsync();
    }

    /**
     * Reports false rather than throwing when no player exists yet.
     */
    public static boolean isPlaying() {
        if (mMediaPlayer == null) return false;
        return mMediaPlayer.isPlaying();
    }

    /**
     * @param audioSeek is used to rewind and forward audio
     */
    private void moveAudio(int audioSeek) {
        // Seeks only while audio is playing, so forward and rewind do nothing while paused.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(audioSeek);
        }
    }

    private void pause() {
        // Callers in onStartCommand check isPlaying first, so pause is only reached while playing.
        if (mMediaPlayer == null) return;
        mMediaPlayer.pause();
        broadcastPlayerStatus(AudioPlayBackStatus.PAUSED);
    }

    private void play() {
        // Reached from the play actions only when isPlaying is false.
        if (mMediaPlayer == null) return;
        mMediaPlayer.start();
        broadcastPlayerStatus(AudioPlayBackStatus.PLAYING);
    }

    private void releasePlayer() {
        // Resets the player to its idle state but keeps the object, so the static field stays
        // non-null and play on it does nothing useful until a new start intent.
        if (mMediaPlayer == null) return;
        mMediaPlayer.reset();
        broadcastPlayerStatus(AudioPlayBackStatus.STOPPED);
    }

    private void reset() {
        if (mMediaPlayer == null) return;
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // STOPPED is broadcast even if setDataSource throws.
        broadcastPlayerStatus(AudioPlayBackStatus.STOPPED);
    }

    private void stop() {
        if (mMediaPlayer == null) return;
        mMediaPlayer.stop();
        broadcastPlayerStatus(AudioPlayBackStatus.STOPPED);
    }

    /**
     * Returning null means the service cannot be bound; clients drive it only through started
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The player is left as it is, so a later play action restarts the track from the
        // beginning.
        Log.e("States", "onCompletion");
        broadcastPlayerStatus(AudioPlayBackStatus.COMPLETED);

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the player and broadcasts STOPPED when the service is destroyed.
        releasePlayer();
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false makes MediaPlayer also call onCompletion, so receivers see an error as
        // COMPLETED.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the prepared player and reports PLAYING.
        mediaPlayer.start();
        broadcastPlayerStatus(AudioPlayBackStatus.PLAYING);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // Every path below returns START_STICKY, so the system may restart the service, which then
        // waits for the next action.
        if (intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
            Bundle bundle = intent.getExtras();
            // Without extras the previous metadata and URL are kept, so the same stream is
            // prepared again.
            if(bundle !=null){
               episodeId = bundle.getString(Constants.KEY_EPISODE_ID);
               programId = bundle.getString(Constants.KEY_PROGRAM_ID);
               playerUrl = bundle.getString(Constants.KEY_PLAYER_URL);
               imageUrl = bundle.getString(Constants.KEY_IMAGE_URL);
               title =  bundle.getString("KEY_TITLE");
               subtitle = bundle.getString("KEY_SUBTITLE");
            }


            Log.i(LOG_TAG, "Received Start Foreground Intent ");

            // Tapping the notification opens MainActivity in a fresh task, clearing any existing
            // one.
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setAction("com.truiton.foregroundservice.action.main");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // All PendingIntents share request code 0 but differ by action, so each one stays
            // distinct.
            PendingIntent activity = PendingIntent.getActivity(this, 0,
                    mainIntent, PendingIntent.FLAG_IMMUTABLE);


            // The prev action is wired to the close button in the notification and shuts the
            // service down.
            Intent iPrev = new Intent(this, ForegroundService.class);
            iPrev.setAction("com.truiton.foregroundservice.action.prev");
            PendingIntent intentPrev = PendingIntent.getService(this, 0, iPrev, PendingIntent.FLAG_IMMUTABLE);

            Intent iPause = new Intent(this, ForegroundService.class);
            iPause.setAction("com.truiton.foregroundservice.action.pause");
            PendingIntent intentPause = PendingIntent.getService(this, 0, iPause, PendingIntent.FLAG_IMMUTABLE);

            Intent iPlayNotification = new Intent(this, ForegroundService.class);
            iPlayNotification.setAction("com.truiton.foregroundservice.action.play.notification");
            PendingIntent intentPlayNotification = PendingIntent.getService(this, 0, iPlayNotification, PendingIntent.FLAG_IMMUTABLE);

            Intent iPLay = new Intent(this, ForegroundService.class);
            iPLay.setAction("com.truiton.foregroundservice.action.play");
            PendingIntent intentPLay = PendingIntent.getService(this, 0, iPLay, PendingIntent.FLAG_IMMUTABLE);

            Intent iStop = new Intent(this, ForegroundService.class);
            iPLay.setAction("com.truiton.foregroundservice.action.stop");
            PendingIntent intentStop = PendingIntent.getService(this, 0, iStop, PendingIntent.FLAG_IMMUTABLE);

            Intent iNext = new Intent(this, ForegroundService.class);
            iNext.setAction("com.truiton.foregroundservice.action.next");
            PendingIntent intentNext = PendingIntent.getService(this, 0, iNext, PendingIntent.FLAG_IMMUTABLE);
            NotificationChannel channel = null;
            // Channels are required from API 26; the channel is created only once, so its name is
            // the title current at creation and later titles do not rename it.
            if (Build.VERSION.SDK_INT >= 26) {
                String CHANNEL_ID = "100";
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    channel = new NotificationChannel(CHANNEL_ID,
                            title,
                            NotificationManager.IMPORTANCE_MIN);
                    notificationManager.createNotificationChannel(channel);
                }
            }



            // Must match the id used when the channel was created; older versions ignore it.
            String CHANNEL_ID = "100";

            // Decodes the large icon and scales it to 128 by 128 pixels without filtering.
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.btv_notification_big);

            // Buttons in order are play, pause and close; setOngoing keeps the notification from
            // being swiped away while it is posted.
            Notification notification = new androidx.core.app.NotificationCompat.Builder(this,CHANNEL_ID)
                    .setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(subtitle)

                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(activity)
                    .setOngoing(true)
                    .addAction(R.drawable.ic_play_notification, "",
                            intentPlayNotification)
                    .addAction(R.drawable.ic_pause_notification, "",
                            intentPause)
                    .addAction(R.drawable.ic_close_notification, "", intentPrev)
                    .setStyle(new NotificationCompat.MediaStyle())
                    .build();

            // Each start intent reuses this notification id, so the earlier notification is
            // replaced rather than duplicated.
            startForeground(101,
                    notification);
            // Releases any previous player and builds a new one on every start intent;
            // playback begins in onPrepared, not here.
            initMediaPlayer();


        } else if (intent.getAction().equals("com.truiton.foregroundservice.action.prev")) {

            // Removes the notification and stops the service, which leads to onDestroy resetting
            // the player.
            stopForeground(true);
            stopSelf();
        } else if (intent.getAction().equals("com.truiton.foregroundservice.action.play")) {

            // Toggles: starts when stopped or paused, otherwise pauses.
            if (isPlaying() == false) {
                play();
            }
            else {

                pause();
            }
        }


        else if (intent.getAction().equals("com.truiton.foregroundservice.action.play.notification")) {

            // The notification play button only starts playback and never pauses.
            if (isPlaying() == true) {
            }
            else {
                play();
            }

        }
        else if (intent.getAction().equals("com.truiton.foregroundservice.action.play.home.tap")) {

            // Same start-only behaviour as the notification play button.
            if (isPlaying() == true) {
            }
            else {
                play();
            }

        }
        else if (intent.getAction().equals("com.truiton.foregroundservice.action.pause")) {

            // Pauses only when audio is playing.
            if(isPlaying()==false){ }else{
                pause();
            }


        } else if (intent.getAction().equals("com.truiton.foregroundservice.action.next")) {

        } else if (intent.getAction().equals("forward_seek")) {
            // Ignored before any player exists.
            if (mMediaPlayer == null) return START_STICKY;
            // The target is not clamped to the track duration.
            forwardProgress = mMediaPlayer.getCurrentPosition() + Constants.FORWORD_REWIMD_MILLISECONDS;
            moveAudio(forwardProgress);

        } else if (intent.getAction().equals("rewind_seek")) {
            // Ignored if this arrives before any player exists; the target never drops below
            // zero near the start of the track.
            if (mMediaPlayer == null) return START_STICKY;
            // For example, at 3,000 ms with a step larger than 3,000 ms the target becomes 0.
            forwardProgress = Math.max(0, mMediaPlayer.getCurrentPosition() - Constants.FORWORD_REWIMD_MILLISECONDS);
            moveAudio(forwardProgress);

        }
        else if (intent.getAction().equals("com.truiton.foregroundservice.action.stop")) {
            // Each of these three calls broadcasts STOPPED, and onDestroy broadcasts it once more
            // after stopSelf.
            stop();
            reset();
            releasePlayer();
            stopForeground(true);
            stopSelf();
        }
        // Unknown actions fall through to here and are ignored.
        return START_STICKY;
    }
}
