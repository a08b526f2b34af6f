/*
 * Wraps a CDT IBinding so identifiers compare equal by binding, accepting either a raw IBinding or
 * another CDTID in equals.
 */
package solrato.kdw.myutil;

import org.eclipse.cdt.core.dom.ast.IBinding;

/*
 * Identifier compared by its binding.
 * 
 */
public class CDTID{
	private IBinding id;
	
	public CDTID(IBinding bindingInfo){
		this.id = bindingInfo;
	}
	@Override
	public boolean equals(Object otherID){
		if(otherID instanceof IBinding)
			return this.id.equals(otherID);
		
		else if(otherID instanceof CDTID)
			return this.id.equals(((CDTID)otherID).getBinding());
		// Any other type, null included, is unequal.
		return false;
	}
	
	public IBinding getBinding(){
		return this.id;
	} 
}
