/*
 * Catalogue of OSEK API calls, each holding its textual name and the ordered object types of its
 * parameters. getAPIByName maps source text to a kind, and contains and isAPIName build on it by
 * treating NONE as "not an API". NONE therefore serves both as a real constant and as the result
 * for unknown names.
 */
package solrato.kdw.melon.osekapi.type;

import java.util.ArrayList;
import java.util.List;

public enum OsekApiKind {
	NONE("None"), 
		
		ACTIVATE_TASK("ActivateTask", OsekObjectType.TASK),
		CHAIN_TASK("ChainTask", OsekObjectType.TASK),
		TERMINATE_TASK("TerminateTask"),
		SCHEDULE("Schedule"),

		GET_RESOURCE("GetResource", OsekObjectType.RESOURCE),
		RELEASE_RESOURCE("ReleaseResource", OsekObjectType.RESOURCE),
		
		WAIT_EVENT("WaitEvent", OsekObjectType.EVENT),
		/**
		 * The only two-parameter entry: a task followed by an event, so getNumParam returns 2.
		 */
		SET_EVENT("SetEvent", OsekObjectType.TASK, OsekObjectType.EVENT),
		CLEAR_EVENT("ClearEvent", OsekObjectType.EVENT),
		;
	
	public final String apiname;
	public final List<OsekObjectType> paramTypeList; 
	
	private OsekApiKind (String name, OsekObjectType... objectTypes) {
		this.apiname = name;
		this.paramTypeList = new ArrayList<OsekObjectType>();
		for(OsekObjectType obj : objectTypes) {
			this.paramTypeList.add(obj);
		}
	}
	
	@Override
	public String toString() {
		return apiname;
	}
	
	/**
	 * Returns false for null, for unknown names and for "None" itself, since all three yield NONE.
	 */
	public static boolean contains(String alphabet) {
		if (alphabet == null) {
			return false;
		} else if (getAPIByName(alphabet).equals(OsekApiKind.NONE)) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Has no null check, and a string switch on null throws NullPointerException.
	 */
	public static boolean isAPIName(String alphabet) {
		return (!getAPIByName(alphabet).equals(OsekApiKind.NONE));
	}

	/**
	 * Matching is exact and case-sensitive, so "activatetask" falls to default and yields NONE.
	 */
	public static OsekApiKind getAPIByName(String alphabet) {
		switch(alphabet) {
		case "None":
			return OsekApiKind.NONE;
		case "ActivateTask":
			return OsekApiKind.ACTIVATE_TASK;
		case "ChainTask":
			return OsekApiKind.CHAIN_TASK;
		case "TerminateTask":
			return OsekApiKind.TERMINATE_TASK;
		case "Schedule":
			return OsekApiKind.SCHEDULE;

		case "GetResource":
			return OsekApiKind.GET_RESOURCE;
		case "ReleaseResource":
			return OsekApiKind.RELEASE_RESOURCE;

		case "WaitEvent":
			return OsekApiKind.WAIT_EVENT;
		case "SetEvent":
			return OsekApiKind.SET_EVENT;
		case "ClearEvent":
			return OsekApiKind.CLEAR_EVENT;
		default:
			return OsekApiKind.NONE;
		}
	}
	
	/**
	 * The list includes "None" as its first entry.
	 */
	public static ArrayList<String> getAllApiStrings() {
		ArrayList<String> allApis = new ArrayList<String>();
		OsekApiKind[] kinds = OsekApiKind.class.getEnumConstants();
		for (OsekApiKind kind: kinds) {
			allApis.add(kind.apiname);
		}
		return allApis;
	}
	
	/**
	 * @return the number of APIs in this Enum class
	 */
	public static int size() {
		// Counts NONE as well, giving 10.
		return OsekApiKind.values().length;
	}
	
	/**
	 * @return the name of this kind. It is a String value
	 */
	public String getName() {
		return apiname;
	}
	
	/**
	 * @return the number of parameters 
	 */
	public int getNumParam() {
		return paramTypeList.size();
	}
	
	/**
	 * @return the types of the parameter. The order is matched with the order of the arguments.
	 */
	public List<OsekObjectType> getParamTypes() {
		// Returns the same list held in the public field, so any change made through it is seen by
		// every caller.
		return paramTypeList;
	}
}
