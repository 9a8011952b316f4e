/*
 * Runs a render loop on its own thread: while the running flag is set, it spaces frames at least
 * 16 ms apart, locks the surface's canvas, passes it to the Workable's onDraw while holding the
 * holder's monitor, and posts it back. The flag is read at the top of each pass, so
 * setRunning(true) must be called before start() or the loop exits at once. Clearing the flag ends
 * the loop after the current frame.
 */
package com.prilevik.encadena.threads;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.prilevik.encadena.interfaces.Workable;

public class WorkingThread extends Thread {
    long timeNow;
    long timeDelta;

    /** Controlador del bucle principal */
    private volatile boolean run = false;

    private SurfaceHolder surfaceHolder;
    private Workable workable;
    long timePrev = 0;
    /**
     * Start time of the last frame; starting at 0 means the first pass never sleeps.
     */
    long timePrevFrame = 0;

    public WorkingThread(SurfaceHolder surfaceHolder, Workable workable) {
        this.surfaceHolder = surfaceHolder;
        this.workable = workable;
        setPriority(MAX_PRIORITY);
    }

    /**
     * Para cambiar el estado del control del bucle principal.
     * 
     * @param run Es el nuevo estado para establecer.
     */
    public void setRunning(boolean run) {
        this.run = run;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas c = null;
        while (run) {

            timeNow = System.currentTimeMillis();
            timeDelta = timeNow - timePrevFrame;
            // Example: 10 ms after the previous frame it sleeps 6 ms, which caps drawing near 60
            // frames per second.
            if (timeDelta < 16) {
                // limit to 60 fps;
                try {
                    sleep(16 - timeDelta);
                } catch (InterruptedException e) {
                }
            }
            // Taken after the sleep, so the next delta is measured from when this frame actually
            // began.
            timePrevFrame = System.currentTimeMillis();

            c = null;
            try {
                c = surfaceHolder.lockCanvas(null);
                synchronized (surfaceHolder) {
                    if (workable != null) {
                        if (c != null) {

                            workable.onDraw(c);

                        }

                    }
                }
            } finally {
                // Only a canvas that was actually locked is posted. Doing this in finally releases
                // the surface even if onDraw throws.
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }

        }
    }
}
