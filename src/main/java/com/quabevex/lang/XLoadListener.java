/*
 * The contract XLoader drives: it runs loadingProcess on a worker thread and reports one of the
 * three states below.
 */
package com.quabevex.lang;

public interface XLoadListener {

	static final int LOAD_READY		= 0;
	static final int LOAD_SUCCESS	= 1;
	static final int LOAD_FAIL		= 2;

	public void loadingProcess() throws Exception;

	public void loadingActionPerformed(int state, Object stateInfo);
}
