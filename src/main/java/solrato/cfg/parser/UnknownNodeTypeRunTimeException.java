package solrato.cfg.parser;

/**
 * CFGNodeの種類が未知もしくは未定な場合の例外
 */
public class UnknownNodeTypeRunTimeException extends RuntimeException{
}
