/*
 * Parses a C file into per-function control-flow graphs and a dictionary, picks slicing criteria,
 * slices, and prints the sliced code or a rewritten copy, all through one CodeAnalyzer. The usual
 * path is staticAnalysis (makeCFGFromFile, then makeDictionary), then doCodeSlice, then
 * printCFGInFile. Each step reads the AnalyzedResult that the earlier steps left in the analyzer.
 * The flat* methods run their own static analysis, put every node into the slice set and hand the
 * result to a CodeCopier with one code maker.
 */
package solrato.ant;

import dw.osek.DW_OSEK;

import java.util.ArrayList;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.cadd.slice.SliceVisitor;
import solrato.cadd.slice.criteria.CriteriaGatherer;
import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;
import solrato.cadd.slice.criteria.CriteriaGathererWithFunctionByKeyboard;
import solrato.cadd.slice.criteria.CriteriaGathererWithProperty;
import solrato.cfg.node.BranchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.Header;
import solrato.code.printer.AmperFlatteningCodeMaker;
import solrato.code.printer.CodeCopier;
import solrato.code.printer.CodePrinterForSlicedCode;
import solrato.code.printer.MemoryMap;
import solrato.code.printer.mayalias.ArrayFlatteningCodeMaker;
import solrato.code.printer.mayalias.DeclFlatHistory;
import solrato.code.printer.mayalias.StarFlatteningCodeMaker;
import solrato.code.printer.mayalias.StructFlatteningCodeMaker;
import solrato.codeant.cfg.modifier.Slicer;
import solrato.kdw.myutil.Set;
import solrato.kdw.myutil.Timer;

/**
 * Facade over one CodeAnalyzer. Call staticAnalysis before slicing, printing or reading results,
 * because those read what it builds. The logger is static, and only the first constructor call
 * gives it a handler.
 */
public class CodeAnt {
  /**
   * Read only by analyze(String, int); any other value makes that method do nothing.
   */
  public final static int ANALYZE_ASSERT_SLICE = 10;
  public final static int ANALYZE_FUNCTION_SLICE = 11;
  public final static int ANALYZE_WITHOUTSLICE = 12;

  public final static Logger logger = Logger.getLogger(CodeAnt.class.getName());
  private CodeAnalyzer codeAnalyzer;

  public CodeAnt() {
    super();
    codeAnalyzer = new CodeAnalyzer();
    // Each record is printed to System.out as one line: the level, the method name right-aligned
    // in a ten-wide column, then the message.
    Handler handler = new StreamHandler(System.out, new Formatter() {
      @Override
      public String format(LogRecord record) {
        StringBuilder builder = new StringBuilder();

        String functionName = record.getSourceMethodName();
        // Names longer than ten characters are cut to seven plus "...", so they fill the column
        // exactly: "staticAnalysis" becomes "staticA...", while "clear" gets five leading spaces.
        if (functionName.length() > 10) {
          functionName = functionName.substring(0, 7) + "...";
        }

        builder.append("["
            + record.getLevel()
            + "] CodeAnt("
            + String.format("%10s", functionName)
            + ") : "
            + record.getMessage() + "\n");
        return builder.toString();
      }
    }) {
      // Flushed after each record, so every message appears when it is logged.
      @Override
      public synchronized void publish(LogRecord record) {
        super.publish(record);
        flush();
      }
    };
    // Keeps records from also going to the parent loggers' handlers, so each message is printed
    // only by the handler added below.
    logger.setUseParentHandlers(false);
    // A second handler would print every record once more.
    if (logger.getHandlers().length == 0) {
      logger.addHandler(handler);
    }
  }

  /**
   * The order matters because makeDictionary works on the graphs that makeCFGFromFile has just
   * built; the returned array is the function list of the analyzed result.
   */
  public FunctionCFG[] staticAnalysis(String fileName) {
    logger.info("*** STATIC ANALYSIS");
    System.out.println("*** STATIC ANALYSIS");
    codeAnalyzer.makeCFGFromFile(fileName);
    codeAnalyzer.makeDictionary();
    return getAnalyzedResult().getFunctions();
  }

  /**
   * Criteria are chosen through the gatherer before procedeSlice runs, and both options are passed
   * to it unchanged.
   */
  public Set<CFGNode> doCodeSlice(CriteriaGatherer criteriaGatherer, boolean upCallOption, boolean globalOption) {
    System.out.println("*** Code Slicing");
    Timer timer = new Timer();
    timer.startTimer();
    codeAnalyzer.selectCriteria(criteriaGatherer);
    codeAnalyzer.procedeSlice(upCallOption, globalOption);

    // Timing is only logged: the quotient and the remainder by 1000 are joined with a dot, so an
    // elapsed value of 3250 logs as 3.250sec, and anything thrown here is dropped.
    try {
      timer.endTimer();
      logger.info("processTime : " + SliceVisitor.processingTime);
      logger.info((timer.getElapsedTime() / 1000) + "." + (timer.getElapsedTime() % 1000) + "sec");
    } catch (Exception e) {

    }

    return getAnalyzedResult().getSliceset();
  }

  public void printCFGInFile(String outFileName) {
    printCFGInFile(outFileName, false);
  }

  /**
   * Writes through a new CodePrinterForSlicedCode on the given file name; the flag goes to the
   * analyzer, and the one-argument overload sets it to false.
   */
  public void printCFGInFile(String outFileName, boolean printSlicedOutCodeAsCommentOption) {
    logger.info("***print processing ");
    System.out.println("***print processing ");
    CodePrinterForSlicedCode cp = new CodePrinterForSlicedCode(outFileName);
    codeAnalyzer.printCFGInFile(cp, printSlicedOutCodeAsCommentOption);
  }

  /**
   * Each flat* method follows the same steps with a different maker: a fresh static analysis of
   * the input, every node marked as part of the slice, then a CodeCopier writes the output using
   * the header of the analyzed result.
   */
  public void flatArrayExpression(String inFileName, String outFileName) {
    staticAnalysis(inFileName);
    AnalyzedResult ar = getAnalyzedResult();
    addAllNodeToTheSliceset();
    CodeCopier cp = new CodeCopier(new ArrayFlatteningCodeMaker(ar, true));
    Header header = ar.getHeader();
    try {
      // Any exception from printing, checked or not, is rethrown wrapped in a RuntimeException.
      cp.print(outFileName, header, ar, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Same steps as flatArrayExpression, with StructFlatteningCodeMaker as the maker.
   */
  public void flatStructs(String inFileName, String outFileName) {
    staticAnalysis(inFileName);
    AnalyzedResult ar = getAnalyzedResult();
    addAllNodeToTheSliceset();
    CodeCopier cp = new CodeCopier(new StructFlatteningCodeMaker(ar, true));
    Header header = ar.getHeader();
    try {
      cp.print(outFileName, header, ar, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Same steps as flatArrayExpression, with StarFlatteningCodeMaker as the maker.
   */
  public void flatStarOperator(String inFileName, String outFileName) {
    staticAnalysis(inFileName);
    AnalyzedResult ar = getAnalyzedResult();
    addAllNodeToTheSliceset();
    CodeCopier cp = new CodeCopier(new StarFlatteningCodeMaker(ar, true));
    Header header = ar.getHeader();
    try {
      cp.print(outFileName, header, ar, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Same steps as flatArrayExpression, with AmperFlatteningCodeMaker as the maker.
   */
  public void flatAmperOperatorUsingMemoryMap(String inFileName, String outFileName) {
    staticAnalysis(inFileName);
    AnalyzedResult ar = getAnalyzedResult();
    addAllNodeToTheSliceset();
    CodeCopier cp = new CodeCopier(new AmperFlatteningCodeMaker(ar, true));
    Header header = ar.getHeader();
    try {
      cp.print(outFileName, header, ar, true);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

  }

  /**
   * Puts every node of every function into the slice set, and each BranchNode into the branch set
   * as well, so the whole program counts as the slice.
   */
  private void addAllNodeToTheSliceset() {
    for (FunctionCFG cfg : getAnalyzedResult().getFunctions()) {
      for (CFGNode n : cfg.getNodes()) {
        getAnalyzedResult().getSliceset().add(n);
        if (n instanceof BranchNode) {
          getAnalyzedResult().getBranchset().add(n);
        }
      }
    }
  }

  /**
   * Returns the same object as the deprecated getAnalyzeResult: the analyzer's current result.
   */
  public AnalyzedResult getAnalyzedResult() {
    return codeAnalyzer.getAnalyzeResult();
  }

  /**
   * The pointer graph, the memory map and the names of flattened structs are process-wide statics.
   * Call this between inputs, or one file's data stays in place for the next.
   */
  public void clear() {
    PointerDependencyAnalyzer.getInstance().clear();
    MemoryMap.clear();
    DeclFlatHistory.getInstance().clear();
  }

  /**
   * Runs static analysis and a slice with both options on. It then keeps each function that is
   * alive or whose name DW_OSEK.isTaskName accepts, with that function trimmed by Slicer to the
   * nodes in the slice set.
   */
  @Deprecated
  public FunctionCFG[] getSlicedDownCFG(String fileName, CriteriaGatherer criteria) {
    ArrayList<FunctionCFG> slicedDownCFGList = new ArrayList<FunctionCFG>();
    staticAnalysis(fileName);
    doCodeSlice(criteria, true, true);

    for (FunctionCFG function : getAnalyzeResult().getFunctions()) {
      if (function.isAlive() || DW_OSEK.isTaskName(function.getFunctionName())) {
        FunctionCFG trimedCFG = new Slicer().collanderSliceset(function, getAnalyzeResult().getSliceset());
        slicedDownCFGList.add(trimedCFG);
      }
    }

    return slicedDownCFGList.toArray(new FunctionCFG[slicedDownCFGList.size()]);
  }

  /**
   * Like doCodeSlice, but it slices only over the given functions and prints no banner.
   */
  @Deprecated
  public Set<CFGNode> doCodeSlice(FunctionCFG[] functions, CriteriaGatherer criteriaGatherer, boolean upCallOption, boolean globalOption) {
    Timer timer = new Timer();
    timer.startTimer();
    codeAnalyzer.selectCriteria(criteriaGatherer);
    codeAnalyzer.procedeSlice(functions, upCallOption, globalOption);
    try {
      timer.endTimer();
      logger.info("processTime : " + SliceVisitor.processingTime);
      logger.info((timer.getElapsedTime() / 1000) + "." + (timer.getElapsedTime() % 1000) + "sec");
    } catch (Exception e) {
    }
    return getAnalyzeResult().getSliceset();
  }

  @Deprecated
  public void printCFGInFile(CodePrinterForSlicedCode cp) {
    logger.info("***print processing ");
    codeAnalyzer.printCFGInFile(cp, false);

  }

  /**
   * Sets both slicing options to true.
   */
  @Deprecated
  public void analyze(String fileName, CriteriaGatherer criteriaGatherer) {
    analyze(fileName, criteriaGatherer, true, true);
  }

  /**
   * Builds the graphs and the dictionary and then slices, in the same order as staticAnalysis
   * followed by doCodeSlice, but it prints no console banners and returns nothing.
   */
  @Deprecated
  public void analyze(String fileName, CriteriaGatherer criteriaGatherer, boolean upCallOption, boolean globalOption) {

    logger.info("***ANALYZE");
    Timer timer = new Timer();
    timer.startTimer();
    codeAnalyzer.makeCFGFromFile(fileName);
    codeAnalyzer.makeDictionary();

    codeAnalyzer.selectCriteria(criteriaGatherer);
    codeAnalyzer.procedeSlice(upCallOption, globalOption);
    try {
      timer.endTimer();
      logger.info("processTime : " + SliceVisitor.processingTime);
      logger.info((timer.getElapsedTime() / 1000) + "." + (timer.getElapsedTime() % 1000) + "sec");
    } catch (Exception e) {

    }

  }

  @Deprecated
  public void analyzeWithProperty(String fileName, String propertyFile) {
    analyze(fileName, new CriteriaGathererWithProperty(propertyFile), true, true);
  }

  /**
   * Maps the option to a CriteriaGathererWithAssertByKeyboard or a
   * CriteriaGathererWithFunctionByKeyboard. ANALYZE_WITHOUTSLICE passes a null gatherer, and any
   * other value is ignored.
   */
  @Deprecated
  public void analyze(String fileName, int slicingOption) {
    if (slicingOption == ANALYZE_ASSERT_SLICE) {
      analyze(fileName, new CriteriaGathererWithAssertByKeyboard(), true, true);
    } else if (slicingOption == ANALYZE_FUNCTION_SLICE) {
      analyze(fileName, new CriteriaGathererWithFunctionByKeyboard(), true, true);
    } else if (slicingOption == ANALYZE_WITHOUTSLICE) {
      analyze(fileName, null, true, true);
    }
  }

  /**
   * Returns the same object as getAnalyzedResult.
   */
  @Deprecated
  public AnalyzedResult getAnalyzeResult() {
    return codeAnalyzer.getAnalyzeResult();
  }
}
