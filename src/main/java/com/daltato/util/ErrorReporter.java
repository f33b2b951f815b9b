/*
 * Routes each reported throwable to the replaceable static handler, which by default prints its
 * stack trace.
 */
package com.daltato.util;

public final class ErrorReporter {

    public static interface ErrorCallback {
        public void handle(Throwable t);
    }

    public static void report(Throwable t) {
        handler.handle(t);
    }

    public static ErrorCallback handler = new ErrorCallback() {
        @Override
        public void handle(Throwable t) {
            t.printStackTrace();
        }
    };

}
