/*
 * Loops a raw video resource on a TextureView, waiting until the surface exists and optionally
 * cropping the video to fill the view. play records the request and starts at once only if a
 * surface is already present; otherwise onSurfaceTextureAvailable starts it. The destroy callback
 * releases the player and the surface, so a later surface, with playRequested still set, starts
 * playback again.
 */
package ir.talrotec.app.models;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a raw video resource in a loop on a TextureView; playback starts once the view's surface
 * is available.
 */
public class MTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {CENTER_CROP}

    private int rawId;
    private ScaleType scaleType;
    /**
     * Set by play and never cleared, so each new surface restarts playback.
     */
    private boolean playRequested;
    private Surface surface;
    private MediaPlayer mediaPlayer;

    public MTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setDataSource(int rawId) {
        this.rawId = rawId;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void play() {
        playRequested = true;
        if (surface != null) {
            start();
        }
    }

    private void start() {
        // Drops any earlier player, so a repeated play or a new surface doesn't leave two players.
        release();
        // null when the resource can't be opened or prepared
        mediaPlayer = MediaPlayer.create(getContext(), rawId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setLooping(true);
        // MediaPlayer.create returns a prepared player, so the video size is known here and the
        // crop can be computed.
        applyScale();
        mediaPlayer.start();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The texture stretches the video over the whole view; centre-crop scales it back to its own
     * aspect ratio, enlarged around the centre until it covers the view.
     */
    private void applyScale() {
        if (scaleType != ScaleType.CENTER_CROP || mediaPlayer == null) {
            return;
        }
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Skipped to avoid dividing by zero; onSurfaceTextureSizeChanged runs the crop again when
        // the surface size changes.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Example: a 1920x1080 video in a 1080x1920 view gives scale = max(0.5625, 1.778) = 1.778.
        // The x factor is then 1920*1.778/1080 = 3.16 and the y factor 1, so the width is widened
        // about the centre and the sides are cut off.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (playRequested) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        surface.release();
        surface = null;
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
