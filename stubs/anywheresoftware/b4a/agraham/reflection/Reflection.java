// Stand-in for the B4A Reflection library (agraham): field access and method calls through java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Reads fields of and calls methods on {@link #Target}, and calls static methods by name. */
public class Reflection {

    /** The object that GetField and RunMethod act on. */
    public Object Target;

    /** Returns the named field of Target, of any visibility, declared in its class or a superclass. */
    public Object GetField(String name) throws Exception {
        if (Target == null) {
            throw new NullPointerException("Reflection.Target is null");
        }
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls the named no-argument method of Target, of any visibility, searching superclasses. */
    public Object RunMethod(String name) throws Exception {
        if (Target == null) {
            throw new NullPointerException("Reflection.Target is null");
        }
        Method m = null;
        // a public method reached through a public class or interface needs no access override
        try {
            Method pub = Target.getClass().getMethod(name);
            if (Modifier.isPublic(pub.getDeclaringClass().getModifiers())) {
                m = pub;
            }
        } catch (NoSuchMethodException e) {
            // fall back to the declared methods
        }
        if (m == null) {
            for (Class<?> c = Target.getClass(); c != null && m == null; c = c.getSuperclass()) {
                try {
                    Method d = c.getDeclaredMethod(name);
                    if (d.trySetAccessible()) {
                        m = d;
                    }
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
        }
        if (m == null) {
            throw new NoSuchMethodException(name);
        }
        return invoke(m, Target, new Object[0]);
    }

    /**
     * Calls a static method of the named class. types are the parameter class names
     * ("java.lang.String", or primitive names such as "int"); null params and types mean none.
     */
    public Object RunStaticMethod(String className, String method, Object[] params, String[] types)
            throws Exception {
        Class<?> cls = Class.forName(className);
        Class<?>[] paramTypes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < paramTypes.length; i++) {
            paramTypes[i] = classForName(types[i]);
        }
        Object[] args = params == null ? new Object[0] : params;
        Method m = null;
        for (Class<?> c = cls; c != null && m == null; c = c.getSuperclass()) {
            try {
                m = c.getDeclaredMethod(method, paramTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        if (m == null) {
            throw new NoSuchMethodException(className + "." + method);
        }
        if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
            m.setAccessible(true);
        }
        return invoke(m, null, args);
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }

    private static Class<?> classForName(String name) throws ClassNotFoundException {
        switch (name) {
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "short": return short.class;
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            default: return Class.forName(name);
        }
    }
}
