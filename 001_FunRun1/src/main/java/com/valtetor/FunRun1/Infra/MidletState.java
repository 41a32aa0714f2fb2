/*
 * Holds one integer state; GraphicsConstants.confirm returns false once it reads 0.
 */
package com.valtetor.FunRun1.Infra;

public class MidletState 
{
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
