/*
 * Single-method sink for returning a string reply to the page.
 */
package com.evnonix.family.hybrid.jsbridge;

public interface ResponseCallback {
	void respond(String data);
}
