/*
 * Drives the analysis and slicing of a C file over one AnalyzedResult. The steps run in this
 * order: makeCFGFromFile, makeDictionary, a selectCriteria variant, procedeSlice, then
 * printCFGInFile. Each step reads what the earlier ones stored in the result or in the header and
 * criteria fields.
 */
package solrato.ant;

import solrato.cadd.depen.dictionary.DependencyDictionary;
import solrato.cadd.slice.CodeSlicer;
import solrato.cadd.slice.HeaderSlicer;
import solrato.cadd.slice.criteria.Criteria;
import solrato.cadd.slice.criteria.CriteriaGatherer;
import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;
import solrato.cadd.slice.criteria.CriteriaGathererWithFunctionByKeyboard;
import solrato.cadd.slice.criteria.CriteriaGathererWithProperty;
import solrato.cfg.parser.CFGConstructor;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.Header;
import solrato.code.printer.CodePrinterForSlicedCode;

/**
 * @FacadePattern
 */

public class CodeAnalyzer {
	private Header header;
	private Criteria criteria = new Criteria();
	private DependencyDictionary dependencyDictionary = new DependencyDictionary();
	/**
	 * The result and this analyzer hold the same dictionary object, so makeDictionary fills the
	 * result's dictionary in place.
	 */
	private AnalyzedResult analyzedResult = new AnalyzedResult(dependencyDictionary); 
	public AnalyzedResult getAnalyzeResult(){
		return analyzedResult;
	}
	/**
	 * Make CFG from the given file.<br>
	 * Store the header of the file<br>
	 * 
	 * @param fileName
	 */
	public void makeCFGFromFile(String fileName) {
		CFGConstructor c = new CFGConstructor();
		analyzedResult.setCfgs(c.constructCFG(fileName));
		// The header is also kept in a field because printCFGInFile hands it to the header slicer
		// and to the printer.
		header = c.getHeader();
		analyzedResult.setHeader(header);			
	}
	public void makeDictionary(){
		dependencyDictionary.makeDictionaryAboutPtr(analyzedResult);
		dependencyDictionary.makeDictionaryAboutSetInfo(analyzedResult);	
		dependencyDictionary.makeVariableNameDictionary(analyzedResult);
		dependencyDictionary.makeCallGraph(analyzedResult);
		analyzedResult.setDependencyDictionary(dependencyDictionary);			
	}
	
	/**
	 * Any option other than the two CodeAnt constants leaves the current criteria as they are,
	 * which starts as a fresh Criteria.
	 */
	public void selectCriteria(int option) {
		if (option == CodeAnt.ANALYZE_ASSERT_SLICE) {
			selectCriteria(new CriteriaGathererWithAssertByKeyboard());
		} else if (option == CodeAnt.ANALYZE_FUNCTION_SLICE) {
			selectCriteria(new CriteriaGathererWithFunctionByKeyboard());
		}
	}


	public void selectCriteria(CriteriaGatherer criteriaGatherer) {
		// A null gatherer keeps the previous criteria.
		if (criteriaGatherer != null) {
			criteria = criteriaGatherer.getCriteria(analyzedResult);
		}
	}
	public void selectCriteriaWithProperty(String propertyFileName){
		criteria = new CriteriaGathererWithProperty(propertyFileName).getCriteria(analyzedResult);
	}
	public void procedeSlice(boolean upCallOption, boolean globalOption) {
		CodeSlicer slicer = new CodeSlicer();
		slicer.setGlobalSlice(globalOption);
		slicer.setUpCallSlice(upCallOption);
		slicer.sliceCode(analyzedResult, criteria);
	}
	public void procedeSlice(FunctionCFG[] functions, boolean upCallOption, boolean globalOption) {
		// Starts a fresh result whose new dictionary is not the dictionary field. The header field
		// stays as it was.
		analyzedResult = new AnalyzedResult(new DependencyDictionary());
		analyzedResult.setCfgs(functions);
		CodeSlicer slicer = new CodeSlicer();
		slicer.setGlobalSlice(globalOption);
		slicer.setUpCallSlice(upCallOption);
		slicer.sliceCode(analyzedResult, criteria);
	}
	
	public void printCFGInFile(CodePrinterForSlicedCode cp, boolean printOption) {
		try {
			cp.printAnnotation(analyzedResult);
			// The header is sanitized against the slice result before printHeader reads it.
			new HeaderSlicer(header, analyzedResult).sanitize(analyzedResult);
			cp.printHeader(header, analyzedResult);
			cp.printFunction(header, analyzedResult, printOption);
			cp.endPrint();
		} catch (Exception e) {

			// Any failure while printing is rethrown unchecked, with the original exception as its
			// cause.
			throw new RuntimeException(e);
		}
	}
}
