/*
 * Generic callback that delivers a total count and contents tagged with a class.
 */
package com.galmevio.oneday.core.callback;

public interface ContentCallback<T> {
	void onContentCallback(Class cls, int total, T contents);
}
