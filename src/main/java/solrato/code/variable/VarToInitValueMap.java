package solrato.code.variable;

import solrato.code.expression.Expression;
import solrato.kdw.myutil.MyHashMap;

/**
 * Variable의 초기값 표현식을 담는 MAP
 * Expression은 다양한 타입을 가지기 때문에
 * 값담는 부분은 Expression[]으로 구분했다.
 */
public class VarToInitValueMap extends MyHashMap<Variable, Expression[]> {

    private static VarToInitValueMap instance = null;

    private VarToInitValueMap() {
    }

    /**
     * Created on the first call, and every later caller gets this same shared map.
     */
    public static VarToInitValueMap getInstance() {
        if (instance == null) {
            instance = new VarToInitValueMap();
        }

        return instance;
    }

}
