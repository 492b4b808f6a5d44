/*
 * A single worker thread drains a first-in, first-out queue guarded by the runner's own monitor.
 * post appends and wakes it, run takes one job at a time and runs it outside the lock, and
 * shutdown empties the queue and lets the thread return.
 */
package game.ui;

import java.util.Vector;

/**
 * Runs work off the UI thread, one job after another in the order given, on a thread of its own:
 * opening the connection, writing messages, sending SMS. A job that throws is reported and the
 * next one runs.
 */
public final class SafeRunner implements Runnable {

	private static SafeRunner instance;

	private final Vector jobs = new Vector();
	private boolean running = true;

	private SafeRunner() {
	}

	/**
	 * The runner, started on first use.
	 */
	public static synchronized SafeRunner getInstance() {
		if (instance == null) {
			instance = new SafeRunner();
			new Thread(instance).start();
		}
		return instance;
	}

	/**
	 * Queues a job; after shutdown() jobs are dropped.
	 */
	public synchronized void post(final Runnable job) {
		if (running) {
			jobs.addElement(job);
			notify();
		}
	}

	public void run() {
		while (true) {
			Runnable job;
			synchronized (this) {
				// Loops instead of waiting once, so an interrupt or a wakeup with nothing queued
				// goes back to waiting.
				while (running && jobs.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				if (!running) {
					return;
				}
				// Taken from the head under the lock, then run after the lock is released, so post
				// can queue more while a job runs.
				job = (Runnable) jobs.elementAt(0);
				jobs.removeElementAt(0);
			}
			try {
				job.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the runner, dropping the jobs not run yet, and closes the server connection, so
	 * nothing is sent or received while the MIDlet goes away.
	 */
	public void shutdown() {
		synchronized (this) {
			running = false;
			jobs.removeAllElements();
			// Wakes the thread if it is waiting, so it sees running is false and returns.
			notify();
		}
		Navigator.getInstance().disconnect();
	}
}
