// Stand-in for DKPlayer 2.x (com.dueeeke.videoplayer.controller.BaseVideoController): the base of
// the views laid over an IjkVideoView to control it.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * Inflates getLayoutId() (none when it is 0) into itself; the player it is set on is in
 * mMediaPlayer and reports its IjkVideoView.STATE_* changes to setPlayState.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected View mControllerView;
    protected IjkVideoView mMediaPlayer;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) {
            mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        }
    }

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
    }
}
