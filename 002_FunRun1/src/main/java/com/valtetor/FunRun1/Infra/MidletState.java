/*
 * Holds a single mutable int that callers read and overwrite through plain accessors.
 */
package com.valtetor.FunRun1.Infra;

public class MidletState 
{
        private int state;

        public int getValue() {
            return state;
        }

        public void setValue(int state) {
            this.state = state;
        }
    }
