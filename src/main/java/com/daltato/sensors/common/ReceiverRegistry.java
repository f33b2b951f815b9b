/*
 * Keeps a set of Receiver objects that callers add and remove; the copy-on-write set holds each
 * receiver at most once.
 */
package com.daltato.sensors.common;

import java.util.concurrent.CopyOnWriteArraySet;

public class ReceiverRegistry {
	private CopyOnWriteArraySet<Receiver> receivers = new CopyOnWriteArraySet<Receiver>();
	public static abstract class Receiver {
	}

	public void addReceiver(Receiver receiver) {
		receivers.add(receiver);
	}

	public void removeReceiver(Receiver receiver) {
		receivers.remove(receiver);
	}
}
