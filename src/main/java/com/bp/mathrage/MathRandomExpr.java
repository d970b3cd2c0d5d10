/*
 * Builds a random arithmetic expression as a space-separated string: a two-number starting
 * operation, then one or two more numbers placed before or after it. GenerateExpr resets state and
 * calls getPrimaryOperation, and the fields LastOper and randExpression carry the last operator
 * and the expression built so far from step to step. Operators alternate between the
 * multiplicative and additive groups, and a sum is bracketed before a multiplicative step.
 * MathEval evaluates the partial expression so that divisions and products can be adjusted.
 */
package com.bp.mathrage;

import java.util.Random;

//Generates randomized equations for the Math Rage game.
//The shape of the expression is driven by:
// ------//------
//LevelsPass
//how many extra operations (and brackets) get added to the primary operation
// ------//------
// MaxNumber
//the maximum for any random number
// ------//------
//To generate the expression call the GenerateExpr function
public class MathRandomExpr {
    public int exprLevel = 0;
    public int LevelsPass = 0;
    public int MaxNumber = 10;//Max number.
    private MathEval math = new MathEval();
    private Random rnd = new Random();
    private String LastOper;
    private String randExpression;

    /**
     * Picks one of the four operator characters with equal chance, using a random index into the
     * operator string.
     */
    private String getRandomOper() {
        int a = rnd.nextInt(4);
        return "/+-*".substring(a, a+1);
    }//generate random math operation

    private String getPrimaryOperation() {
        String initOper = getRandomOper();
        LastOper = initOper;
        int x = 0;
        int y = 0;
        x = rnd.nextInt(MaxNumber) + 1;
        y = rnd.nextInt(MaxNumber);
        // The pre-increment shifts y from 0..MaxNumber-1 to 1..MaxNumber, so y is never zero, and
        // the loop rerolls while the pair is equal; e.g. MaxNumber 9, x=5 and a rolled y of 3 give
        // 5 - 4.
        while (x == ++y) {
            x = rnd.nextInt(MaxNumber) + 1;
            y = rnd.nextInt(MaxNumber);
        }
        //for division get multiple of initial value, because sometimes x % y != 0
        int a;
        // Replaces x with y times 2 or 3 so the division is exact, e.g. y=4 and a=3 give 12 / 4 =
        // 3.
        if (initOper.equalsIgnoreCase("/")){
            a = rnd.nextInt(2) + 2;
            x=  a * y;
        }
        return Integer.toString(x) + " " + initOper + " " + Integer.toString(y);
    }

    public String GenerateExpr(int diff, int doOver)
    {
        int x = 0;
        int rnd1 = 0;
        randExpression = "";
        exprLevel = 0;
        LevelsPass = diff;

        // Difficulty 1 and 2 cap numbers at 9; any other value keeps the current MaxNumber, which
        // starts at 10.
        if (diff == 1) {
            MaxNumber = 9;
        }
        if (diff == 2) {
            MaxNumber = 9;
        }

        randExpression = getPrimaryOperation();
        // Difficulty 0 adds one step and difficulty 1 or more adds two, giving three or four
        // numbers in total.
        for (int i = 0, max = Math.min(2, LevelsPass + 1); i < max; i++) {
            //alternate between additive and multiplicative operations
            String oper = getRandomOper();
            // Rerolls until oper is from the other group than LastOper: * or / after + or -, and +
            // or - after * or /.
            while (((LastOper.equalsIgnoreCase("/")) || (LastOper.equalsIgnoreCase("*"))) &&
                    ((oper.equalsIgnoreCase("/")) || (oper.equalsIgnoreCase("*"))) ||
                    ((LastOper.equalsIgnoreCase("-")) || (LastOper.equalsIgnoreCase("+"))) &&
                            ((oper.equalsIgnoreCase("-")) || (oper.equalsIgnoreCase("+")))
                    )
            {
                oper = getRandomOper();
            }

            // A value of 0 puts the new number in front of the expression, and 1 appends it at the
            // end.
            rnd1 = rnd.nextInt(2);
            if (rnd1 != 1)
            {
                // The previous operator was additive, so the bracket makes that sum evaluate
                // before the new multiplicative step.
                if ((LastOper.contains("+")) || (LastOper.contains("-")))
                {
                    randExpression = "(" + randExpression + ")";
                }

                int res = (int)math.evaluate(randExpression);

                x = rnd.nextInt(MaxNumber) + 1;
                while (x == res)
                {
                    x = rnd.nextInt(MaxNumber) + 1;
                }
                //keep divisions and big products manageable
                if ( ((x < 8) && (oper.equalsIgnoreCase("/"))) || (((x*res)>70) && (oper.equalsIgnoreCase("*"))) )
                {
                    while (((oper.equalsIgnoreCase("/")) && (LastOper.equalsIgnoreCase(oper))) || ( ((x*res)>80) && (oper.equalsIgnoreCase("*")) ))
                    {
                        oper = getRandomOper();
                    }
                    LastOper = oper;
                }
                // For a leading division x must be a multiple of res; e.g. res=4 and x=6 fail 6 %
                // 4, so x becomes 4 or 8, and 8 / (expression) gives 2.
                if ((oper.equalsIgnoreCase("/")) && ((res > x) || (x % res != 0)))
                {
                    x = Math.abs(res * (rnd.nextInt(2)+1));
                }
                randExpression = Integer.toString(x) + " " + oper + " " + randExpression;
            }
            else
            {
                if ((LastOper.contains("+")) || (LastOper.contains("-")))
                {
                    randExpression = "(" + randExpression + ")";
                }

                int res = (int)math.evaluate(randExpression);

                x = rnd.nextInt(MaxNumber) + 1;
                //keep divisions and big products manageable
                if ( ((res < 8) && (oper.equalsIgnoreCase("/"))) || (((x*res)>80) && (oper.equalsIgnoreCase("*"))) )
                {
                    while (((oper.equalsIgnoreCase("/")) && (LastOper.equalsIgnoreCase(oper))) || ( ((x*res)>80) && (oper.equalsIgnoreCase("*")) ))
                    {
                        oper = getRandomOper();
                    }
                    LastOper = oper;
                }

                while (res == x)
                {
                    x = rnd.nextInt(MaxNumber) + 1;
                }

                // Rerolls x from 1 to 9 until it divides res, which ends because 1 divides any
                // value; e.g. res=12 can end on 1, 2, 3, 4 or 6.
                if ((oper.equalsIgnoreCase("/")) && (res % x != 0))
                {
                    while (res % x != 0)
                    {
                        x = rnd.nextInt(9) + 1;
                    }
                }
                randExpression = randExpression + " " + oper + " " + Integer.toString(x);
            }
            LastOper = oper;
        }
        return randExpression;
    }
}
