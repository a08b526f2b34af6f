/*
 * Kinds of OSEK objects an API call can take as parameters.
 */
package solrato.kdw.melon.osekapi.type;

public enum OsekObjectType {
	TASK, EVENT, RESOURCE, ALARM;
}
