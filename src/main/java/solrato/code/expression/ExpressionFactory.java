/*
 * Converts CDT C/C++ syntax tree nodes into the analysis' own Expression tree. The central
 * overload recurses through binary, unary, call, subscript and cast nodes, handing every child the
 * same CFG node and a pointer level adjusted by dereference, address-of and member-pointer
 * operators, and it maps CDT's integer operator and literal codes to Operator and PremitiveType.
 * The other overloads feed it: the one-argument form starts at level zero with no node, the
 * initializer form accepts only equals-initializers, and the CFG form reuses an expression a
 * statement already holds. Unsupported shapes are logged and raise an exception rather than
 * yielding a partial tree.
 */
package solrato.code.expression;

import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.IASTArraySubscriptExpression;
import org.eclipse.cdt.core.dom.ast.IASTBinaryExpression;
import org.eclipse.cdt.core.dom.ast.IASTCastExpression;
import org.eclipse.cdt.core.dom.ast.IASTEqualsInitializer;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFieldReference;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTInitializer;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTInitializerList;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTTypeIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTUnaryExpression;

import solrato.ant.CodeAnt;
import solrato.cfg.parser.CFGNode;
import solrato.code.expression.kind.ArrayExpression;
import solrato.code.expression.kind.BinaryExpression;
import solrato.code.expression.kind.CallExpression;
import solrato.code.expression.kind.CastExpression;
import solrato.code.expression.kind.FieldExpression;
import solrato.code.expression.kind.IdExpression;
import solrato.code.expression.kind.LiteralExpression;
import solrato.code.expression.kind.NullExpression;
import solrato.code.expression.kind.TypeIdExpression;
import solrato.code.expression.kind.UnaryExpression;
import solrato.code.statement.IExpressionStatement;
import solrato.code.variable.Operator;
import solrato.code.variable.PremitiveType;
import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.exception.UncompileableException;
import solrato.kdw.myutil.CDTID;

public class ExpressionFactory {

    /**
     * Entry for a standalone expression: no CFG node and pointer level zero, so every node of the
     * result carries a null node unless one is set later.
     */
    public static Expression createExpression(IASTExpression expression) {
        return createExpression(null, expression, 0);
    }

    /**
     * Only an equals-initializer whose clause is an identifier, literal, binary, unary or cast
     * expression is converted, each through the one-argument overload. A brace list is logged and
     * yields null, a null initializer yields null, and any other clause, such as a function call,
     * throws UncompileableException.
     */
    public static Expression createExpression(IASTInitializer initializer) {
        Expression exp = null;
        if (initializer instanceof IASTEqualsInitializer) {
            IASTInitializerClause inits = ((IASTEqualsInitializer) initializer).getInitializerClause();
            if (inits instanceof IASTIdExpression) {
                exp = createExpression((IASTIdExpression) inits);
            } else if (inits instanceof IASTLiteralExpression) {
                exp = createExpression((IASTLiteralExpression) inits);
            } else if (inits instanceof IASTBinaryExpression) {
                exp = createExpression((IASTBinaryExpression) inits);
            } else if (inits instanceof IASTUnaryExpression) {
                exp = createExpression((IASTUnaryExpression) inits);
            } else if (inits instanceof IASTCastExpression) {
                exp = createExpression((IASTCastExpression) inits);
            } else if (inits instanceof IASTInitializerList) {
                // exp stays null here, so the caller receives null for an initializer like {1, 2}.
                CodeAnt.logger.warning("DOES NOT HANLDE MULTIPLE INIT VALUE on " + initializer
                        .getRawSignature());
            } else {
                Logger logger = Logger.getLogger(CodeAnt.class.getName());
                logger.severe("Compile error - unknown initializer detected\n"
                        + inits.getClass() + "\n" + inits
                        .getRawSignature());
                // The clause's source text is logged first through a logger named after CodeAnt
                // and then carried in the exception message.
                throw new UncompileableException("compile error on " + inits.getRawSignature());
            }
            return exp;
        } else if (initializer == null) {
            return null;
        } else if (initializer != null) {
            // Reached only for a non-null initializer that is not an equals-initializer; it is
            // logged and then falls through to the RuntimeException below.
            CodeAnt.logger.severe("WHAT the hell is " + initializer.getClass());
        }
        CodeAnt.logger.severe("BB" + initializer);
        CodeAnt.logger.severe(initializer.getRawSignature());
        throw new RuntimeException();
    }

    public static Expression createExpression(CFGNode node) {
        // Builds nothing new: it takes the expression the statement already owns and stamps this
        // CFG node on it, so the change is visible to every holder of that object. Other statement
        // kinds give null.
        if (node.getStatement() instanceof IExpressionStatement) {
            Expression exp = ((IExpressionStatement) node.getStatement()).getExpression();
            exp.setNode(node);
            return exp;
        }
        return null;
    }

    /**
     * Recursive core: pointer is the level of the node being built and each branch decides the
     * level of its children. Example for *p = &x at level 0: the assignment and both unary nodes
     * get level 0, p is built at -1 under the dereference and x at 1 under the address-of. A null
     * expression becomes a NullExpression and an unknown node kind is logged and throws
     * NotHandledCaseException.
     */
    public static Expression createExpression(CFGNode n, IASTExpression expression, int pointer) {
        if (expression instanceof IASTBinaryExpression) {
            IASTExpression operand1 = ((IASTBinaryExpression) expression).getOperand1();
            IASTExpression operand2 = ((IASTBinaryExpression) expression).getOperand2();
            int operator = ((IASTBinaryExpression) expression).getOperator();
            Operator oper = getBinaryOperator(operator);
            Expression op1 = null;
            // For a pointer-to-member arrow the left operand is the object pointer, so it is built
            // one level higher than the expression; the right operand always keeps the incoming
            // level.
            if(oper == Operator.PMARROW) {
            	op1 = createExpression(n, operand1, pointer + 1);
            }
            else {
            	op1 = createExpression(n, operand1, pointer);	
            }
            Expression op2 = createExpression(n, operand2, pointer);
            // The binary node itself keeps the incoming level and the full source text of the
            // expression.
            return new BinaryExpression(n, pointer, op1, op2, oper,
                    expression.getRawSignature());
        } else if (expression instanceof IASTUnaryExpression) {
            Operator operator = getUnaryOperator(((IASTUnaryExpression) expression)
                    .getOperator());
            IASTExpression subexpression = ((IASTUnaryExpression) expression)
                    .getOperand();
            String code = expression.getRawSignature();
            // dereference lowers and address-of raises the operand's pointer level
            Expression op;
            if (operator == Operator.STAR) {
            	op = createExpression(n, subexpression, pointer - 1);
            }
            else if(operator == Operator.AMPER){
            	op = createExpression(n, subexpression, pointer + 1);
            }
            else {
            	// Other unary operators, including brackets, pass the level through unchanged, so
            	// (p) is built at the same level as p.
            	op = createExpression(n, subexpression, pointer);
            }
            // The unary node stays at the incoming level; only its operand moves.
            return new UnaryExpression(n, pointer, op, operator, code);
        } else if (expression instanceof IASTIdExpression) {
            return new IdExpression(n, (IASTIdExpression) expression, pointer);
        } else if (expression instanceof IASTFieldReference) {
            return new FieldExpression(n, (IASTFieldReference) expression, pointer);
        } else if (expression instanceof IASTFunctionCallExpression) {
            // functionName is the raw text of the callee, while functionID wraps its resolved
            // binding. Only a callee that is a bare identifier is accepted, so calls through a
            // field such as s.f() or through a bracketed dereference such as (*fp)() are logged
            // and throw.
            String functionName = ((IASTFunctionCallExpression) expression).getFunctionNameExpression()
                    .getRawSignature();
            IASTFunctionCallExpression cexp = ((IASTFunctionCallExpression) expression);
            if (!(cexp.getFunctionNameExpression() instanceof IASTIdExpression)) {
                Logger.getLogger(CodeAnt.class.getName()).severe(
                        "UNKNOWN CLASS TYPE : " + cexp.getRawSignature() + "\n"
                                + cexp.getFunctionNameExpression().getClass());
                throw new RuntimeException("UNKNOWN CLASS TYPE");
            }
            IASTIdExpression idexp = (IASTIdExpression) cexp.getFunctionNameExpression();
            CDTID functionID = new CDTID(idexp.getName().resolveBinding());
            IASTInitializerClause[] arguments = ((IASTFunctionCallExpression) expression)
                    .getArguments();
            Expression[] argumentExpressions = new Expression[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                // Each argument starts a fresh tree at level zero, independent of the call's own
                // level, and each argument clause is cast to an expression.
                argumentExpressions[i] = createExpression(n,
                        (IASTExpression) arguments[i], 0);
            }
            return new CallExpression(n, pointer, functionName, functionID,
                    argumentExpressions, expression.getRawSignature());
        } else if (expression instanceof IASTArraySubscriptExpression) {
            IASTExpression arrExpression = ((IASTArraySubscriptExpression) expression)
                    .getArrayExpression();
            IASTExpression idxExpression = ((IASTArraySubscriptExpression) expression)
                    .getSubscriptExpression();
            Expression arrExp = createExpression(n, arrExpression, pointer);
            // The array part keeps the subscript's level while the index always starts at zero;
            // for a[i] at level 1, a is built at 1 and i at 0.
            Expression idxExp = createExpression(n, idxExpression, 0);
            return new ArrayExpression(n, pointer, arrExp, idxExp);
        } else if (expression instanceof IASTLiteralExpression) {
            PremitiveType type = getType((IASTLiteralExpression) expression);
            // getValue supplies the literal's characters, stored as the value, while the raw
            // signature is kept separately as the code text.
            char[] literal = ((IASTLiteralExpression) expression).getValue();
            String code = expression.getRawSignature();
            return new LiteralExpression(n, pointer, type, String.valueOf(literal), code);
        } else if (expression instanceof IASTTypeIdExpression) {
            String code = expression.getRawSignature();
            return new TypeIdExpression(n, pointer, code);
        } else if (expression instanceof IASTCastExpression) {
            // The operand is built at the cast's own level; the target type is not used to adjust
            // it.
            Expression exp = createExpression(n, ((IASTCastExpression) expression).getOperand(), pointer);
            return new CastExpression(n, ((IASTCastExpression) expression),
                    pointer, exp, expression.getRawSignature());
        } else if (expression == null) {
            // A missing child becomes a NullExpression carrying only the CFG node, so a tree built
            // by this overload has no null children.
            return new NullExpression(n);
        }
        // expression is non-null here because null was handled just above.
        CodeAnt.logger.severe(expression + expression.getRawSignature());
        throw new NotHandledCaseException();

    }

    /**
     * Translates a CDT binary operator code into Operator one to one; an unlisted code is logged
     * and throws RuntimeException.
     */
    private static Operator getBinaryOperator(int operator) {
        switch (operator) {
            case IASTBinaryExpression.op_assign:
                return Operator.ASSIGN;
            case IASTBinaryExpression.op_binaryAnd:
                return Operator.BINARY_AND;
            case IASTBinaryExpression.op_binaryAndAssign:
                return Operator.BINARY_AND_ASSIGN;
            case IASTBinaryExpression.op_binaryOr:
                return Operator.BINARY_OR;
            case IASTBinaryExpression.op_binaryOrAssign:
                return Operator.BINARY_OR_ASSIGN;
            case IASTBinaryExpression.op_binaryXor:
                return Operator.BINARY_XOR;
            case IASTBinaryExpression.op_binaryXorAssign:
                return Operator.BINARY_XOR_ASSIGN;
            case IASTBinaryExpression.op_divide:
                return Operator.DIVIDE;
            case IASTBinaryExpression.op_divideAssign:
                return Operator.DIVIDE_ASSIGN;
            case IASTBinaryExpression.op_equals:
                return Operator.EQUAL;
            case IASTBinaryExpression.op_greaterEqual:
                return Operator.GREATER_EQUAL;
            case IASTBinaryExpression.op_greaterThan:
                return Operator.GREATER;
            case IASTBinaryExpression.op_lessEqual:
                return Operator.LESS_EQUAL;
            case IASTBinaryExpression.op_lessThan:
                return Operator.LESS;
            case IASTBinaryExpression.op_logicalAnd:
                return Operator.LOGICAL_AND;
            case IASTBinaryExpression.op_logicalOr:
                return Operator.LOGICAL_OR;
            case IASTBinaryExpression.op_max:
                return Operator.MAX;
            case IASTBinaryExpression.op_min:
                return Operator.MIN;
            case IASTBinaryExpression.op_minus:
                return Operator.MINUS;
            case IASTBinaryExpression.op_minusAssign:
                return Operator.MINUS_ASSIGN;
            case IASTBinaryExpression.op_modulo:
                return Operator.MODULO;
            case IASTBinaryExpression.op_moduloAssign:
                return Operator.MODULO_ASSIGN;
            case IASTBinaryExpression.op_multiply:
                return Operator.MULTIPLY;
            case IASTBinaryExpression.op_multiplyAssign:
                return Operator.MULTIPLY_ASSIGN;
            case IASTBinaryExpression.op_notequals:
                return Operator.NOTEQUALS;
            case IASTBinaryExpression.op_pmarrow:
                return Operator.PMARROW;
            case IASTBinaryExpression.op_pmdot:
                return Operator.PMDOT;
            case IASTBinaryExpression.op_plus:
                return Operator.PLUS;
            case IASTBinaryExpression.op_plusAssign:
                return Operator.PLUS_ASSIGN;
            case IASTBinaryExpression.op_shiftLeft:
                return Operator.SHIFT_LEFT;
            case IASTBinaryExpression.op_shiftLeftAssign:
                return Operator.SHIFT_LEFT_ASSIGN;
            case IASTBinaryExpression.op_shiftRight:
                return Operator.SHIFT_RIGHT;
            case IASTBinaryExpression.op_shiftRightAssign:
                return Operator.SHIFT_RIGHT_ASSIGN;
            case IASTBinaryExpression.op_ellipses:
                return Operator.ELLIPSE;
            default:
                Logger.getLogger("ExpressionFactory").severe("UNEXPECTED OPERATOR USAGE OCCURED IN " + ExpressionFactory.class.getName());
                throw new RuntimeException();
        }
    }

    /**
     * Translates a CDT unary operator code. Unary plus and minus map to the same PLUS and MINUS
     * values as the binary operators, so only the enclosing UnaryExpression or BinaryExpression
     * tells them apart. Codes not listed leave the switch and throw after logging.
     */
    public static Operator getUnaryOperator(int operator) {
        switch (operator) {
            case IASTUnaryExpression.op_postFixDecr:
                return Operator.POSTFIX_DECR;
            case IASTUnaryExpression.op_postFixIncr:
                return Operator.POSTFIX_INCR;
            case IASTUnaryExpression.op_prefixDecr:
                return Operator.PREFIX_DECR;
            case IASTUnaryExpression.op_prefixIncr:
                return Operator.PREFIX_INCR;

            case IASTUnaryExpression.op_amper:
                return Operator.AMPER;
            case IASTUnaryExpression.op_plus:
                return Operator.PLUS;
            case IASTUnaryExpression.op_tilde:
                return Operator.TILDE;
            case IASTUnaryExpression.op_minus:
                return Operator.MINUS;
            case IASTUnaryExpression.op_not:
                return Operator.NOT;
            case IASTUnaryExpression.op_star:
                return Operator.STAR;
            case IASTUnaryExpression.op_sizeof:
                return Operator.SIZEOF;
            case IASTUnaryExpression.op_alignOf:
                return Operator.ALIGNOF;
            case IASTUnaryExpression.op_bracketedPrimary:
                return Operator.BRACKET_PRIMARY;
            case IASTUnaryExpression.op_throw:
                return Operator.THROW;
            case IASTUnaryExpression.op_typeid:
                return Operator.TYPEID;
            case IASTUnaryExpression.op_sizeofParameterPack:
                return Operator.SIZEOF_PARAMETERPACK;
            
        }
        CodeAnt.logger.severe("UNEXPECTED OPERATOR in : ExpressionFactory");
        throw new RuntimeException();
    }

    /**
     * Literal kinds not listed are logged and throw RuntimeException.
     */
    private static PremitiveType getType(IASTLiteralExpression expression) {
        // True and false each get their own kind rather than one shared boolean kind.
        switch (expression.getKind()) {
            case IASTLiteralExpression.lk_char_constant:
                return PremitiveType.CHAR_CONST;

            case IASTLiteralExpression.lk_float_constant:
                return PremitiveType.FLOAT_CONST;

            case IASTLiteralExpression.lk_integer_constant:
                return PremitiveType.INT_CONST;

            case IASTLiteralExpression.lk_string_literal:
                return PremitiveType.STRING_CONST;

            case IASTLiteralExpression.lk_true:
                return PremitiveType.TRUE;

            case IASTLiteralExpression.lk_false:
                return PremitiveType.FALSE;
            case IASTLiteralExpression.lk_nullptr:
                return PremitiveType.NULLPTR;
        }
        CodeAnt.logger.severe("THIS IS UNEXPECTED TYPE in : ExpressionFactory");
        throw new RuntimeException();
    }

}
