/*
 * Builds an array of API kinds filtered against an exclusion list.
 */
package solrato.kdw.melon.osekapi.type;

import java.util.ArrayList;
import java.util.List;

public class OsekAPIKindSelector {
	
	/**
	 * The result keeps declaration order. For example, passing NONE returns the nine real APIs
	 * from ActivateTask to ClearEvent. Duplicate arguments are harmless, and no arguments returns
	 * all ten constants.
	 */
	public static OsekApiKind[] getAllAPIExceptThese(OsekApiKind... osekKind) {
		List<OsekApiKind> items = new ArrayList<OsekApiKind>();
		OsekApiKind[] kinds = OsekApiKind.class.getEnumConstants();
		boolean isContainedInRemoveSection;
		for (OsekApiKind kind : kinds) 
		{
			isContainedInRemoveSection = false;
			for (OsekApiKind removeItem : osekKind)
			{
				if (kind.equals(removeItem) )
				{
					isContainedInRemoveSection = true;
					break;
				}
			}
			if (!isContainedInRemoveSection)
			{
				items.add(kind);
			}
		}
		kinds = new OsekApiKind[items.size()];
		for (int i = 0; i < items.size(); i++) {
			kinds[i] = items.get(i);
		}
		return kinds;
	}

}
