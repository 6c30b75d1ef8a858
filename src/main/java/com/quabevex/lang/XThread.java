package com.quabevex.lang;

public class XThread extends Thread {
	/**
	 * Single shared thread. dispose() clears it, so the next getInstance() creates and starts a
	 * new one.
	 */
	private static XThread INSTANCE;

	private volatile boolean live;
	private Runnable runnable;
	private final int DEFAULT_SLEEP = 200;
	private int sleep = DEFAULT_SLEEP;
	/**
	 * Defaults to 1000 / 200 = 5 frames per second.
	 */
	private int fps = 1000 / sleep;
	
	/*
	 * thread 内で動く Runnable interface 変数を設定
	 * @param Runnable 設定するrunneble 変数
	 */
	public void setRunnable(Runnable runnableObject) {
		runnable = runnableObject;
	}
	
	/*
	 * thread のスリープ時間を取得
	 * @return thread のスリープ時間
	 */
	public int getSleep(){
		return this.sleep;
	}
	
	/*
	 * thread のスリープ時間を指定
	 * @param sleepTime スリープ時間
	 */
	public void setSleep(int sleepTime) {
		// Sleep is never less than 1 ms.
		sleep = (sleepTime < 1 ? 1 : sleepTime);
	}
	
	/*
	 * thread　スリープ時間をFPSにより指定
	 * @param framePerSec スリープ時間（fps）
	 */
	public void setFPS(int framePerSec) {
		fps = framePerSec;
		// 60 fps gives 16 ms of sleep (about 62 fps in practice). Above 1000 fps the sleep is
		// clamped to 1 ms. A value of 0 throws ArithmeticException. fps stores the requested
		// value, not the rounded one.
		setSleep(1000 / fps);
	}
	/*
	 * thread のFPSを取得
	 * @return thread のFPS
	 */
	public int getFPS() {
		return fps;
	}

	/* (非 Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public synchronized void run() {
		while (live) {
			if (runnable != null){
				runnable.run();
			}
			
			try {
				// An interrupt is ignored; only live == false ends the loop.
				sleep(sleep);
			} catch (InterruptedException e) {			
			}
		}
	}
	
	public boolean isLive() {
		return live;
	}

	/*
	 * thread のタスク削除
	 */
	public void dispose() {
		// Cleared before taking the lock. The locked block then waits until run() leaves its loop.
		live = false;
		synchronized (this) {
			runnable = null;
			INSTANCE = null;
		}
	}
	
	public void destroy(){
		dispose();
	}
	
	/*
	 * コンストラクタ
	 */
	private XThread() {
		live = true;
		sleep = DEFAULT_SLEEP;
		fps = 1000 / sleep;
	}
	
	/*
	 * XThread のインスタンスを取得
	 * @return XThread のインスタンス
	 */
	public static XThread getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new XThread();
			INSTANCE.start();
		}
		return INSTANCE;
	}
}
