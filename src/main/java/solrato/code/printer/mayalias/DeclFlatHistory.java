package solrato.code.printer.mayalias;

import java.util.HashSet;

/**
 * Shared set of struct variables already flattened, each as function.name; CodeAnt.clear() empties
 * it.
 */
public class DeclFlatHistory extends HashSet<String>
{
    private DeclFlatHistory()
    {
    }


    private static DeclFlatHistory instance = null;


    public static DeclFlatHistory getInstance()
    {
        if (instance == null)
        {
            instance = new DeclFlatHistory();
        }
        return instance;
    }
}
