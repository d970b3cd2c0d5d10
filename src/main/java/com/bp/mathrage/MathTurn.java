package com.bp.mathrage;

import java.util.ArrayList;

//Class for generated ONE round for the game
//Contains exactly what player sees on screen during ONE round of the game.

public class MathTurn {
    public String Equation = "";
    public ArrayList<Integer> AllResults = new ArrayList<Integer>();
    /**
     * Index into AllResults of the right answer, compared with the index of the tapped circle.
     */
    public Integer CorrectResult = 0;
    public long TimeTurn = 0;

    public Integer Points = 0;
}
