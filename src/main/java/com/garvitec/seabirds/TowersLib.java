/*
 * Declares the native entry points the Java side calls into, implemented in the library loaded by
 * the static block; Renderer uses setScreenSize, init and paint from the GL thread.
 */
package com.garvitec.seabirds;

public class TowersLib {

		public static native void init(String apkPath, String zipPath, String path);
		/**
		 * Overload that takes the screen size together with the apk and zip paths, unlike the
		 * three-path init used by Renderer.
		 */
		public static native void init(int width, int height, String apkPath, String zipPath);
		public static native void paint();
		public static native boolean update(int time);
		public static native void setInfo(String packageName, String versionName, String language);
		public static native void downloadComplete();
		public static native void greeAcheivementSubmit(String name);
		public static native void greeSubmit();
		public static native void chartboostClick();
		public static native void chartboostClose();
		public static native void touchEvent(float x, float y, int actionCode);
		public static native void keyPressed(int keyCode);
		public static native void keyReleased(int keyCode);
		public static native void scale(float xS, float yS, float distDelta);
		public static native void restoreInApp(String Request);
		public static native void reloadAPK(String apkPath);
		public static native void destroy();
		public static native void texturesSuspend();
		public static native void pause();
		public static native void resume();
		public static native int getBuildType();
		public static native void setScreenSize(int width, int height);
		public static native boolean exiting();
		public static native boolean drawReady();

		static {
			// Runs once when the class is initialized, before any native method can be called; on
			// Android the name maps to libpenguins.so.
			System.loadLibrary("penguins");
		}
	
}
