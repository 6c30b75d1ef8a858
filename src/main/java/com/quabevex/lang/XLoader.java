/*
 * Runs one XLoadListener's loadingProcess on a background thread and reports LOAD_READY and then
 * LOAD_SUCCESS or LOAD_FAIL back to that same listener from the worker. Only one thread is tracked
 * at a time: start interrupts and drops any previous one before it creates the next. curState
 * holds the last state reported, or LOAD_READY after any stop.
 */
package com.quabevex.lang;

import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

public final class XLoader {
	private Thread	selfThread	= null;
	private int		curState	= 0;

	public void start(final XLoadListener loadObj) {
		try {
			GLog.info("###########loaidngProcess 2###########", this);
			if (selfThread != null) {
				// Thread 中断
				stop();
			}

			GLog.info("###########loaidngProcess 3###########", this);
			selfThread = new Thread() {
				public void run() {
					loadingProcess(loadObj);
				}
			};
			
			GLog.info("###########loaidngProcess 4###########", this);
			selfThread.setName(XTool.getOwnerPrefix(loadObj, this.toString()));
			
			GLog.info("###########loaidngProcess 5###########", this);
			selfThread.start();
			
			GLog.info("###########loaidngProcess 6###########", this);
		} catch (Exception e) {
			e.printStackTrace();
		    // A failure before the thread starts is reported to the listener at once, on the
		    // caller's thread.
		    loadingActionPerformed(XLoadListener.LOAD_FAIL, e, loadObj);
		}
	}

	private void loadingProcess(XLoadListener loadObj) {
		try {
			GLog.sys("[START]: Loading Thread Start!!", selfThread.getName());
			loadingActionPerformed(XLoadListener.LOAD_READY, loadObj, loadObj);
			loadObj.loadingProcess();
			loadingActionPerformed(XLoadListener.LOAD_SUCCESS, loadObj, loadObj);
		} catch (Exception e) {
			e.printStackTrace();
			loadingActionPerformed(XLoadListener.LOAD_FAIL, e, loadObj);
		} finally {
			// Only the tracked thread stops itself, so an older worker that ends late cannot
			// interrupt the newer thread that replaced it.
			if (selfThread == null || selfThread == Thread.currentThread()) {
				stop();
			}
		}

	}

	/*
	 * 読み込み状態のリスナー
	 * @param state
	 * @param stateInfo
	 * @param loadObj
	 */
	private void loadingActionPerformed(int state, Object stateInfo, XLoadListener loadObj) {
		curState = state;
		GLog.info("loadingActionPerformed(code=" + state + ", data=" + stateInfo + ")", XTool.getOwnerPrefix(this.toString(), loadObj));
		loadObj.loadingActionPerformed(state, stateInfo);
	}

	public int getCurState() {
		return curState;
	}

	public boolean isSuccess() {
		return (curState == XLoadListener.LOAD_SUCCESS) ? true : false;
	}

	public String toString() {
		return "XLoader";
	}

	/**
	 * selfThread.interrupt
	 */
	public void stop() {
		// interrupt only sets the thread's interrupt flag, so a running loadingProcess ends early
		// only if it checks that flag or blocks in an interruptible call.
		curState = XLoadListener.LOAD_READY;
		if (selfThread != null) {
			selfThread.interrupt();
			GLog.sys("[STOP]: Loading Thread Inturrupt!!", selfThread.getName());
		}
		selfThread = null;
	}

	public void destroy() {
		stop();
	}

}
