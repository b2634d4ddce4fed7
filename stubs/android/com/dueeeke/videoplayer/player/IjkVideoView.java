// Stand-in for DKPlayer 2.x (com.dueeeke.videoplayer.player.IjkVideoView): the platform VideoView
// (MediaPlayer) inside a FrameLayout, with the controller laid over it.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.lang.ref.WeakReference;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** The managed view playing now; starting another managed view releases it. */
    private static WeakReference<IjkVideoView> managedPlaying = new WeakReference<>(null);

    private final VideoView video;
    private BaseVideoController controller;
    private String url;
    private boolean looping;
    private boolean managed;
    private int screenScale;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                // Preparing goes straight to STATE_PLAYING in this stub, while DKPlayer reports
                // STATE_PREPARED in between, a state this stub does not define.
                setPlayState(STATE_PLAYING);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayState(STATE_ERROR);
                return true;
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Kept for the controller; the platform VideoView always fits the video in the view. */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void addToVideoViewManager() {
        managed = true;
    }

    public void start() {
        if (url == null) {
            return;
        }
        if (managed) {
            IjkVideoView other = managedPlaying.get();
            if (other != null && other != this) {
                other.release();
            }
            managedPlaying = new WeakReference<>(this);
        }
        setPlayState(STATE_PREPARING);
        video.setVideoURI(Uri.parse(url));
        video.start();
    }

    public void pause() {
        video.pause();
        // STATE_PAUSED is reported even when nothing is playing, unlike DKPlayer, which pauses and
        // reports only while it plays.
        setPlayState(STATE_PAUSED);
    }

    public void resume() {
        video.start();
        // STATE_PLAYING is reported at once, unlike DKPlayer, which first checks that playback is
        // prepared and not already running.
        setPlayState(STATE_PLAYING);
    }

    public void release() {
        video.stopPlayback();
        setPlayState(STATE_IDLE);
    }

    private void setPlayState(int state) {
        if (controller != null) {
            controller.setPlayState(state);
        }
    }
}
