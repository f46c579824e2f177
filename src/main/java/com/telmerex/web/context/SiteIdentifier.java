/*
 * Identifies a site by protocol, domain, port and path, and equals and hashCode let it act as a
 * lookup key. The constructors reduce the protocol to its lowercased part before any slash. equals
 * counts another identifier as the same site when domain and port match and this path starts with
 * the other path, or when this path is null.
 */
package com.telmerex.web.context;

import java.io.Serializable;

public class SiteIdentifier implements Serializable {

	private String domain = null ;
	/**
	 * The 80 initialiser is overwritten by every constructor.
	 */
	private int port = 80 ;
	private String path = null;
	private String protocol;		

	/**
	 * Uses http as the protocol.
	 */
	public SiteIdentifier(String domain, int port, String path){
		this("http",domain,port,path);
	}
	 
	public SiteIdentifier(String protocol, String domain, int port, String path){
		// Keeps only the text before the first slash, so HTTP/1.1 becomes http after lowercasing.
		int slashIndex = protocol.indexOf('/');
		if (slashIndex > -1){
			this.protocol = protocol.substring(0,slashIndex);
		} else {
			this.protocol = protocol;
		}
		this.protocol = this.protocol.toLowerCase();
		this.domain = domain;
		this.port = port;
		this.path = path;
	}

	public String getServerName() {
		return domain ;
	}

	public int getServerPort() {
		return port ;
	}

	public String getPath(){
		return path ;
	}
	

	public boolean equals(Object o){
		if (o instanceof SiteIdentifier){
			SiteIdentifier si = (SiteIdentifier) o;
			// Path matching is a prefix test from this side: /shop/en equals an identifier with
			// /shop, but not the reverse, and a null path here matches any path there.
			if ((getServerName()==null ? si.getServerName()==null : getServerName().equals(si.getServerName())) &&
				(getServerPort()==si.getServerPort()) &&
				(getPath()==null || si.getPath()!=null && getPath().startsWith(si.getPath()))){
				return true;
			}
		}
		return false;
	}

	/** Domain and port only, as equals matches paths by prefix and ignores the protocol. */
	public int hashCode(){
		return (getServerName() == null ? 0 : getServerName().hashCode()) * 31 + getServerPort();
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Stores the value as given, without the slash trimming or lowercasing the constructor
	 * applies.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer("");
		sb.append("SiteIdentifier[");
			sb.append("Protocol=" + protocol);
			sb.append("; Domain=" + domain);
			sb.append("; Port=" + port );
			sb.append("; Path=" + path );
		sb.append("]");
		return sb.toString();
	}

}
