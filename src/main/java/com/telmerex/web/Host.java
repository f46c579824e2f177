package com.telmerex.web;

/**
 * A host a presentation is configured for: protocol, domain, port and path.
 */
public class Host {
    private String protocol;
    private String domain;
    private int port;
    private String path;

    /** Returns the protocol, for example <code>http</code>. */
    public String getProtocol() {
        return protocol;
    }

    /** Sets the protocol. */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /** Returns the domain. */
    public String getDomain() {
        return domain;
    }

    /** Sets the domain. */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** Returns the port. */
    public int getPort() {
        return port;
    }

    /** Sets the port. */
    public void setPort(int port) {
        this.port = port;
    }

    /** Returns the path. */
    public String getPath() {
        return path;
    }

    /** Sets the path. */
    public void setPath(String path) {
        this.path = path;
    }

    /** Equal when protocol, domain, port and path are. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Host)) {
            return false;
        }
        Host other = (Host) o;
        return port == other.port && java.util.Objects.equals(protocol, other.protocol)
                && java.util.Objects.equals(domain, other.domain) && java.util.Objects.equals(path, other.path);
    }

    /** Hash of protocol, domain, port and path. */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(protocol, domain, port, path);
    }

    /** Returns the host as a URL. */
    @Override
    public String toString() {
        return protocol + "://" + domain + ":" + port + path;
    }
}
