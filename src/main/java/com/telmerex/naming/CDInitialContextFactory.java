package com.telmerex.naming;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the naming context of the content delivery system. Its names are bound in the class-path
 * resource <code>cd_naming.properties</code>, each to the class of the object it resolves to; one
 * object is made per name, by the class's no-argument constructor.
 */
public class CDInitialContextFactory implements InitialContextFactory {
    private static Logger log = LoggerFactory.getLogger(CDInitialContextFactory.class);

    /** The class-path resource that binds the names. */
    public static final String BINDINGS_RESOURCE = "cd_naming.properties";

    private static Map<String, Object> objects = new HashMap<String, Object>();

    /**
     * Returns a context that resolves the bound names.
     *
     * @param environment not used
     * @throws NamingException when the bindings can't be read
     */
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Properties bindings = new Properties();
        try (InputStream in = CDInitialContextFactory.class.getClassLoader().getResourceAsStream(BINDINGS_RESOURCE)) {
            if (in != null) {
                bindings.load(in);
            }
        } catch (IOException e) {
            throw new NamingException("Could not read " + BINDINGS_RESOURCE + ": " + e.getMessage());
        }
        return new InitialContext(true) {
            @Override
            public Object lookup(String name) throws NamingException {
                return resolve(bindings, name);
            }
        };
    }

    private static synchronized Object resolve(Properties bindings, String name) throws NamingException {
        String className = bindings.getProperty(name);
        if (className == null) {
            throw new NameNotFoundException(name + " is not bound in " + BINDINGS_RESOURCE);
        }
        Object object = objects.get(name);
        if (object == null) {
            try {
                object = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                NamingException ne = new NamingException("Could not create " + className + " for " + name);
                ne.setRootCause(e);
                throw ne;
            }
            log.debug("Bound {} to {}", name, object);
            objects.put(name, object);
        }
        return object;
    }
}
