/*
 * Unchecked exception raised when an input source file cannot be found during parsing.
 */
package solrato.cdt.functionfinder;

public class NotExistInputFile extends RuntimeException{
}
