/*
 * Single shared store, created on first getInstance, that groups struct fields by their owner
 * binding. Lookups scan the keys and compare with equals rather than relying on hashing, and
 * containsType matches owners by their underlying type, found by getType stripping typedefs,
 * pointers and qualifiers.
 */
package solrato.cadd.depen.dictionary;

import org.eclipse.cdt.core.dom.ast.IBasicType;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IQualifierType;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;

import solrato.kdw.myutil.MyHashMap;
import solrato.kdw.myutil.Set;

public class StructFieldDictionary
{
	private static StructFieldDictionary self = null;

	private StructFieldDictionary()
	{
	};

	public final static StructFieldDictionary getInstance()
	{
		if (self == null)
			self = new StructFieldDictionary();
		return self;
	}

	private MyHashMap<IBinding, Set<IField>> structFieldDictionary = new MyHashMap<IBinding, Set<IField>>();

	public void put(IField field)
	{
		if (structFieldDictionary.contains(field.getOwner()))
		{
			get(field.getOwner()).add(field);
		}
		else
		{
			Set<IField> newFields = new Set<IField>();
			newFields.add(field);
			structFieldDictionary.put(field.getOwner(), newFields);
		}
	}
	
	/**
	 * Returns the first owner whose name matches, or null if none does.
	 */
	public IBinding getStructByName(String name)
	{
		for (IBinding i : structFieldDictionary.keySet())
		{
			if (i.getName().equals(name))
				return i;
		}
		return null;
	}

	public boolean contains(IBinding owner)
	{
		for (IBinding i : structFieldDictionary.keySet())
		{
			if (owner.equals(i))
				return true;
		}
		return false;
	}

	public boolean containsType(IBinding owner)
	{
		// Keys or an owner whose underlying type cannot be found are skipped, so an owner whose
		// getType is null always yields false.
		for (IBinding i : structFieldDictionary.keySet())
		{
			if (getType(i) == null || getType(owner) == null)
			{
				continue;
			}
			if (getType(owner).isSameType(getType(i)))
				return true;
		}
		return false;
	}
	
	public java.util.Set<IBinding> keyset()
	{
		return this.structFieldDictionary.keySet();
	}
	
	/**
	 * Reads the declared type of a variable, field or typedef binding, then unwraps typedefs,
	 * pointers and qualifiers until it reaches a basic type or some other type, such as a struct,
	 * which it returns as is. Any other binding kind is printed and gives null.
	 */
	private IType getType(IBinding i)
	{
		IType type = null;
		if (i instanceof IVariable)
		{
			type = ((IVariable) i).getType();
		}
		else if (i instanceof IField)
		{
			type = ((IField) i).getType();
		}
		else if (i instanceof ITypedef)
		{
			type = ((ITypedef) i).getType();
		}
		else
		{
			System.out.println("i : " + i.getClass());
			return null;
		}
		
		while(type != null)
		{
			if (type instanceof ITypedef)
			{
				type = ((ITypedef) type).getType();
			}
			else if (type instanceof IPointerType)
			{
				type = ((IPointerType) type).getType();
			}
			else if (type instanceof IBasicType)
			{
				return type;
			}
			else if (type instanceof IQualifierType)
			{
				type = ((IQualifierType) type).getType();
			}
			else
			{
				System.out.println("type : " + type.getClass());
				return type;
			}
		}
		
		return null;
	}

	/**
	 * Returns null when the owner has no fields recorded.
	 */
	public Set<IField> get(IBinding owner)
	{
		for (IBinding i : structFieldDictionary.keySet())
		{
			if (i.equals(owner))
				return structFieldDictionary.get(i);
		}
		return null;
	}

	public void print()
	{
		for (IBinding i : this.structFieldDictionary.keySet())
		{
			System.out.println(i + " " + this.structFieldDictionary.get(i));
		}
	}

}
