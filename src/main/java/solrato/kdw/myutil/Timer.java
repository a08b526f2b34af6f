/*
 * Measures wall-clock milliseconds between startTimer and endTimer; calls must come in that order,
 * since a zero timestamp means unset and makes the later calls throw.
 */
package solrato.kdw.myutil;

public class Timer {
	private long startTime = 0, endTime = 0;
	        
	public void startTimer(){
	    startTime = System.currentTimeMillis();
	}
	public void endTimer() throws Exception{
		if (startTime == 0)
			throw new Exception();
		endTime = System.currentTimeMillis();
	}
	public Long getElapsedTime() throws Exception{
		if (startTime == 0 || endTime == 0)
			throw new Exception();
		return endTime - startTime;
	}
}
