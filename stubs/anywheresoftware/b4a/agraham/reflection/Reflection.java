// Stand-in for the B4A Reflection library (agraham): field access and method calls through java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    /** The object that GetField and RunMethod act on. */
    public Object Target;

    /** The named field of Target, of any visibility, declared in its class or a superclass. */
    public Object GetField(String name) throws Exception {
        for (Class<?> type = Target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(Target);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Calls the named method of Target without arguments, of any visibility, declared in its class or a superclass. */
    public Object RunMethod(String name) throws Exception {
        for (Class<?> type = Target.getClass(); ; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(Target);
            } catch (NoSuchMethodException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Calls a public static method; types are the parameters' class names, null for none. */
    public Object RunStaticMethod(String className, String method, Object[] params, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = Class.forName(types[i]);
        }
        return Class.forName(className).getMethod(method, classes).invoke(null, params);
    }
}
