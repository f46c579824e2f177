package com.telmerex.configuration;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of an XML settings file, with its attributes and child elements. A child that is
 * absent reads as an empty Configuration, never as null, so paths can be followed without checks.
 */
public class Configuration {
    private static Logger log = LoggerFactory.getLogger(Configuration.class);

    private String name;
    private Element element;

    /**
     * @param name the element name
     * @param element the element, or null for an empty Configuration
     */
    public Configuration(String name, Element element) {
        this.name = name;
        this.element = element;
    }

    /**
     * Reads a class-path resource and, when a schema resource is named, validates it first.
     *
     * @param resourceName the settings file on the class path
     * @param schemaName the schema on the class path, or null for none
     * @return the root element
     * @throws ConfigurationException when the file is missing, unreadable or invalid
     */
    public static Configuration load(String resourceName, String schemaName) throws ConfigurationException {
        ClassLoader loader = Configuration.class.getClassLoader();
        URL resource = loader.getResource(resourceName);
        if (resource == null) {
            throw new ConfigurationException("Could not find " + resourceName + " on the class path");
        }
        log.info("Loading configuration from {}", resource);
        try {
            if (schemaName != null) {
                URL schema = loader.getResource(schemaName);
                if (schema == null) {
                    throw new ConfigurationException("Could not find schema " + schemaName + " on the class path");
                }
                SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schema)
                        .newValidator().validate(new javax.xml.transform.stream.StreamSource(resource.toString()));
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            try (InputStream in = resource.openStream()) {
                Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
                return new Configuration(root.getTagName(), root);
            }
        } catch (ConfigurationException e) {
            throw e;
        } catch (Exception e) {
            throw new ConfigurationException("Invalid configuration " + resourceName + ": " + e.getMessage(), e);
        }
    }

    /** Returns the element name. */
    public String getName() {
        return name;
    }

    /**
     * Returns the first child element with the given name, or an empty Configuration.
     *
     * @param childName the element name
     */
    public Configuration getChild(String childName) {
        List<Configuration> children = getChildrenByName(childName);
        return children.isEmpty() ? new Configuration(childName, null) : children.get(0);
    }

    /** Returns the child elements in document order. */
    public List<Configuration> getChildren() {
        List<Configuration> children = new ArrayList<Configuration>();
        if (element != null) {
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    children.add(new Configuration(((Element) node).getTagName(), (Element) node));
                }
            }
        }
        return children;
    }

    /**
     * Returns the child elements with the given name in document order.
     *
     * @param childName the element name
     */
    public List<Configuration> getChildrenByName(String childName) {
        List<Configuration> children = new ArrayList<Configuration>();
        for (Configuration child : getChildren()) {
            if (child.getName().equals(childName)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Returns an attribute value, or the default when the attribute is absent.
     *
     * @param attributeName the attribute
     * @param defaultValue the value for an absent attribute
     */
    public String getAttribute(String attributeName, String defaultValue) {
        if (element == null || !element.hasAttribute(attributeName)) {
            return defaultValue;
        }
        return element.getAttribute(attributeName);
    }

    /**
     * Returns an attribute as a number, or the default when it is absent or not a number.
     *
     * @param attributeName the attribute
     * @param defaultValue the value for an absent or invalid attribute
     */
    public int getAttributeAsInt(String attributeName, int defaultValue) {
        try {
            return getAttributeAsInt(attributeName);
        } catch (ConfigurationException e) {
            return defaultValue;
        }
    }

    /**
     * Returns an attribute as a number.
     *
     * @param attributeName the attribute
     * @throws ConfigurationException when it is absent or not a number
     */
    public int getAttributeAsInt(String attributeName) throws ConfigurationException {
        String value = getAttribute(attributeName, null);
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new ConfigurationException("Attribute " + attributeName + " of " + name + " is not a number: " + value, e);
        }
    }

    /** Returns the element name. */
    @Override
    public String toString() {
        return "Configuration[" + name + "]";
    }
}
