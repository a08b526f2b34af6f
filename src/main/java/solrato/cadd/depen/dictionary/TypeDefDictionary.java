/*
 * Single shared list of declarations, filled through add, used to find typedef declarations.
 * getTypedefsRecursively starts from a type, finds the declaration whose declared name matches it,
 * moves on to the type that declaration names, and repeats, returning the chain in reverse. All
 * lookups read the first declarator of a declaration, so each stored declaration must be a simple
 * declaration with at least one declarator.
 */
package solrato.cadd.depen.dictionary;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunctionType;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;

import solrato.cadd.depen.TypeExchanger;

public class TypeDefDictionary
{
	private static TypeDefDictionary self = null;

	private TypeDefDictionary()
	{
	};

	public final static TypeDefDictionary getInstance()
	{
		if (self == null)
			self = new TypeDefDictionary();
		return self;
	}

	private ArrayList<IASTDeclaration> declarations = new ArrayList<IASTDeclaration>();

	public void add(IASTDeclaration declarator)
	{
		this.declarations.add(declarator);
	}

	public ArrayList<IASTDeclaration> getTypedefsRecursively(IType findingType)
	{
		ArrayList<IASTDeclaration> chosenOne = new ArrayList<IASTDeclaration>();
		
		IType findingOne = new TypeExchanger().getTypeWithoutPrePostFix(findingType);
		
		boolean foundElse = false;
		// Each pass stops at the first matching declaration; the loop ends when a pass finds
		// nothing or finds a declaration already chosen, which also ends cycles.
		do
		{
			foundElse = false;
			for (IASTDeclaration decla : this.declarations)
			{
				if(new TypeExchanger().getTypeWithoutPrePostFix(findingOne) == null) continue;
				
				if (new TypeExchanger().getTypeWithoutPrePostFix(findingOne).equals(new TypeExchanger().getTypeWithoutPrePostFix(getNewTypeOfTypedef(decla))))
				{
					if (!chosenOne.contains(decla))
					{
						chosenOne.add(decla);
						findingOne = new TypeExchanger().getType(getNewTypeOfTypedef(decla));
						foundElse = true;
					}
					break;
				}
				else if(new TypeExchanger().getFunction(findingOne) != null && 
							new TypeExchanger().getFunction(findingOne) instanceof IFunctionType)
				{
					// Function types are compared with isSameType instead of equals.
					if(new TypeExchanger().getTypeWithoutPrePostFix(findingOne).isSameType(new TypeExchanger().getTypeWithoutPrePostFix(getNewTypeOfTypedef(decla))))
					{
						if (!chosenOne.contains(decla))
						{
							chosenOne.add(decla);
							findingOne = new TypeExchanger().getType(getNewTypeOfTypedef(decla));
							foundElse = true;
						}
						break;
					}
				}
			}
		} while (foundElse);
		
		
		// Reversed so the declaration found last in the chain comes first and the one matching the
		// starting type comes last.
		return reverseArray(chosenOne);
	}

	public ArrayList<IASTDeclaration> getTypedefsRecursively(IBinding findingVariable)
	{
		return getTypedefsRecursively(new TypeExchanger().getTypeWithoutPrePostFix(findingVariable));
	}
	
	
	private ArrayList<IASTDeclaration> reverseArray(ArrayList<IASTDeclaration> originalArray)
	{
		ArrayList<IASTDeclaration> freshArray = new ArrayList<IASTDeclaration>();
		for (int i = originalArray.size() - 1; i >= 0; i--)
		{
			freshArray.add(originalArray.get(i));
		}
		return freshArray;
	}


	private IBinding getNewTypeOfTypedef(IASTDeclaration declaration)
	{
		return ((IASTSimpleDeclaration) declaration).getDeclarators()[0].getName().resolveBinding();
	}

	/**
	 * Returns the first declaration whose typedef or variable has a type equal to type, or null;
	 * other binding kinds are skipped.
	 */
	public IASTDeclaration getDeclarationByType(IType type)
	{
		for (IASTDeclaration d : declarations)
		{
			
			IBinding i = ((IASTSimpleDeclaration) d).getDeclarators()[0].getName().resolveBinding();
			if (i instanceof ITypedef)
			{
				if (((ITypedef) i).getType().equals(type))
					return d;
			}
			else if (i instanceof IVariable)
			{
				if (((IVariable) i).getType().equals(type))
					return d;
			}
		}
		return null;
	}
	
	public IType getTypeOfDeclaration(IASTDeclaration declaration)
	{
		// Requires the first declarator to resolve to a typedef, or the cast fails.
		return ((ITypedef) ((IASTSimpleDeclaration) declaration).getDeclarators()[0].getName().resolveBinding()).getType();
	}
}
