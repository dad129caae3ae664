/*
 * Pauses the calling thread; an interrupt ends the pause and re-sets the flag.
 */
package privetix.utils.java;

public class ThreadUtils {
	
	public static void busyWait(int millis) {
		try {
			Thread.sleep(millis);
			
		}catch(InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

}
