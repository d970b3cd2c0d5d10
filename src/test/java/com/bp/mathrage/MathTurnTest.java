/*
 * Checks MathEval on fixed expressions, then samples MathRandomExpr and
 * MathActivity.GenerateMathTurn thousands of times per difficulty, since their output is random.
 */
package com.bp.mathrage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class MathTurnTest extends GameTestBase {

    @Test
    public void evaluatesWithPrecedenceBracketsAndRealDivision() {
        MathEval eval = new MathEval();
        assertEquals(3.0, eval.evaluate("12 / 4"), 0);
        assertEquals(-26.0, eval.evaluate("7 - (2 + 9) * 3"), 0);
        assertEquals(2.0, eval.evaluate("8 / (6 - 2)"), 0);
        // 7 / 2 gives 3.5, not 3, so the evaluator does not do integer division.
        assertEquals(3.5, eval.evaluate("7 / 2"), 0);
    }

    @Test
    public void equationsComeOutWholeWithOneMoreOperatorAboveEasy() {
        MathRandomExpr expr = new MathRandomExpr();
        MathEval eval = new MathEval();
        for (int diff = 0; diff < 3; diff++) {
            for (int i = 0; i < 3000; i++) {
                String equation = expr.GenerateExpr(diff, 1);
                double value = eval.evaluate(equation);
                // rint equals the value only for a whole result; deleting all but the operator
                // characters leaves their count, 2 on easy and 3 above.
                assertEquals(equation, Math.rint(value), value, 0);
                assertEquals(equation, diff == 0 ? 2 : 3, equation.replaceAll("[^-+*/]", "").length());
            }
        }
    }

    @Test
    public void eachTurnHoldsItsRightAnswerAmongDistinctWrongOnes() {
        start();
        int[] circles = { 3, 3, 4 };
        for (int diff = 0; diff < 3; diff++) {
            activity.difficulty = diff;
            for (int i = 0; i < 500; i++) {
                // Clearing first makes turn() read the turn just generated.
                activity.GameTurns.clear();
                activity.GenerateMathTurn();
                List<Integer> answers = turn().AllResults;
                assertEquals(circles[diff], answers.size());
                // A set of the same size means no answer repeats.
                assertEquals(new HashSet<>(answers).size(), answers.size());
                // The right answer is the truncated value, and it must sit at CorrectResult.
                int right = (int) activity.matheval.evaluate(turn().Equation);
                assertEquals(turn().Equation, right, (int) answers.get(turn().CorrectResult));
            }
        }
    }
}
