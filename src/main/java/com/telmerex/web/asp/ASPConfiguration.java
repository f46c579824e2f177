/*
 * Wraps a presentation Configuration given at construction in a package-visible field.
 */
package com.telmerex.web.asp;

import com.telmerex.configuration.Configuration;

public class ASPConfiguration  {
	Configuration presentationConfiguration;

	public ASPConfiguration(Configuration presentationConfiguration){
		this.presentationConfiguration = presentationConfiguration;
	}
	
}
