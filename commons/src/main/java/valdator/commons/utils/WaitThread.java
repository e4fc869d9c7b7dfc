package valdator.commons.utils;

/** Waits a fixed time. */
public class WaitThread {

	private final long millis;

	public WaitThread(long millis) {
		this.millis = millis;
	}

	public void doWait() throws InterruptedException {
		// Blocks the calling thread; no new thread is started.
		Thread.sleep(millis);
	}
}
