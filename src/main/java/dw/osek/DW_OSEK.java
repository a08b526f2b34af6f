package dw.osek;

public class DW_OSEK {

	// Returns the text between "(" and ")" of the task name, or the name itself if there is none
	public static String extractTaskId(String origTaskName) {
		int sIdx = origTaskName.indexOf("(");
		int eIdx = origTaskName.indexOf(")");
		if (sIdx == -1 || eIdx == -1) return origTaskName;
		return origTaskName.substring(sIdx+1, eIdx);				
	}

	// Check if input functionName is an OSEK task, i.e. starts with "Task" or "TASK"
	public static boolean isTaskName(String functionName) {
		if (functionName.startsWith("Task") || functionName.startsWith("TASK")) {
			return true;
		}
		return false;
	}
}
