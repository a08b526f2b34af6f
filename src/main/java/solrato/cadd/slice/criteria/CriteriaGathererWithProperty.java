/*
 * Builds a criterion that has variables but no nodes. It reads names from a property file, looks
 * each one up in the analysis result's variable-name dictionary, and then prints the names it
 * kept.
 */
package solrato.cadd.slice.criteria;

import solrato.ant.AnalyzedResult;
import solrato.ant.PropertyFileParser;
import solrato.cadd.depen.dictionary.VariableNameDictionary;
import solrato.code.variable.Variable;

public class CriteriaGathererWithProperty extends CriteriaGatherer {
	
	private String fileName;
	
	public CriteriaGathererWithProperty(String fileName){
		this.fileName = fileName;
	}


	@Override
	public Criteria getCriteria(AnalyzedResult analyzeResult) {
		Criteria criteria = new Criteria();
		VariableNameDictionary dictionary = analyzeResult.getDependencyDictionary().getVarNameDictionary();
		
		for(String s : PropertyFileParser.extractVariableFromProperty(fileName)){
			// Empty and single-digit tokens are skipped; matches needs the whole string to match,
			// so a token such as 12 still reaches the lookup.
			if(s.equals("")){
				continue;
			}else if(s.matches("[0-9]")){
				continue;
			}
			Variable var = dictionary.get(s);
			// Unknown names are reported on stderr and skipped; the run does not stop.
			if(var == null){
				System.err.println("VARIABLE <" + s + "> FROM SPEC FILE is not EXIST");
				continue;
			}
			criteria.addCriteriaVariable(var);
		}
		
		System.out.print("PROPERTY VARIABLE : ");
		for(Variable v : criteria.getCriteriaVariable()){
			System.out.print(v.getVar().getName() + " ");
		}
		System.out.println();
		return criteria;
	}

}
