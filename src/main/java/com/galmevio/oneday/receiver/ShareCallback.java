/*
 * Receives a share outcome from ShareResultReceiver as a status code and a share channel.
 */
package com.galmevio.oneday.receiver;

public interface ShareCallback {

	public void callBack(int status, int shareWay);

}
