package com.garvitec.seabirds;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GL display, registered in robolectric.properties: under Robolectric no GL
 * thread calls the Renderer. Here requestRender does that thread's part on the calling thread:
 * it waits until the view has a size, gives the Renderer onSurfaceCreated and onSurfaceChanged
 * before the first frame, then onDrawFrame.
 */
@Implements(GLSurfaceView.class)
public class ShadowGameSurfaceView extends ShadowGLSurfaceView {

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private boolean surfaceReady = false;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer)
	{
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode)
	{
	}

	@Implementation
	protected void requestRender()
	{
		try
		{
			while (view.getWidth() == 0 || view.getHeight() == 0)
			{
				Thread.sleep(5);
			}
		} catch (InterruptedException e)
		{
			return;
		}
		if (!surfaceReady)
		{
			surfaceReady = true;
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		}
		renderer.onDrawFrame(null);
	}
}
