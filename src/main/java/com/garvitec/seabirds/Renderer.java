/*
 * Bridges GLSurfaceView callbacks to native TowersLib: each size change sets the screen size,
 * calls GameActivity.initInfo, then runs native init with the stored paths; each frame calls
 * native paint. The drawing flag set through setRendering is cleared after every painted frame.
 */
package com.garvitec.seabirds;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer {
	
	String apkFilePath = null;
	String filePath = null;
    boolean drawing = false;
    String zipFilePath;
    
	public Renderer(String apkPath, String zipFilePath, String filePath) {
		apkFilePath = apkPath;
		this.zipFilePath = zipFilePath;
		this.filePath = filePath;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		TowersLib.paint();
		drawing = false;		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d("Towers", "Screen size: " + width + "x" + height);
		
		TowersLib.setScreenSize(width, height);
		GameActivity.initInfo();				
		// Runs on every surface size change, so native init can run more than once.
		TowersLib.init(apkFilePath, zipFilePath, filePath);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("Towers", "OnSurfaceCreated");
	}

	public void setRendering(boolean r) {
    	drawing = r;
    }
    
    public boolean isRendering() {
    	return drawing;
    }
}
