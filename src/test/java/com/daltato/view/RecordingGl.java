/*
 * Each call to create builds a new proxy with its own texture counter starting at 1, appending to
 * the list the caller passes in; the tests clear that list between frames when they look at a
 * single frame.
 */
package com.daltato.view;

import android.opengl.Matrix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * GL stand-in for the tests, since OpenGL does not draw under Robolectric: records each call as
 * its name and number arguments ("glDrawArrays 0 0 12"), hands out texture names and reads back
 * an identity matrix.
 */
final class RecordingGl {
  static GL11 create(final List<String> calls) {
    return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
        new InvocationHandler() {
          private int nextTexture = 1;

          @Override public Object invoke(Object proxy, Method method, Object[] args) {
            StringBuilder call = new StringBuilder(method.getName());
            // Methods without arguments arrive with args as null. Array and buffer arguments are
            // left out of the record, so glGetFloatv shows only its matrix name and offset.
            for (Object arg : args == null ? new Object[0] : args) {
              if (arg instanceof Number) {
                call.append(' ').append(arg);
              }
            }
            calls.add(call.toString());
            if (method.getName().equals("glGenTextures")) {
              ((int[]) args[1])[(Integer) args[2]] = nextTexture++;
            } else if (method.getName().equals("glGetFloatv") && args[1] instanceof float[]) {
              // The identity is written into the caller's array at the offset given in the call,
              // so matrix read-backs always give the identity.
              Matrix.setIdentityM((float[]) args[1], (Integer) args[2]);
            }
            Class<?> type = method.getReturnType();
            // Methods returning int give 0 and those returning boolean give false; void methods
            // take the null.
            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
          }
        });
  }
}
