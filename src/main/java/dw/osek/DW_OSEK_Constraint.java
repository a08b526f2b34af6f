/*
 * Enumerates the OSEK checks, each pairing its name with a constraint kind from DW_CSL and a
 * scope. Only G_INPAIRS_EVENT is global; all the others are local.
 */
package dw.osek;

public enum DW_OSEK_Constraint {

	G_INPAIRS_EVENT("G_INPAIRS_EVENT", DW_CSL.InPairs, SCOPE.GLOBAL),

	L_INPAIRS_RESOURCE("L_INPAIRS_RESOURCE", DW_CSL.InPairs, SCOPE.LOCAL),	
	
	L_NOTINBETWEEN("L_NOTINBETWEEN", DW_CSL.NotInBetween, SCOPE.LOCAL),
	
	L_LIMITED("L_LIMITED", DW_CSL.Limited, SCOPE.LOCAL),
	
	L_MUSTENDWITH("L_MUSTENDWITH", DW_CSL.MustEndWith, SCOPE.LOCAL),
	
	L_CALLERMODE_CL("L_CALLERMODE_CL", DW_CSL.CallerMode, SCOPE.LOCAL),
	
	L_CALLEEMODE_SE("L_CALLEEMODE_SE", DW_CSL.CalleeMode, SCOPE.LOCAL),

	L_OWNERONLY_WE("L_OWNERONLY_WE", DW_CSL.OwnerOnly, SCOPE.LOCAL),

	L_CEILINGPRIORITY_GR("L_CEILINGPRIORITY_GR", DW_CSL.CeilingPriority, SCOPE.LOCAL);



	
	public enum SCOPE {
		GLOBAL, LOCAL;
	}
	
	private DW_CSL csl;
	private SCOPE scope;
	private String name;
	
	private DW_OSEK_Constraint(String name, DW_CSL csl, SCOPE scope) {
		this.name = name;
		this.csl = csl;
		this.scope = scope;
	}
	
	/**
	 * Every constant sets a scope, so this compares against GLOBAL and never sees null.
	 */
	public boolean isGlobal() {
		return scope.equals(SCOPE.GLOBAL);
	}
	
	public DW_CSL getCsl() {
		return csl;
	}
	
	public String getName() {
		return name;
	}
	
	
	
	
	
	
}
