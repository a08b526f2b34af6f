/*
 * Lists the constraint kinds that DW_OSEK_Constraint pairs with a scope; each constant stores a
 * name spelled like the constant itself.
 */
package dw.osek;

public enum DW_CSL {

	InPairs		("InPairs"),
	MustEndWith	("MustEndWith"),
	Limited		("Limited"),
	NotInBetween("NotInBetween"),

	CallerMode	("CallerMode"),
	CalleeMode	("CalleeMode"),

	CallerType	("CallerType"),
	OwnerOnly	("OwnerOnly"),

	CeilingPriority("CeilingPriority");

	
	private String name;
	
	private DW_CSL(String name) {
		this.name =name;
	}
	
}
