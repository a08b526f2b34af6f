/*
 * Maps a name string to a Variable; DependencyDictionary fills it with non-local variables.
 */
package solrato.cadd.depen.dictionary;

import solrato.code.variable.Variable;
import solrato.kdw.myutil.MyHashMap;

public class VariableNameDictionary extends MyHashMap<String, Variable>
{

}
