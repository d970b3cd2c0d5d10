package com.bp.mathrage;

import net.objecthunter.exp4j.ExpressionBuilder;

//Evaluates the equations built by MathRandomExpr, e.g. "7 - (2 + 9) * 3" gives -26.
//Division is a real division; callers cast the value to int.
public class MathEval {
    public double evaluate(String expression) {
        return new ExpressionBuilder(expression).build().evaluate();
    }
}
