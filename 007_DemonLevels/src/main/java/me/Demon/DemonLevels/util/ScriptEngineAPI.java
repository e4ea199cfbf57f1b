/*
 * Evaluates a whitelisted arithmetic formula with the JDK script engine and returns the result as
 * a whole number.
 */
package me.Demon.DemonLevels.util;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptEngineAPI {

    /**
     * Only digits, whitespace, + - * / and parentheses are evaluated; anything else, or a script
     * error, returns 0. A fractional result is truncated.
     */
    public static BigInteger getExpFormat(String ExpFormat) {
        if (isValidExpression(ExpFormat)) {
            try {
                ScriptEngineManager manager = new ScriptEngineManager();
                ScriptEngine engine = manager.getEngineByName("JavaScript");
                Object result = engine.eval(ExpFormat);
                // The result passes through its string form into BigDecimal, so 7/2, which
                // evaluates to 3.5, yields 3.
                return new BigDecimal(result.toString()).toBigInteger();
            } catch (ScriptException e) {
                e.printStackTrace();
            }
        }

        return new BigInteger("0");
    }

    private static boolean isValidExpression(String expression) {
        // The pattern requires at least one character, so an empty string also returns 0.
        return expression.matches("[0-9\\s+\\-*/()]+");
    }
}
