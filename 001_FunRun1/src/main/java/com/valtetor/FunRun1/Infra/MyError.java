/*
 * Prints the message and throws a java.lang.Error carrying it whenever the given condition is
 * false.
 */
package com.valtetor.FunRun1.Infra;

public class MyError {

    public static void check (boolean i_condition, String i_message) throws java.lang.Error {
        if (!i_condition) {
            System.out.println("assert: " + i_message);
            throw new java.lang.Error(i_message);
        }
    }
    
}
