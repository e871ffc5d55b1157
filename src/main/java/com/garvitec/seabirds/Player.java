/*
 * Plays one raw audio resource through a MediaPlayer and tracks whether it must be prepared again
 * before it can play. realize loads and prepares the resource. start stops any current playback,
 * prepares again if needed, then plays only once prepared. stop, errors and completion set
 * needPrepare, and if preparing fails, reload releases the player and builds a new one from the
 * resource. onPrepared and onCompletion ignore player instances other than the current one.
 */
package com.garvitec.seabirds;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{

    /**
     * mpState records the last callback outcome and is only read in the error log.
     */
    public static final int   STATE_IDLE         = -1;
    public static final int   STATE_PREPARED     = 0;
    public static final int   STATE_COMPLETED    = 1;
    public static final int   STATE_ERROR		 = -2;

    public static final String STARTED           = "STARTED";

    MediaPlayer mp;
    Resources resources;
    private int mpState = STATE_IDLE;
    private int resId = 0;
    /**
     * True whenever the player must be prepared again before start can play.
     */
    private boolean needPrepare = false;
    /**
     * Set only by onPrepared or a successful reload, and cleared at the start of each
     * revalidation.
     */
    private boolean prepared = false;

    /**
     * Only creates the player and its listeners; the data source is set later by realize or
     * reload, so needPrepare starts true.
     */
    public Player(Resources res, int resId, String string)
    {
        this.resId = resId;
        this.resources = res;
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        needPrepare = true;
    }

    public void realize() throws Exception, IOException
    {
        // Resetting first lets realize run again on the same player.
        mp.reset();
        AssetFileDescriptor fd = resources.openRawResourceFd(resId);
        mp.setDataSource(fd.getFileDescriptor());
        fd.close();
        mp.prepare();
        needPrepare = false;
    }

    /**
     * Looping is on only for counts above 1; 0, 1 and -1 each play once.
     */
    public void setLoopCount(int count)
    {
        mp.setLooping(count > 1);
    }

    public void prefetch() throws Exception, IOException
    {

    }

    public String getState()
    {
        return isPlaying() ? STARTED : null;
    }

    public void start()
    {
        Log.d(getClass().getSimpleName(), "start("+resId+")");
        stop();
        revalidate();
        if (prepared)
        {
            mp.start();
        }
    }

    public void stop()
    {
        Log.d(getClass().getSimpleName(), "stop("+resId+")");
        // A stopped MediaPlayer must be prepared before it can start again, so the flag is set.
        if (isPlaying())
        {
            mp.stop();
            needPrepare = true;
        }
    }

    public boolean isPlaying()
    {
        try
        {
            // isPlaying throws IllegalStateException in some player states; that case counts as
            // not playing.
            return mp.isPlaying();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public void revalidate()
    {
        if (needPrepare)
        {
            try
            {
                Log.d(getClass().getSimpleName(), "REVALIDATING " + resId);
                prepared = false;
                mp.reset();
                mp.prepare();
                needPrepare = false;
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                // A failed prepare falls back to building a fresh player from the resource.
                reload();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                reload();
            }

        }
    }

    /**
     * If any step fails, prepared stays false from revalidate, so start will not play.
     */
    private void reload()
    {
        mp.release();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        AssetFileDescriptor fd = resources.openRawResourceFd(resId);
        try
        {
            mp.setDataSource(fd.getFileDescriptor());
            fd.close();

            mp.prepare();

            needPrepare = false;
            prepared = true;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();

        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void onPrepared(MediaPlayer mp)
    {
        // Ignores callbacks from a player that reload has already released.
        if (mp == this.mp)
        {
            mpState = STATE_PREPARED;
            needPrepare = false;
            prepared = true;
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.e(getClass().getSimpleName(), "Error: " + what + " " + extra + " state: "
            + mpState+" resId: "+resId);
        mpState = STATE_ERROR;
        needPrepare = true;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Log.d(getClass().getSimpleName(),"COMPLITED "+resId);
        if (mp != this.mp) return;
        mpState = STATE_COMPLETED;
        needPrepare = true;
    }

}
